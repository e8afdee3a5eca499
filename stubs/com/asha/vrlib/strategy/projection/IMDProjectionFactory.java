// Stand-in for MD360Player4Android's IMDProjectionFactory (com.asha.vrlib, not served): the type MDVRLibrary.Builder.projectionFactory takes (app's projection.DefaultProjectionFactory implements it); the stand-in renderer asks it for nothing.
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {
}

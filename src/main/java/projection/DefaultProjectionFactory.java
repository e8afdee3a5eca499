package projection;

import com.asha.vrlib.strategy.projection.IMDProjectionFactory;

/**
 * The projection factory the VR player hands to MDVRLibrary.Builder.projectionFactory():
 * it adds no projection of its own, so the library's built-in projection modes are used.
 */
public class DefaultProjectionFactory implements IMDProjectionFactory {
}

// Stand-in for Google VR SDK's VrPanoramaEventListener (not served): callbacks of a panorama view; every one does nothing unless overridden.
package com.google.vr.sdk.widgets.pano;

public abstract class VrPanoramaEventListener {

    public void onClick() {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onLoadSuccess() {
    }
}

// Stand-in for Google VR SDK's VrPanoramaView (not served): an empty FrameLayout that layouts can hold; it renders no panorama and reports the load as failed.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VrPanoramaView extends FrameLayout {
    private VrPanoramaEventListener eventListener;

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No effect here; the VR SDK view shows or hides its buttons and turns touch panning on or
     * off.
     */
    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setTouchTrackingEnabled(boolean enabled) {
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        this.eventListener = listener;
    }

    /** no VR renderer here: the listener hears, on the main thread, that the image could not be shown */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onLoadError("VR panorama rendering is not available");
                }
            }
        });
    }

    public void pauseRendering() {
    }

    public void shutdown() {
        eventListener = null;
    }

    public static class Options {
        public static final int TYPE_MONO = 1;

        public int inputType = TYPE_MONO;
    }
}

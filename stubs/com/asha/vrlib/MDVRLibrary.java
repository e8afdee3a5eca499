// Stand-in for MD360Player4Android's MDVRLibrary (com.asha.vrlib, not served): renders nothing; keeps the display, interactive and projection modes it is given.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;
    private static final int PROJECTION_MODE_SPHERE = 201;

    private int displayMode;
    private int interactiveMode;
    private int projectionMode;
    private boolean antiDistortionEnabled;

    private MDVRLibrary(Builder builder) {
        displayMode = builder.displayMode;
        interactiveMode = builder.interactiveMode;
        projectionMode = PROJECTION_MODE_SPHERE;
        antiDistortionEnabled = builder.barrelDistortionConfig != null
                && builder.barrelDistortionConfig.isDefaultEnabled();
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Handles no touch and always answers false, unlike the library, which passes the event to its
     * touch and pinch handling.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Does nothing here, where the library resumes its GL views and sensors.
     */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void notifyPlayerChanged() {
    }

    public void notifyBackgroundChanged() {
    }

    public void onTextureResize(float width, float height) {
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public int getProjectionMode() {
        return projectionMode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    /**
     * Only stores the mode, unlike the library, which switches between sensor and touch control
     * and calls the ifNotSupport callback when the device lacks the motion sensor.
     */
    public void switchInteractiveMode(Activity activity, int mode) {
        interactiveMode = mode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }

    public void resetTouch() {
    }

    public void setAntiDistortionEnabled(boolean enabled) {
        antiDistortionEnabled = enabled;
    }


    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public interface IImageLoadProvider {
        void onProvideBitmap(Uri uri, MD360BitmapTexture.Callback callback);
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private BarrelDistortionConfig barrelDistortionConfig;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        /**
         * This and the Builder setters down to projectionFactory ignore their arguments, unlike
         * the library, which uses them in build.
         */
        public Builder asBackgroundVideo(IBitmapProvider bitmapProvider, IOnSurfaceReadyCallback callback) {
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            return this;
        }

        public Builder listenGesture(IGestureListener listener) {
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            this.barrelDistortionConfig = config;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            return new MDVRLibrary(this);
        }
    }
}

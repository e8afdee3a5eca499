/*
 * Base activity for screens that render content through an MDVRLibrary and host an extra layout in
 * a container. onCreate sets the aty_with_video layout, asks the subclass for the library through
 * createVrLibrary, then empties the fl_video_detail container that addContentView fills. The
 * library is forwarded pause, resume, destroy, orientation changes and touch events, and touches
 * it does not consume fall through to the default handling. Static tables map integer codes to
 * label strings, and two image loaders produce texture bitmaps, either through Picasso or straight
 * from a content resolver.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.position.MDMutablePosition;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.quabevik.appstore.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;

public abstract class VrVideoBaseActivity extends base.BaseActivity2 {
    private static final SparseArray<String> displayModes;
    private static final SparseArray<String> motionModes;
    private static final SparseArray<String> projectionModes;
    private static final SparseArray<String> antiDistortionModes;
    private static final SparseArray<String> filterModes;
    private static final SparseArray<String> flingModes;
    /**
     * Set once in onCreate; the lifecycle overrides call it without a null check, so they rely on
     * createVrLibrary having run and returned a library.
     */
    private MDVRLibrary vrLibrary;

    protected ViewGroup contentLayout;

    public MDVRLibrary getVrLibrary() {
        return vrLibrary;
    }

    static {
        // Each table maps an integer code to a short label; the keys are sparse, for example
        // projection codes 201 to 213 plus 9611, which SparseArray stores without a large backing
        // array.
        displayModes = new SparseArray<>();
        displayModes.put(101, "NORMAL");
        displayModes.put(102, "GLASS");
        motionModes = new SparseArray<>();
        motionModes.put(1, "MOTION");
        motionModes.put(2, "TOUCH");
        motionModes.put(3, "M & T");
        motionModes.put(4, "CARDBOARD M");
        motionModes.put(5, "CARDBOARD M&T");
        projectionModes = new SparseArray<>();
        projectionModes.put(201, "SPHERE");
        projectionModes.put(202, "DOME 180");
        projectionModes.put(203, "DOME 230");
        projectionModes.put(204, "DOME 180 UPPER");
        projectionModes.put(205, "DOME 230 UPPER");
        projectionModes.put(212, "STEREO H SPHERE");
        projectionModes.put(213, "STEREO V SPHERE");
        projectionModes.put(207, "PLANE FIT");
        projectionModes.put(208, "PLANE CROP");
        projectionModes.put(209, "PLANE FULL");
        projectionModes.put(210, "MULTI FISH EYE HORIZONTAL");
        projectionModes.put(211, "MULTI FISH EYE VERTICAL");
        projectionModes.put(9611, "CUSTOM MULTI FISH EYE");
        antiDistortionModes = new SparseArray();
        antiDistortionModes.put(1, "ANTI-ENABLE");
        antiDistortionModes.put(0, "ANTI-DISABLE");
        filterModes = new SparseArray();
        filterModes.put(1, "FILTER PITCH");
        filterModes.put(0, "FILTER NOP");
        flingModes = new SparseArray();
        flingModes.put(1, "FLING ENABLED");
        flingModes.put(0, "FLING DISABLED");
    }

    protected <T extends View> T findView(int id) {
        return this.findViewById(id);
    }

    protected <T extends View> T findViewIn(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Needs contentLayout from onCreate; each call adds another full-size child, so two calls
     * stack two layouts.
     */
    protected void addContentView(int layoutId) {
        View view = getLayoutInflater().inflate(layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentLayout.addView(view);
    }
    /**
     * Called in onCreate after the layout is set, so the subclass can look up views from
     * aty_with_video while building the library.
     */
    protected abstract MDVRLibrary createVrLibrary();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the library adjust to the new orientation once the activity has handled the change.
        vrLibrary.onOrientationChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_with_video);
        vrLibrary = createVrLibrary();

        // Cleared so that only views added through addContentView remain in the container.
        contentLayout = findViewById(R.id.fl_video_detail);
        contentLayout.removeAllViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vrLibrary.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrLibrary.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vrLibrary.onResume(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The library sees the event first; the activity's default handling runs only when the
        // library returns false.
        return vrLibrary.handleTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onVideoReady() {
    }

    /**
     * Loads the image at the uri with Picasso, scaled down to fit a square of the callback's
     * maximum texture size and kept out of the memory cache, then passes the bitmap to the
     * callback.
     */
    private class PicassoImageLoader implements MDVRLibrary.IImageLoadProvider {

        /**
         * Picasso holds Targets only weakly, so each target is kept here by uri until it loads or
         * fails; a second request for the same uri replaces the earlier entry.
         */
        private SimpleArrayMap<Uri, Target> pendingTargets = new SimpleArrayMap<>();

        @Override
        public void onProvideBitmap(final Uri uri, final MD360BitmapTexture.Callback callback) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    callback.texture(bitmap);
                    pendingTargets.remove(uri);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // On failure the callback is never called, so that texture receives no bitmap.
                    pendingTargets.remove(uri);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            pendingTargets.put(uri,target);

            Picasso.with(getApplicationContext())
                    .load(uri)
                    .resize(callback.getMaxTextureSize(), callback.getMaxTextureSize())
                    .onlyScaleDown()
                    .centerInside()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(target);

        }
    }

    /**
     * Decodes the full-size bitmap from the content resolver on the calling thread; a missing file
     * only prints the stack trace and skips the callback, and a stream that fails to decode gives
     * null, which is passed on.
     */
    private class ActivityImageLoader implements MDVRLibrary.IImageLoadProvider {

        Activity activity;

        public ActivityImageLoader(Activity a) {
            activity = a;
        }

        @Override
        public void onProvideBitmap(android.net.Uri uri, com.asha.vrlib.texture.MD360BitmapTexture.Callback callback) {
            try {
                InputStream stream = activity.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                callback.texture(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    {
        new PicassoImageLoader();
        new ActivityImageLoader(this);
        new LinkedList<>();
        MDMutablePosition.newInstance().setY(-8.0F).setYaw(-90.0F);
        MDPosition.newInstance().setZ(-8.0F).setYaw(-45.0F);
        MDPosition.newInstance().setZ(-18.0F).setYaw(15.0F).setAngleX(15.0F);
        MDPosition.newInstance().setZ(-10.0F).setYaw(-10.0F).setAngleX(-15.0F);
        MDPosition.newInstance().setZ(-10.0F).setYaw(30.0F).setAngleX(30.0F);
        MDPosition.newInstance().setZ(-10.0F).setYaw(-30.0F).setAngleX(-30.0F);
        MDPosition.newInstance().setZ(-5.0F).setYaw(30.0F).setAngleX(60.0F);
        MDPosition.newInstance().setZ(-3.0F).setYaw(15.0F).setAngleX(-45.0F);
        MDPosition.newInstance().setZ(-3.0F).setYaw(15.0F).setAngleX(-45.0F).setAngleY(45.0F);
        MDPosition.newInstance().setZ(-3.0F).setYaw(0.0F).setAngleX(90.0F);
    }
}

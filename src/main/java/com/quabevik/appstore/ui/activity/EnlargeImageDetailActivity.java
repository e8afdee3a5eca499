/*
 * Shows one image full screen and animates it from, and back to, the position and size it had on
 * the previous screen. onCreate reads the image URL and the original x, y, width and height from
 * the intent extras. It hands these to an EnlargeImageView that fills the window and loads the URL
 * into it with Universal Image Loader. Window animations are switched off on entry and when
 * finishing, so only the view's own transform is seen.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quabevik.appstore.ui.view.EnlargeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EnlargeImageDetailActivity extends Activity {
    private String imageUrl;
    EnlargeImageView imageView = null;

    private int locationX;
    private int locationY;

    private int imageWidth;

    private int imageHeight;

    @Override
    public void onBackPressed() {
        // Back-press starts the view's transform-out animation and finishes only when the listener
        // reports mode 2.
        imageView.setOnTransformListener(new EnlargeImageView.OnTransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                if (mode == 2) {
                    finish();
                }
            }
        });
        imageView.transformOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        imageUrl = getIntent().getStringExtra("images");
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        imageWidth = getIntent().getIntExtra("width", 0);
        imageHeight = getIntent().getIntExtra("height", 0);
        imageView = new EnlargeImageView(this);
        // Each of the four values defaults to 0 when the caller leaves out the extra.
        imageView.setOriginalInfo(imageWidth, imageHeight, locationX, locationY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EnlargeImageDetailActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Suppresses the exit window animation so it does not play over the view's own
            // transform.
            overridePendingTransition(0, 0);
        }
    }
}

/*
 * Listens to image-loading events and, once a non-null bitmap arrives, starts an asynchronous
 * Palette extraction on it. It hands the result to a SwatchColorListener, which paints imageView's
 * background. The start, failure and cancel callbacks do nothing.
 */
package com.quabevik.appstore.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageColorListener implements ImageLoadingListener {
    /**
     * This is the view to tint, which may differ from the view the image is loaded into.
     */
    final ImageView imageView;

    ImageColorListener(ImageView iv) {
        imageView = iv;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (loadedImage != null) {

            Palette.from(loadedImage).generate(new SwatchColorListener(this));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}

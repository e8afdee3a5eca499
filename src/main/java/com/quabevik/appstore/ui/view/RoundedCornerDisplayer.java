package com.quabevik.appstore.ui.view;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Universal Image Loader displayer that shows the image with rounded corners of the given radius (px). */
public class RoundedCornerDisplayer extends RoundedBitmapDisplayer {

    public RoundedCornerDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}

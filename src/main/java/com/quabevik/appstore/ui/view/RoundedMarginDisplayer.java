package com.quabevik.appstore.ui.view;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Universal Image Loader displayer: rounded corners (radius px) and an empty margin (px) around the image. */
public class RoundedMarginDisplayer extends RoundedBitmapDisplayer {

    public RoundedMarginDisplayer(int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
    }
}

/*
 * Receives the generated Palette and sets the held listener's imageView background to the RGB of
 * the first swatch present, falling back through the vibrant swatches and then the muted ones.
 */
package com.quabevik.appstore.adapter;

import androidx.palette.graphics.Palette;

class SwatchColorListener implements Palette.PaletteAsyncListener {
    /**
     * Kept only to reach the image listener's imageView.
     */
    final ImageColorListener listener;

    SwatchColorListener(ImageColorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGenerated(Palette palette) {
        // The order is vibrant, dark vibrant, light vibrant, muted, dark muted, then light muted,
        // and the first non-null swatch wins. For a dull photo with no vibrant swatches but a
        // muted one, the muted swatch's colour is used. If all six are null, the background is
        // left unchanged.
        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
        if (vibrantSwatch != null) {
            listener.imageView.setBackgroundColor(vibrantSwatch.getRgb());
        } else {
            vibrantSwatch = palette.getDarkVibrantSwatch();
            if (vibrantSwatch != null) {
                listener.imageView.setBackgroundColor(vibrantSwatch.getRgb());
            } else {
                vibrantSwatch = palette.getLightVibrantSwatch();
                if (vibrantSwatch != null) {
                    listener.imageView.setBackgroundColor(vibrantSwatch.getRgb());
                } else {
                    vibrantSwatch = palette.getMutedSwatch();
                    if (vibrantSwatch != null) {
                        listener.imageView.setBackgroundColor(vibrantSwatch.getRgb());
                    } else {
                        vibrantSwatch = palette.getDarkMutedSwatch();
                        if (vibrantSwatch != null) {
                            listener.imageView.setBackgroundColor(vibrantSwatch.getRgb());
                        } else {
                            vibrantSwatch = palette.getLightMutedSwatch();
                            if (vibrantSwatch != null) {
                                listener.imageView.setBackgroundColor(vibrantSwatch.getRgb());
                            }
                        }
                    }
                }
            }
        }
    }
}

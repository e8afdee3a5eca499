// Stand-in for geleevr's ListMediaPlayerStandard (not served): a list item's player view showing only its thumbnail; it plays nothing.
package com.geleevr.listmediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ListMediaPlayerStandard extends ListMediaPlayer {
    public ImageView thumbImageView;

    public ListMediaPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public ListMediaPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, int screen, int position, String title) {
    }
}

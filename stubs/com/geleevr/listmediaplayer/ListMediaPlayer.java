// Stand-in for geleevr's ListMediaPlayer (not served): the in-list video player base view; plays nothing, so no item is ever playing.
package com.geleevr.listmediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ListMediaPlayer extends FrameLayout {

    public ListMediaPlayer(Context context) {
        super(context);
    }

    public ListMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** the list position of the item that is playing: none (-1) */
    public static int getItemPosition() {
        return -1;
    }

    public static void releaseAllVideos() {
    }

    /** whether a full-screen player took the back key: never */
    public static boolean backPress() {
        return false;
    }
}

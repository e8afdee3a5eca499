/*
 * RelativeLayout that turns touches into one tap callback. A GestureDetector reports
 * onSingleTapConfirmed, which comes only after the double-tap window has passed, to the
 * PlayPauseListener; double taps are consumed with no callback.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class LikeView extends RelativeLayout {
    
    private GestureDetector gestureDetector;
    private PlayPauseListener playPauseListener;
    
    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }
    
    private void initGestures() {
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single tap - notify the play/pause listener
                if (playPauseListener != null) {
                    playPauseListener.onTap();
                }
                return true;
            }
            
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap - consumed without further action
                return true;
            }
        });
        
        // Route every touch through the gesture detector
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true keeps each later event of the gesture coming here, which the
                // detector needs to tell single taps from double taps; the view's own onTouchEvent
                // is not called.
                return true;
            }
        });
    }
    
    /**
     * Can be null; the tap handler checks before calling it.
     */
    public void setOnPlayPauseListener(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }
    
    public void setOnLikeListener(LikeListener listener) {
        // The like listener is ignored
    }
    
    public interface PlayPauseListener {
        void onTap();
    }
    
    public interface LikeListener {
    }
}

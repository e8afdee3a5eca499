// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, not served): a player that decodes nothing; it keeps its source, never becomes prepared and reports position and duration 0.
// finishPreparing() stands for the decoder having opened the source, completePlayback() for the stream reaching its end
// (their listeners hear them); only a test calls them.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private String dataSource;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setOption(int category, String name, long value) {
        // no decoder: options change nothing
    }


    @Override
    public void prepareAsync() {
        // no decoder: the source is never prepared
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
        dataSource = null;
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public boolean isPlaying() {
        // Always false here, even after start(), unlike ijkplayer, which reports true while
        // playing.
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        // Always 0, where ijkplayer gives the stream length once prepared.
        return 0;
    }

    @Override
    public void seekTo(long msec) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** The source has been opened: the prepared listener hears it. */
    public void finishPreparing() {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** The stream has reached its end: the completion listener hears it. */
    public void completePlayback() {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }
}

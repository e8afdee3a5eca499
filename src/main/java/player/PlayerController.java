package player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Wraps the ijkplayer media player: keeps the data source, the decode type and the
 * prepared listener, and makes a new player when the old one has been released.
 */
public class PlayerController {

    private IMediaPlayer player;
    private String dataSource;
    private int decodeType;
    private IMediaPlayer.OnPreparedListener preparedListener;

    public PlayerController() {
        createPlayer();
    }

    /**
     * Each new player takes the current decodeType and the stored prepared listener.
     */
    private void createPlayer() {
        IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
        // decodeType only reaches a player here, so setDecodeType alone leaves the current player
        // as it is.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", decodeType);
        player = ijkPlayer;
        if (preparedListener != null) {
            player.setOnPreparedListener(preparedListener);
        }
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }

    /**
     * Changes the decoder and opens the current source again with a new player.
     */
    public void switchDecoder(int decodeType) {
        // The type is set before createPlayer so the new player is built with it; the old one is
        // released first.
        setDecodeType(decodeType);
        release();
        createPlayer();
        // With no source yet, the new player stays idle.
        if (dataSource != null) {
            player.setDataSource(dataSource);
            player.prepareAsync();
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
        if (player != null) {
            player.setOnPreparedListener(listener);
        }
    }

    public void setDataSource(String path) {
        // After release(), setting a source builds a new player.
        if (player == null) {
            createPlayer();
        }
        dataSource = path;
        player.setDataSource(path);
    }

    /**
     * Every call below does nothing while the player is released; setDataSource or reset brings
     * one back.
     */
    public void prepare() {
        if (player != null) {
            player.prepareAsync();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Resumes playback unless the player is already playing.
     */
    public void play() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Clears the source; a released player is replaced by a new one.
     */
    public void reset() {
        // After release(), reset builds a new player; either way the stored source is forgotten.
        if (player == null) {
            createPlayer();
        } else {
            player.reset();
        }
        dataSource = null;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

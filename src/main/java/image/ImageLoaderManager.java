package image;

import android.content.Context;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Image requests bound to a screen's lifecycle (Glide): {@code with(context).load(url).into(view)},
 * and pausing/resuming the screen's requests while a list scrolls.
 */
public class ImageLoaderManager {

    private final RequestManager requestManager;

    private ImageLoaderManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoaderManager with(Context context) {
        // Glide ties the requests to the lifecycle of the screen behind this context. An
        // application context makes them live as long as the app.
        return new ImageLoaderManager(Glide.with(context));
    }

    /**
     * The request starts only after into(...) is called on it.
     */
    public DrawableTypeRequest<String> load(String url) {
        return requestManager.load(url);
    }

    public DrawableTypeRequest<File> load(File file) {
        return requestManager.load(file);
    }

    /** Stops loading images (while the list is flung). */
    public void pause() {
        // Paused requests wait; resume must follow, or the images never show.
        requestManager.pauseRequests();
    }

    /** Loads the images again (the list came to rest). */
    public void resume() {
        requestManager.resumeRequests();
    }
}

package image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image URL into an ImageView (Glide, bound to the application). */
public class ImageLoader2 {

    private ImageLoader2() {
    }

    /** A picture shown whole (e.g. a feedback photo). */
    public static void displayPicture(String url, ImageView imageView) {
        // Bound to the application, so the request is not cancelled when the screen closes.
        // fitCenter shows the whole picture, possibly with empty margins.
        Glide.with(imageView.getContext().getApplicationContext()).load(url).fitCenter().into(imageView);
    }

    /** A small icon filling its square view (message icons, game icons). */
    public static void displayIcon(String url, ImageView imageView) {
        // centerCrop fills the view and cuts off the edges that overflow.
        Glide.with(imageView.getContext().getApplicationContext()).load(url).centerCrop().into(imageView);
    }
}

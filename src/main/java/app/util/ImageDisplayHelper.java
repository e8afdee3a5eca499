/*
 * Shows images in ImageViews through the shared image loader, using display option sets built once
 * in a static block and differing mainly in their placeholder and displayer. Some display methods
 * also attach a listener that fades an image in only the first time its URI finishes loading. That
 * URI record is one static list shared by every call and never cleared.
 */
package app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.RoundedCornerDisplayer;
import com.quabevik.appstore.ui.view.RoundedMarginDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageDisplayHelper {
	/**
	 * One listener instance is shared by every display call that passes it, so they all share its
	 * record of URIs already shown.
	 */
	private static ImageLoadingListener fadeListener = new FadeInListener();
	private static DisplayImageOptions logoOptions;
	private static DisplayImageOptions roundedOptions;
	private static DisplayImageOptions circleOptions;
	private static DisplayImageOptions cornerOptions;
	private static DisplayImageOptions transparentFadeOptions;
	private static DisplayImageOptions grayFadeOptions;
	private static DisplayImageOptions grayOptions;
	private static class FadeInListener extends SimpleImageLoadingListener {
		/**
		 * The synchronized wrapper makes each contains and add call thread-safe on its own. The
		 * list only grows, so a URI fades in at most once per process.
		 */
		static final List<String> displayedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String paramString, View paramView,
				Bitmap paramBitmap) {
			if (paramBitmap != null) {
				// The cast assumes the loader was given an ImageView.
				ImageView imageView = (ImageView) paramView;
				boolean firstDisplay = !displayedUris.contains(paramString);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(paramString);
				}
			}
		}
	}
	
	static{
		// All sets decode as RGB_565, which has no alpha and uses two bytes per pixel, and cache
		// in memory and on disk. The placeholder shown for an empty URI, a failure and while
		// loading is the same within each set.
		roundedOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.color_f7f7f7)
				.showImageOnFail(R.color.color_f7f7f7).showImageOnLoading(R.color.color_f7f7f7)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedMarginDisplayer(24, 3))
				.build();
		cornerOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.bg_corner_gray_game)
				.showImageOnFail(R.drawable.bg_corner_gray_game).showImageOnLoading(R.drawable.bg_corner_gray_game)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedCornerDisplayer(36))
				.build();
		// The logo set reuses the corner displayer with the largest int as its argument, the same
		// displayer as circleOptions; only the placeholder differs.
		logoOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.logo_login)
				.showImageForEmptyUri(R.drawable.logo_login)
				.showImageOnFail(R.drawable.logo_login)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedCornerDisplayer(Integer.MAX_VALUE)).build();
		circleOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent).showImageOnLoading(R.color.transparent)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedCornerDisplayer(Integer.MAX_VALUE)).build();
		transparentFadeOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.transparent)
				.showImageOnFail(R.color.transparent).showImageOnLoading(R.color.transparent)
				.cacheInMemory(true).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
		grayFadeOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.color_f7f7f7)
				.showImageOnFail(R.color.color_f7f7f7).showImageOnLoading(R.color.color_f7f7f7)
				.cacheInMemory(true).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
		// With no displayer set, the loader's default display is used.
		grayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.color.color_f7f7f7)
				.showImageOnFail(R.color.color_f7f7f7).showImageOnLoading(R.color.color_f7f7f7)
				.cacheInMemory(true).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}
	public static void displayTransparentFade(String url,ImageView view){
		ImageLoader.getInstance().displayImage(url, view,transparentFadeOptions);
	}
	public static void displayGrayFade(String url,ImageView view){
		ImageLoader.getInstance().displayImage(url, view,grayFadeOptions);
	}
	public static void displayGray(String url,ImageView view){
		ImageLoader.getInstance().displayImage(url, view,grayOptions);
	}
	public static void displayWithRadius(String url, ImageView view,int radius) {
		try{
			// Fresh options are built on every call so the radius can vary. Any Throwable, errors
			// included, is only printed.
			DisplayImageOptions options =	new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.bg_corner_gray_game)
					.showImageOnFail(R.drawable.bg_corner_gray_game).showImageOnLoading(R.drawable.bg_corner_gray_game)
					.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedCornerDisplayer(radius))
					.build();
			ImageLoader.getInstance().displayImage(url, view, options, fadeListener);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	public static void displayCornerWithListener(String url,ImageView view){
		// Same options as displayCorner, plus the shared first-load fade listener.
		ImageLoader.getInstance().displayImage(url, view, cornerOptions, fadeListener);
	}
	public static void displayCorner(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, cornerOptions);
	}
	public static void displayLogo(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, logoOptions);
	}
    public static void displayCircle(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, circleOptions);
    }
	public static void displayRoundedWithListener(String url,ImageView view){
		ImageLoader.getInstance().displayImage(url, view, roundedOptions, fadeListener);
	}

}

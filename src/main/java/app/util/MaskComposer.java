/*
 * Composes an image for one ImageView: a photo is cut by a mask into an overlay, and that overlay
 * is drawn over a background. One shared instance keeps the mask, background and overlay bitmaps
 * across calls. The context, view, photo and result exist only during a single init call. init
 * runs prepareMask first, then composeImage, which needs the overlay that prepareMask fills.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;

import com.quabevik.appstore.R;

public class MaskComposer {
	
	/**
	 * Only index 1 is ever read.
	 */
	private int[] maskResIds = {0, R.drawable.mask_img};
	private Bitmap maskBitmap;
	private Bitmap overlayBitmap;
	private Bitmap bgBitmap;
	private Bitmap photoBitmap;
	private Bitmap resultBitmap;
	private ImageView imageView;
	private Context context;
	
    private static volatile MaskComposer instance=null;    
    protected MaskComposer(){
    	
    }
    
    private void composeImage(){

		if (bgBitmap ==null || bgBitmap.isRecycled()) {
			Log.e("andly", "compose ERROR: bgBitmap is not valuable");
			return;
		}
		
		// The result is sized to the mask, since the background and overlay are drawn at the
		// origin over it.
		resultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(),   
                Bitmap.Config.ARGB_8888);
		if (resultBitmap ==null || resultBitmap.isRecycled()) {  
			Log.e("andly", "compose ERROR: composedBitmap is not valuable");
			return;
		}
		
		if (overlayBitmap ==null || overlayBitmap.isRecycled()) {  
			Log.e("andly", "compose ERROR: resultBitmap is not valuable");
			return;
		}
		  
		Canvas canvas = new Canvas(resultBitmap);
		  
		canvas.drawBitmap(bgBitmap, 0, 0, null);
		canvas.drawBitmap(overlayBitmap, 0, 0, null);
		
		// Nothing is drawn between save and restore, so the pair leaves the canvas unchanged.
		canvas.save();
		canvas.restore();
		
		imageView.setImageBitmap(resultBitmap);
    }
    
	/*
	 * Builds the overlay from the photo and the mask:
	 * opaque black mask pixel: photo pixel becomes 0
	 * fully transparent mask pixel: photo pixel unchanged
	 * other mask pixel: photo alpha becomes 255 - mask alpha
	 */
    private void prepareMask(){
    	if (bgBitmap == null) {
    		bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_bg_img);
    	}
    	
    	// The mask is decoded again when it is absent or was recycled.
    	if ( maskBitmap ==null || (maskBitmap.isRecycled() && maskResIds[1] != 0) ) {  
    		maskBitmap = BitmapFactory.decodeResource(context.getResources(), maskResIds[1]); 
		}
    	if (maskBitmap == null) {
			return;
		}
		
    	if ( photoBitmap !=null && !photoBitmap.isRecycled()) {
    		// The photo is stretched to the mask's exact size without filtering, so the per-pixel
    		// arrays below line up index for index.
    		photoBitmap = Bitmap.createScaledBitmap(photoBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), false);
    		
    		int width = maskBitmap.getWidth();
    		int height = maskBitmap.getHeight();

    		
    		// These two samples are only logged.
    		int edgeColor = maskBitmap.getPixel(1, 1);
    		int centerColor = maskBitmap.getPixel(width/2, height/2);
    		Log.d("andly", "edgeColor = "+Integer.toHexString(edgeColor)+", centerColor = "+Integer.toHexString(centerColor));

    		// The overlay is created once and reused, so it keeps the size of the first mask it
    		// was built for.
    		if (overlayBitmap == null) {
    			overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        	}
    		
            int[] newRGB = new int[width * height];
            int[] maskRGB = new int[width * height];
            photoBitmap.getPixels(newRGB, 0, width, 0, 0, width, height); 
            maskBitmap.getPixels(maskRGB, 0, width, 0, 0, width, height);
            
            for (int i = 0; i < newRGB.length; i++) {
                // Worked case for a partial mask pixel: 0x80000000 keeps alpha 0x80, and
                // 0xff000000 - 0x80000000 gives 0x7f000000, so the photo pixel keeps its RGB and
                // gets alpha 0x7f.
                if(maskRGB[i] == 0xff000000){
                	newRGB[i] = 0;
                }
                else if(maskRGB[i] != 0x00000000){
	            	maskRGB[i] &= 0xff000000;
	            	maskRGB[i] = 0xff000000 - maskRGB[i];
	            	
	            	newRGB[i] &= 0x00ffffff;
	            	newRGB[i] |= maskRGB[i];
                }
            }
            
            overlayBitmap.setPixels(newRGB, 0, width, 0, 0, width, height);
    	}
    }

    public static MaskComposer getInstance(){	 
        // Double-checked locking; the volatile field makes the finished instance visible to other
        // threads.
        if (instance==null){  
        	synchronized (MaskComposer.class) {
        		if(instance==null){
        			instance = new MaskComposer();
        		}  
			}  
        }  
        return instance;  
    } 
    
    public void init(Context context, ImageView imageView, Bitmap bitmap){
    	this.context = context;
    	this.imageView = imageView;
    	photoBitmap = bitmap;
    	
    	// Without a context or view, nothing is composed, but the per-call fields are still
    	// cleared below.
    	if(this.context != null && this.imageView != null){
    		this.prepareMask();
    		this.composeImage();
    	}
    	
    	// Clearing these drops the references to the caller's objects after each call. The view
    	// has already received the result bitmap.
    	this.context = null;
    	this.imageView = null;
    	photoBitmap = null;
    	resultBitmap = null;
    }
    
}

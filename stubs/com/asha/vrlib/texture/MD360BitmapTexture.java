// Stand-in for MD360Player4Android's MD360BitmapTexture (com.asha.vrlib, not served): only its Callback, through which a bitmap is handed to the renderer.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {

    public interface Callback {
        void texture(Bitmap bitmap);

        int getMaxTextureSize();
    }
}

package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Disk cache modes for image requests. */
public final class DiskCacheMode {

    /** Cache both the original data and the transformed result. */
    public static final DiskCacheStrategy ALL = DiskCacheStrategy.ALL;

    private DiskCacheMode() {
    }
}

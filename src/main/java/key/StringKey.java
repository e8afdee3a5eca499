package key;

import com.bumptech.glide.signature.StringSignature;

/** A cache key made of a string (e.g. an image URL), used as an image request's signature. */
public class StringKey extends StringSignature {

    /**
     * Equal strings give equal signatures. A new string makes the cache treat the same URL as a
     * fresh image.
     */
    public StringKey(String key) {
        super(key);
    }
}

package base;

import android.content.Context;

/** The screen (activity or fragment) an adapter belongs to: what the adapter needs from it, its context. */
public interface AdapterHost {

    /**
     * Activities return themselves; fragments use Fragment.getContext, which is null while
     * detached.
     */
    Context getContext();
}

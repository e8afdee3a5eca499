package base;

import android.content.Context;

/** What an adapter needs from the screen that holds it: its context. */
public interface HostFragment {

    Context getContext();
}

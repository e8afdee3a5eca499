// Stand-in for android.arch.lifecycle.ViewModelStoreOwner of the old support library's lifecycle (not served): only
// the name, so the old support library's FragmentActivity (which Glide 3.7 tests each context against) can be loaded.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
}

// Stands in for android.arch.lifecycle (the old support library's lifecycle, not served): the interface the
// support library's SupportActivity names, so Glide 3.7.0's instanceof FragmentActivity check can load that class.
package android.arch.lifecycle;

/**
 * Declares no getLifecycle(), unlike the library's LifecycleOwner.
 */
public interface LifecycleOwner {
}

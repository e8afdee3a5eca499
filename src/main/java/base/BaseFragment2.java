package base;

/** A page that shows other pages inside itself ({@link #replaceFragment}). */
public class BaseFragment2 extends BaseFragment {

    /** Shows {@code fragment} in this page's container {@code containerId}, in place of the one shown there. */
    public void replaceFragment(int containerId, BaseFragment fragment) {
        // replace removes whatever fragments sit in that container; commit runs later, not at
        // once.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}

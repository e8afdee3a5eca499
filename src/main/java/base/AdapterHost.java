package base;

/** The screen (activity or fragment) an adapter belongs to. */
public interface AdapterHost extends HostFragment {
}

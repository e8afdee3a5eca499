// Stand-in for androidx.databinding.DataBindingComponent (not served): the (here always empty) holder of binding adapters passed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}

// Stand-in for the data-binding runtime (androidx.databinding): the component type that generated
// data bindings are handed. This project's layouts use no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

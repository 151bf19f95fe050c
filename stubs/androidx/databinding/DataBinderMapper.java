// Stand-in for the data-binding runtime (androidx.databinding): the mapper from a layout to its
// generated binding class, which the data-binding compiler generates for an app as
// androidx.databinding.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding of the layout layoutId whose root is view, or null when the layout has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}

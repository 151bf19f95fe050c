// Stand-in for the data-binding runtime (androidx.databinding): DataBindingUtil inflates a layout and
// binds it through the app's generated mapper (androidx.databinding.DataBinderMapperImpl).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class DataBindingUtil {

    private static DataBinderMapper sMapper;

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /** The component that bindings get when none is passed; none is set in this app. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /**
     * Package-private here, unlike the library's public inflate. With attachToParent it binds only
     * the last child added, where the library binds every root that a merge layout adds.
     */
    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent,
            boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            // inflate returns the parent then; the layout's root is the child just added
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) mapper().getDataBinder(bindingComponent, root, layoutId);
    }

    private static synchronized DataBinderMapper mapper() {
        if (sMapper == null) {
            try {
                sMapper = (DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The app has no generated data binding mapper", e);
            }
        }
        return sMapper;
    }
}

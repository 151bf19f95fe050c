package androidx.databinding;

import android.view.View;

import com.privotec.measuremap.R;
import com.privotec.measuremap.databinding.AboutBindingImpl;

/**
 * The app's data-binding mapper, which the data-binding compiler generates in a Gradle build: about is the one
 * layout with data binding (its root is tagged layout/about_0).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.about && "layout/about_0".equals(view.getTag())) {
            return new AboutBindingImpl(bindingComponent, view);
        }
        return null;
    }
}

// Stand-in for AndroidX view binding's runtime (androidx.viewbinding:viewbinding): the interface that
// every generated layout binding implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding of one layout; its root is the layout's outermost view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}

// Stand-in for the data-binding runtime (androidx.databinding): the base class of generated data
// bindings (here databinding/AboutBinding and AboutBindingImpl). It maps the views of a bound layout
// and runs the pending bindings on the root view's thread when a rebind is requested.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class ViewDataBinding {

    private final View mRoot;

    private boolean mPendingRebind = false;

    private boolean mIsExecutingPendingBindings = false;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /** localFieldCount is the number of observable fields the binding reads; none are tracked here. */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        checkAndCastToBindingComponent(bindingComponent);
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** Marks every expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Sets the layout variable variableId; true when the layout declares it. */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /** Called when the observable in local field localFieldId changed its property fieldId. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty expressions into the views. */
    protected abstract void executeBindings();

    /** Runs the pending bindings once, on the next turn of the root view's message queue. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posts to the root view's queue, whereas on current Android versions the library waits
        // for the Choreographer's next frame. The library also skips the rebind while its
        // lifecycle owner is not started.
        mRoot.post(mRebindRunnable);
    }

    /**
     * Private here, where the library's executePendingBindings is public and lets a caller write
     * the bindings at once.
     */
    private void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Tags the root view with this binding. */
    protected void setRootTag(View view) {
        // Sets the view's plain tag, whereas the library stores the binding under its own id key
        // and leaves the plain tag alone.
        view.setTag(this);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    /**
     * Collects the views of a bound layout into slots: the root tagged "layout/NAME_N" and views tagged
     * "binding_N" go to slot N, other views with an id to the slot that viewsWithIds gives that id.
     * Included layouts are not mapped (this app's data-binding layout has none).
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, @Nullable SparseIntArray viewsWithIds,
            boolean isRoot) {
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagText != null && tagText.startsWith("layout")) {
            index = parseTagIndex(tagText, tagText.lastIndexOf('_') + 1);
        } else if (tagText != null && tagText.startsWith("binding_")) {
            index = parseTagIndex(tagText, "binding_".length());
        }
        if (index >= 0) {
            bindings[index] = view;
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int slot = viewsWithIds.get(view.getId(), -1);
            if (slot >= 0 && bindings[slot] == null) {
                bindings[slot] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseTagIndex(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("a binding component must be a DataBindingComponent, not "
                    + bindingComponent.getClass().getName());
        }
        return (DataBindingComponent) bindingComponent;
    }

    /** The layouts that a bound layout includes; this app's data-binding layout has none. */
    protected static class IncludedLayouts {
    }
}

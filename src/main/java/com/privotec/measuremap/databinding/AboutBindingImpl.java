/*
 * Concrete about binding. A static table gives each identified view a slot, mapBindings fills a
 * twelve-slot array from the view tree, and the constructor hands those slots to AboutBinding. No
 * variables or observable fields are bound. The dirty-flag cycle of invalidateAll, requestRebind
 * and executeBindings therefore only sets and then clears mDirtyFlags.
 */
package com.privotec.measuremap.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privotec.measuremap.R;

public class AboutBindingImpl extends AboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The constructor reads slot 0 as the root scroll view and ids map to slots 1 to 11, which
        // is why mapBindings is asked for 12 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSubtitle, 1);
        sViewsWithIds.put(R.id.about_version_name, 2);
        sViewsWithIds.put(R.id.llContactDev, 3);
        sViewsWithIds.put(R.id.about_contact, 4);
        sViewsWithIds.put(R.id.btnFeedback, 5);
        sViewsWithIds.put(R.id.btnRating, 6);
        sViewsWithIds.put(R.id.btnBuyNext, 7);
        sViewsWithIds.put(R.id.btnWhatsNext, 8);
        sViewsWithIds.put(R.id.btnTerms, 9);
        sViewsWithIds.put(R.id.btnPrivacy, 10);
        sViewsWithIds.put(R.id.btnWebsite, 11);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;

    /**
     * Starts with every bit set, so a binding is pending from creation. The constructor then
     * narrows it to bit 0 through invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers come from sViewsWithIds, not from parameter order. For example,
        // aboutContact takes slot 4 because R.id.about_contact maps to 4, while tvSubtitle takes
        // slot 1. The 0 is the count of observed local fields, matching onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root view's tag after mapping has read it, then setRootTag links root to this
        // binding.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is shared with hasPendingBindings and executeBindings, which read and clear the
        // same flags.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flags. After this runs, hasPendingBindings returns false until
     * invalidateAll is called again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

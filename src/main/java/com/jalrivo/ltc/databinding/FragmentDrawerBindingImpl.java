package com.jalrivo.ltc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.R;

/**
 * Binding for the drawer layout. vm and click are stored, but no expression reads them, so a
 * pass only clears the flags.
 */
public class FragmentDrawerBindingImpl extends FragmentDrawerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the four views with ids take slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.rl_about_us, 3);
        sViewsWithIds.put(R.id.rl_logout, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: the root in slot 0 plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The views are passed in the base constructor's parameter order (slots 1, 3, 4, 2), not in
     * slot order. Reordering these casts puts a view in the wrong field, or throws
     * ClassCastException.
     */
    private FragmentDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The layout tag is cleared from the root first, then setRootTag stores this binding on
        // it.
        setRootTag(root);
        // This schedules the first pass even though no variable has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x4 flag is set here. setVm and setClick never mark a flag or call
                // requestRebind, so changing vm or click schedules no pass.
                mDirtyFlags = 0x4L;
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
        // 1: click, 3: vm
        if (1 == variableId) {
            setClick((com.jalrivo.ltc.ui.drawer.DrawerFragment.ClickProxy) variable);
        }
        else if (3 == variableId) {
            setVm((com.jalrivo.ltc.ui.drawer.DrawerModel) variable);
        }
        else {
            // An id this layout does not declare reports false, so the caller can tell that the
            // variable was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.jalrivo.ltc.ui.drawer.DrawerModel Vm) {
        // Only stored: no view depends on it.
        this.mVm = Vm;
    }
    @Override
    public void setClick(@Nullable com.jalrivo.ltc.ui.drawer.DrawerFragment.ClickProxy Click) {
        this.mClick = Click;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared under the same lock that hasPendingBindings reads, so after a pass
        // it returns false until the next invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Binds a WebVM's three observable fields to the progress bar of the web screen layout: isVisible
 * sets its visibility, maxProgress its max and progress its value. Setting the view model, or a
 * change to any of those fields, sets bits in mDirtyFlags under the object's lock and asks for a
 * rebind. executeBindings later takes and clears those bits, re-reads only the affected fields,
 * re-registers listeners on them and pushes the values to the ProgressBar. The bits follow the
 * flag mapping at the end of the class. Bits 0x8 (vm) and 0x10 (everything) are in every mask, so
 * either one refreshes all three views.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrivo.ltc.BR;
import com.jalrivo.ltc.R;

public class FragmentWebBindingImpl extends FragmentWebBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array, so the image, title and web view land in
        // slots 2, 3 and 4 and the private constructor casts them from there; the root and the
        // progress bar fill slots 0 and 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flVedioFullScreen, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.web, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public FragmentWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 covers slots 0 through 4: the root, the progress bar, and the three
        // views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observable local fields, matching slots 0 to 2 used by
        // updateRegistration and handled in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.webkit.WebView) bindings[4]
            );
        this.mDirtyFlags = -1;
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the root and the progress bar are cleared once the views are found, and
        // setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the -1 with 0x10, so the first executeBindings reads all three
        // fields even before a vm is set; with vm null the bar gets max 0, progress 0 and GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x10 is in every mask tested by executeBindings, so any pending
        // bits are covered by the full pass that follows.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one set by the constructor, means executeBindings has
            // work to do; there are no included layouts whose bindings would also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3, the same id setVm passes to notifyPropertyChanged, is accepted; any other id
        // returns false and leaves the binding unchanged, and a value that is not a WebVM throws
        // ClassCastException.
        if (3 == variableId) {
            setVm((com.jalrivo.ltc.ui.web.WebVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.jalrivo.ltc.ui.web.WebVM vm) {
        // Flag 0x8 is in every mask, so the next pass re-reads all three fields of the new vm and
        // moves the listeners from the old vm's fields to the new ones.
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for isVisible, 1 for
        // maxProgress, 2 for progress; an unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsVisible((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmMaxProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeVmProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsVisible(androidx.databinding.ObservableField<java.lang.Boolean> VmIsVisible, int fieldId) {
        // ObservableField.set notifies with BR._all; only that id marks the field dirty, and
        // returning true is what makes the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeVmMaxProgress(androidx.databinding.ObservableField<java.lang.Integer> VmMaxProgress, int fieldId) {
        // Same rule as onChangeVmIsVisible, marking flag 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeVmProgress(androidx.databinding.ObservableField<java.lang.Integer> VmProgress, int fieldId) {
        // Same rule as onChangeVmIsVisible, marking flag 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being set raises fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> vmIsVisible = null;
        int vmIsVisibleVisibility = 0;
        androidx.databinding.ObservableField<java.lang.Integer> vmMaxProgress = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmProgress = null;
        int vmMaxProgressJavaLangObjectNull = 0;
        int vmProgressJavaLangObjectNull = 0;
        java.lang.Boolean vmIsVisibleGet = null;
        com.jalrivo.ltc.ui.web.WebVM vm = mVm;
        int vmMaxProgressGet = 0;
        int vmProgressGet = 0;
        java.lang.Integer vmMaxProgressJavaLangObjectNullGet = null;
        java.lang.Integer vmProgressJavaLangObjectNullGet = null;

        // 0x1f is the union of flags 0 to 4; the inner tests use 0x19, 0x1a and 0x1c, each one
        // field's own bit plus 0x8 and 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        // read vm.isVisible
                        vmIsVisible = vm.isVisible();
                    }
                    // Runs even when vmIsVisible is null, so the listener on a previous vm's field
                    // is removed; the slot index must match the case in onFieldChange.
                    updateRegistration(0, vmIsVisible);


                    if (vmIsVisible != null) {
                        // read vm.isVisible.get()
                        vmIsVisibleGet = vmIsVisible.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isVisible.get())
                    vmIsVisibleGet = androidx.databinding.ViewDataBinding.safeUnbox(vmIsVisibleGet);
                // safeUnbox turns a null Boolean into false, so a missing vm or field hides the
                // bar: null gives false, which gives View.GONE, and true gives View.VISIBLE.
                if((dirtyFlags & 0x19L) != 0) {
                    if(vmIsVisibleGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.isVisible.get()) ? View.VISIBLE : View.GONE
                    vmIsVisibleVisibility = ((vmIsVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        // read vm.maxProgress
                        vmMaxProgress = vm.getMaxProgress();
                    }
                    // Slot 1 pairs with case 1 in onFieldChange; a null field or a null value
                    // comes out as 0 after safeUnbox.
                    updateRegistration(1, vmMaxProgress);


                    if (vmMaxProgress != null) {
                        // read vm.maxProgress.get()
                        vmMaxProgressJavaLangObjectNullGet = vmMaxProgress.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.maxProgress.get())
                    vmMaxProgressJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(vmMaxProgressJavaLangObjectNullGet);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.maxProgress.get())
                    vmMaxProgressGet = androidx.databinding.ViewDataBinding.safeUnbox(vmMaxProgressJavaLangObjectNull);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        // read vm.progress
                        vmProgress = vm.getProgress();
                    }
                    // Slot 2 pairs with case 2 in onFieldChange; as with max, a missing progress
                    // value becomes 0.
                    updateRegistration(2, vmProgress);


                    if (vmProgress != null) {
                        // read vm.progress.get()
                        vmProgressJavaLangObjectNullGet = vmProgress.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.progress.get())
                    vmProgressJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(vmProgressJavaLangObjectNullGet);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.progress.get())
                    vmProgressGet = androidx.databinding.ViewDataBinding.safeUnbox(vmProgressJavaLangObjectNull);
            }
        }
        // Max is applied before progress because ProgressBar clamps progress to its current max:
        // with an old max of 100, a new max of 200 and a new progress of 150, setting progress
        // first would leave it at 100.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView1.setMax(vmMaxProgressGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView1.setProgress(vmProgressGet);
        }
        // Without this guard, vmIsVisibleVisibility keeps its default 0, which equals
        // View.VISIBLE, so it is applied only when the isVisible, vm or full flag is set.
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView1.setVisibility(vmIsVisibleVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isVisible
        flag 1 (0x2L): vm.maxProgress
        flag 2 (0x4L): vm.progress
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(vm.isVisible.get()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(vm.isVisible.get()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}

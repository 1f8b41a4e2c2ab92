/*
 * Two-way binds tvDate's text to the ObservableField<String> date of MainViewModel, the only value
 * bound on this screen; the other views only become typed references. Flag 0x1 marks a date
 * change, 0x2 a replaced model, and 0x4 the first pass. executeBindings reads vm.date, registers
 * it as local field 0 and writes its text into tvDate. The watcher installed on the first pass
 * calls tvDateTextAttrChanged, which copies the edited text back into vm.date.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.R;

public class FragmentMainBindingImpl extends FragmentMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 (drawerLayout) and slot 1 (tvDate) have no entries here but are filled by
        // mapBindings, as the casts in the private constructor show.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.hsr, 3);
        sViewsWithIds.put(R.id.rv_home, 4);
        sViewsWithIds.put(R.id.cv_empty, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.tv_new, 7);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener tvDateTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Reads the current text of tvDate and stores it in vm.date; when vm or vm.date is null,
        // the text is dropped.
        @Override
        public void onChange() {
            // Inverse of vm.date.get()
            //         is vm.date.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvDate);
            // localize variables for thread safety
            // vm.date
            androidx.databinding.ObservableField<java.lang.String> vmDate = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.jalrivo.ltc.ui.main.MainViewModel vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmDate = vm.getDate();

                // The same boolean now holds whether vm.date is non-null.
                vmJavaLangObjectNull = (vmDate) != (null);
                if (vmJavaLangObjectNull) {
                    vmDate.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: root, tvDate, and the six views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, registration 0, used for vm.date.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[6]
            );
        // Here the root at slot 0 is the DrawerLayout itself, handed to the superclass as a named
        // field, so no private root field is kept.
        this.drawerLayout.setTag(null);
        this.tvDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so a full invalidate reloads the date and installs
                // the watcher.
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
        // Only variable id 3 is accepted; any other id returns false.
        if (3 == variableId) {
            setVm((com.jalrivo.ltc.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.jalrivo.ltc.ui.main.MainViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x2 lies inside 0x7, so the next pass re-reads vm.date from the new model and moves
            // the registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId 0 is the vm.date registration; every other id returns false.
                return onChangeVmDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDate(androidx.databinding.ObservableField<java.lang.String> VmDate, int fieldId) {
        // ObservableField.set notifies with fieldId 0; other ids are ignored and request no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are snapshotted and cleared under the lock, so a change arriving mid-pass triggers
        // a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vm
        com.jalrivo.ltc.ui.main.MainViewModel vm = mVm;
        // vm.date
        androidx.databinding.ObservableField<java.lang.String> vmDate = null;
        // vm.date.get()
        java.lang.String vmDateGet = null;



        // 0x7 covers all three flags; because one field drives the only bound text, a single mask
        // serves both the read and the setText.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.date
                    vmDate = vm.getDate();
                }
                // Passing null, when vm or vm.date is missing, removes any earlier listener.
                updateRegistration(0, vmDate);


                if (vmDate != null) {
                    // read vm.date.get()
                    vmDateGet = vmDate.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, vmDateGet);
        }
        // The watcher is installed only on a full invalidate; the listener reads mVm when it runs,
        // so a later setVm needs no reinstall.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvDate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvDateTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.date
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}

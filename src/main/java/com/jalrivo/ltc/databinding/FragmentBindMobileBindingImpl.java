/*
 * Keeps the login view model's code and mobile fields and the two text fields in step in both
 * directions. Setting vm, or a change in either observable field, sets a dirty bit under a lock
 * and requests a rebind. executeBindings then takes and clears the bits and rewrites only the
 * affected texts. Text typed into a field flows back through its InverseBindingListener into the
 * matching ObservableField, which raises that field's bit again. The text watchers are attached
 * only on a pass that carries bit 0x8, which invalidateAll sets.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.R;

/**
 * Two-way binding of vm.code and vm.mobile to the two text fields, as on the login screen. Flag
 * bits: 0x1 code, 0x2 mobile, 0x4 vm, 0x8 first pass.
 */
public class FragmentBindMobileBindingImpl extends FragmentBindMobileBinding  {

    /**
     * No included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are the two text fields, found by their binding tags; the ids follow.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.til_mobile, 4);
        sViewsWithIds.put(R.id.til_code, 5);
        sViewsWithIds.put(R.id.tv_get_code, 6);
        sViewsWithIds.put(R.id.tv_login, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener tietCodeTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the code field's text changes. It copies the text into vm.code and does
        // nothing while vm or vm.code is null, so text typed before a vm is set reaches no model.
        @Override
        public void onChange() {
            // Inverse of vm.code.get()
            //         is vm.code.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tietCode);
            // localize variables for thread safety
            // vm.code
            androidx.databinding.ObservableField<java.lang.String> vmCode = null;
            // vm
            com.jalrivo.ltc.ui.login.LoginViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.code != null
            boolean vmCodeJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmCode = vm.getCode();

                vmCodeJavaLangObjectNull = (vmCode) != (null);
                if (vmCodeJavaLangObjectNull) {
                    // Setting the field notifies its callbacks, which sets bit 0x1 through
                    // onChangeVmCode and schedules a rebind.
                    vmCode.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The same path for the mobile field: its text goes into vm.mobile when both vm and vm.mobile
     * are non-null, and that raises bit 0x2.
     */
    private androidx.databinding.InverseBindingListener tietMobileTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.mobile.get()
            //         is vm.mobile.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tietMobile);
            // localize variables for thread safety
            // vm.mobile != null
            boolean vmMobileJavaLangObjectNull = false;
            // vm
            com.jalrivo.ltc.ui.login.LoginViewModel vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.mobile
            androidx.databinding.ObservableField<java.lang.String> vmMobile = null;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmMobile = vm.getMobile();

                vmMobileJavaLangObjectNull = (vmMobile) != (null);
                if (vmMobileJavaLangObjectNull) {
                    vmMobile.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentBindMobileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, the two text fields, and the five ids mapped above (slots 3 to 7).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Views are handed to the base class in its parameter order, so slot 2 (the code field) comes
     * before slot 1 (the mobile field). The 2 is the number of watched observable fields: code at
     * local id 0 and mobile at local id 1.
     */
    private FragmentBindMobileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.jalrivo.ltc.widget.CountDownTextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the binding tags after mapBindings has read them frees the views' tags.
        // setRootTag then links the root to this binding.
        this.mboundView0.setTag(null);
        this.tietCode.setTag(null);
        this.tietMobile.setTag(null);
        setRootTag(root);
        // Sets the first-pass bit, so the first executeBindings writes both texts and attaches the
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 0x8 alone. Both the 0xd and 0xe masks contain 0x8, so
        // both texts are still written.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the bits under the same lock that setVm, the field callbacks and executeBindings
        // use.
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
        // 3 is BR.vm. Any other id, click and view included, returns false and changes nothing, so
        // BaseVmFragment's setVariable loop has no effect here for variables this layout lacks.
        if (3 == variableId) {
            setVm((com.jalrivo.ltc.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.jalrivo.ltc.ui.login.LoginViewModel Vm) {
        // Registrations are not moved here. Bit 0x4 falls in both the 0xd and 0xe masks, so the
        // next pass re-reads vm.code and vm.mobile and moves its watchers to the new vm's fields.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // 3 is the BR id of vm, announced to any listener on this binding's vm property.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration: 0 for
        // vm.code, 1 for vm.mobile.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmMobile((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCode(androidx.databinding.ObservableField<java.lang.String> VmCode, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 (BR._all), the id an ObservableField reports when it is set, marks
            // the field dirty. Any other id returns false.
            case 0: {
                synchronized(this) {
                        // Bit 0x1 alone matches 0xd but not 0xe on the next pass, so only the code
                        // text is rewritten.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmMobile(androidx.databinding.ObservableField<java.lang.String> VmMobile, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vm
        com.jalrivo.ltc.ui.login.LoginViewModel vm = mVm;
        // vm.code.get()
        java.lang.String vmCodeGet = null;
        // vm.mobile
        androidx.databinding.ObservableField<java.lang.String> vmMobile = null;
        // vm.mobile.get()
        java.lang.String vmMobileGet = null;
        // vm.code
        androidx.databinding.ObservableField<java.lang.String> vmCode = null;



        // 0xf covers all four bits, so a pass with no bits set reads and writes nothing.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is code, vm or the first pass: any of these re-reads vm.code.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.code
                        vmCode = vm.getCode();
                    }
                    // Watches the current vm.code under slot 0 and drops any field watched there
                    // before. With a null vm or field, slot 0 watches nothing.
                    updateRegistration(0, vmCode);


                    // A null vm or vm.code leaves vmCodeGet null, and null is what setText
                    // receives below.
                    if (vmCode != null) {
                        // read vm.code.get()
                        vmCodeGet = vmCode.get();
                    }
            }
            // 0xe is mobile, vm or the first pass: any of these re-reads vm.mobile.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.mobile
                        vmMobile = vm.getMobile();
                    }
                    updateRegistration(1, vmMobile);


                    if (vmMobile != null) {
                        // read vm.mobile.get()
                        vmMobileGet = vmMobile.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tietCode, vmCodeGet);
        }
        // Only a pass with the first-pass bit attaches the watchers; other passes leave them in
        // place.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tietCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tietCodeTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tietMobile, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tietMobileTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tietMobile, vmMobileGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.code
        flag 1 (0x2L): vm.mobile
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}

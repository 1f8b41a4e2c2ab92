/*
 * Binds the measure screen layout to a MeasureViewModel and keeps an EditText in two-way sync with
 * the model's nickname field. The constructor maps the layout's views into a 15-slot array, passes
 * them to the superclass, and calls invalidateAll so the first executeBindings pass sets
 * everything. setVm and changes to the observed nickname raise bits in mDirtyFlags.
 * executeBindings takes and clears those bits under the lock, re-registers the nickname observable
 * and pushes its value into the EditText. Only after invalidateAll does it also attach the watcher
 * that writes user edits back.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrivo.ltc.R;

public class FragmentMeasureBindingImpl extends FragmentMeasureBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array; slots 0 and 1 (root and
        // EditText) are absent here because mapBindings finds them by their tags, which the
        // constructor then clears.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ll_name, 3);
        sViewsWithIds.put(R.id.ll_gender, 4);
        sViewsWithIds.put(R.id.rg_gender, 5);
        sViewsWithIds.put(R.id.rb_male, 6);
        sViewsWithIds.put(R.id.rb_female, 7);
        sViewsWithIds.put(R.id.ll_cm, 8);
        sViewsWithIds.put(R.id.knl_cm, 9);
        sViewsWithIds.put(R.id.br_cm, 10);
        sViewsWithIds.put(R.id.ll_kg, 11);
        sViewsWithIds.put(R.id.knl_kg, 12);
        sViewsWithIds.put(R.id.br_kg, 13);
        sViewsWithIds.put(R.id.tv_start, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etNicknameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into vm.nickname
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etNickname);
            // Both null checks mean an edit made before a view model is set, or while its nickname
            // field is null, is dropped rather than stored anywhere.
            com.jalrivo.ltc.ui.measure.MeasureViewModel vm = mVm;
            if (vm != null) {
                androidx.databinding.ObservableField<java.lang.String> vmNickname = vm.getNickname();
                if (vmNickname != null) {
                    vmNickname.set(callbackArg_0);
                }
            }
        }
    };

    public FragmentMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 is the size of the bindings array and must be one more than the highest slot
        // used, which is 14 for tvStart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, i.e. one observable slot (0) for vm.nickname; each index
        // below must match sViewsWithIds, e.g. index 10 is br_cm and 13 is br_kg.
        super(bindingComponent, root, 1
            , (yanzhikai.ruler.BooheeRuler) bindings[10]
            , (yanzhikai.ruler.BooheeRuler) bindings[13]
            , (android.widget.EditText) bindings[1]
            , (com.jalrivo.ltc.widget.MyNumberLayout) bindings[9]
            , (com.jalrivo.ltc.widget.MyNumberLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[14]
            );
        this.etNickname.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Flag 0x8 both triggers the first setText and attaches the text watcher, so this call is
        // what makes the two-way binding live.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any other pending bits, which is harmless
                // because the 0xb masks in executeBindings include 0x8 and so still re-read the
                // nickname.
                mDirtyFlags = 0x8L;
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
        // 3: vm, 2: view
        if (3 == variableId) {
            setVm((com.jalrivo.ltc.ui.measure.MeasureViewModel) variable);
        }
        else if (2 == variableId) {
            setView((android.view.View) variable);
        }
        else {
            // Unknown ids return false so the caller can tell the variable doesn't belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.jalrivo.ltc.ui.measure.MeasureViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Flag 0x2 makes the next pass fetch the new vm's nickname field and move the
            // registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable android.view.View View) {
        // Stored without a dirty flag or rebind request, since no expression in executeBindings
        // reads it.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field id 0 is the slot passed to updateRegistration(0, ...) in
                // executeBindings.
                return onChangeVmNickname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmNickname(androidx.databinding.ObservableField<java.lang.String> VmNickname, int fieldId) {
        // ObservableField.set notifies with field id 0, so a new nickname value sets flag 0x1 and
        // returning true lets the superclass schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits
            // and causes another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmNicknameGet = null;
        com.jalrivo.ltc.ui.measure.MeasureViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmNickname = null;

        // 0xb is 0x1 | 0x2 | 0x8: a nickname change, a new vm or a full invalidation each re-read
        // the nickname.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.nickname
                    vmNickname = vm.getNickname();
                }
                // Called even with null so the previous vm's field is unregistered and stops
                // triggering rebinds.
                updateRegistration(0, vmNickname);


                if (vmNickname != null) {
                    // read vm.nickname.get()
                    vmNicknameGet = vmNickname.get();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The adapter skips the write when the text is unchanged, so echoing the user's own
            // edit back through vm.nickname does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNickname, vmNicknameGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on 0x8, so setVm alone never re-adds the watcher; the one attached on the
            // first pass stays in place.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etNickname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etNicknameandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.nickname
        flag 1 (0x2L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}

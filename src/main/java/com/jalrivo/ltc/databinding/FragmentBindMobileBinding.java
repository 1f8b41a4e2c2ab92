/*
 * Holds the views of the bind-mobile layout as final fields, plus the bound view model. The
 * subclass finds the views, passes them to the constructor, and stores the view model through
 * setVm. getVm returns whatever was last set, possibly null.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.ltc.ui.login.LoginViewModel;
import com.jalrivo.ltc.widget.CountDownTextView;

/**
 * Base binding for fragment_bind_mobile: the same vm as the login screen, with mobile and code
 * bound two-way to the two text fields.
 */
public abstract class FragmentBindMobileBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText tietCode;

  @NonNull
  public final TextInputEditText tietMobile;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilMobile;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CountDownTextView tvGetCode;

  @NonNull
  public final TextView tvLogin;

  /**
   * Written only through the subclass's setVm, which also announces the change under BR id 3.
   */
  @Bindable
  protected LoginViewModel mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass watches (2 in
   * FragmentBindMobileBindingImpl). The views arrive already found from the layout, so this
   * constructor only stores them.
   */
  protected FragmentBindMobileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText tietCode, TextInputEditText tietMobile, TextInputLayout tilCode,
      TextInputLayout tilMobile, Toolbar toolbar, CountDownTextView tvGetCode, TextView tvLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tietCode = tietCode;
    this.tietMobile = tietMobile;
    this.tilCode = tilCode;
    this.tilMobile = tilMobile;
    this.toolbar = toolbar;
    this.tvGetCode = tvGetCode;
    this.tvLogin = tvLogin;
  }

  public abstract void setVm(@Nullable LoginViewModel vm);

  @Nullable
  public LoginViewModel getVm() {
    return mVm;
  }
}

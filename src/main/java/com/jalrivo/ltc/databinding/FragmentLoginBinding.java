/*
 * Gives the login screen typed access to its text fields, their layouts, the get-code view, the
 * login actions and the vm variable they are bound to. The constructor keeps each view in a final
 * field. setVm is abstract, so storing the model and scheduling a rebind are left to the subclass.
 * getVm only reads the field back and returns null until setVm has been called.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.ltc.ui.login.LoginViewModel;
import com.jalrivo.ltc.widget.CountDownTextView;

/**
 * Base binding for fragment_login: the views with ids and the vm variable, whose mobile and code
 * the Impl binds two-way to the two text fields.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextInputEditText tietCode;

  @NonNull
  public final TextInputEditText tietMobile;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilMobile;

  @NonNull
  public final TextView tvAgreementCustomer;

  @NonNull
  public final TextView tvAgreementPrivacy;

  /**
   * Typed as CountDownTextView rather than TextView, so callers reach its own methods without a
   * cast; the view passed in must be of this type.
   */
  @NonNull
  public final CountDownTextView tvGetCode;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvWechatLogin;

  @Bindable
  protected LoginViewModel mVm;

  /**
   * The Impl passes the views in this order, already cast from its bindings array.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextInputEditText tietCode, TextInputEditText tietMobile,
      TextInputLayout tilCode, TextInputLayout tilMobile, TextView tvAgreementCustomer,
      TextView tvAgreementPrivacy, CountDownTextView tvGetCode, TextView tvLogin,
      TextView tvWechatLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.tietCode = tietCode;
    this.tietMobile = tietMobile;
    this.tilCode = tilCode;
    this.tilMobile = tilMobile;
    this.tvAgreementCustomer = tvAgreementCustomer;
    this.tvAgreementPrivacy = tvAgreementPrivacy;
    this.tvGetCode = tvGetCode;
    this.tvLogin = tvLogin;
    this.tvWechatLogin = tvWechatLogin;
  }

  public abstract void setVm(@Nullable LoginViewModel vm);

  @Nullable
  public LoginViewModel getVm() {
    return mVm;
  }
}

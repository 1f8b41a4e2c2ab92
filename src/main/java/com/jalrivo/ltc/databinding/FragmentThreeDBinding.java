/*
 * Exposes six views of the fragment_three_d layout as final fields and holds an optional
 * ThreeDViewModel variable. inflate and bind defer to ViewDataBinding with this layout id, and the
 * concrete subclass passes the resolved views to the constructor. The subclass also implements
 * setVm and writes the protected mVm field, which getVm reads. The shorter overloads pass
 * DataBindingUtil's default component to the deprecated ones.
 */
package com.jalrivo.ltc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.ltc.R;
import com.jalrivo.ltc.ui.result.ThreeDViewModel;

public abstract class FragmentThreeDBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fl3d;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final RelativeLayout rlThreeD;

  @NonNull
  public final RecyclerView rv3d;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvGenerate;

  /**
   * Protected so the subclass's setVm can store it; getVm reads it.
   */
  @Bindable
  protected ThreeDViewModel mVm;

  protected FragmentThreeDBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fl3d, ImageView ivDown, RelativeLayout rlThreeD, RecyclerView rv3d,
      Toolbar toolbar, TextView tvGenerate) {
    // All view fields are final and set once, after the superclass constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.fl3d = fl3d;
    this.ivDown = ivDown;
    this.rlThreeD = rlThreeD;
    this.rv3d = rv3d;
    this.toolbar = toolbar;
    this.tvGenerate = tvGenerate;
  }

  /**
   * The subclass decides whether setting the view model marks anything dirty or requests a rebind.
   */
  public abstract void setVm(@Nullable ThreeDViewModel vm);

  @Nullable
  public ThreeDViewModel getVm() {
    // Returns null until setVm is called, and whatever was last passed after that.
    return mVm;
  }

  @NonNull
  public static FragmentThreeDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThreeDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout params; with true the inflated view is
    // added to it.
    return ViewDataBinding.<FragmentThreeDBinding>inflateInternal(inflater, R.layout.fragment_three_d, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentThreeDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThreeDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the returned view is detached and gets no parent-derived layout params.
    return ViewDataBinding.<FragmentThreeDBinding>inflateInternal(inflater, R.layout.fragment_three_d, null, false, component);
  }

  public static FragmentThreeDBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentThreeDBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree was inflated from fragment_three_d, since the lookup is
    // keyed by that layout id.
    return (FragmentThreeDBinding)bind(component, view, R.layout.fragment_three_d);
  }
}

/*
 * Declares the abstract binding for the fragment_drawer layout. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_drawer, and the default DataBindingComponent is supplied when the caller
 * passes none. The constructor keeps four views as final fields. The getters only read the
 * @Bindable mVm and mClick fields, so they return whatever a subclass's setVm and setClick store
 * there, or null before either is called.
 */
package com.jalrivo.ltc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.R;
import com.jalrivo.ltc.ui.drawer.DrawerFragment;
import com.jalrivo.ltc.ui.drawer.DrawerModel;

public abstract class FragmentDrawerBinding extends ViewDataBinding {

  public static FragmentDrawerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The overloads without a component forward to the deprecated ones, passing
    // DataBindingUtil.getDefaultComponent(), so both paths inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentDrawerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentDrawerBinding>inflateInternal(inflater, R.layout.fragment_drawer, root, attachToRoot, component);
  }
  public static FragmentDrawerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentDrawerBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, the inflated root is returned unattached, and the
    // caller must add it to a parent.
    return ViewDataBinding.<FragmentDrawerBinding>inflateInternal(inflater, R.layout.fragment_drawer, null, false, component);
  }
  public static FragmentDrawerBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentDrawerBinding bind(View view, Object component) {
    // The view passed in must be the root of an inflated fragment_drawer layout, because the
    // layout id handed to ViewDataBinding.bind is fixed to that layout.
    return (FragmentDrawerBinding)bind(component, view, R.layout.fragment_drawer);
  }
  public final ImageView ivHead;

  public final FrameLayout rlAboutUs;

  public final FrameLayout rlLogout;

  public final TextView tvName;

  @Bindable
  protected DrawerModel mVm;

  @Bindable
  protected DrawerFragment.ClickProxy mClick;

  protected FragmentDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHead, FrameLayout rlAboutUs, FrameLayout rlLogout, TextView tvName) {
    // _localFieldCount tells the superclass how many observable registrations a subclass will use.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.rlAboutUs = rlAboutUs;
    this.rlLogout = rlLogout;
    this.tvName = tvName;
  }
  public abstract void setVm(DrawerModel vm);
  /**
   * Returns null until a subclass's setVm stores a model.
   */
  public DrawerModel getVm() {
    return mVm;
  }
  public abstract void setClick(DrawerFragment.ClickProxy click);
  /**
   * Returns the proxy last stored by setClick, or null if none has been set.
   */
  public com.jalrivo.ltc.ui.drawer.DrawerFragment.ClickProxy getClick() {
    return mClick;
  }
}

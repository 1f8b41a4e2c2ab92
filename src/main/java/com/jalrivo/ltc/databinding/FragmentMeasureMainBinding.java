/*
 * Gives inflate and bind entry points for the fragment_measure_main layout, which exposes no view
 * fields or binding variables. The shorter inflate and bind forms pass DataBindingUtil's default
 * component to the deprecated overloads. Those overloads are the only ones that call into
 * ViewDataBinding with this layout id.
 */
package com.jalrivo.ltc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.R;

public abstract class FragmentMeasureMainBinding extends ViewDataBinding {
  @NonNull
  public static FragmentMeasureMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureMainBinding>inflateInternal(inflater, R.layout.fragment_measure_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeasureMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false returns a detached view whose layout params
    // are not derived from any parent.
    return ViewDataBinding.<FragmentMeasureMainBinding>inflateInternal(inflater, R.layout.fragment_measure_main, null, false, component);
  }

  public static FragmentMeasureMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMeasureMainBinding)bind(component, view, R.layout.fragment_measure_main);
  }

  /**
   * The field count tells the superclass how many observable slots the subclass may register.
   */
  protected FragmentMeasureMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

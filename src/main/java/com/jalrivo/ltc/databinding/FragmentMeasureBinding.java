/*
 * Declares the abstract binding for the fragment_measure layout. The static inflate and bind
 * overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_measure, and they fall back to DataBindingUtil.getDefaultComponent() when no
 * component is given. The constructor stores fourteen views as final fields. Two @Bindable
 * variables, vm and view, are read by plain getters, so their values come only from a subclass's
 * setVm and setView and are null before those run.
 */
package com.jalrivo.ltc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.R;
import com.jalrivo.ltc.ui.measure.MeasureViewModel;
import com.jalrivo.ltc.widget.MyNumberLayout;

import yanzhikai.ruler.BooheeRuler;

public abstract class FragmentMeasureBinding extends ViewDataBinding {

  public static FragmentMeasureBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component; the deprecated overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentMeasureBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentMeasureBinding>inflateInternal(inflater, R.layout.fragment_measure, root, attachToRoot, component);
  }
  public static FragmentMeasureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentMeasureBinding inflate(LayoutInflater inflater, Object component) {
    // The root is inflated with no parent and is not attached, so the caller must add it to a view
    // group.
    return ViewDataBinding.<FragmentMeasureBinding>inflateInternal(inflater, R.layout.fragment_measure, null, false, component);
  }
  public static FragmentMeasureBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentMeasureBinding bind(View view, Object component) {
    // The view must be the root of an inflated fragment_measure layout, since the layout id passed
    // to bind is fixed.
    return (FragmentMeasureBinding)bind(component, view, R.layout.fragment_measure);
  }
  public final BooheeRuler brCm;

  public final BooheeRuler brKg;

  public final EditText etNickname;

  public final MyNumberLayout knlCm;

  public final MyNumberLayout knlKg;

  public final LinearLayout llCm;

  public final LinearLayout llGender;

  public final LinearLayout llKg;

  public final LinearLayout llName;

  public final RadioButton rbFemale;

  public final RadioButton rbMale;

  public final RadioGroup rgGender;

  public final Toolbar toolbar;

  public final TextView tvStart;

  @Bindable
  protected MeasureViewModel mVm;

  @Bindable
  protected View mView;

  protected FragmentMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BooheeRuler brCm, BooheeRuler brKg, EditText etNickname, MyNumberLayout knlCm,
      MyNumberLayout knlKg, LinearLayout llCm, LinearLayout llGender, LinearLayout llKg,
      LinearLayout llName, RadioButton rbFemale, RadioButton rbMale, RadioGroup rgGender,
      Toolbar toolbar, TextView tvStart) {
    // _localFieldCount sizes the superclass's table of observable registrations that a subclass
    // will use.
    super(_bindingComponent, _root, _localFieldCount);
    this.brCm = brCm;
    this.brKg = brKg;
    this.etNickname = etNickname;
    this.knlCm = knlCm;
    this.knlKg = knlKg;
    this.llCm = llCm;
    this.llGender = llGender;
    this.llKg = llKg;
    this.llName = llName;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rgGender = rgGender;
    this.toolbar = toolbar;
    this.tvStart = tvStart;
  }
  public abstract void setVm(MeasureViewModel vm);
  /**
   * Returns null until a subclass's setVm has stored a model.
   */
  public MeasureViewModel getVm() {
    return mVm;
  }
  public abstract void setView(View view);
  /**
   * Returns the bound view variable mView, not the layout root; ViewDataBinding.getRoot returns
   * the root.
   */
  public View getView() {
    return mView;
  }
}

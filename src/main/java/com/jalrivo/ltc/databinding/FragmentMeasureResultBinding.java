/*
 * Exposes the image view, segment tab layout, toolbar and text view of the fragment_measure_result
 * layout as final fields, with no binding variables. Callers obtain an instance through inflate or
 * bind, which defer to ViewDataBinding with this layout id, and the concrete subclass supplies the
 * views through the constructor. The shorter overloads pass DataBindingUtil's default component to
 * the deprecated ones.
 */
package com.jalrivo.ltc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SegmentTabLayout;
import com.jalrivo.ltc.R;

public abstract class FragmentMeasureResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final SegmentTabLayout tl1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvGenerate;

  protected FragmentMeasureResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivResult, SegmentTabLayout tl1, Toolbar toolbar, TextView tvGenerate) {
    // The superclass is set up first, and each view field is assigned exactly once here, so a
    // subclass must resolve every view before calling this constructor.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivResult = ivResult;
    this.tl1 = tl1;
    this.toolbar = toolbar;
    this.tvGenerate = tvGenerate;
  }

  @NonNull
  public static FragmentMeasureResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout params; with true the inflated view is
    // added to it.
    return ViewDataBinding.<FragmentMeasureResultBinding>inflateInternal(inflater, R.layout.fragment_measure_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeasureResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureResultBinding>inflateInternal(inflater, R.layout.fragment_measure_result, null, false, component);
  }

  public static FragmentMeasureResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree was inflated from fragment_measure_result; bind looks the
    // binding up by this layout id.
    return (FragmentMeasureResultBinding)bind(component, view, R.layout.fragment_measure_result);
  }
}

/*
 * Exposes the banner pager, checkbox, indicator, toolbar and text view of the fragment_tip layout
 * as final fields, with no binding variables. inflate and bind defer to ViewDataBinding with this
 * layout id, and the concrete subclass passes the resolved views to the constructor. The shorter
 * overloads pass DataBindingUtil's default component to the deprecated ones.
 */
package com.jalrivo.ltc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public abstract class FragmentTipBinding extends ViewDataBinding {
  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final CheckBox cbTip;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvGenerate;

  protected FragmentTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BannerViewPager bannerView, CheckBox cbTip, IndicatorView indicatorView, Toolbar toolbar,
      TextView tvGenerate) {
    // The superclass is set up first, and each view field is assigned exactly once, so every view
    // must be resolved before this constructor is called.
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
    this.cbTip = cbTip;
    this.indicatorView = indicatorView;
    this.toolbar = toolbar;
    this.tvGenerate = tvGenerate;
  }

  @NonNull
  public static FragmentTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout params; with true the inflated view is
    // added to it.
    return ViewDataBinding.<FragmentTipBinding>inflateInternal(inflater, R.layout.fragment_tip, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view with no parent-derived layout
    // params.
    return ViewDataBinding.<FragmentTipBinding>inflateInternal(inflater, R.layout.fragment_tip, null, false, component);
  }

  public static FragmentTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree came from fragment_tip, since the lookup is keyed by that
    // layout id.
    return (FragmentTipBinding)bind(component, view, R.layout.fragment_tip);
  }
}

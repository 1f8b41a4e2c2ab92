/*
 * Typed view holder for the main screen: the drawer root, the refresh layout, the list, a card,
 * the toolbar and two text views are each passed to the constructor and kept in a final field. The
 * vm field is read through getVm and written only by a subclass's setVm, so it is null until that
 * is called.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.ltc.ui.main.MainViewModel;

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;

/**
 * Base binding for fragment_main: the drawer root, the list views, and the vm whose date is bound
 * two-way to tvDate.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvEmpty;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final HorizontalSmoothRefreshLayout hsr;

  @NonNull
  public final RecyclerView rvHome;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNew;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  @Bindable
  protected MainViewModel mVm;

  /**
   * The eight views must arrive in this exact order; neighbouring parameters of one type, such as
   * tvDate and tvNew, would be swapped silently.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvEmpty, DrawerLayout drawerLayout, HorizontalSmoothRefreshLayout hsr,
      RecyclerView rvHome, Toolbar toolbar, TextView tvDate, TextView tvNew, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvEmpty = cvEmpty;
    this.drawerLayout = drawerLayout;
    this.hsr = hsr;
    this.rvHome = rvHome;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvNew = tvNew;
    this.view = view;
  }

  public abstract void setVm(@Nullable MainViewModel vm);

  @Nullable
  public MainViewModel getVm() {
    return mVm;
  }
}

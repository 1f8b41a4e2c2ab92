package com.jalrivo.ltc.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.ui.web.WebVM;

/**
 * Base binding for fragment_web: the back button (flVedioFullScreen), the title and the web view;
 * the vm's progress drives the Impl's own ProgressBar.
 */
public abstract class FragmentWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView flVedioFullScreen;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView web;

  /**
   * This stays null until setVm is called. The Impl reads its progress for the ProgressBar.
   */
  @Bindable
  protected WebVM mVm;

  protected FragmentWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView flVedioFullScreen, TextView tvTitle, WebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flVedioFullScreen = flVedioFullScreen;
    this.tvTitle = tvTitle;
    this.web = web;
  }

  /**
   * The Impl stores the model here and schedules the pass that updates the progress.
   */
  public abstract void setVm(@Nullable WebVM vm);

  @Nullable
  public WebVM getVm() {
    return mVm;
  }
}

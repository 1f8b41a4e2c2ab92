/*
 * Holds typed references to the camera screen's views with ids, such as the preview texture, the
 * point overlay, the level view and the image buttons, so screen code can reach them without
 * findViewById. The constructor receives every view already resolved and keeps each in a final
 * field, so the references never change after construction.
 */
package com.jalrivo.ltc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jalrivo.ltc.pose.DrawView;
import com.jalrivo.ltc.widget.AutoFitFrameLayout;
import com.jalrivo.ltc.widget.AutoFitTextureView;
import com.jalrivo.ltc.widget.LevelView;

/**
 * Base binding for fragment_camera2_basic; the layout has no variables, only views with ids.
 */
public abstract class FragmentCamera2BasicBinding extends ViewDataBinding {
  @NonNull
  public final DrawView drawView;

  @NonNull
  public final ImageView ivClean;

  @NonNull
  public final ImageView ivTakepack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final AutoFitFrameLayout layoutFrame;

  @NonNull
  public final LevelView levelview;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlPhoto;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final AutoFitTextureView textureView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views arrive by position, so a subclass must pass them in exactly this order; swapping two
   * neighbouring ImageView arguments would still compile but wire the wrong view to the wrong
   * field.
   */
  protected FragmentCamera2BasicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawView drawView, ImageView ivClean, ImageView ivTakepack, ImageView ivBack,
      ImageView ivPhoto, ImageView ivChange, ImageView ivTip, ImageView minus,
      AutoFitFrameLayout layoutFrame, LevelView levelview, LinearLayout llTitle,
      RelativeLayout rlPhoto, RelativeLayout rlTop, AutoFitTextureView textureView,
      TextView tvTitle) {
    // The superclass is set up first with the component, the root and the count of observed
    // fields; the view fields are assigned after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.drawView = drawView;
    this.ivClean = ivClean;
    this.ivTakepack = ivTakepack;
    this.ivBack = ivBack;
    this.ivPhoto = ivPhoto;
    this.ivChange = ivChange;
    this.ivTip = ivTip;
    this.minus = minus;
    this.layoutFrame = layoutFrame;
    this.levelview = levelview;
    this.llTitle = llTitle;
    this.rlPhoto = rlPhoto;
    this.rlTop = rlTop;
    this.textureView = textureView;
    this.tvTitle = tvTitle;
  }
}

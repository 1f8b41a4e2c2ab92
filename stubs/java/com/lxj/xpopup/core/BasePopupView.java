// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (the library is not served): a popup
// that, on show(), lays its getImplLayoutId() layout over the activity's content (in the
// android.R.id.content frame) on a dimmed backdrop, and on dismiss() takes itself off again.
// A tap on the backdrop dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    boolean enableDrag = true;
    private boolean destroyOnDismiss;
    /** The inflated getImplLayoutId() layout, or null before the first show (or after a destroy). */
    View content;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#7F000000"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Called by XPopup.Builder.asCustom. */
    public void setup(boolean enableDrag, boolean destroyOnDismiss) {
        this.enableDrag = enableDrag;
        this.destroyOnDismiss = destroyOnDismiss;
    }

    /** The popup's own layout. */
    protected abstract int getImplLayoutId();

    /** Called once the layout is inflated (findViewById works from here), before it shows. */
    protected void onCreate() {
    }

    /** Gravity of the layout within the screen. */
    abstract int popupGravity();

    /**
     * Adds the popup at once, unlike XPopup, which animates it in.
     */
    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        ViewGroup host = hostActivity(getContext()).findViewById(android.R.id.content);
        if (content == null) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // Taps on the popup itself must not reach the backdrop.
            content.setClickable(true);
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.gravity = popupGravity();
            addView(content, params);
            onCreate();
        }
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    /**
     * Removes the popup at once, unlike XPopup, which animates it out first.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (destroyOnDismiss) {
            removeAllViews();
            content = null;
        }
    }

    private static Activity hostActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context to show over.");
    }
}

// Stand-in for XPopup's com.lxj.xpopup.XPopup (the library is not served): the Builder chain
// that sets up a custom popup before it is shown.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public final class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private boolean enableDrag = true;
        private boolean destroyOnDismiss;

        /** The popup shows over the activity its own context belongs to. */
        public Builder(Context context) {
        }

        /**
         * Whether the popup moves up when the soft keyboard opens; the stand-in never moves it, so
         * it always behaves as with false.
         */
        public Builder moveUpToKeyboard(Boolean isMoveUp) {
            return this;
        }

        /** Whether a bottom popup can be dragged down to close it (on by default). */
        public Builder enableDrag(boolean enableDrag) {
            this.enableDrag = enableDrag;
            return this;
        }

        /** Whether dismiss() also drops the popup's views, so a later show() builds them anew. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(enableDrag, destroyOnDismiss);
            return popupView;
        }
    }
}

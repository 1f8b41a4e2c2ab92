/*
 * Event object holding one flag, set when built and changeable later, telling receivers whether to
 * show the footer view.
 */
package com.jalrivo.ltc.event;

/**
 * FileName: com.jalrivo.ltc.event.NoMoreDataEvent
 */
public class NoMoreDataEvent {

    private boolean showFooter;//是否显示底部有视图

    public NoMoreDataEvent(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}

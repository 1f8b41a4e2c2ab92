/*
 * Holds an image url with on-screen bounds, plus a user and a video url, filled by two
 * constructors and two setters.
 */
package com.jalrivo.ltc.entity;

import android.graphics.Rect;
import android.os.Parcel;

public class UserViewInfo {
    private String url;
    private Rect mBounds;
    private String user;
    private String videoUrl;
    private int flag ;

    public UserViewInfo(String url) {
        this.url = url;
    }



    public void setUrl(String url) {
        this.url = url;

    }


    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    /**
     * Reads url, bounds, user and videoUrl in this order, so a Parcel must hold them in the same
     * order; flag keeps its default 0.
     */
    protected UserViewInfo(Parcel in) {
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        user = in.readString();
        videoUrl = in.readString();

    }


}

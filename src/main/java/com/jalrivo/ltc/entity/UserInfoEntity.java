/*
 * Carries one person's id, name, sex, height and weight through plain accessors.
 */
package com.jalrivo.ltc.entity;

public class UserInfoEntity {

    private int personalInfoId;
    private String measureName;
    private String perSex;
    /**
     * Height and weight are boxed Float, so they stay null until set, and unboxing a null into a
     * float throws NullPointerException.
     */
    private Float perHeight;
    private Float perWeight;

    public int getPersonalInfoId() {
        return personalInfoId;
    }

    public void setPersonalInfoId(int personalInfoId) {
        this.personalInfoId = personalInfoId;
    }

    public String getMeasureName() {
        return measureName;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public String getPerSex() {
        return perSex;
    }

    public void setPerSex(String perSex) {
        this.perSex = perSex;
    }

    public Float getPerHeight() {
        return perHeight;
    }

    public void setPerHeight(Float perHeight) {
        this.perHeight = perHeight;
    }

    public Float getPerWeight() {
        return perWeight;
    }

    public void setPerWeight(Float perWeight) {
        this.perWeight = perWeight;
    }
}

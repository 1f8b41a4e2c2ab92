/*
 * Holds the result of one measurement record: its id, a payment status string, front and side
 * image references in two forms, the person's sex, and a list of named degree entries. Each
 * MeasureUniformVoListBean pairs a degree name and value with an object name and a checked flag
 * for selection.
 */
package com.jalrivo.ltc.entity;

import java.util.List;

public class MeasureResultEntity {

    private int measureRecordId;
    private String payStatus;
    private String imgFilesFront;
    private String imgFilesSide;
    private String imgFront;
    private String imgSide;
    private String perSex;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<MeasureUniformVoListBean> measureUniformVoList;

    public int getMeasureRecordId() {
        return measureRecordId;
    }

    public void setMeasureRecordId(int measureRecordId) {
        this.measureRecordId = measureRecordId;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getImgFilesFront() {
        return imgFilesFront;
    }

    public void setImgFilesFront(String imgFilesFront) {
        this.imgFilesFront = imgFilesFront;
    }

    public String getImgFilesSide() {
        return imgFilesSide;
    }

    public void setImgFilesSide(String imgFilesSide) {
        this.imgFilesSide = imgFilesSide;
    }

    public String getImgFront() {
        return imgFront;
    }

    public void setImgFront(String imgFront) {
        this.imgFront = imgFront;
    }

    public String getImgSide() {
        return imgSide;
    }

    public void setImgSide(String imgSide) {
        this.imgSide = imgSide;
    }

    public String getPerSex() {
        return perSex;
    }

    public void setPerSex(String perSex) {
        this.perSex = perSex;
    }

    public List<MeasureUniformVoListBean> getMeasureUniformVoList() {
        return measureUniformVoList;
    }

    public void setMeasureUniformVoList(List<MeasureUniformVoListBean> measureUniformVoList) {
        this.measureUniformVoList = measureUniformVoList;
    }

    public static class MeasureUniformVoListBean {

        private String degreeName;
        /**
         * degreeValue is a String, so any numeric comparison needs parsing first.
         */
        private String degreeValue;
        private String objName;

        /**
         * Starts false and changes only through setChecked; it is kept apart from the name and
         * value data.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getDegreeName() {
            return degreeName;
        }

        public void setDegreeName(String degreeName) {
            this.degreeName = degreeName;
        }

        public String getDegreeValue() {
            return degreeValue;
        }

        public void setDegreeValue(String degreeValue) {
            this.degreeValue = degreeValue;
        }

        public String getObjName() {
            return objName;
        }

        public void setObjName(String objName) {
            this.objName = objName;
        }
    }
}

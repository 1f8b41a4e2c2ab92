package com.jalrivo.ltc.entity;

/**
 * Reply to the two-photo upload (PXSJApi.postMeasureTwoData): code and message, and the new
 * record's id in data.
 */
public class MeasureUploadEntity {

    private int code;
    private String message;
    /**
     * If the reply has no data, Gson leaves this null, so read the id only after isSuccess.
     */
    private DataBean data;

    /**
     * 200 and 0 are the success codes, as in ApiResponse.
     */
    public boolean isSuccess() {
        return code == 200 || code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This stays 0 if the reply leaves the field out.
         */
        private int measureRecordId;

        public int getMeasureRecordId() {
            return measureRecordId;
        }

        public void setMeasureRecordId(int measureRecordId) {
            this.measureRecordId = measureRecordId;
        }
    }
}

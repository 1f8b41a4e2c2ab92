/*
 * Holds one page of measurement records: paging counters, an ArgumentBean with page, size and
 * customerInfoId, and a list of ContentBean rows, each one record with person data and display
 * fields. All state is private behind plain accessors that store and return the references as
 * given, with no checks and no derived values.
 */
package com.jalrivo.ltc.entity;

import java.util.List;

public class MeasurePageEntity {

    private int pageIndex;
    private int pageSize;
    /**
     * totalSize and totalPages are stored separately; nothing here keeps totalPages consistent
     * with totalSize and pageSize.
     */
    private int totalSize;
    private int totalPages;
    private ArgumentBean argument;
    /**
     * Null until setContent is called; getContent returns the stored list itself, so changes made
     * through it change this page.
     */
    private List<ContentBean> content;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public ArgumentBean getArgument() {
        return argument;
    }

    public void setArgument(ArgumentBean argument) {
        this.argument = argument;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Groups page, size and customerInfoId as their own object, apart from pageIndex and pageSize,
     * which are set separately and may hold other values.
     */
    public static class ArgumentBean {

        private int page;
        private int size;
        private int customerInfoId;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getCustomerInfoId() {
            return customerInfoId;
        }

        public void setCustomerInfoId(int customerInfoId) {
            this.customerInfoId = customerInfoId;
        }
    }

    public static class ContentBean {

        private int measureRecordId;
        private int personalInfoId;
        /**
         * objFile is typed Object, so callers must check its runtime type before casting.
         */
        private Object objFile;
        private String measureName;
        /**
         * Sex, height and weight are Strings here, unlike the Float fields of UserInfoEntity, so
         * numeric use needs parsing and a null check.
         */
        private String perSex;
        private String perHeight;
        private String perWeight;
        private String recordCreateTime;
        /**
         * The Top and Down strings are stored apart from recordCreateTime; no code here derives
         * them from it.
         */
        private String recordCreateTimeTop;
        private String recordCreateTimeDown;
        private boolean isRefresh;

        /**
         * The isRefresh/setRefresh pair names the property refresh; it is false until set.
         */
        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public int getMeasureRecordId() {
            return measureRecordId;
        }

        public void setMeasureRecordId(int measureRecordId) {
            this.measureRecordId = measureRecordId;
        }

        public int getPersonalInfoId() {
            return personalInfoId;
        }

        public void setPersonalInfoId(int personalInfoId) {
            this.personalInfoId = personalInfoId;
        }

        public Object getObjFile() {
            return objFile;
        }

        public void setObjFile(Object objFile) {
            this.objFile = objFile;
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

        public String getPerHeight() {
            return perHeight;
        }

        public void setPerHeight(String perHeight) {
            this.perHeight = perHeight;
        }

        public String getPerWeight() {
            return perWeight;
        }

        public void setPerWeight(String perWeight) {
            this.perWeight = perWeight;
        }

        public String getRecordCreateTime() {
            return recordCreateTime;
        }

        public void setRecordCreateTime(String recordCreateTime) {
            this.recordCreateTime = recordCreateTime;
        }

        public String getRecordCreateTimeTop() {
            return recordCreateTimeTop;
        }

        public void setRecordCreateTimeTop(String recordCreateTimeTop) {
            this.recordCreateTimeTop = recordCreateTimeTop;
        }

        public String getRecordCreateTimeDown() {
            return recordCreateTimeDown;
        }

        public void setRecordCreateTimeDown(String recordCreateTimeDown) {
            this.recordCreateTimeDown = recordCreateTimeDown;
        }
    }
}

// Stand-in for RxVolley's com.kymjs.rxvolley.client.HttpParams (the library is not served):
// the fields of one request, plain values and file parts, kept in the order they were put.
package com.kymjs.rxvolley.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    /** A file part of a multipart body. */
    public static final class FilePart {
        public final String name;
        public final byte[] data;
        public final String contentType;
        public final String fileName;

        FilePart(String name, byte[] data, String contentType, String fileName) {
            this.name = name;
            this.data = data;
            this.contentType = contentType;
            this.fileName = fileName;
        }
    }

    private final Map<String, Object> urlParams = new LinkedHashMap<>();
    private final List<FilePart> fileParams = new ArrayList<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void put(String key, int value) {
        urlParams.put(key, value);
    }

    /** Adds a file part, which turns a POST or PUT body into multipart/form-data. */
    public void put(String key, byte[] data, String contentType, String fileName) {
        fileParams.add(new FilePart(key, data, contentType, fileName));
    }

    /** Plain values in insertion order (String or Integer). */
    public Map<String, Object> getUrlParams() {
        return urlParams;
    }

    public List<FilePart> getFileParams() {
        return fileParams;
    }
}

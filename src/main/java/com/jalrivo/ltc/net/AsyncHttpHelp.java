/*
 * Static wrappers that send HTTP requests through RxVolley and keep no state. Each method either
 * calls an RxVolley shortcut or fills an RxVolley.Builder with URL, params, method, content type
 * and callback, then starts it with doTask. The result reaches the caller only through its
 * HttpCallback. Callers take an HttpParams from getHttpParams, add their fields, then pass it to
 * one of these methods.
 */
package com.jalrivo.ltc.net;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.client.ProgressListener;
import com.kymjs.rxvolley.http.RetryPolicy;

/**
 * FileName: com.jalrivo.ltc.net.AsyncHttpHelp
 */
public class AsyncHttpHelp {
    /**
     * Uses RxVolley's defaults; no params, encoding or cache option is set here.
     */
    public static void get(String url, HttpCallback handler) {
        RxVolley.get(url, handler);

    }

    /**
     * Caching is turned off so the request is not answered from a stored response, and UTF-8 is
     * set as the encoding.
     */
    public static void get(String url, HttpParams params, HttpCallback handler) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .url(url)
                .encoding("UTF-8")
                .params(params)
                .callback(handler);
        builder.doTask();
    }

    /**
     * Unlike the three-argument get, this leaves caching and encoding unset and adds a 600000 ms
     * (10 minute) timeout and the caller's retry policy.
     */
    public static void get(String url, HttpParams params, HttpCallback handler, RetryPolicy retryPolicy) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .url(url)
                .params(params)
                .httpMethod(RxVolley.Method.GET)
                .timeout(600000)
                .retryPolicy(retryPolicy)
                .callback(handler);
        builder.doTask();
    }

    /**
     * Downloads urlPath into storeFilePath, reporting progress to progressListener and the outcome
     * to handler.
     */
    public static void getFile(String storeFilePath, String urlPath, ProgressListener progressListener, HttpCallback handler) {
        RxVolley.download(storeFilePath, urlPath, progressListener, handler);
    }

    public static void post(String url, HttpParams params, HttpCallback handler) {
        RxVolley.post(url, params, handler);
    }

    /**
     * Sends params as a JSON body by POST, with caching off.
     */
    public static void postJson(String url, HttpParams params, HttpCallback handler) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .url(url)
                .params(params)
                .contentType(RxVolley.ContentType.JSON)
                .httpMethod(RxVolley.Method.POST)
                .callback(handler);
        builder.doTask();

    }

    /**
     * Same JSON POST plus the caller's retry policy and a 60000000 ms timeout, about 16.7 hours.
     */
    public static void postJson(String url, HttpParams params, HttpCallback handler, RetryPolicy retryPolicy) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .url(url)
                .params(params)
                .contentType(RxVolley.ContentType.JSON)
                .httpMethod(RxVolley.Method.POST)
                .timeout(60000000)
                .retryPolicy(retryPolicy)
                .callback(handler);
        builder.doTask();

    }

    /**
     * Unlike the three-argument post shortcut, this sets the method explicitly, the caller's retry
     * policy and a 60000000 ms timeout; no content type or cache option is set.
     */
    public static void post(String url, HttpParams params, HttpCallback handler, RetryPolicy retryPolicy) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .url(url)
                .params(params)
                .httpMethod(RxVolley.Method.POST)
                .timeout(60000000)
                .retryPolicy(retryPolicy)
                .callback(handler);
        builder.doTask();

    }


    /**
     * Posts params as form fields, with caching off.
     */
    public static void postForm(String url, HttpParams params, HttpCallback handler) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .url(url)
                .params(params)
                .contentType(RxVolley.ContentType.FORM)
                .httpMethod(RxVolley.Method.POST)
                .callback(handler);
        builder.doTask();

    }


    /**
     * PUT with a JSON body, UTF-8 encoding and caching off.
     */
    public static void putJson(String url, HttpParams params, HttpCallback handler) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .encoding("UTF-8")
                .contentType(RxVolley.ContentType.JSON)
                .httpMethod(RxVolley.Method.PUT)
                .url(url)
                .params(params)
                .callback(handler);
        builder.doTask();

    }

    /**
     * Same as putJson except that no content type is set.
     */
    public static void put(String url, HttpParams params, HttpCallback handler) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .encoding("UTF-8")
                .httpMethod(RxVolley.Method.PUT)
                .url(url)
                .params(params)
                .callback(handler);
        builder.doTask();
    }

    /**
     * The retryPolicy argument decides the retries and their timeout; the 1000000 ms timeout
     * applies only when it is null.
     */
    public static void put(String url, HttpParams params, HttpCallback handler, RetryPolicy retryPolicy) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .encoding("UTF-8")
                .httpMethod(RxVolley.Method.PUT)
                .timeout(1000000)
                .retryPolicy(retryPolicy)
                .url(url)
                .params(params)
                .callback(handler);
        builder.doTask();
    }

    /**
     * DELETE with params, UTF-8 encoding and caching off.
     */
    public static void delete(String url, HttpParams params, HttpCallback handler) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .encoding("UTF-8")
                .httpMethod(RxVolley.Method.DELETE)
                .url(url)
                .params(params)
                .callback(handler);
        builder.doTask();

    }

    /**
     * As with put, the retryPolicy argument is applied, and the timeout differs from the plain
     * delete.
     */
    public static void delete(String url, HttpParams params, HttpCallback handler, RetryPolicy retryPolicy) {

        RxVolley.Builder builder = new RxVolley.Builder()
                .shouldCache(false)
                .encoding("UTF-8")
                .httpMethod(RxVolley.Method.DELETE)
                .timeout(1000000)
                .retryPolicy(retryPolicy)
                .url(url)
                .params(params)
                .callback(handler);
        builder.doTask();

    }


    /**
     * Builds a new, empty HttpParams on every call, so fields one caller adds never reach another
     * request.
     */
    public static HttpParams getPrivateTokenWithParams() {
        HttpParams params = new HttpParams();

        return params;
    }

    /**
     * Delegates to getPrivateTokenWithParams, so it also returns a fresh, empty params object.
     */
    public static HttpParams getHttpParams() {
        return getPrivateTokenWithParams();


    }
}

// Stand-in for RxVolley's com.kymjs.rxvolley.client.HttpCallback (the library is not served):
// the answer of one request, delivered on the Android main thread.
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {

    /** The response body (for a download: the path of the stored file). */
    public void onSuccess(String t) {
    }

    /** errorNo is the HTTP status, or -1 when no response arrived; strMsg the body or error text. */
    public void onFailure(int errorNo, String strMsg) {
    }
}

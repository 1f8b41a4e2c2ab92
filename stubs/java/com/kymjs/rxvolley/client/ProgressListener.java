// Stand-in for RxVolley's com.kymjs.rxvolley.client.ProgressListener (the library is not served):
// told on the main thread how much of a download has arrived.
package com.kymjs.rxvolley.client;

public interface ProgressListener {

    /** totalSize is -1 when the server does not say how long the body is. */
    void onProgress(long transferredBytes, long totalSize);
}

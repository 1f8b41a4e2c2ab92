// Stand-in for RxVolley's com.kymjs.rxvolley.http.RetryPolicy (the library is not served):
// the timeout and retry budget of one request, consulted by RxVolley's stand-in.
package com.kymjs.rxvolley.http;

import java.io.IOException;

public interface RetryPolicy {

    /** Timeout in milliseconds for the next attempt. */
    int getCurrentTimeout();

    /** Prepares the next attempt after a timed-out one; throws the error back when no retry is left. */
    void retry(IOException error) throws IOException;
}

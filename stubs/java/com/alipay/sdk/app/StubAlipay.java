// Test hook of the Alipay SDK stand-in (no such class in the real SDK): PayTask answers "6001"
// (the user left the cashier) unless a test's own call sets the answer of the next payment.
package com.alipay.sdk.app;

public final class StubAlipay {

    private static final String CANCELLED = "6001";
    private static String nextResultStatus = CANCELLED;

    private StubAlipay() {
    }

    /** The resultStatus the next payV2 answers with ("9000" paid, "6001" cancelled, "4000" failed); used once. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    static synchronized String takeNextResultStatus() {
        String result = nextResultStatus;
        nextResultStatus = CANCELLED;
        return result;
    }
}

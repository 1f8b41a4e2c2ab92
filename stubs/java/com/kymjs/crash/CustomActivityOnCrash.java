// Stand-in for com.kymjs.crash.CustomActivityOnCrash (kymjs' copy is not served): hands on to the
// served cat.ereza CustomActivityOnCrash 2.3.0, which shows its error screen when the app crashes.
package com.kymjs.crash;

import android.content.Context;

public final class CustomActivityOnCrash {

    private CustomActivityOnCrash() {
    }

    public static void install(Context context) {
        cat.ereza.customactivityoncrash.CustomActivityOnCrash.install(context);
    }
}

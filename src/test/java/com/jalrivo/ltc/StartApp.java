package com.jalrivo.ltc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivo.ltc.constant.ApiConstants;
import com.jalrivo.ltc.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): Robolectric plays Android's part. It starts the
 * backend stand-in, points ApiConstants.BASE_URL at it, creates the App and the launcher activity, prints the
 * texts of the first screen, saves a PNG of it to target/start.png, then asks for an SMS code as a user would
 * and prints the code the backend issued.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Java evaluates the concatenation left to right. Reading TestSupport.BACKEND therefore
        // loads TestSupport and starts the backend before ApiConstants.BASE_URL is read.
        System.out.println("backend: " + TestSupport.BACKEND.getClass().getName() + " at " + ApiConstants.BASE_URL);
        // visible() attaches and lays out the window. Without it the decor view would have no
        // size, and createBitmap rejects a width or height of 0.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        View screen = activity.getWindow().getDecorView();
        System.out.println("screen texts:");
        printTexts(screen);
        // This is the agreement dialog the login screen opens on start.
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("dialog texts:");
        printTexts(agreement.getWindow().getDecorView());
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The path is relative to the working directory, so the target folder must already exist.
        // try-with-resources closes the stream after compress.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");

        // Agreeing closes the dialog before the form is used.
        agreement.findViewById(R.id.tv_agree).performClick();
        ((EditText) activity.findViewById(R.id.tiet_mobile)).setText("13800138000");
        // This waits past the app's 500 ms repeat-click guard, the same one LoginTest's click
        // helper waits out.
        Thread.sleep(600);
        activity.findViewById(R.id.tv_get_code).performClick();
        // The request is answered on another thread, so the main looper is idled until the backend
        // has stored a code for this mobile.
        TestSupport.await(() -> TestSupport.BACKEND.smsCode("13800138000") != null);
        System.out.println("SMS code issued by the backend: " + TestSupport.BACKEND.smsCode("13800138000")
                + "; button: " + ((TextView) activity.findViewById(R.id.tv_get_code)).getText());
        // Runs whatever is still queued on the main looper before the method returns.
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Depth-first walk. A view that is GONE or INVISIBLE is skipped together with its whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so a field with text prints here. The hint branch below is
        // reached only by an empty EditText.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Drives the new-measurement form inside a Robolectric MainActivity against the shared test
 * backend. openForm signs in a fresh customer, optionally seeds one earlier person, then opens the
 * form through the guarded click. The tests check prefill and input filtering, saving into the
 * tips screen or the camera permission flow, and prefill on the next visit. Each test replaces the
 * controller field, and close destroys whichever activity is current.
 */
package com.jalrivo.ltc.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.jalrivo.ltc.R;
import com.jalrivo.ltc.TestSupport;
import com.jalrivo.ltc.ui.camera.CameraActivity;
import com.jalrivo.ltc.ui.main.MainActivity;
import com.jalrivo.ltc.utils.ConfigManager;
import com.jalrivo.ltc.widget.MyNumberLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import yanzhikai.ruler.BooheeRuler;

/** The new-measurement form (MeasureFragment), opened from the main list's "new" button. */
@RunWith(RobolectricTestRunner.class)
public class MeasureFormTest {
    /**
     * Shared backend used to seed earlier people directly, without going through the UI.
     */
    static final BackendServer B = TestSupport.BACKEND;
    /**
     * Incremented before each use, so every openForm call signs in a different mobile number; the
     * first call gives "1370000" plus "0001", eleven digits in all.
     */
    private static int mobiles = 0;
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @After
    public void close() {
        controller.destroy();
    }

    /** Signs a new customer in (with one earlier person, when a name is given) and opens the form. */
    private void openForm(String earlierName) {
        // %04d pads the counter to four digits, which keeps the number at eleven digits up to 9999
        // calls.
        int id = TestSupport.signIn("1370000" + String.format("%04d", ++mobiles));
        if (earlierName != null) {
            // The seeded person has sex code "2", height 165 and weight 52.4; the first test
            // expects female checked, 165 cm and "52" kg, so the weight is shown as a whole
            // number.
            B.addRecord(id, earlierName, "2", 165, 52.4, new byte[]{1}, new byte[]{1});
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        click(R.id.tv_new);
        // click idles the main looper, so navigation has already happened when this is checked.
        assertEquals(R.id.measure_fragment, nav().getCurrentDestination().getId());
    }

    private NavController nav() {
        return NavHostFragment.findNavController(a.getSupportFragmentManager().findFragmentById(R.id.host_fragment));
    }

    private void click(int id) {
        try {
            Thread.sleep(550); // past the app's repeat-click guard
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // performClick returns true only when a click listener handled the click, so this also
        // fails if the view has no listener.
        assertTrue(a.findViewById(id).performClick());
        // Runs the work the click posted to the main looper, such as navigation, before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String scale(int numberLayout) {
        return ((MyNumberLayout) a.findViewById(numberLayout)).getTv_scale().getText().toString();
    }

    private boolean checked(int radio) {
        return ((RadioButton) a.findViewById(radio)).isChecked();
    }

    @Test
    public void formIsPrefilledFilteredAndSavedBeforeTheTips() {
        openForm("Li");
        // Prefill arrives asynchronously from the backend, so the test waits for the height before
        // reading the other fields.
        TestSupport.await(() -> "165".equals(scale(R.id.knl_cm)));
        EditText name = a.findViewById(R.id.et_nickname);
        assertEquals("Li", name.getText().toString());
        assertTrue(checked(R.id.rb_female));
        assertEquals("52", scale(R.id.knl_kg));

        // An empty name must disable the start button.
        name.setText("");
        assertFalse(a.findViewById(R.id.tv_start).isEnabled());
        // The input holds a surrogate pair, a space and punctuation; only the letters and the
        // digit are expected to remain, giving a five-character name.
        name.setText("Wang\uD83D\uDE00 #1!");
        assertEquals("Wang1", name.getText().toString());
        assertTrue(a.findViewById(R.id.tv_start).isEnabled());
        ((BooheeRuler) a.findViewById(R.id.br_cm)).setCurrentScale(1804);
        // Ruler value 1804 is expected to show as 180 in the height layout.
        assertEquals("180", scale(R.id.knl_cm));
        a.findViewById(R.id.rb_male).performClick();

        // With the tip flag on, saving leads to the tips screen; the second test turns it off to
        // reach the camera instead.
        ConfigManager.putBoolean("is_show_tip", true);
        click(R.id.tv_start);
        TestSupport.await(() -> nav().getCurrentDestination().getId() == R.id.tip_fragment);
        // The tips screen gets the id of the person just saved as its personalInfoId argument.
        assertTrue(nav().getCurrentBackStackEntry().getArguments().getInt("personalInfoId") > 0);
        // Back from the tips returns to the form and stays there: its last save is not replayed.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.measure_fragment, nav().getCurrentDestination().getId());

        // The next new measurement is prefilled with the person just saved.
        controller.destroy();
        // A fresh activity shows what the next form visit loads from the backend, not what the old
        // view still held.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        click(R.id.tv_new);
        TestSupport.await(() -> "180".equals(scale(R.id.knl_cm)));
        assertEquals("Wang1", ((EditText) a.findViewById(R.id.et_nickname)).getText().toString());
        assertTrue(checked(R.id.rb_male));
        // Weight stays 52 because only height, name and sex were changed before saving.
        assertEquals("52", scale(R.id.knl_kg));
    }

    @Test
    public void newPersonNeedsANameAndWithTipsOffGoesToTheCamera() {
        openForm(null);
        // With no earlier person, the defaults load asynchronously; the male radio is the signal
        // that they have arrived.
        TestSupport.await(() -> checked(R.id.rb_male));
        assertEquals("", ((EditText) a.findViewById(R.id.et_nickname)).getText().toString());
        assertEquals("175", scale(R.id.knl_cm));
        assertEquals("60", scale(R.id.knl_kg));
        click(R.id.tv_start);
        // Starting with an empty name only shows this toast and leaves the form as the current
        // destination.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.measure_fragment, nav().getCurrentDestination().getId());

        ConfigManager.putBoolean("is_show_tip", false);
        ((EditText) a.findViewById(R.id.et_nickname)).setText("Ann");
        click(R.id.tv_start);
        // Permission requests are issued asynchronously, so the test polls for one.
        TestSupport.await(() -> shadowOf(a).getLastRequestedPermission() != null);
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(perms, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action; the
        // null next start shows the camera was not launched before the grant.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());

        // granted in the system dialog: the camera opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Each 0 is PERMISSION_GRANTED, one for each of the three permissions, which lets the form
        // go on to the camera.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, perms, new int[]{0, 0, 0});
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera receives the saved person's id, and the form remains the nav destination
        // underneath it.
        assertTrue(camera.getIntExtra("personalInfoId", 0) > 0);
        assertEquals(R.id.measure_fragment, nav().getCurrentDestination().getId());
    }
}

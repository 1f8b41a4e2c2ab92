/*
 * Starts the app under Robolectric and checks that the Application is App. It then checks that the
 * launcher's login form shows its mobile field, code and login buttons, WeChat login and both
 * agreement links.
 */
package com.jalrivo.ltc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalrivo.ltc.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheLoginForm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each of the six views must be VISIBLE itself; the check does not look at whether its
        // parents are shown.
        for (int id : new int[]{R.id.tiet_mobile, R.id.tv_get_code, R.id.tv_login, R.id.tv_wechat_login,
                R.id.tv_agreement_customer, R.id.tv_agreement_privacy}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}

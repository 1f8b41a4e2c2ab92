package com.jalrivo.ltc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.jalrivo.ltc.R;
import com.jalrivo.ltc.TestSupport;
import com.jalrivo.ltc.ui.login.LoginActivity;
import com.jalrivo.ltc.ui.main.MainActivity;
import com.jalrivo.ltc.utils.ConfigManager;
import com.jalrivo.ltc.pay.wechat.AppRegister;
import com.jalrivo.ltc.utils.SPUtil;
import com.jalrivo.ltc.utils.WxShareUtils;
import com.jalrivo.ltc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final BackendServer B = TestSupport.BACKEND;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreementDialogAgreeExitAndLinks() {
        // With showAgreement true, start leaves the stored flag as it is, so the dialog shows
        // while nothing has been agreed yet.
        LoginActivity a = start(true);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit));
        assertTrue(a.isFinishing());

        a = start(true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The privacy link closes the dialog and opens the web page. Going back returns to the
        // login form and shows the dialog again, because nothing was agreed.
        click(d.findViewById(R.id.tv_agreement_privacy));
        assertFalse(d.isShowing());
        assertEquals(R.id.web_fragment, destination(a));
        assertEquals("<<隐私协议>>", text(a, R.id.tvTitle));
        a.onBackPressed();
        idle();
        assertEquals(R.id.login_fragment, destination(a));
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(d.findViewById(R.id.tv_agree));
        assertFalse(d.isShowing());
        assertFalse(SPUtil.isShowAgreement());
        // After agreeing, opening and leaving a page and starting a new activity add no dialog, so
        // the shown-dialog count must stay the same.
        int shown = ShadowDialog.getShownDialogs().size();
        click(a.findViewById(R.id.tv_agreement_customer));
        a.onBackPressed();
        idle();
        start(true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void smsCodeIsSentAndButtonCountsDown() {
        LoginActivity a = start(false);
        type(a, R.id.tiet_mobile, "13800000001");
        TextView getCode = a.findViewById(R.id.tv_get_code);
        click(getCode);
        // The countdown starts at the tap, before the backend answers.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        TestSupport.await(() -> B.smsCode("13800000001") != null);
        // After 58 s the button is still locked. At 61 s the 60-second countdown is over, and the
        // label and enabled state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void loginStoresCustomerAndOpensMain() {
        LoginActivity a = start(false);
        type(a, R.id.tiet_mobile, "13800000002");
        click(a.findViewById(R.id.tv_get_code));
        TestSupport.await(() -> B.smsCode("13800000002") != null);
        type(a, R.id.tiet_code, B.smsCode("13800000002"));
        click(a.findViewById(R.id.tv_login));
        awaitMain(a, "13800000002");
    }

    @Test
    public void weChatLoginOfUnboundUserOpensBindScreen() {
        LoginActivity a = start(false);
        String code = openBindScreen(a);
        // The bind screen receives WeChat's code and a positive weChatSecretId as navigation
        // arguments.
        Bundle args = currentFragment(a).getArguments();
        assertEquals(code, args.getString("code"));
        assertTrue(args.getInt("weChatSecretId") > 0);
    }

    @Test
    public void bindMobileLogsIn() {
        LoginActivity a = start(false);
        openBindScreen(a);
        View screen = currentFragment(a).requireView();
        ((EditText) screen.findViewById(R.id.tiet_mobile)).setText("13800000004");
        click(screen.findViewById(R.id.tv_get_code));
        TestSupport.await(() -> B.smsCode("13800000004") != null);
        ((EditText) screen.findViewById(R.id.tiet_code)).setText(B.smsCode("13800000004"));
        click(screen.findViewById(R.id.tv_login));
        awaitMain(a, "13800000004");
    }

    @Test
    public void weChatBoundUserRefusedAuthAndNoWeChat() {
        LoginActivity a = start(false);
        // Without the WeChat package, the tap only toasts and starts nothing.
        click(a.findViewById(R.id.tv_wechat_login));
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat();
        // errCode -4 is written into a SendAuth answer bundle. WXEntryActivity hands any non-zero
        // code to onFiled, which shows auth_failure.
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = -4;
        Bundle extras = new Bundle();
        refused.toBundle(extras);
        click(a.findViewById(R.id.tv_wechat_login));
        idle();
        // This discards the intent that the refused attempt started, so the next read returns the
        // third attempt's intent.
        shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(extras)).setup();
        assertEquals(app.getString(R.string.auth_failure), ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.tv_wechat_login));
        idle();
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The code is bound to a mobile before the answer is delivered, so this login finds a
        // customer and opens main instead of the bind screen.
        B.bindWeChat(answer.getStringExtra("_wxapi_sendauth_resp_token"), "13800000005");
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        awaitMain(a, "13800000005");
    }

    @Test
    public void inputChecksShowTheirToasts() {
        LoginActivity a = start(false);
        click(a.findViewById(R.id.tv_get_code));
        assertToast(R.string.please_input_mobile_number);
        type(a, R.id.tiet_mobile, "12345");
        click(a.findViewById(R.id.tv_get_code));
        assertToast(R.string.mobile_number_wrong);
        // The mobile is still "12345" here, yet the code toast wins, so an empty code is checked
        // before the mobile.
        click(a.findViewById(R.id.tv_login));
        assertToast(R.string.please_input_sms_code);
        type(a, R.id.tiet_code, "123456");
        click(a.findViewById(R.id.tv_login));
        assertToast(R.string.mobile_number_wrong);
        type(a, R.id.tiet_mobile, "");
        click(a.findViewById(R.id.tv_login));
        assertToast(R.string.please_input_mobile_number);

        openBindScreen(a);
        View screen = currentFragment(a).requireView();
        click(screen.findViewById(R.id.tv_get_code));
        assertToast(R.string.please_input_mobile_number);
        ((EditText) screen.findViewById(R.id.tiet_mobile)).setText("13800000006");
        click(screen.findViewById(R.id.tv_login));
        assertToast(R.string.please_input_sms_code);
        // The bind screen's checks stop before any request, so no code exists for this mobile.
        assertNull(B.smsCode("13800000006"));
    }

    @Test
    public void failedLoginShowsServerMessageAndUnlocks() throws Exception {
        LoginActivity a = start(false);
        type(a, R.id.tiet_mobile, "13800000007");
        type(a, R.id.tiet_code, "000000");
        // performClick is called without idle, so the locked fields can be seen before the main
        // looper delivers the failure.
        Thread.sleep(510);
        a.findViewById(R.id.tv_login).performClick();
        assertFalse(a.findViewById(R.id.tiet_mobile).isEnabled());
        TestSupport.await(() -> a.findViewById(R.id.tv_login).isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.tiet_mobile).isEnabled() && a.findViewById(R.id.tv_get_code).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A rejected login stores no customer, and userId reads as an empty string.
        assertEquals("", ConfigManager.getString("userId"));
    }

    @Test
    public void agreementPageLoadsWithProgressAndGoesBack() {
        LoginActivity a = start(false);
        click(a.findViewById(R.id.tv_agreement_customer));
        assertEquals(R.id.web_fragment, destination(a));
        assertEquals("<<用户协议>>", text(a, R.id.tvTitle));
        WebView web = a.findViewById(R.id.web);
        assertEquals("https://app.example/agreement/customer", shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = findProgressBar(currentFragment(a).requireView());
        // The page's progress is fed by calling the WebChromeClient directly. At 40 the bar shows
        // with max 100, and at 100 it hides.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertEquals(100, bar.getMax());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        // This view works as the back button of the web page.
        a.findViewById(R.id.flVedioFullScreen).performClick();
        idle();
        assertEquals(R.id.login_fragment, destination(a));
    }

    @Test
    public void weChatSharesMiniProgramAndAppRegister() {
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Without WeChat installed, shareWeb toasts and starts nothing.
        WxShareUtils.shareWeb(app, "wx1", "https://app.example/s", "t", "d", thumb, 0);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat();
        WxShareUtils.shareWeb(app, "wx1", "https://app.example/s", "t", "d", thumb, 1);
        WxShareUtils.shareImg(app, "wx1", R.mipmap.ic_launcher, 0);
        WxShareUtils.shareBitMap(app, "wx1", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1);
        WxShareUtils.openAPP(app, "pages/index");
        idle();
        // Each of the four calls starts WXEntryActivity, which finishes at once, since share
        // answers need nothing. Exactly four intents must be queued.
        for (int i = 0; i < 4; i++) {
            Intent answer = shadowOf(app).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // AppRegister must be the receiver declared for WeChat's refresh broadcast. Sending the
        // broadcast runs it.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        app.sendBroadcast(refresh);
        idle();
    }

    private LoginActivity start(boolean showAgreement) {
        // false stores the flag so the agreement dialog is skipped. true leaves whatever is
        // stored, which is why a later start(true) stays silent after agreeing.
        if (!showAgreement) {
            ConfigManager.putBoolean(SPUtil.IS_SHOW_AGREEMENT, false);
        }
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return a;
    }

    /** WeChat login of a new WeChat user: the bind screen opens; returns WeChat's code. */
    private String openBindScreen(LoginActivity a) {
        installWeChat();
        click(a.findViewById(R.id.tv_wechat_login));
        idle();
        // The fake WeChat replies by starting WXEntryActivity. Its SendAuth token extra serves as
        // the code the app receives.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // The app asks the backend about the code on another thread. For an unknown WeChat user,
        // it navigates to bind_fragment.
        TestSupport.await(() -> destination(a) == R.id.bind_fragment);
        return answer.getStringExtra("_wxapi_sendauth_resp_token");
    }

    private void awaitMain(LoginActivity a, String mobile) {
        TestSupport.await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The stored userId is compared with the id that B.addCustomer gives for the same mobile.
        assertEquals(String.valueOf(B.addCustomer(mobile)), ConfigManager.getString("userId"));
        assertEquals(mobile, ConfigManager.getString("mobile_number"));
    }

    private void installWeChat() {
        // A PackageInfo named com.tencent.mm is enough for the app to see WeChat as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    private static int destination(Activity a) {
        // Returns the id of the current destination of the nav controller hosted in host_fragment.
        return Navigation.findNavController(a, R.id.host_fragment).getCurrentDestination().getId();
    }

    private static Fragment currentFragment(LoginActivity a) {
        // The NavHostFragment's child manager holds the shown screen as its primary navigation
        // fragment.
        return a.getSupportFragmentManager().findFragmentById(R.id.host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Depth-first search that returns the first ProgressBar found, or null.
     */
    private static ProgressBar findProgressBar(View v) {
        if (v instanceof ProgressBar) {
            return (ProgressBar) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ProgressBar p = findProgressBar(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void assertToast(int res) {
        assertEquals(app.getString(res), ShadowToast.getTextOfLatestToast());
    }

    /** Past the app's 500 ms repeat-click guard, then a tap. */
    private static void click(View v) {
        try {
            // 510 ms is just over the 500 ms guard, so consecutive clicks are not dropped as
            // repeats.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        // Runs the work the tap posted to the main looper, such as navigation or toasts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

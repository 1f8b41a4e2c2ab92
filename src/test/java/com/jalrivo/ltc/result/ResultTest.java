/*
 * Runs the result flow against the shared backend with a record whose front and side photos differ
 * in size. openResult starts MeasureResultActivity for that record, and openThreeD continues to
 * the 3D screen once its list and base model are ready. From there the tests cover part downloads,
 * locked parts and pay answers, while another test reaches the analysis screens from the main
 * list. The local await advances the main looper each poll, and shown() names the fragment
 * currently in the nav host. A separate test checks ObjModel's parsing of a small OBJ file.
 */
package com.jalrivo.ltc.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.StubAlipay;
import com.flyco.tablayout.SegmentTabLayout;
import com.jalrivo.ltc.R;
import com.jalrivo.ltc.TestSupport;
import com.jalrivo.ltc.entity.MeasureResultEntity;
import com.jalrivo.ltc.ui.analyse.AnalyseFragment;
import com.jalrivo.ltc.ui.main.MainActivity;
import com.jalrivo.ltc.ui.main.MainFragment;
import com.jalrivo.ltc.ui.result.BodyAdapter;
import com.jalrivo.ltc.ui.result.MeasureResultActivity;
import com.jalrivo.ltc.ui.result.MeasureResultFragment;
import com.jalrivo.ltc.ui.result.ThreeDFragment;
import com.jalrivo.ltc.widget.MySurfaceView;
import com.jalrivo.ltc.widget.ObjModel;
import com.jalrivo.ltc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.StubWeChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * Shared backend that seeds records and marks them paid.
     */
    static final BackendServer B = TestSupport.BACKEND;

    /**
     * Record id set by record() and read by openResult and paidAnswerUnlocksAllSizes.
     */
    private int id;

    @Test
    public void resultShowsFrontThenSideAndGeneratesTheModel() throws Exception {
        FragmentActivity activity;
        SegmentTabLayout tabs;
        synchronized (B) { // the result is held back: tabs and the generate button wait for it
            activity = openResult();
            tabs = activity.findViewById(R.id.tl_1);
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
            click(activity.findViewById(R.id.tv_generate));
            // The generate click inside the lock is expected not to navigate away.
            assertTrue(shown(activity) instanceof MeasureResultFragment);
        }
        ImageView photo = activity.findViewById(R.id.iv_result);
        // The front photo is 60×80 and the side 60×120, so the side drawable is expected to be
        // narrower once the tab switches.
        await(() -> photo.getDrawable() != null);
        int frontWidth = photo.getDrawable().getIntrinsicWidth();
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        await(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() < frontWidth);

        click(activity.findViewById(R.id.tv_generate));
        await(() -> shown(activity) instanceof ThreeDFragment);
        back(activity);
        // Back from the 3D screen opened this way finishes the activity, unlike the list path,
        // which pops back to the main fragment.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void threeDListsMasksAndLoadsTheChosenPart() throws Exception {
        FragmentActivity activity = openThreeD();
        RecyclerView list = activity.findViewById(R.id.rv_3d);
        assertEquals("肩宽", ((TextView) row(list, 1, R.id.degreeName)).getText().toString());
        // Row 1 shows its value, while row 3 hides it behind the mosaic, marking it as locked.
        assertEquals(View.VISIBLE, row(list, 1, R.id.degreeValue).getVisibility());
        assertEquals(View.GONE, row(list, 3, R.id.degreeValue).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3, R.id.iv_mosaic).getVisibility());
        TextView unlock = activity.findViewById(R.id.tv_generate);
        assertEquals(activity.getString(R.string.unlock_all_dimensions), unlock.getText().toString());
        assertTrue(unlock.isEnabled());
        ViewGroup frame = activity.findViewById(R.id.fl_3d);
        File dir = activity.getExternalFilesDir(null);
        // Before any part is chosen, only the base model from the external files dir is set, and
        // the part path is null.
        org.junit.Assert.assertArrayEquals(new String[]{new File(dir, "bodyNew.obj").getPath(), null}, paths(frame));

        // a free part is downloaded, then shown over the body
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The download lands in the same dir and becomes the part path; the file then parses into
        // at least one vertex.
        await(() -> new File(dir, "shoulder.obj").getPath().equals(paths(frame)[1]));
        assertTrue(ObjModel.parse(new File(dir, "shoulder.obj")).getVertexCount() > 0);
        assertEquals(1, checkedRows(list));
        // a locked part is refused: the loading dialog closes, the model stays
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The refused part leaves no file behind and the model unchanged, yet row 3 holds the
        // checked flag and the count stays one, so row 1 lost it.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(new File(dir, "shoulder.obj").getPath(), paths(frame)[1]);
        assertFalse(new File(dir, "waist.obj").exists());
        assertTrue(((BodyAdapter) list.getAdapter()).getData().get(3).isChecked());
        assertEquals(1, checkedRows(list));
        // a part already on disk shows at once
        View shown = frame.getChildAt(0);
        // With shoulder.obj already on disk, the model view is replaced at once, without waiting.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotEquals(shown, frame.getChildAt(0));
        assertEquals(new File(dir, "shoulder.obj").getPath(), paths(frame)[1]);
    }

    @Test
    public void unpaidAnswersKeepTheRecordLocked() throws Exception {
        FragmentActivity activity = openThreeD();
        // Registers the package so the app finds WeChat installed before it offers that payment.
        installWeChat();
        click(activity.findViewById(R.id.tv_generate));
        activity.findViewById(R.id.tv_pay_alipay).performClick();
        await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));

        // -1 is the stub's failed answer; the pay option stays visible and unlock stays enabled.
        StubWeChat.setNextPayResult(-1);
        activity.findViewById(R.id.tv_pay_wechat).performClick();
        answerWeChat();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tv_pay_wechat).isShown());
        assertTrue(activity.findViewById(R.id.tv_generate).isEnabled());
    }

    @Test
    public void paidAnswerUnlocksAllSizes() throws Exception {
        FragmentActivity activity = openThreeD();
        installWeChat();
        click(activity.findViewById(R.id.tv_generate));
        StubWeChat.setNextPayResult(0);
        activity.findViewById(R.id.tv_pay_wechat).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The backend marks the record paid before the answer arrives, so the app sees a paid
        // record when it reacts.
        B.markPaid(id);
        answerWeChat();
        TextView unlock = activity.findViewById(R.id.tv_generate);
        // After a paid answer, unlock shows the all-data text and is disabled, the pay view is
        // gone, and row 3 shows its value with no mosaic.
        await(() -> activity.getString(R.string.have_all_data).equals(unlock.getText().toString()));
        assertFalse(unlock.isEnabled());
        assertNull(activity.findViewById(R.id.tv_pay_wechat));
        RecyclerView list = activity.findViewById(R.id.rv_3d);
        await(() -> row(list, 3, R.id.degreeValue).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 3, R.id.iv_mosaic).getVisibility());
    }

    @Test
    public void analysisFromTheListShowsTheRecordsImagesAndBackArrowsPop() throws Exception {
        record();
        grantDevice();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.rv_home);
        await(() -> home.getAdapter().getItemCount() > 0 && home.findViewHolderForAdapterPosition(0) != null);
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shown(activity) instanceof MeasureResultFragment);
        await(() -> ((ImageView) activity.findViewById(R.id.iv_result)).getDrawable() != null);
        click(activity.findViewById(R.id.tv_generate));
        await(() -> shown(activity) instanceof ThreeDFragment);
        ((Toolbar) shown(activity).requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_analyse, 0);
        // The analysis screen is reached from the 3D toolbar menu.
        await(() -> shown(activity) instanceof AnalyseFragment);
        ImageView front = activity.findViewById(R.id.iv_front);
        ImageView side = activity.findViewById(R.id.iv_side);
        await(() -> front.getDrawable() != null && side.getDrawable() != null);
        // the analysis sheets keep their photos' shapes: the side photo is the taller one
        assertTrue(side.getDrawable().getIntrinsicWidth() < front.getDrawable().getIntrinsicWidth());

        // Each back arrow pops one screen, and the activity stays open at the main fragment.
        back(activity);
        await(() -> shown(activity) instanceof ThreeDFragment);
        back(activity);
        await(() -> shown(activity) instanceof MeasureResultFragment);
        back(activity);
        await(() -> shown(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void objParserFlattensFacesToTriangles() throws Exception {
        File obj = File.createTempFile("part", ".obj");
        // Four vertices, a quad with v/vt/vn corners, and a triangle indexed from the end.
        Files.write(obj.toPath(), ("# part\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nvt 0 0\nvn 0 0 -1\ng side\n"
                + "f 1/1/1 2/1/1 3/1/1 4/1/1\nf -4 -2 -1\n").getBytes());
        ObjModel model = ObjModel.parse(obj);
        // the quad becomes the fan 1-2-3, 1-3-4; the negative corners name vertices 1, 3, 4
        assertEquals(9, model.getVertexCount());
        float[] expected = {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1, 0};
        assertEquals(expected.length, model.getPositions().length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], model.getPositions()[i], 0f);
        }
        // given normals are kept; a face without them takes its own (counter-clockwise: +z)
        assertEquals(-1f, model.getNormals()[2], 0f);
        // Index 26 is z of the ninth vertex; (v3−v1)×(v4−v1) = (1,1,0)×(0,1,0) = (0,0,1).
        assertEquals(1f, model.getNormals()[8 * 3 + 2], 0f);
    }

    private FragmentActivity openResult() throws Exception {
        record();
        grantDevice();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MeasureResultActivity.Companion.start(caller, id);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Building from the intent that start() produced gives the activity the same extras the
        // app passes.
        FragmentActivity activity = Robolectric.buildActivity(MeasureResultActivity.class, intent).setup().get();
        await(() -> shown(activity) instanceof MeasureResultFragment);
        return activity;
    }

    /** The 3D screen of a new record, once its list and base model are there. */
    private FragmentActivity openThreeD() throws Exception {
        FragmentActivity activity = openResult();
        await(() -> ((ImageView) activity.findViewById(R.id.iv_result)).getDrawable() != null);
        click(activity.findViewById(R.id.tv_generate));
        await(() -> shown(activity) instanceof ThreeDFragment);
        RecyclerView list = activity.findViewById(R.id.rv_3d);
        ViewGroup frame = activity.findViewById(R.id.fl_3d);
        // Nine rows, row 3 bound, one model view and a base path: the point from which the 3D
        // tests proceed.
        await(() -> list.getAdapter().getItemCount() == 9 && row(list, 3, R.id.degreeName) != null
                && frame.getChildCount() == 1 && paths(frame)[0] != null);
        return activity;
    }

    private void record() throws Exception {
        int customer = TestSupport.signIn("13800000007");
        // Photo sizes differ so tests can tell the front image from the side one by its drawable
        // width.
        id = B.addRecord(customer, "张三", "1", 175, 70, jpeg(60, 80), jpeg(60, 120));
    }

    /** What a device has and the camera flow asked for; Aria checks each before it downloads. */
    private static void grantDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers block counts for the external files dir, so free-space queries on it get an
        // answer.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 4096, 4096, 4096);
    }

    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's pay answer comes back as the app's WXPayEntryActivity being started. */
    private static void answerWeChat() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building WXPayEntryActivity with the intent delivers the answer; idle runs the work it
        // posts.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] jpeg(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image; only its width and height matter to the tests.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Waits as TestSupport.await does, with the looper clock following real time (Glide posts delayed work). */
    private static void await(BooleanSupplier condition) {
        TestSupport.await(() -> {
            // Each poll moves the main looper clock forward 10 ms, so delayed posts become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /** A guarded click, past the guard's 500 ms. */
    private static void click(View view) throws InterruptedException {
        // Unlike the form test's click, no looper idle follows; callers wait with await
        // afterwards.
        Thread.sleep(510);
        view.performClick();
    }

    private static void back(FragmentActivity activity) {
        ArrayList<View> arrows = new ArrayList<>();
        // Finds the back arrow by its content description inside the current fragment's view and
        // clicks the first match.
        shown(activity).requireView().findViewsWithText(arrows, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        arrows.get(0).performClick();
    }

    private static Fragment shown(FragmentActivity activity) {
        // The nav host's primary navigation fragment is the fragment of the current destination.
        return activity.getSupportFragmentManager().findFragmentById(R.id.host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static <T extends View> T row(RecyclerView list, int position, int viewId) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null until the row is laid out, which lets await conditions poll it.
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    private static int checkedRows(RecyclerView list) {
        int checked = 0;
        // Counts checked flags in the adapter's data, not in visible views.
        for (MeasureResultEntity.MeasureUniformVoListBean item : ((BodyAdapter) list.getAdapter()).getData()) {
            checked += item.isChecked() ? 1 : 0;
        }
        return checked;
    }

    /** The base and part model files the shown model view was given (GL does not draw here). */
    private static String[] paths(ViewGroup frame) {
        try {
            // Reads the private renderer field and its basePath and modulePath fields by
            // reflection; a renamed field surfaces as IllegalStateException.
            Field field = MySurfaceView.class.getDeclaredField("renderer");
            field.setAccessible(true);
            Object renderer = field.get(frame.getChildAt(0));
            String[] paths = new String[2];
            for (int i = 0; i < 2; i++) {
                Field path = renderer.getClass().getDeclaredField(i == 0 ? "basePath" : "modulePath");
                path.setAccessible(true);
                paths[i] = (String) path.get(renderer);
            }
            return paths;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

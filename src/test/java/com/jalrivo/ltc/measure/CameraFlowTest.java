/*
 * Robolectric tests of the camera screen's voice-guided capture: a front photo, then a left-side
 * photo, each confirmed by spoken prompts, followed by an upload that either opens the result
 * screen or reports a refusal. The test object subscribes itself to the EventBus and collects the
 * utterance id of each finished prompt and each MainUpdateEvent. It drives the screen by advancing
 * the paused main looper until an expected prompt has been heard, in between faking accelerometer
 * gravity and handing DrawView fixed key-point sets. open() must run first in every test; it
 * brings the activity up step by step with the classify loop switched off, then sets the preview
 * surface and size by reflection. close() tears the activity down and unregisters the test.
 */
package com.jalrivo.ltc.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivo.ltc.R;
import com.jalrivo.ltc.TestSupport;
import com.jalrivo.ltc.event.MainUpdateEvent;
import com.jalrivo.ltc.event.SpeakFinishEvent;
import com.jalrivo.ltc.pose.DrawView;
import com.jalrivo.ltc.ui.camera.CameraActivity;
import com.jalrivo.ltc.ui.camera.CameraFragment;
import com.jalrivo.ltc.ui.measure.MeasureViewModel;
import com.jalrivo.ltc.ui.result.MeasureResultActivity;
import com.jalrivo.ltc.utils.DimenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The camera screen's voice-guided capture. Robolectric has no TextureView preview: the surface never
 * appears, so the camera is not opened and no frame reaches the classifier. The test gives the preview a
 * SurfaceTexture and the size the camera would have picked (its blank frame is the photo), and hands
 * DrawView the key points the classifier would find.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFlowTest {
    /**
     * The shared backend from TestSupport, which answers the person creation and the upload.
     */
    static final BackendServer B = TestSupport.BACKEND;

    // Key points in heatmap cells, x row then y row: 0 head top, 1 neck, 2-4 left shoulder/elbow/wrist,
    // 5-7 right shoulder/elbow/wrist, 8-10 left hip/knee/ankle, 11-13 right hip/knee/ankle.
    static final float[][] FRONT = {
            {48, 48, 40, 32, 24, 56, 64, 72, 42, 41, 40, 54, 55, 56},
            {8, 18, 22, 32, 42, 22, 32, 42, 50, 68, 86, 50, 68, 86}};
    /**
     * FRONT with the left elbow and wrist (points 3 and 4) lower and closer in: x 38, 36 instead
     * of 32, 24, and y 34, 46 instead of 32, 42; the screen answers with voice_leftArm_high.
     */
    static final float[][] LEFT_ARM_DOWN = {
            {48, 48, 40, 38, 36, 56, 64, 72, 42, 41, 40, 54, 55, 56},
            {8, 18, 22, 34, 46, 22, 32, 42, 50, 68, 86, 50, 68, 86}};
    /**
     * A side view: every x lies within 46 to 50, so the shoulders, arms and legs overlap on nearly
     * one vertical line.
     */
    static final float[][] SIDE = {
            {48, 48, 46, 47, 48, 50, 48, 49, 48, 48, 48, 49, 49, 49},
            {8, 18, 22, 36, 50, 22, 36, 50, 50, 68, 86, 50, 68, 86}};
    /**
     * SIDE with the legs spread: the left knee and ankle are at x 46, 42 instead of 48, 48, and
     * the right ones at 51, 56 instead of 49, 49; the screen answers with legs_together.
     */
    static final float[][] SIDE_LEGS_APART = {
            {48, 48, 46, 47, 48, 50, 48, 49, 48, 46, 42, 49, 51, 56},
            {8, 18, 22, 36, 50, 22, 36, 50, 50, 68, 86, 50, 68, 86}};

    /**
     * Utterance ids of finished prompts, in arrival order; hear() removes the one it waits for, so
     * a repeated prompt has to be heard again.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Every MainUpdateEvent posted while the test is registered.
     */
    private final List<MainUpdateEvent> updates = new ArrayList<>();
    private ActivityController<CameraActivity> controller;
    private CameraActivity a;
    private CameraFragment fragment;
    /**
     * The accelerometer added in open(); hold() needs it to address its sensor events.
     */
    private Sensor accelerometer;

    @Subscribe
    public void onSpoken(SpeakFinishEvent e) {
        heard.add(e.getUtteranceId());
    }

    @Subscribe
    public void onUpdate(MainUpdateEvent e) {
        updates.add(e);
    }

    @After
    public void close() {
        // Stops and destroys the activity in lifecycle order; unregistering keeps this instance
        // from receiving events from the next test.
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
    }

    private void open(int personalInfoId) throws Exception {
        // Registered before the activity exists, so the finish event of the very first prompt is
        // caught.
        EventBus.getDefault().register(this);
        Context app = RuntimeEnvironment.getApplication();
        // The accelerometer is added before the activity is created, so the screen finds it when
        // it looks for one.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        Intent intent = new Intent(app, CameraActivity.class).putExtra("personalInfoId", personalInfoId);
        // Only create() here; the remaining lifecycle steps run inside classifierOff.
        controller = Robolectric.buildActivity(CameraActivity.class, intent).create();
        a = controller.get();
        // Runs the fragment transaction queued during create, so the CameraFragment is in
        // container for the lookup below.
        a.getSupportFragmentManager().executePendingTransactions();
        fragment = (CameraFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        classifierOff(() -> controller.start().postCreate(null).resume().visible().windowFocusChanged(true));
        ((TextureView) a.findViewById(R.id.textureView)).setSurfaceTexture(new SurfaceTexture(0));
        // the size setUpCameraOutputs would have chosen once the camera opened
        Field size = CameraFragment.class.getDeclaredField("previewSize");
        size.setAccessible(true);
        size.set(fragment, new Size(640, 480));
    }

    /**
     * Runs a step that resumes the screen. With no camera open here, the classify loop would only flood the
     * main looper with redraws, without end: it waits on the fragment's lock during the step, and is off
     * once it gets it.
     */
    private void classifierOff(Runnable step) throws Exception {
        Field lock = CameraFragment.class.getDeclaredField("lock");
        Field run = CameraFragment.class.getDeclaredField("runClassifier");
        lock.setAccessible(true);
        run.setAccessible(true);
        // The flag is cleared before the lock is released, so the loop can never proceed with
        // runClassifier still true.
        synchronized (lock.get(fragment)) {
            step.run();
            run.setBoolean(fragment, false);
        }
    }

    private static long cameraThreads() {
        // Counts live threads named CameraBackground, to catch a resume that starts a second one.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("CameraBackground")).count();
    }

    /** Runs the clock until the prompt has been spoken to its end. */
    private void hear(String utteranceId) {
        // Each pass advances the looper clock by 250 ms, so 120 passes allow 30 s of simulated
        // time before failing with the list of what was heard instead.
        for (int i = 0; !heard.remove(utteranceId); i++) {
            assertTrue("no " + utteranceId + " after " + heard, i < 120);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The phone held upright, or tilted back. */
    private void hold(boolean upright) {
        // Upright puts all of gravity on y (9.81); tilted puts 8 on y and -5.7 on z, still about
        // 9.8 in total (sqrt(64 + 32.49) ≈ 9.82) but about 35 degrees off vertical.
        float[] gravity = upright ? new float[]{0, 9.81f, 0} : new float[]{0, 8f, -5.7f};
        shadowOf((SensorManager) a.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity).setTimestamp(1).build());
    }

    private void pose(float[][] points) {
        ((DrawView) a.findViewById(R.id.drawView)).setDrawPoint(points, 0.5f);
    }

    private String title() {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /** From the first prompt to the upload, the user standing as told. */
    private void shootBoth() {
        hear("voice_first");
        hold(true);
        pose(FRONT);
        hear("voice_correct");
        hear("voice_front_complete");
        hear("voice_left_start");
        pose(SIDE);
        hear("voice_correct");
        hear("voice_left_complete");
    }

    @Test
    public void promptsGuideBothPhotosAndTheUploadOpensTheResult() throws Exception {
        TestSupport.signIn("13600000001");
        // Creates the person on the backend through the measure view model, so the upload refers
        // to a real personalInfoId.
        MeasureViewModel person = new MeasureViewModel();
        person.getNickname().set("Zhao");
        person.addPersonalInfo();
        TestSupport.await(() -> person.getAddPersonalLiveData().getValue() != null);
        open(person.getAddPersonalLiveData().getValue());
        RelativeLayout.LayoutParams level = (RelativeLayout.LayoutParams) a.findViewById(R.id.levelview).getLayoutParams();
        // The level view sits 35 dp above the vertical centre: half the screen height minus
        // dp2px(35).
        assertEquals(a.getResources().getDisplayMetrics().heightPixels / 2 - DimenUtil.dp2px(a, 35f), level.topMargin);

        hear("voice_first");
        hold(true);
        pose(LEFT_ARM_DOWN);
        hear("voice_leftArm_high");
        pose(FRONT);            // checking rests for a second after a prompt
        // Tilting the phone prompts voice_vertical.
        hold(false);
        hear("voice_vertical");
        pass(1000);
        pose(FRONT);            // not upright: poses don't count
        pass(3000);
        // hear() removed every id it waited for, so an empty list means nothing was spoken in
        // those 4 s.
        assertTrue(heard.isEmpty());
        hold(true);
        pose(FRONT);
        hear("voice_correct");
        assertEquals("1/2", title());
        // The switch-camera button is hidden once a shot has been taken.
        assertEquals(View.GONE, a.findViewById(R.id.iv_change).getVisibility());

        hear("voice_front_complete");
        hear("voice_left_start");
        pose(SIDE_LEGS_APART);
        hear("legs_together");
        pass(1000);
        pose(SIDE);
        hear("voice_correct");
        assertEquals("2/2", title());
        // With both shots taken, the photo strip is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_photo).getVisibility());
        hear("voice_left_complete");

        // The upload is asynchronous, so the test waits until the screen finishes.
        TestSupport.await(a::isFinishing);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(MeasureResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getIntExtra("measureRecordId", 0) > person.getAddPersonalLiveData().getValue());
        // Exactly one MainUpdateEvent is posted for the main list, and the last dialog has been
        // closed.
        assertEquals(1, updates.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedUploadIsToldAndTheShotsCanBeRetaken() throws Exception {
        // -5 names no person, so the backend refuses the upload and the screen shows the backend's
        // message as a toast.
        open(-5);
        shootBoth();
        TestSupport.await(() -> "测量人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());

        // iv_clean discards both shots: the counter returns to 0/2, the camera switch shows again,
        // the photo strip hides and the front-pose hint comes back.
        a.findViewById(R.id.iv_clean).performClick();
        assertEquals("0/2", title());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_change).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_photo).getVisibility());
        assertEquals(R.mipmap.ic_camera_front,
                shadowOf(((ImageView) a.findViewById(R.id.iv_tip)).getDrawable()).getCreatedFromResId());
        hear("voice_first");
        hold(true);
        pose(LEFT_ARM_DOWN);
        hear("voice_leftArm_high");
        pass(1000);             // front checking starts again after a prompt
        pose(FRONT);
        hear("voice_correct");
        assertEquals("1/2", title());

        // Leaving through the back button after a refused upload posts no MainUpdateEvent.
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        assertTrue(updates.isEmpty());
    }

    @Test
    public void aResumedScreenRunsOneCameraThreadAndAsksAgainForTheCamera() throws Exception {
        open(-5);
        // Exactly one background thread after the first resume.
        assertEquals(1, cameraThreads());
        // refused once: the reason is shown, and confirming it asks again
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        controller.pause();
        classifierOff(() -> controller.resume());
        // The pause and resume still leave a single camera thread.
        assertEquals(1, cameraThreads());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        assertEquals("测量需要使用相机，请允许相机权限", reason.getText().toString());
        // Nothing has been requested yet; the request waits for the dialog's confirm.
        assertNull(shadowOf(a).getLastRequestedPermission());
        Thread.sleep(550); // past the app's repeat-click guard
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // A 10 ms tick runs what the confirm click posted.
        pass(10);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theOpenedCameraSizesItsPreviewWithinTheMaximum() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With the camera permission granted, the screen can open a camera instead of asking.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // the back camera 0 and the front camera 1, each with its own sizes and sensor orientation
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 90, new Size(640, 480)));
        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 270,
                new Size(940, 640), new Size(470, 320)));
        open(-5);
        Thread.sleep(550); // past the app's repeat-click guard
        // Switching cameras makes the screen pick a preview size from camera 1's list.
        a.findViewById(R.id.iv_change).performClick();
        // a 320x470 screen: the front camera's 470x320 fits it exactly; 940x640 has that ratio too, but is
        // larger than the screen
        Field size = CameraFragment.class.getDeclaredField("previewSize");
        size.setAccessible(true);
        assertEquals(new Size(470, 320), size.get(fragment));
    }

    /**
     * Builds shadow characteristics with the given facing and sensor orientation; the first size
     * is also the only still-capture size, and every size is offered as a preview size.
     */
    private static CameraCharacteristics camera(int facing, int orientation, Size... previews) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, previews[0]); // the internal format of JPEG stills
        for (Size preview : previews) {
            map.addOutputSize(preview);
        }
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return c;
    }
}

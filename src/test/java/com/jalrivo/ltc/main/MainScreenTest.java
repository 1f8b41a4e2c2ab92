/*
 * Robolectric tests of the main screen, run against the in-process test backend. Each test signs a
 * new customer in through TestSupport, seeds measurement records, builds MainActivity, and then
 * works the list rows, the drawer, dialogs and the toolbar menu. It checks the list adapter, the
 * navigation destination and what ConfigManager holds. The MainViewModel is fetched through
 * ViewModelProvider on the activity, so the test reads the same instance the screen observes.
 * Paging is checked through the screen's refresh layout and also directly on a bare MainViewModel,
 * whose NoMoreDataEvents an Ends subscriber records. Before each test the default EventBus is
 * reset, and after each the built activity is destroyed.
 */
package com.jalrivo.ltc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalrivo.ltc.R;
import com.jalrivo.ltc.TestSupport;
import com.jalrivo.ltc.entity.MeasurePageEntity;
import com.jalrivo.ltc.event.MainUpdateEvent;
import com.jalrivo.ltc.event.NoMoreDataEvent;
import com.jalrivo.ltc.ui.camera.CameraActivity;
import com.jalrivo.ltc.ui.login.LoginActivity;
import com.jalrivo.ltc.ui.main.MainActivity;
import com.jalrivo.ltc.ui.main.MainAdapter;
import com.jalrivo.ltc.ui.main.MainViewModel;
import com.jalrivo.ltc.utils.ConfigManager;
import com.jalrivo.ltc.widget.DialogUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The shared backend from TestSupport; records added to it here are what the screens load.
     */
    static final BackendServer B = TestSupport.BACKEND;
    /**
     * Counter that gives each open() a distinct mobile number, so each test starts with a customer
     * who has no earlier records; it is static so the count carries across the per-test instances
     * JUnit creates.
     */
    private static int mobiles = 0;
    /**
     * Kept so close() can destroy the activity the last open() built; it stays null in
     * pagingRules, which never calls open().
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void freshEventBus() throws Exception {
        // Screens other test classes left open stay subscribed to the default bus; a new default keeps their
        // late reloads and events out of these tests.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // defaultInstance is a private static field, so it must be made accessible before it can
        // be written.
        bus.setAccessible(true);
        // The receiver is null because the field is static; with it cleared, the next
        // EventBus.getDefault() builds a new bus, and subscribers of the old one are no longer
        // reached through getDefault().
        bus.set(null, null);
    }

    @After
    public void close() {
        // Leaves no main screen subscribed to the EventBus for the next test.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Signs a new customer in with n records (the newest is "p{n-1}") and opens the main screen on its list. */
    private MainActivity open(int n) {
        // The counter is padded to four digits, so the first call signs in 13800000001 and the
        // tenth 13800000010; the pre-increment means 0 is never used.
        int id = TestSupport.signIn("1380000" + String.format("%04d", ++mobiles));
        for (int i = 0; i < n; i++) {
            // Record i is named p{i}, and even i gets gender "1" while odd i gets "2"; with newest
            // first, 25 records put p24 ("1", the male icon) in row 0 and p23 ("2", the female
            // picture) in row 1.
            B.addRecord(id, "p" + i, i % 2 == 0 ? "1" : "2", 170, 65.5, new byte[]{1}, new byte[]{1});
        }
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // fully shown when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // Loading is asynchronous; a non-null list means the first page, possibly empty, has
        // arrived before any test looks at the adapter.
        TestSupport.await(() -> vm(a).getMainPageList().getValue() != null);
        return a;
    }

    private static MainViewModel vm(MainActivity a) {
        // A provider scoped to the activity returns the view model the activity already holds, not
        // a fresh one.
        return new ViewModelProvider(a).get(MainViewModel.class);
    }

    private static MainAdapter adapter(MainActivity a) {
        return (MainAdapter) rv(a).getAdapter();
    }

    private static RecyclerView rv(MainActivity a) {
        return a.findViewById(R.id.rv_home);
    }

    private static NavController nav(MainActivity a) {
        // The NavHostFragment in host_fragment owns the controller whose current destination shows
        // where a click navigated.
        return NavHostFragment.findNavController(a.getSupportFragmentManager().findFragmentById(R.id.host_fragment));
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, such as posted adapter updates and
        // navigation, so assertions see their results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view behind the app's repeat guard (500 ms between guarded clicks). */
    private static void click(View v) {
        try {
            // Real time, not looper time: 550 ms clears the 500 ms guard, so each helper click
            // counts even right after the previous one.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // performClick returns true only when a click listener ran, so this also checks that the
        // view has a handler.
        assertTrue(v.performClick());
        idle();
    }

    private static void confirmDialog() {
        // Presses the confirm button of whichever dialog opened last.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
    }

    private static View row(MainActivity a, int position) {
        // Idling first lets the RecyclerView lay out pending changes; a row that is not laid out
        // has no holder, and this line would throw.
        idle();
        return rv(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int resOf(View parent, int imageId) {
        // Robolectric records the resource id a drawable was created from, which identifies the
        // icon an ImageView shows.
        return shadowOf(((ImageView) parent.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsRowsPagesOnAndEndsWithOneFooter() {
        // 25 records split into a first page of 20 (p24 down to p5) and a second page of 5 (p4
        // down to p0).
        MainActivity a = open(25);
        HorizontalSmoothRefreshLayout hsr = a.findViewById(R.id.hsr);
        assertEquals(20, adapter(a).getData().size());
        // A full page of 20 does not end the list, so there is no footer yet and load-more stays
        // on.
        assertEquals(0, adapter(a).getFooterLayoutCount());
        assertFalse(hsr.isDisabledLoadMore());
        View first = row(a, 0);
        assertEquals("p24", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("170cm", ((TextView) first.findViewById(R.id.tv_stature)).getText().toString());
        assertEquals("65.5kg", ((TextView) first.findViewById(R.id.tv_weight)).getText().toString());
        // Only the HH:mm shape is checked, since the time depends on when the records were added.
        assertTrue(((TextView) first.findViewById(R.id.tv_date)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(R.mipmap.ic_main_male, resOf(first, R.id.iv_gender));
        assertEquals(R.mipmap.ic_model_female, resOf(row(a, 1), R.id.iv_pic));

        // The date header starts at today and follows the first visible row.
        TextView date = a.findViewById(R.id.tv_date);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, date.getText().toString());
        // Writing the view model's observable date directly shows that the header is bound to it.
        vm(a).getDate().set("2000-01-01");
        idle();
        assertEquals("2000-01-01", date.getText().toString());
        rv(a).scrollBy(300, 0);
        idle();
        assertEquals(today, date.getText().toString());

        // A load-more that fails (here the customer is unknown) asks for the same page the next time.
        String customer = ConfigManager.getString("userId");
        // "0" names no customer, so the backend answers with an error that ends up in the error
        // LiveData.
        ConfigManager.putString("userId", "0");
        vm(a).getMainPage(false);
        TestSupport.await(() -> vm(a).getErrorLiveData().getValue() != null);
        // If the failed call had moved the page on, the load-more below would ask for page 3, and
        // the list would never reach 25.
        ConfigManager.putString("userId", customer);

        // Load more appends the last 5 and, being short, ends the list with one footer.
        assertTrue(hsr.autoLoadMore(true, false));
        TestSupport.await(() -> adapter(a).getData().size() == 25);
        // Index 24 holds the oldest record, so p0 there shows that the second page was appended
        // after the first.
        assertEquals("p0", adapter(a).getData().get(24).getMeasureName());
        assertTrue(hsr.isDisabledLoadMore());
        assertEquals(1, adapter(a).getFooterLayout().getChildCount());
        // A repeated NoMoreDataEvent asking for a footer must not add a second one; the count
        // stays at 1.
        EventBus.getDefault().post(new NoMoreDataEvent(true));
        assertEquals(1, adapter(a).getFooterLayout().getChildCount());
        // The footer child is a group, and its first child is the end-of-list text.
        TextView end = (TextView) ((ViewGroup) adapter(a).getFooterLayout().getChildAt(0)).getChildAt(0);
        assertEquals(a.getString(R.string.no_more_data), end.getText().toString());

        // A pull refresh starts at page 1 again; a MainUpdateEvent reloads it.
        hsr.setDisableLoadMore(false);
        assertTrue(hsr.autoRefresh(true, false));
        // Back to 20 rows means the refresh replaced the list with page 1 rather than appending to
        // it.
        TestSupport.await(() -> adapter(a).getData().size() == 20);
        // The added record is now the newest, so the reload that MainUpdateEvent triggers puts it
        // in row 0; the reload is asynchronous, hence the await.
        B.addRecord(Integer.parseInt(ConfigManager.getString("userId")), "new", "1", 180, 80, new byte[]{1}, new byte[]{1});
        EventBus.getDefault().post(new MainUpdateEvent());
        TestSupport.await(() -> "new".equals(adapter(a).getData().get(0).getMeasureName()));
    }

    @Test
    public void noRecordsShowTheEmptyCard() {
        MainActivity a = open(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_empty).getVisibility());
        // With no records, the refresh layout is hidden altogether rather than shown empty.
        assertEquals(View.GONE, a.findViewById(R.id.hsr).getVisibility());
    }

    @Test
    public void deleteRemovesTheRowAndTheRecord() {
        MainActivity a = open(2);
        // Counts deleteLiveData emissions, one per deletion the backend answers; it is an array
        // because the lambda can only capture an effectively final variable.
        int[] deleted = {0};
        vm(a).getDeleteLiveData().observeForever(v -> deleted[0]++);
        // Row 0 is p1, the newer of the two records, so p0 is the one that remains.
        click(row(a, 0).findViewById(R.id.iv_delete));
        assertEquals("是否删除本次测量记录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        confirmDialog();
        // The row goes as soon as the dialog is confirmed, while the backend call may still be
        // running.
        assertEquals(1, adapter(a).getData().size());
        assertEquals("p0", adapter(a).getData().get(0).getMeasureName());
        assertEquals(View.GONE, a.findViewById(R.id.cv_empty).getVisibility());

        click(row(a, 0).findViewById(R.id.iv_delete));
        confirmDialog();
        assertEquals(0, adapter(a).getData().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_empty).getVisibility());

        // The backend no longer holds them: a reload stays empty.
        TestSupport.await(() -> deleted[0] == 2);
        // The list reference taken before the event lets the await spot the reloaded list by
        // identity, even though both lists are empty.
        List<MeasurePageEntity.ContentBean> before = vm(a).getMainPageList().getValue();
        EventBus.getDefault().post(new MainUpdateEvent());
        TestSupport.await(() -> vm(a).getMainPageList().getValue() != before);
        assertTrue(vm(a).getMainPageList().getValue().isEmpty());
    }

    @Test
    public void rowClickOpensTheResult() {
        MainActivity a = open(1);
        // The backend's record id is what the result destination receives, passed as a string
        // argument.
        int id = adapter(a).getData().get(0).getMeasureRecordId();
        click(row(a, 0));
        assertEquals(R.id.measure_result_fragment, nav(a).getCurrentDestination().getId());
        Bundle args = nav(a).getCurrentBackStackEntry().getArguments();
        assertEquals(String.valueOf(id), args.getString("measureRecordId"));
        assertEquals("1", args.getString("from"));
    }

    @Test
    public void drawerShowsTheMobileAndLogsOut() {
        MainActivity a = open(0);
        // The drawer shows the mobile number the sign-in stored under mobile_number.
        assertEquals(ConfigManager.getString("mobile_number"),
                ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        click(a.findViewById(R.id.rl_logout));
        confirmDialog();
        // Logout writes "-1" to both keys, starts LoginActivity and finishes the main screen.
        assertEquals("-1", ConfigManager.getString("userId"));
        assertEquals("-1", ConfigManager.getString("mobile_number"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity a = open(0);
        click(a.findViewById(R.id.rl_about_us));
        assertEquals(R.id.about_fragment, nav(a).getCurrentDestination().getId());
        assertEquals(a.getString(R.string.app_name), ((TextView) a.findViewById(R.id.tv_app_name)).getText().toString());
        // The version text is "1.0" formatted into the screens_about_version string.
        assertEquals(a.getString(R.string.screens_about_version, "1.0"),
                ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void backTwiceOnTheListExits() {
        MainActivity a = open(0);
        // The first back press only warns with a toast and leaves the activity running.
        a.onBackPressed();
        assertEquals(a.getString(R.string.click_again_to_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The second press calls System.exit; a SecurityManager that refuses exit turns the call
        // into an exception the test can catch, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.onBackPressed();
            fail("no exit");
        } catch (SecurityException expected) {
            // The message carries the status passed to exit, here 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The exit threw before returning, so finishing must already be under way when exit was
        // called.
        assertTrue(a.isFinishing());
    }

    @Test
    public void tipsFromTheMenuOnlyShowTheTips() {
        MainActivity a = open(0);
        ConfigManager.putBoolean("is_show_tip", true);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Fires the menu item as if it had been tapped.
        toolbar.getMenu().performIdentifierAction(R.id.menu_tip, 0);
        idle();
        assertEquals(R.id.tip_fragment, nav(a).getCurrentDestination().getId());
        BannerViewPager<?> banner = a.findViewById(R.id.banner_view);
        // The banner's first child is its ViewPager2, whose first child is the RecyclerView
        // holding one holder per tip page.
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getItemCount());
        banner.setCurrentItem(2);
        idle();
        assertEquals(2, ((IndicatorView) a.findViewById(R.id.indicator_view)).getCurrentPosition());
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals(R.drawable.ic_tip_3, shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId());
        // Opened from the menu, the tips have no generate button, unlike the route from a new
        // measurement.
        assertEquals(View.GONE, a.findViewById(R.id.tv_generate).getVisibility());
        CheckBox box = a.findViewById(R.id.cb_tip);
        // The box starts unchecked while the flag is true; checking it stores false, which opts
        // out of the tips.
        assertFalse(box.isChecked());
        box.performClick();
        assertFalse(ConfigManager.getBoolean("is_show_tip", true));
    }

    @Test
    public void tipsFromANewMeasurementOpenTheCamera() {
        MainActivity a = open(0);
        ConfigManager.putBoolean("is_show_tip", true);
        // tv_new opens the new-measurement form; after a nickname is entered, tv_start creates the
        // person on the backend and, because the tip flag is set, goes to the tips with that
        // person's id.
        click(a.findViewById(R.id.tv_new));
        ((TextView) a.findViewById(R.id.et_nickname)).setText("Ann");
        click(a.findViewById(R.id.tv_start));
        TestSupport.await(() -> nav(a).getCurrentDestination().getId() == R.id.tip_fragment);
        int id = nav(a).getCurrentBackStackEntry().getArguments().getInt("personalInfoId");
        // -1 would mean no id reached the tips destination.
        assertNotEquals(-1, id);
        // With camera and storage already granted, tv_generate can start the camera without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a.findViewById(R.id.tv_generate));
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera receives the same personalInfoId; 0 is only the fallback for a missing extra.
        assertEquals(id, camera.getIntExtra("personalInfoId", 0));
    }

    @Test
    public void tipsDialogShowsItsMessageAndRunsItsCallback() {
        MainActivity a = open(0);
        List<View> clicked = new ArrayList<>();
        // The callback is a Kotlin function type returning Unit, so the Java lambda must return
        // Unit.INSTANCE.
        DialogUtils.Companion.tips(a, "hello", v -> {
            clicked.add(v);
            return kotlin.Unit.INSTANCE;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("hello", ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        confirmDialog();
        assertEquals(1, clicked.size());
        // Confirming runs the callback once with the clicked view and also dismisses the dialog.
        assertFalse(d.isShowing());
    }

    /** Records the NoMoreDataEvents MainRepo posts. */
    public static class Ends {
        /**
         * One entry per event, in posting order, holding the event's show-footer flag.
         */
        final List<Boolean> shown = new ArrayList<>();

        @Subscribe
        public void on(NoMoreDataEvent e) {
            shown.add(e.isShowFooter());
        }
    }

    @Test
    public void pagingRules() {
        // 40 records: refresh gives a full page (more may follow), load-more a full page (no event),
        // the next load-more an empty one (the end); a refresh resets to page 1.
        int id = TestSupport.signIn("13900000001");
        for (int i = 0; i < 40; i++) {
            B.addRecord(id, "p" + i, "1", 170, 65, new byte[]{1}, new byte[]{1});
        }
        // A bare view model, not tied to any activity, so only the test observes its list and
        // events.
        MainViewModel vm = new MainViewModel();
        Ends ends = new Ends();
        EventBus.getDefault().register(ends);
        try {
            vm.getMainPage(true);
            TestSupport.await(() -> ends.shown.size() == 1);
            assertEquals(20, vm.getMainPageList().getValue().size());
            // A full first page posts false: no footer, and more may follow.
            assertFalse(ends.shown.get(0));
            List<MeasurePageEntity.ContentBean> first = vm.getMainPageList().getValue();
            vm.getMainPage(false);
            TestSupport.await(() -> vm.getMainPageList().getValue().size() == 40);
            assertEquals("p0", vm.getMainPageList().getValue().get(39).getMeasureName());
            // The full second page posted no event, so the count is still 1.
            assertEquals(1, ends.shown.size());
            vm.getMainPage(false);
            TestSupport.await(() -> ends.shown.size() == 2);
            // The empty third page posts true and leaves the 40 rows as they were.
            assertTrue(ends.shown.get(1));
            assertEquals(40, vm.getMainPageList().getValue().size());
            vm.getMainPage(true);
            TestSupport.await(() -> ends.shown.size() == 3);
            assertEquals(20, vm.getMainPageList().getValue().size());
            assertNotEquals(first, vm.getMainPageList().getValue());

            // A short first page is the end; an empty one is not (the empty card shows instead).
            TestSupport.signIn("13900000002");
            B.addRecord(Integer.parseInt(ConfigManager.getString("userId")), "x", "1", 170, 65, new byte[]{1}, new byte[]{1});
            vm.getMainPage(true);
            TestSupport.await(() -> ends.shown.size() == 4);
            // One record is short of 20, so that first page already ends the list.
            assertTrue(ends.shown.get(3));
            TestSupport.signIn("13900000003");
            vm.getMainPage(true);
            TestSupport.await(() -> ends.shown.size() == 5);
            // Zero records post false, and the list is empty.
            assertFalse(ends.shown.get(4));
            assertTrue(vm.getMainPageList().getValue().isEmpty());
        } finally {
            EventBus.getDefault().unregister(ends);
        }
    }
}

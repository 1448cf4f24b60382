package mellero.monish.clinchingapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sitewebservice.SiteWebService;

/**
 * Runs each test against its own site web service stand-in on a free loopback port, with the app's
 * AsyncTasks run inline (their results still reach the screens through the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestCase {

    protected SiteWebService service;

    @Before
    public void startService() throws Exception {
        service = SiteWebService.start(0, "stubs/webservice/seed.json");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the settings dialog that the login screen's button opens, and saves it. */
    protected Dialog saveSettings(LoginActivity activity, String ip, String api, String handler) {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_ipaddress)).setText(ip);
        ((EditText) dialog.findViewById(R.id.edt_api_name)).setText(api);
        ((EditText) dialog.findViewById(R.id.edt_Handler)).setText(handler);
        dialog.findViewById(R.id.btnSave).performClick();
        return dialog;
    }

    /** Points the app at the stand-in and logs in on the login screen; returns that screen. */
    protected LoginActivity login(String site, String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The settings button is offered until a link is saved.
        if (activity.findViewById(R.id.fab).getVisibility() == View.VISIBLE) {
            saveSettings(activity, "127.0.0.1:" + service.getPort(), "ClinchingApi", "ClinchingHandler");
        }
        type(activity, R.id.edt_SiteCode, site);
        type(activity, R.id.edt_Username, user);
        type(activity, R.id.edt_Password, password);
        activity.findViewById(R.id.btn_Login_Sining).performClick();
        idle();
        return activity;
    }

    /** Logs in as the seed's operator and opens the screen that the login leads to. */
    protected RunningStagesActivity loginAsOperator() {
        return open(RunningStagesActivity.class, shadowOf(login("PUN01", "EMP1001", "clinch01")).getNextStartedActivity());
    }

    /** Picks the drop-down's entry as a tap on it would. */
    protected static void pickLine(RunningStagesActivity activity, int position) {
        AutoCompleteTextView lines = activity.findViewById(R.id.spn_NuggetAssyLine);
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(lines.getAdapter());
        lines.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    /** Logs in, picks FRONTDOOR and taps the machine at that place in the list (1 CL01, 2 CL02). */
    protected ClinchingReportActivity openReport(int machine) {
        RunningStagesActivity stages = loginAsOperator();
        pickLine(stages, 0);
        ExpandableListView stations = stages.findViewById(R.id.lvExp);
        stations.expandGroup(0);
        stations.performItemClick(null, machine, 0);
        return open(ClinchingReportActivity.class, shadowOf(stages).getNextStartedActivity());
    }

    /** Opens the overflow menu and taps its item (0 logout, 1 close, 2 settings). */
    protected static PopupWindow tapMenuItem(Activity activity, int item) {
        activity.findViewById(R.id.img_Overflow).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(item).performClick();
        return menu;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }
}

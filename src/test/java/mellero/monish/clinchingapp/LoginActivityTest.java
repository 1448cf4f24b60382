/*
 * Exercises LoginActivity under Robolectric: the launcher entry, the settings dialog, login
 * outcomes against the test service, and the back and no-network paths. Failures are read from
 * alert dialog titles, except one that arrives as a toast. Saved settings and login codes are
 * checked by building a second activity, which shows they persist across starts.
 */
package mellero.monish.clinchingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.com.mungiengineers.login.info.LoginInfo;
import com.elsazo.assymbly.databse.dbAssyData;
import com.elsazo.glvars.GlVars;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServiceTestCase {

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the appcompat alertTitle id, so the latest dialog must be an appcompat alert with
        // a title.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void launcherShowsTheLoginForm() {
        // The launcher intent comes from the manifest, so this fails if another activity becomes
        // the entry point.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mellero.monish.clinchingapp");
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_SiteCode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Login_Sining).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void settingsAreSavedAndEachFieldIsRequired() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the middle field is empty, so the check order of IP, API name, then handler puts
        // the error on the API name.
        Dialog dialog = saveSettings(activity, "127.0.0.1:8080", "", "Handler");
        assertEquals("Enter API Name", ((EditText) dialog.findViewById(R.id.edt_api_name)).getError().toString());
        assertTrue(dialog.isShowing());

        dialog = saveSettings(activity, "127.0.0.1:8080", "ClinchingApi", "Handler");
        assertEquals("127.0.0.1:8080/ClinchingApi/Handler.ashx", GlVars.Api_Link);
        assertTrue(!dialog.isShowing());
        // The next start keeps the link and no longer offers the settings button.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void goodLoginSyncsTheSiteAndOpensRunningStages() {
        LoginActivity activity = login("PUN01", "EMP1001", "clinch01");
        assertEquals(RunningStagesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ASHA PATIL", LoginInfo.gStrEmployeeName);
        assertEquals("PUN01", LoginInfo.gStrSiteCode);
        // Two distinct lines are stored for PUN01, showing the assembly sync ran as part of the
        // login.
        assertEquals(2, new dbAssyData(activity).GetAssyLines("AssyLine").size());
        // Site and user codes are offered again at the next start.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("PUN01", ((EditText) next.findViewById(R.id.edt_SiteCode)).getText().toString());
        assertEquals("EMP1001", ((EditText) next.findViewById(R.id.edt_Username)).getText().toString());
    }

    @Test
    public void serviceRefusalsShowTheServiceMessage() {
        LoginActivity wrongPassword = login("PUN01", "EMP1001", "wrongpass");
        assertNull(shadowOf(wrongPassword).getNextStartedActivity());
        // The service's message becomes the title, leading space included, and no next screen
        // starts.
        assertEquals(" Invalid Employee Code Or Password", latestDialogTitle());

        LoginActivity unknownSite = login("XYZ99", "EMP1001", "clinch01");
        assertNull(shadowOf(unknownSite).getNextStartedActivity());
        assertEquals(" Invalid Site Code", latestDialogTitle());
    }

    @Test
    public void failuresDuringLoginStopItWithWhatWentWrong() {
        // The site's assembly data can't be synced.
        LoginActivity noAssemblyData = login("PUN02", "EMP2001", "clinch21");
        assertNull(shadowOf(noAssemblyData).getNextStartedActivity());
        // The title only has to mention lines, which names the failed sync step without fixing its
        // exact wording.
        assertTrue(latestDialogTitle(), latestDialogTitle().contains("lines"));

        // The service goes away once the password is checked, before the employee's details come.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_SiteCode, "PUN01");
        type(activity, R.id.edt_Username, "EMP1001");
        type(activity, R.id.edt_Password, "clinch01");
        activity.findViewById(R.id.btn_Login_Sining).performClick();
        service.stop();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // This failure shows as a toast carrying the exception text, unlike the dialog titles used
        // elsewhere.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"));

        // Unreachable, the service is not taken for a wrong site code.
        login("PUN01", "EMP1001", "clinch01");
        // The service is still stopped here, so the connection exception itself reaches the title.
        assertTrue(latestDialogTitle(), latestDialogTitle().contains("ConnectException"));
    }

    @Test
    public void loginWithoutSettingsAsksForThem() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_SiteCode, "PUN01");
        type(activity, R.id.edt_Username, "EMP1001");
        type(activity, R.id.edt_Password, "clinch01");
        activity.findViewById(R.id.btn_Login_Sining).performClick();
        idle();
        // With no saved link, login reports the missing settings and no next screen starts.
        assertEquals(" Please Insert Settings", latestDialogTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginWithoutConnectionShowsTheSnackbar() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the case ConnectionDetector reports as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_Login_Sining).performClick();
        idle();
        TextView snackbarText = activity.findViewById(R.id.snackbar_text);
        assertEquals("    No Internet Connection", snackbarText.getText().toString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Acme Industrial Co", latestDialogTitle());
        // Back opens a dialog that is still showing afterwards, so leaving waits for the user's
        // answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Tests the station screen that login leads to. Picking an assembly line fills the expandable list
 * of stations and machines. Tapping a machine opens its report and records the choice in
 * LoginInfo. Syncing again leaves no duplicate rows. The overflow menu, the settings screen and
 * the back button each get a test. Every test starts by logging in as the seed's operator through
 * the shared helper.
 */
package mellero.monish.clinchingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.assymbly.databse.dbAssyData;
import com.elsazo.glvars.GlVars;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RunningStagesActivityTest extends ServiceTestCase {

    @Test
    public void pickingALineAndTappingAMachineOpensItsReport() {
        RunningStagesActivity activity = loginAsOperator();
        pickLine(activity, 0);
        ExpandableListView stations = activity.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = stations.getExpandableListAdapter();
        // With FRONTDOOR picked, the seed gives two stations: ST10 holding CL01 and CL02, and ST20
        // holding no machines.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("ST10", adapter.getGroup(0));
        assertEquals(Arrays.asList("CL01", "CL02"), Arrays.asList(adapter.getChild(0, 0), adapter.getChild(0, 1)));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));

        stations.expandGroup(0);
        // Once ST10 is expanded, the flat positions are 0 for the ST10 row, 1 for CL01 and 2 for
        // CL02, so position 2 taps CL02.
        stations.performItemClick(null, 2, 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinchingReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("CL02", report.getStringExtra("Machine"));
        // The tap also stores the station, the machine and the picked line in LoginInfo's static
        // fields.
        assertEquals("ST10", LoginInfo.gStrTempStation);
        assertEquals("CL02", LoginInfo.gStrTempMachine);
        assertEquals("FRONTDOOR", LoginInfo.gStrAssyLine);
    }

    @Test
    public void aSecondSyncReplacesTheRows() throws Exception {
        RunningStagesActivity activity = loginAsOperator();
        dbAssyData db = new dbAssyData(activity);
        db.SyncAssyLines();
        db.SyncAssyStations();
        db.SyncAssyMachines();
        // Exact lists are asserted, so rows added on top of an earlier sync, instead of replacing
        // it, would fail here.
        assertEquals(Arrays.asList("FRONTDOOR", "BACKDOOR"), db.GetAssyLines("AssyLine"));
        assertEquals(Arrays.asList("ST10", "ST20"), db.GetAssyStations("FRONTDOOR", "AssyStation"));
        // Machines come back as a map from each station to its machines, asked for by line and by
        // the weld gun family code.
        assertEquals(Arrays.asList("F111 SPF F20"), db.GetAssyStationMachines("BACKDOOR", GlVars.gStrWeldGunFamilyCode).get("ST30"));
    }

    @Test
    public void menuClosesAndLogsOut() {
        RunningStagesActivity activity = loginAsOperator();
        // Item 1 only closes the popup; the screen stays.
        assertFalse(tapMenuItem(activity, 1).isShowing());

        tapMenuItem(activity, 0);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out stores an empty string as the saved password and finishes this screen.
        assertEquals("", new DataHolder(activity).getData("Password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsScreenSavesTheLinkAndGoesHome() {
        RunningStagesActivity activity = loginAsOperator();
        tapMenuItem(activity, 2);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        SettingsActivity screen = open(SettingsActivity.class, settings);
        // The settings screen starts with the API name that login saved.
        assertEquals("ClinchingApi", ((EditText) screen.findViewById(R.id.edt_api_name)).getText().toString());
        type(screen, R.id.edt_Handler, "OtherHandler");
        screen.findViewById(R.id.btnSave).performClick();
        // Saving builds the link from the saved host and port, the API name and the new handler
        // with .ashx added, and keeps it both in GlVars and in the saved data under
        // websrevicelink.
        assertEquals("127.0.0.1:" + service.getPort() + "/ClinchingApi/OtherHandler.ashx", GlVars.Api_Link);
        assertEquals("127.0.0.1:" + service.getPort() + "/ClinchingApi/OtherHandler.ashx", new DataHolder(screen).getData("websrevicelink"));
        assertEquals(RunningStagesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosing() {
        RunningStagesActivity activity = loginAsOperator();
        // Back opens a confirm dialog instead of closing, so the screen is not finishing yet.
        activity.onBackPressed();
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Contoso Industries", title.getText().toString());
        assertFalse(activity.isFinishing());
    }
}

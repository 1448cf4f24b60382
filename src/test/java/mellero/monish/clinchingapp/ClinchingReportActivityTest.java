/*
 * Drives ClinchingReportActivity under Robolectric and checks the screen's behaviour. It covers
 * the machine details shown, the remark derived from the pressure, the order of the submit checks,
 * the signature dialog, the date and time pickers, and navigation. One helper reads a view's text,
 * one signs with a single stroke, and one asks the web service for the rows it stored. Tests can
 * therefore check what a submit actually persisted, not just what the screen shows.
 */
package mellero.monish.clinchingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.com.mungiengineers.login.info.LoginInfo;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.mungiengineerspvtltd.api.WSPSAPI;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ClinchingReportActivityTest extends ServiceTestCase {

    /**
     * The cast is to TextView, so this also reads the Button and EditText ids used in the tests.
     */
    static String text(ClinchingReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the signature dialog and draws one stroke on its pad. */
    static Dialog sign(ClinchingReportActivity activity) {
        activity.findViewById(R.id.btn_Signature).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SignaturePad pad = (SignaturePad) ((LinearLayout) dialog.findViewById(R.id.linearLayout)).getChildAt(0);
        // Both dialog buttons start disabled; only the stroke below enables them, as the asserts
        // after it check.
        assertFalse(dialog.findViewById(R.id.getsign).isEnabled());
        assertFalse(dialog.findViewById(R.id.clear).isEnabled());
        // The pad gets an exact 600x300 size so that every point of the stroke falls inside it.
        pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 600, 300);
        long time = SystemClock.uptimeMillis();
        int[][] stroke = {{50, 50}, {120, 90}, {200, 140}, {280, 120}, {360, 200}};
        for (int i = 0; i < stroke.length; i++) {
            // The first point is ACTION_DOWN, the last is ACTION_UP and the three between are
            // ACTION_MOVE. Their event times are 0, 20, 40, 60 and 80 ms after the down time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, stroke[i][0], stroke[i][1], 0));
        }
        assertTrue(dialog.findViewById(R.id.getsign).isEnabled());
        assertTrue(dialog.findViewById(R.id.clear).isEnabled());
        return dialog;
    }

    /**
     * Queries the service directly for site PUN01, shift 1 and the screen's LoginInfo.pDtTrnDate,
     * so a test sees only rows a submit actually stored.
     */
    static JSONArray storedRecords(String machine) throws Exception {
        return WSPSAPI.Instance().GetData("GetClinchingReport",
                new String[]{"pStrSiteCode", "pStrMachineCode", "pIntShiftNo", "pDtTrnDate"},
                new Object[]{"PUN01", machine, 1, LoginInfo.pDtTrnDate}).getJSONArray("Data");
    }

    @Test
    public void fullEntryIsStoredByTheService() throws Exception {
        ClinchingReportActivity activity = openReport(1);
        assertEquals("CL01", text(activity, R.id.Txt_Machine));
        assertEquals("ST10", text(activity, R.id.txt_Line));
        // The label carries the range, 4.5 to 6.0, that decides the remarks checked in the other
        // tests.
        assertEquals("Pressure ( 4.5 TO 6.0 KG/CM2 ) ", text(activity, R.id.txt_lbl_Pressure));
        assertEquals("1 st JOB", text(activity, R.id.txt_Frequency));

        type(activity, R.id.Edit_Pressure, "5.2");
        sign(activity).findViewById(R.id.getsign).performClick();
        assertEquals("SIGNATURE DONE", text(activity, R.id.btn_Signature));
        // Signing saves one JPEG in the public Pictures/SignaturePad folder; a count of one shows
        // a single save per signature.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));

        activity.findViewById(R.id.btn_Submit).performClick();
        idle();
        assertEquals("Record Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JSONArray records = storedRecords("CL01");
        assertEquals(1, records.length());
        JSONObject record = records.getJSONObject(0);
        // The OK remark was filled in from 5.2 lying within 4.5 to 6.0, not typed. Frequency 1
        // matches the "1 st JOB" label.
        assertEquals(5.2, record.getDouble("PressureValue"), 0);
        assertEquals("OK", record.getString("Remarks"));
        assertEquals(1, record.getInt("Frequency"));
        assertEquals("ASHA PATIL", record.getString("FullName"));
        assertFalse(record.getString("Signature").isEmpty());
    }

    @Test
    public void remarkIsOkOnlyInsideTheRange() {
        ClinchingReportActivity activity = openReport(1);
        // Both bounds count as inside: 4.5 and 6.0 give OK, and 0.1 beyond either bound gives NOT
        // OK. Text that is not a number, a lone point or nothing, clears the remark.
        String[][] cases = {{"4.5", "OK"}, {"6.0", "OK"}, {"4.4", "NOT OK"}, {"6.1", "NOT OK"}, {".", ""}, {"", ""}};
        for (String[] pressureAndRemark : cases) {
            type(activity, R.id.Edit_Pressure, pressureAndRemark[0]);
            // The pressure is passed as the assertion message, so a failing case names its input.
            assertEquals(pressureAndRemark[0], pressureAndRemark[1], text(activity, R.id.Edit_AdditonalRemark));
        }
    }

    @Test
    public void submitAsksForPressureThenSignatureThenRemark() throws Exception {
        ClinchingReportActivity activity = openReport(1);
        View submit = activity.findViewById(R.id.btn_Submit);
        // Each click stops at the first gap it finds, so every step fills exactly one missing
        // field before clicking again.
        submit.performClick();
        assertEquals("Enter Pressure", ((EditText) activity.findViewById(R.id.Edit_Pressure)).getError().toString());

        type(activity, R.id.Edit_Pressure, "5.0");
        submit.performClick();
        assertEquals("SIGNATURE MANDATORY", text(activity, R.id.btn_Signature));

        sign(activity).findViewById(R.id.getsign).performClick();
        // The remark is emptied by hand because the valid pressure already filled it with OK.
        type(activity, R.id.Edit_AdditonalRemark, "");
        submit.performClick();
        assertEquals("Enter Remark", ((EditText) activity.findViewById(R.id.Edit_AdditonalRemark)).getError().toString());

        // A lone decimal point is no pressure.
        type(activity, R.id.Edit_Pressure, ".");
        // A remark is given here, so only the pressure can fail the check.
        type(activity, R.id.Edit_AdditonalRemark, "CHECKED");
        submit.performClick();
        assertEquals("Enter Pressure", ((EditText) activity.findViewById(R.id.Edit_Pressure)).getError().toString());
        assertFalse(activity.isFinishing());
        // None of the rejected clicks reached the service.
        assertEquals(0, storedRecords("CL01").length());
    }

    @Test
    public void shiftWithoutParametersHidesSubmit() {
        // CL01 has a range for the first shift only; its second shift must not keep that range.
        ClinchingReportActivity activity = openReport(1);
        ((Spinner) activity.findViewById(R.id.txt_Shift)).setSelection(1);
        idle();
        // With no parameters, the frequency shows 0 and Submit is GONE, not merely disabled, so no
        // entry can be sent for that shift.
        assertEquals("AFTER 0  NOS", text(activity, R.id.txt_Frequency));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_Submit).getVisibility());
        assertEquals("No Records Found For Specified Machine",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void signatureCancelClosesWithoutSigning() {
        ClinchingReportActivity activity = openReport(1);
        Dialog dialog = sign(activity);
        // Cancel closes the dialog and leaves the button at its initial SIGN HERE text.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("SIGN HERE", ((Button) activity.findViewById(R.id.btn_Signature)).getText().toString());

        // Closed with the back key, the dialog opens again with a single pad to sign on.
        sign(activity).onBackPressed();
        dialog = sign(activity);
        // The pad container must hold exactly one child, so the getChildAt(0) in sign draws on the
        // pad that is shown.
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.linearLayout)).getChildCount());
        dialog.findViewById(R.id.getsign).performClick();
        assertEquals("SIGNATURE DONE", text(activity, R.id.btn_Signature));
    }

    @Test
    public void pickersWriteTheChosenDateAndTime() {
        ClinchingReportActivity activity = openReport(1);
        activity.findViewById(R.id.img_SelectDate).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        com.fourmob.datetimepicker.date.DatePickerDialog datePicker = (com.fourmob.datetimepicker.date.DatePickerDialog)
                activity.getSupportFragmentManager().findFragmentByTag(ClinchingReportActivity.DATEPICKER_TAG);
        assertNotNull(datePicker);
        // The month passed is zero-based: 2 shows as 3. The display is month/day/year without zero
        // padding.
        activity.onDateSet(datePicker, 2026, 2, 5);
        assertEquals("3/5/2026", text(activity, R.id.txt_DisplayDate));

        activity.findViewById(R.id.img_SelectTime).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ClinchingReportActivity.TIMEPICKER_TAG));
        // The minute 5 shows as 5, not 05: hour and minute are joined by a colon without padding.
        activity.onTimeSet(null, 9, 5);
        assertEquals("9:5", text(activity, R.id.txt_Display_Time));
    }

    @Test
    public void homeIconAndRecordsButtonOpenTheirScreens() {
        ClinchingReportActivity activity = openReport(1);
        // getNextStartedActivity removes each started intent as it returns it, so the second
        // assertion sees only the home icon's intent.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(NavActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_Home).performClick();
        assertEquals(RunningStagesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

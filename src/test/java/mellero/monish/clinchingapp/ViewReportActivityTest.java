/*
 * Tests the menu screen and the report chooser. The menu greets the employee saved at login and
 * opens the entry and view screens. The chooser refuses a to date before the from date, and a
 * valid range opens the list of the chosen machine's records. The overflow menu logs out. Dates
 * are set with pickDate, which opens the picker fragment and feeds the chosen day to the screen's
 * own callback.
 */
package mellero.monish.clinchingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.adapters.ClinchingAdapter;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ViewReportActivityTest extends ServiceTestCase {

    /** Picks a date with the date icon's picker, which closes once a day is tapped. */
    static void pickDate(ViewReportActivity activity, int icon, int year, int month, int day) {
        activity.findViewById(icon).performClick();
        // The click only commits a fragment transaction, so it is run now to make the picker
        // findable by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(ViewReportActivity.DATEPICKER_TAG);
        // The month is zero-based as in Calendar: month 11, day 5 of 2026 shows as 12/5/2026.
        activity.onDateSet(picker, year, month, day);
        // Dismissing and running the transactions again removes this picker before the caller's
        // next step.
        picker.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void mainMenuGreetsTheSavedEmployeeAndOpensItsScreens() {
        loginAsOperator();
        MainMenuScreenActivity menu = Robolectric.buildActivity(MainMenuScreenActivity.class).setup().get();
        // The greeting word depends on the clock time at which the test runs, so any of the four
        // is accepted, followed by three spaces and the saved employee's name.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Good (Morning|Afternoon|Evening|Night) {3}ASHA PATIL"));
        // On this screen the button with this id opens the report entry screen.
        menu.findViewById(R.id.btn_Login_Sining).performClick();
        assertEquals(ClinchingReportActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btn_view_report).performClick();
        assertEquals(ViewReportActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toDateBeforeFromDateStaysWithTheToast() {
        loginAsOperator();
        ViewReportActivity activity = Robolectric.buildActivity(ViewReportActivity.class).setup().get();
        // From 20 Dec 2026 to 5 Dec 2026 the to date is earlier, so submit only shows the toast
        // and starts nothing.
        pickDate(activity, R.id.img_SelectDate, 2026, 11, 20);
        pickDate(activity, R.id.img_TOSelectDate, 2026, 11, 5);
        assertEquals("12/5/2026", ((TextView) activity.findViewById(R.id.txt_TODisplayDate)).getText().toString());
        activity.findViewById(R.id.btn_Submit).performClick();
        assertEquals("Selected Date:Should not Be less Than to From date ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 3 Jan 2027 (month 0) is after the from date, so the same submit now opens the list
        // screen.
        pickDate(activity, R.id.img_TOSelectDate, 2027, 0, 3);
        activity.findViewById(R.id.btn_Submit).performClick();
        assertEquals(LsitClinchingreportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsTheChosenMachinesRecordsOfTheChosenDays() throws Exception {
        openReport(1);
        // The transaction date is set by hand before each store, so the records land on three
        // different days.
        LoginInfo.pDtTrnDate = "12/1/2026";
        NavActivityTest.store("SW05", 5.2, "OK", 1);
        LoginInfo.pDtTrnDate = "12/2/2026";
        NavActivityTest.store("SW05", 4.1, "NOT OK", 50);
        NavActivityTest.store("CL01", 5.0, "OK", 1);
        LoginInfo.pDtTrnDate = "12/3/2026";
        NavActivityTest.store("SW05", 5.5, "OK", 1);
        // The first machine, SW05, stays chosen.
        ViewReportActivity chooser = Robolectric.buildActivity(ViewReportActivity.class).setup().get();
        // The range 1–2 Dec keeps the SW05 records of 12/1 and 12/2 and drops both the 12/3 one
        // and the CL01 record, leaving two.
        pickDate(chooser, R.id.img_SelectDate, 2026, 11, 1);
        pickDate(chooser, R.id.img_TOSelectDate, 2026, 11, 2);
        chooser.findViewById(R.id.btn_Submit).performClick();
        Intent chosen = shadowOf(chooser).getNextStartedActivity();
        LsitClinchingreportActivity activity = open(LsitClinchingreportActivity.class, chosen);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ClinchingAdapter adapter = (ClinchingAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // A holder is made and bound by hand to read the second row without a layout pass; row 1
        // is the 12/2 entry, with pressure 4.1 and frequency 50.
        ClinchingAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("PREPARED BY ASHA PATIL", row.txt_new_preparedby.getText().toString());
        assertEquals("4.1", row.txt_header_pressure.getText().toString());
        assertEquals("AFTER 50  NOS", row.txt_header_Frequency.getText().toString());
    }

    @Test
    public void menuLogsOut() {
        loginAsOperator();
        ViewReportActivity activity = Robolectric.buildActivity(ViewReportActivity.class).setup().get();
        // Login saved the operator's password; logging out from this screen's menu clears it.
        assertEquals("clinch01", new DataHolder(activity).getData("Password"));
        tapMenuItem(activity, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", new DataHolder(activity).getData("Password"));
    }
}

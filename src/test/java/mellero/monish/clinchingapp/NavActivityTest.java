package mellero.monish.clinchingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.com.mungiengineers.login.info.LoginInfo;
import com.mungiengineerspvtltd.api.WSPSAPI;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class NavActivityTest extends ServiceTestCase {

    /** Stores an entry for today's first shift as the report screen sends it. */
    static void store(String machine, double pressure, String remark, int frequency) throws Exception {
        // Site, date, user, device and signature all come from LoginInfo's static fields, and the
        // shift is fixed at 1.
        JSONObject record = new JSONObject().put("SiteCode", LoginInfo.gStrSiteCode).put("TransDate", LoginInfo.pDtTrnDate)
                .put("MachineCode", machine).put("ShiftNo", 1).put("Frequency", frequency).put("PressureValue", pressure)
                .put("Remark", remark).put("EntryBy", LoginInfo.gStrUserCode).put("DeviceId", LoginInfo.gStrDeviceID)
                .put("Signature", LoginInfo.gStrEmployeeImage);
        // The service takes a JSON array in its pStrJSON parameter, so the single record is
        // wrapped in a one-element array and sent as its string form.
        WSPSAPI.Instance().InsertData("InsertClinchingPressure", new String[]{"pStrJSON"}, new Object[]{new JSONArray().put(record).toString()});
    }

    /**
     * A missing id gives a null view and so a NullPointerException; a view that is not a TextView
     * gives a ClassCastException.
     */
    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the container holds exactly one chart, then reads that chart's first series
     * from the dataset the view was built with.
     */
    static XYSeries chartSeries(LinearLayout charts) {
        assertEquals(1, charts.getChildCount());
        return ((GraphicalView) charts.getChildAt(0)).getDataset().getSeriesAt(0);
    }

    @Test
    public void listsAndChartsTheDaysEntries() throws Exception {
        ClinchingReportActivity report = openReport(1);
        store("CL01", 5.2, "OK", 1);
        store("CL01", 6.4, "NOT OK", 50);
        report.findViewById(R.id.fab).performClick();
        // The button starts NavActivity; open builds it from that started intent and idles the
        // main looper so the loaded rows are in place.
        NavActivity activity = open(NavActivity.class, shadowOf(report).getNextStartedActivity());

        ListView list = activity.findViewById(R.id.list_records);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, list), second = rows.getView(1, null, list);
        // The fields hold, in order, who entered the record, its pressure, its remark and its
        // frequency; a frequency of 1 reads "1 st JOB" and 50 reads "AFTER 50  NOS", two spaces
        // included.
        assertEquals("ASHA PATIL", rowText(first, R.id.txt_header_OilLeakage));
        assertEquals("5.2", rowText(first, R.id.txt_header_Current));
        assertEquals("OK", rowText(first, R.id.txt_header_Cln_Machine));
        assertEquals("1 st JOB", rowText(first, R.id.txt_header_fretime));
        assertEquals("NOT OK", rowText(second, R.id.txt_header_Cln_Machine));
        assertEquals("AFTER 50  NOS", rowText(second, R.id.txt_header_fretime));

        XYSeries points = chartSeries((LinearLayout) activity.findViewById(R.id.chart_container));
        // Points keep the order the entries were stored in: 5.2 first, then 6.4.
        assertEquals(2, points.getItemCount());
        assertEquals(5.2, points.getY(0), 0);
        assertEquals(6.4, points.getY(1), 0);
    }

    @Test
    public void emptyDayShowsTheEmptyViews() {
        ClinchingReportActivity report = openReport(1);
        report.findViewById(R.id.fab).performClick();
        NavActivity activity = open(NavActivity.class, shadowOf(report).getNextStartedActivity());
        // With nothing stored for the day, the empty layout and the title show while the list and
        // the chart are gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_records).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.chart_container).getVisibility());
    }

    @Test
    public void leavingWhileLoadingDropsTheFetchesAndTheirDialogs() throws Exception {
        ClinchingReportActivity report = openReport(1);
        store("CL01", 5.2, "OK", 1);
        store("F111 SPF F20", 6.5, "OK", 50);
        report.findViewById(R.id.fab).performClick();
        List<Runnable> fetches = new ArrayList<>();
        // From here AsyncTasks are queued in fetches instead of run inline, so both screens open
        // with their loads still pending; the next test's setup puts the inline executor back.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<NavActivity> nav = Robolectric.buildActivity(NavActivity.class, shadowOf(report).getNextStartedActivity()).setup();
        ActivityController<GraphActivity> graph = Robolectric.buildActivity(GraphActivity.class).setup();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The last three dialogs shown are taken as the loading dialogs of the two screens just
        // opened.
        List<Dialog> loading = dialogs.subList(dialogs.size() - 3, dialogs.size());
        for (Dialog dialog : loading) {
            assertTrue(dialog.isShowing());
        }
        // Both screens go before the replies come.
        nav.pause().stop().destroy();
        graph.pause().stop().destroy();
        for (Dialog dialog : loading) {
            assertFalse(dialog.isShowing());
        }
        // The held fetches run only after both screens are destroyed, and idle then delivers their
        // results on the main looper; the test passes only if nothing throws.
        for (Runnable fetch : fetches) {
            fetch.run();
        }
        idle();
    }

    @Test
    public void graphScreenChartsItsOwnMachine() throws Exception {
        openReport(1);
        store("F111 SPF F20", 6.5, "OK", 50);
        store("CL01", 5.0, "OK", 1);
        // GraphActivity is opened with no intent and charts only the F111 SPF F20 entry, 6.5,
        // leaving out the CL01 entry stored after it.
        GraphActivity activity = open(GraphActivity.class, null);
        XYSeries points = chartSeries((LinearLayout) activity.findViewById(R.id.chart_container));
        assertEquals(1, points.getItemCount());
        assertEquals(6.5, points.getY(0), 0);
        assertTrue(activity.findViewById(R.id.chart_container).isShown());
    }
}

/*
 * Fetches the clinching report for the logged-in site, machine, shift and date from a web service
 * and draws it as one line chart inside this fragment's view. onCreateView binds the views and
 * starts the background task only when a connection is detected, and onDestroyView cancels that
 * task and dismisses its dialog. The task shows a modal progress dialog and calls the service off
 * the main thread. Back on the main thread it either adds a chart built from the returned Data
 * array, shows the empty-state title, or toasts the error text. loadCount is fragment state that
 * the task raises and then reads to pick the empty state.
 */
package mellero.monish.clinchingapp;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.mungiengineerspvtltd.api.WSPSAPI;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphFragment extends Fragment {
    LinearLayout chartContainer;

    WebView webView;
    // Number of charts drawn so far
    public int loadCount = 0;
    public JSONArray jsonClinchingDetails;
    LinearLayout lyt_empty;
    TextView tv_title;

    /**
     * Created anew by each task in onPreExecute and shared with onDestroyView, which dismisses it
     * if the view goes away mid-fetch.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the running task so onDestroyView can cancel it.
     */
    private AsyncTask<Void, Void, Void> task;
    private DataHolder mDataHolder;
    private Commons common;
    ConnectionDetector connectionDetector;
    int num1, num2, num3, num4, num5;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_graph, container, false);

        chartContainer = (LinearLayout) rootView.findViewById(R.id.chart_container);
        lyt_empty = (LinearLayout) rootView.findViewById(R.id.lyt_empty);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);

        mDataHolder = new DataHolder(getActivity());
        common = new Commons(getActivity());

        connectionDetector = new ConnectionDetector(getActivity());

        // Without a connection only a toast appears and the layout stays as inflated, with no
        // chart and no change to the title.
        if (connectionDetector.isConnectingToInternet()) {
            // execute() returns the task itself, so the reference kept here is the instance that
            // is running.
            task = new GetClinchingReportForChart().execute();
        } else {
            Toast.makeText(getActivity(), "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the screen is left or turned is dropped with its dialog; the
        // next view starts its own.
        if (task != null) task.cancel(true);
        if (progressDialog != null) progressDialog.dismiss();
    }


    /**
     * Runs one report fetch. status, msg and jsonBarGraphInfo are written in doInBackground and
     * read in onPostExecute, which AsyncTask runs only after the background step has returned.
     */
    private class GetClinchingReportForChart extends AsyncTask<Void, Void, Void> {
        String status, msg;
        JSONArray jsonBarGraphInfo;
        int IntShiftId = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user, so it stays up until onPostExecute or
            // onDestroyView dismisses it.
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Previous Entries...");

            progressDialog.show();
            try {
                // If the shift number does not parse, IntShiftId stays 0 and the request is sent
                // with shift 0.
                IntShiftId = Integer.parseInt(LoginInfo.pIntShiftNo);

            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Parameter names and values are paired by position. The shift goes as the parsed
                // int, and the other values are read from LoginInfo.
                JSONObject json = WSPSAPI.Instance().GetData("GetClinchingReport",
                        new String[]{"pStrSiteCode","pStrMachineCode", "pIntShiftNo", "pDtTrnDate"},
                        new Object[]{LoginInfo.gStrSiteCode,LoginInfo.pStrMachineCode, IntShiftId, LoginInfo.pDtTrnDate});

                // getString throws when Status is absent, and the catch below then leaves status
                // null.
                status = json.getString("Status");
                if (status.equalsIgnoreCase("Success")) {
                    // If Status is Success but Data is missing, the exception leaves status as
                    // Success and jsonBarGraphInfo null, so onPostExecute shows the empty state
                    // rather than a toast.
                    jsonBarGraphInfo = json.getJSONArray("Data");
                } else {

                    msg = json.getString("ErrorMessage");


                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, a null reply or a missing key, ends here, and its
                // text becomes the message toasted later.
                msg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismissed before any branch, so the dialog closes on success, error and empty
            // results alike.
            progressDialog.dismiss();
            // A null or empty status means the call failed before Status could be read.
            if (status != null && !status.equals("")) {

                if (status.equalsIgnoreCase("Success")) {
                    {

                        try {
                            if (jsonBarGraphInfo != null) {
                                if (jsonBarGraphInfo.length() > 0) {

                                    int count = jsonBarGraphInfo.length();
                                    // loadCount is raised before parsing, so if a record lacks a
                                    // field and JSONException is thrown, no chart is added but the
                                    // empty-state title still stays hidden.
                                    loadCount = loadCount + 1;


                                    // Parallel arrays indexed by record order, filled before any
                                    // chart objects are built.
                                    int[] NoOfEntries = new int[count];
                                    double[] Pressure = new double[count];
                                    for (int i = 0; i < count; i++) {

                                        JSONObject obj = jsonBarGraphInfo.getJSONObject(i);
                                        Pressure[i] = obj.getDouble("PressureValue");
                                        NoOfEntries[i] = obj.getInt("Frequency");
                                    }
                                    // X is the record index from 0 to count-1 and Y is its
                                    // PressureValue. For example, records {PressureValue 52.5,
                                    // Frequency 3} and {PressureValue 55, Frequency 7} give points
                                    // (0, 52.5) and (1, 55), labelled 3 and 7 on the X axis.
                                    XYSeries NoOfEntriesSeries = new XYSeries("Frequency");

                                    for (int i = 0; i < count; i++) {
                                        NoOfEntriesSeries.add(i, Pressure[i]);
                                    }

                                    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                                    dataset.addSeries(NoOfEntriesSeries);

                                    XYSeriesRenderer currentRenderer = new XYSeriesRenderer();

                                    currentRenderer.setColor(Color.rgb(11, 98, 164));
                                    currentRenderer.setAnnotationsTextSize(40f);
                                    currentRenderer.setPointStyle(PointStyle.CIRCLE);
                                    currentRenderer.setFillPoints(true);
                                    currentRenderer.setLineWidth(4f);
                                    currentRenderer.setDisplayChartValues(true);

                                    XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
                                    mRenderer.setMarginsColor(Color.WHITE);

                                    mRenderer.setBackgroundColor(Color.GREEN);
                                    mRenderer.setXLabelsColor(Color.BLACK);
                                    mRenderer.setYLabelsColor(0, Color.BLACK);
                                    mRenderer.setAxesColor(Color.BLACK);
                                    // Zero turns off the automatic numeric X labels, so only the
                                    // text labels added below are drawn.
                                    mRenderer.setXLabels(0);
                                    mRenderer.setLabelsColor(Color.BLACK);
                                    mRenderer.setAxisTitleTextSize(20f);
                                    mRenderer.setAxisTitleTextSize(20f);
                                    mRenderer.setChartTitleTextSize(20f);
                                    mRenderer.setXTitle(" No of Jobs");
                                    mRenderer.setYTitle("Pressure (KG/CM2)");
                                    mRenderer.setBarSpacing(.1);
                                    // Asks for about five labels on the Y axis.
                                    mRenderer.setYLabels(5);

                                    mRenderer.setZoomButtonsVisible(true);

                                    // X axis labels show the frequency of each point
                                    for (int i = 0; i < count; i++) {
                                        mRenderer.addXTextLabel(i, String.valueOf(NoOfEntries[i]));
                                    }


                                    // Series renderers pair with dataset series by index, so this
                                    // single renderer styles the single series added above.
                                    mRenderer.addSeriesRenderer(currentRenderer);

                                    GraphicalView chartView = ChartFactory.getLineChartView(getActivity(), dataset, mRenderer);
                                    // The container is not cleared first, so the new chart is
                                    // appended after whatever views it already holds.
                                    chartContainer.addView(chartView);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // loadCount is still 0 only when Data was missing or empty; then the chart
                        // area is hidden and the title shown instead.
                        if (loadCount == 0) {
                            chartContainer.setVisibility(View.GONE);
                            tv_title.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // Here msg comes from ErrorMessage. If that key is missing too, the background
                    // catch has stored the exception text in msg instead.
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }


            } else {
                // The request or its reply failed; msg says how.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

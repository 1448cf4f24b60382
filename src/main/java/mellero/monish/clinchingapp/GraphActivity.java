/*
 * Fetches a clinching report from a web service off the main thread and draws its rows as a line
 * chart. onCreate checks connectivity and starts GetClinchingReportForChart, whose doInBackground
 * calls WSPSAPI with the site code and date from LoginInfo and stores status, message and the Data
 * array in the task's fields. onPostExecute then runs on the UI thread, dismisses the shared
 * progressDialog and either shows the message in a toast or builds the chart into chart_container.
 * onDestroy cancels a running task and closes the dialog.
 */
package mellero.monish.clinchingapp;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineers.login.info.LoginInfo;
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

public class GraphActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    /**
     * Holds the running fetch so that onDestroy can cancel it; stays null when onCreate found no
     * connection.
     */
    private AsyncTask<Void, Void, Void> task;
    public  GraphicalView mChart;
    public long unit[] = {1, 10, 100, 1000, 100000, 10000000};
        public int loadCount = 0;

    private DataHolder mDataHolder;
    int maxCount = 0;
    TextView tv_title;

    public Toast toast;
        ConnectionDetector connectionDetector;
    private PopupWindow pw;
    private View popupView;
    public int lIntpos;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
         Typeface.createFromAsset(getAssets(), "Nunito-Bold.ttf");

         setContentView(R.layout.activity_graph);
         connectionDetector=new ConnectionDetector(getApplicationContext());
         mDataHolder=new DataHolder(getApplicationContext());
         // The fetch starts only when a connection is reported. Otherwise the toast is the only
         // feedback, and the screen stays without a chart until it is opened again.
         if(connectionDetector.isConnectingToInternet())
         {
             task = new GetClinchingReportForChart().execute();
         }
         else
         {
             Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
         }

    }

    @Override
    protected void onDestroy() {
        // A fetch still running when the screen is left or turned is dropped with its dialog.
        if (task != null) task.cancel(true);
        // progressDialog is only created in onPreExecute, so it is still null here if no fetch was
        // ever started.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Being an inner class, the task reads and writes the activity's progressDialog and views
     * directly.
     */
    private class GetClinchingReportForChart extends AsyncTask<Void, Void, Void> {

        /**
         * These fields are written by doInBackground on the worker thread and read by
         * onPostExecute afterwards on the UI thread.
         */
        String msg;
        String status;
        JSONArray jsonBarGraphInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    GraphActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            // The dialog cannot be cancelled by the user: it closes in onPostExecute, or with the
            // screen in onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Previous Entries...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                String Method = "GetClinchingReport";
                String[] Keys = new String[]{
                        "pStrSiteCode",
                        "pStrMachineCode",
                        "pIntShiftNo",
                        "pDtTrnDate"
                };
                // Values pair with Keys by position, so both arrays must keep the same order; the
                // machine code and shift number are fixed here.
                Object[] Params = new Object[]{
                        LoginInfo.gStrSiteCode,
                        "F111 SPF F20",
                        1,
                        LoginInfo.pDtTrnDate
                };

                // If GetData returns null, the getString call below throws, and the catch turns
                // that into the message shown.
                JSONObject getDetails = WSPSAPI.Instance().GetData(
                        Method, Keys, Params);

                // A missing Status key throws into the catch below, leaving status null, so
                // onPostExecute shows the failure.
                status = getDetails.getString("Status");
                // Status is already set before Data is read. If Data is missing, the catch sets
                // msg, but onPostExecute still sees Success with a null array, so it draws nothing
                // and shows no message.
                if (status.equalsIgnoreCase("Success")) {
                    jsonBarGraphInfo = getDetails.getJSONArray("Data");
                }
                else {
                    msg = getDetails.getString("ErrorMessage");

                }

            } catch (Exception e) {

                e.printStackTrace();
                msg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closed first, so the dialog goes away on every outcome, including the toast
            // branches.
            progressDialog.dismiss();
            // Null or empty status means the request or parsing failed; msg says how.
            if(status == null || status.equals(""))
            {
                Toast.makeText(GraphActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            else {

                // Any status other than Success shows the service's ErrorMessage.
                if (status.equalsIgnoreCase("Success")) {
                    try {

                        // An empty or absent Data array leaves the container empty and shows no
                        // message.
                        if(jsonBarGraphInfo != null && jsonBarGraphInfo.length()>0)
                        {
                            int arraycount = jsonBarGraphInfo.length();
                            loadCount++;

                             double Pressure[]= new double[arraycount];
                            int Frequency []= new int[arraycount];

                            for(int catcount = 0; catcount<arraycount; catcount++)
                            {
                                JSONObject object = jsonBarGraphInfo.getJSONObject(catcount);
                                // A row lacking either key or holding a non-numeric value throws
                                // JSONException. That abandons the whole chart, not just that row.
                                Pressure[catcount] = object.getDouble("PressureValue");
                                Frequency[catcount] = object.getInt("Frequency");
                            }


                            // Despite its title, the series plots pressure on y against the row
                            // index on x. For rows {5.2, 3} and {6.0, 7} as (pressure, frequency),
                            // the points are (0, 5.2) and (1, 6.0).
                            XYSeries Freq=new XYSeries("Frequency");
                            for(int x=0;x<arraycount;x++){
                                Freq.add(x,Pressure[x]);
                            }

                            // Creating a dataset to hold each series
                            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                            // Adding frequency Series to the dataset
                            dataset.addSeries(Freq);

                            XYSeriesRenderer frequencyRenderer = new XYSeriesRenderer();

                            frequencyRenderer.setColor(Color.rgb(11,98,164));
                            frequencyRenderer.setAnnotationsTextSize(40);
                            frequencyRenderer.setPointStyle(PointStyle.CIRCLE);
                            frequencyRenderer.setFillPoints(true);
                            frequencyRenderer.setLineWidth(4);

                            frequencyRenderer.setDisplayChartValues(true);


                            XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();


                            multiRenderer.setMarginsColor(Color.WHITE);
                            multiRenderer.setBackgroundColor(Color.GREEN);
                            multiRenderer.setXLabelsColor(Color.BLACK);
                            multiRenderer.setYLabelsColor(0, Color.BLACK);

                            multiRenderer.setAxesColor(Color.BLACK);
                            // Turning off the numeric x labels leaves only the text labels added
                            // below, so the x axis shows frequencies instead of indexes.
                            multiRenderer.setXLabels(0);
                            multiRenderer.setLabelsColor(Color.BLACK);
                            multiRenderer.setAxisTitleTextSize(20);
                            multiRenderer.setAxisTitleTextSize(20);
                            multiRenderer.setChartTitleTextSize(20);
                            multiRenderer.setXTitle(" No of Jobs");
                            multiRenderer.setYTitle("Pressure (KG/CM2)");
                            multiRenderer.setBarSpacing(0.1);
                            multiRenderer.setYLabels(5);

                            multiRenderer.setZoomButtonsVisible(true);

                            // Each index gets its row's Frequency as its label. With the rows
                            // above, x = 0 reads "3" and x = 1 reads "7".
                            for(int i=0;i<arraycount;i++) {
                                multiRenderer.addXTextLabel(i, String.valueOf(Frequency[i]));
                            }

                            // Renderers pair with series by order; the dataset has one series, so
                            // one renderer is added.
                            multiRenderer.addSeriesRenderer(frequencyRenderer);

                                // Creating a line chart

                                GraphicalView chartView = ChartFactory.getLineChartView(getBaseContext(), dataset, multiRenderer);


                                // Adding the Line Chart to the LinearLayout
                                LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart_container);
                                // The view is appended to chart_container from activity_graph,
                                // which must be a LinearLayout or the cast fails.
                                chartContainer.addView(chartView);

                        }

                    } catch (JSONException e) {
                        // Parse failures are only logged, so the user sees the dialog close with
                        // no chart and no message.
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(GraphActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}

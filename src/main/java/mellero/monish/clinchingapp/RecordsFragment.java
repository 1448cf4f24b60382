/*
 * Fetches earlier clinching entries for the logged-in site, machine, shift and date from a web
 * service and lists them. onCreateView allocates five parallel string lists and, if a connection
 * is available, starts GetClinchingReport. That task shows a blocking dialog, calls the service in
 * the background and appends one entry per record to every list at the same index. On the UI
 * thread it then hands the lists to a ListRecordsAdapter or shows the empty layout. onDestroyView
 * cancels a running task and closes its dialog.
 */
package mellero.monish.clinchingapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.adapters.ListRecordsAdapter;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.mungiengineerspvtltd.api.WSPSAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsFragment extends Fragment  {
    ConnectionDetector connectionDetector;
    public ListRecordsAdapter ListAdpter;
    /**
     * Five parallel lists: index i in each holds one field of the same record, so they must always
     * have equal length.
     */
    ArrayList<String> ArrylistFullName;
    ArrayList<String> ArrylistRemarks;
    ArrayList<String> ArrylistFrequency;
    ArrayList<String> ArrylistSignature;
    ArrayList<String> ArrylistPressure;

    Context context;
    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    private DataHolder mDataHolder;
    /**
     * Holds the Data array from the last successful call.
     */
    public JSONArray jsonClinchingDetails;
    private Commons common;
    LinearLayout lyt_empty;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the fetch started by onCreateView; it stays null when there
     * was no connection.
     */
    private AsyncTask<Void, Void, Void> task;
    public int recordCount=0;
    RelativeLayout relativeLayout;
    ListView list_records;

    public RecordsFragment(){

    }

    /**
     * Runs one fetch: onPreExecute prepares the dialog and shift number on the UI thread,
     * doInBackground fills the lists, and onPostExecute binds them.
     */
    public class GetClinchingReport extends AsyncTask<Void, Void, Void> {
        int IntShiftId=0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user waits for onPostExecute or onDestroyView
            // to close it.
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Previous Entries...");
            progressDialog.show();
            try {
                // Integer.parseInt throws NumberFormatException on null as well as on non-numeric
                // text. In either case IntShiftId stays 0 and 0 is sent as the shift.
                IntShiftId=Integer.parseInt(LoginInfo.pIntShiftNo);
           } catch(NumberFormatException e) {
                System.out.println("Could not parse " + e);
            }
        }


        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // The lists and the counter are reset so each run starts from empty instead of
                // adding to earlier rows.
                ArrylistFullName.clear();
                ArrylistRemarks.clear();
                ArrylistFrequency.clear();
                ArrylistSignature.clear();
                ArrylistPressure.clear();
                recordCount=0;


                String[] methodParams = new String[]{"pStrSiteCode", "pStrMachineCode", "pIntShiftNo","pDtTrnDate"};
                // Values match the names in methodParams position by position. The shift is sent
                // as the int parsed in onPreExecute, and the other three come straight from the
                // static LoginInfo fields.
                Object[] methodValues = new Object[]{LoginInfo.gStrSiteCode, LoginInfo.pStrMachineCode, IntShiftId,LoginInfo.pDtTrnDate};
                JSONObject JSONResult = WSPSAPI.Instance().GetData("GetClinchingReport", methodParams, methodValues);
                // A reply without "Status", or any other exception from the call, lands in the
                // outer catch with the lists still empty, and this leads to the empty layout.
                String status = JSONResult.getString("Status");
                String msg = "";
                if (status.equalsIgnoreCase("Success")) {
                    // Only a "Success" status reads the Data array. Any other status reads
                    // ErrorMessage and adds no rows.
                    jsonClinchingDetails = JSONResult.getJSONArray("Data");
                    msg = status;
                    if (msg != null && !msg.equals("")) {
                        if (msg.equalsIgnoreCase("Success")) {
                            try {

                                // An empty Data array adds nothing, so recordCount stays 0.
                                if (jsonClinchingDetails != null && jsonClinchingDetails.length() > 0) {


                                    int jsonLength = jsonClinchingDetails.length();

                                    for (int i = 0; i < jsonLength; i++) {
                                        // Each record is read completely before any list is
                                        // touched. A record missing a key throws before any add,
                                        // so the five lists stay the same length, and rows added
                                        // before the failing record are kept.
                                        JSONObject jsonRecord = jsonClinchingDetails.getJSONObject(i);
                                        String strFullName="";
                                        String strRemark="";
                                        double dblPressureValue=0.0;
                                        int intFrequency=0;
                                        String strSign="";
                                        strFullName=jsonRecord.getString("FullName");
                                        strRemark=jsonRecord.getString("Remarks");
                                        dblPressureValue=jsonRecord.getDouble("PressureValue");
                                        intFrequency=jsonRecord.getInt("Frequency");
                                        strSign=jsonRecord.getString("Signature");

                                        // For example, a Frequency of 3 becomes "3".
                                        String mystringFrequency = String.valueOf(intFrequency);
                                        // String concatenation uses Double.toString, so a pressure
                                        // of 5 becomes "5.0" and 12.5 stays "12.5".
                                        String mystringPress=""+dblPressureValue;

                                        ArrylistFullName.add(strFullName);
                                        ArrylistRemarks.add(strRemark);
                                        ArrylistFrequency.add(mystringFrequency);
                                        ArrylistPressure.add(mystringPress);
                                        ArrylistSignature.add(strSign);
                                        recordCount++;

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    }

                }else{
                    msg= JSONResult.getString("ErrorMessage");
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            // The dialog closes first, whatever the fetch returned.
            progressDialog.dismiss();

            // The lists are passed as name, remarks, frequency, signature and pressure, which is
            // not the order they were filled in. A new adapter is built on each run.
            ListAdpter=new ListRecordsAdapter(getActivity(),ArrylistFullName,ArrylistRemarks,ArrylistFrequency,ArrylistSignature,ArrylistPressure);
            list_records.setAdapter(ListAdpter);

            // recordCount counts the rows listed: zero for an empty Data array, a failed call or a
            // first entry that could not be read.
            if(recordCount==0){
                list_records.setVisibility(View.GONE);
                lyt_empty.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_records, container, false);
        mDataHolder=new DataHolder(getActivity());
        common=new Commons(getActivity());
        connectionDetector=new ConnectionDetector(getActivity());
        relativeLayout= (RelativeLayout) v.findViewById(R.id.relativelayout1);
        recyclerView= (RecyclerView) v.findViewById(R.id.recyclerview1);
        list_records= (ListView) v.findViewById(R.id.list_records);

        lyt_empty= (LinearLayout) v.findViewById(R.id.lyt_empty);
        ArrylistFullName=new ArrayList<>();
        ArrylistRemarks=new ArrayList<>();
        ArrylistFrequency=new ArrayList<>();
        ArrylistSignature=new ArrayList<>();
        ArrylistPressure=new ArrayList<>();
        // Without a connection no task starts: task stays null, no dialog appears, and neither the
        // list nor the empty layout is changed.
        if (connectionDetector.isConnectingToInternet()) {
            task = new GetClinchingReport().execute();
        }else{
            Toast.makeText(getActivity(),"Sorry! Not connected to internet",Toast.LENGTH_SHORT).show();
        }


        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fetch still running when the screen is left or turned is dropped with its dialog; the
        // next view starts its own.
        if (task != null) task.cancel(true);
        if (progressDialog != null) progressDialog.dismiss();
    }

}

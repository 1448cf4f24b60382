/*
 * Signs a user in against a per-site web service, then loads the employee's profile before opening
 * RunningStagesActivity. onCreate restores the site and user codes that DataHolder saved from an
 * earlier successful login, shows a settings button only while no service link is stored, and
 * validates input when the login button is pressed. Valid input starts LaunchStartActivity, which
 * looks up the site's connection details, checks the credentials, stores the session and syncs
 * assembly data; on success it chains GetEmpInfo. The click handler and both tasks share the
 * activity's code, status and success fields, and ErrorMessagesMthd shows whatever lStrLoginStatus
 * holds.
 */
package mellero.monish.clinchingapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineers.webservices.parameter.WebServicesParameter;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.assymbly.databse.dbAssyData;
import com.elsazo.glvars.GlVars;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.mungiengineerspvtltd.api.WSPSAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private CoordinatorLayout coordinatorLayout;
    ProgressDialog progressDialog;
    /**
     * mBlIsLoginSuccessful is written by LaunchStartActivity on its worker thread and read in its
     * onPostExecute; isInternetPresent is refreshed on each login click.
     */
    Boolean mBlIsLoginSuccessful = false, isInternetPresent = false;
    private DataHolder mDataHolder;
    private EditText mEdt_SiteCode, mEdt_Username, mEdt_Password;

    private Commons common;

    ConnectionDetector cd;
    /**
     * lStrLoginStatus is the title ErrorMessagesMthd shows, so it must be set before that method
     * is called; lStrAndroidDeviceId holds the device's ANDROID_ID, which is sent with the site
     * lookup.
     */
    public String lStrLoginStatus = "", lStrAndroidDeviceId = "";

    private SwitchCompat swt;

    /**
     * Trimmed copies of the three login fields, captured on each click and read by both background
     * tasks.
     */
    String lStrSettingLink, lStrApiLink, lStrSiteCode, lStrUserCode, lStrPassword;
    /**
     * Accepts a string whose length is 6 to 14 inclusive, so null, 5 characters or 15 characters
     * fail; it checks both the employee code and the password.
     */
    private boolean isValid(String password) {
        if (password != null && password.length() >= 6 && password.length() <= 14) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "Nunito-Bold.ttf");
        setContentView(R.layout.activity_login);

        // Read once here and passed to GetSiteConnectionDetails together with the site code.
        lStrAndroidDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Lifts every StrictMode thread check for the main thread, so nothing run on it is
        // reported as a policy violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);

        mDataHolder = new DataHolder(getApplicationContext());
        common = new Commons(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        final TextView txt_header = (TextView) findViewById(R.id.txt_header);
        final Button btnlogin = (Button) findViewById(R.id.btn_Login_Sining);

        mEdt_SiteCode = (EditText) findViewById(R.id.edt_SiteCode);
        mEdt_Username = (EditText) findViewById(R.id.edt_Username);
        mEdt_Password = (EditText) findViewById(R.id.edt_Password);

        swt= (SwitchCompat) findViewById(R.id.Switch);
        swt.setOnCheckedChangeListener(this);
        // The listener is registered before the switch is checked, so onCheckedChanged runs once
        // during creation.
        swt.setChecked(true);

        swt.setTypeface(typeFaceRegular);
        txt_header.setTypeface(typeFaceBold);
        btnlogin.setTypeface(typeFaceBold);
        mEdt_SiteCode.setTypeface(typeFaceRegular);
        mEdt_Username.setTypeface(typeFaceRegular);
        mEdt_Password.setTypeface(typeFaceRegular);


        // The fields start empty, and only the saved site and user codes are restored below; the
        // password is never restored.
        mEdt_SiteCode.setText(null);
        mEdt_Username.setText(null);
        mEdt_Password.setText(null);

        // These keys are written by LaunchStartActivity after a successful login; the checks below
        // call equalsIgnoreCase on the results, so getData must return an empty string rather than
        // null when nothing is saved.
        String lSiteCode = mDataHolder.getData("SiteCode");
        String lUsercode = mDataHolder.getData("UserCode");

        // Focus moves to the first empty field: with only a saved site code it lands on the user
        // name, and with both codes saved it lands on the password.
        if (!lSiteCode.equalsIgnoreCase("")) {
            mEdt_SiteCode.setText(lSiteCode);
            mEdt_Username.requestFocus();
        }

        if (!lUsercode.equalsIgnoreCase("")) {
            mEdt_Username.setText(lUsercode);
            mEdt_Password.requestFocus();
        }

        // The stored link is also copied into GlVars.Api_Link.
        lStrSettingLink = mDataHolder.getData("websrevicelink");
        GlVars.Api_Link = lStrSettingLink;

        // The settings button is only offered until a web service link has been saved
        if (!lStrSettingLink.equalsIgnoreCase("")) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);

        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The settings dialog edits the address, API name and handler. SaveSettings
                // decides whether that input is accepted, and the dialog closes only when it
                // returns true, so it stays open for correction otherwise.
                final Dialog login = new Dialog(LoginActivity.this, R.style.AppTheme);
                Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
                Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "Nunito-Bold.ttf");
                login.setContentView(R.layout.login_setting);
                TextView txtSettings = (TextView) login.findViewById(R.id.txt_Settings);
                Button btnSave = (Button) login.findViewById(R.id.btnSave);
                Button btnCancel = (Button) login.findViewById(R.id.btnCancel);
                final EditText edt_ipaddress = (EditText) login.findViewById(R.id.edt_ipaddress);
                final EditText edt_api_name = (EditText) login.findViewById(R.id.edt_api_name);
                final EditText edt_Handler = (EditText) login.findViewById(R.id.edt_Handler);
                btnSave.setTypeface(typeFaceRegular);
                btnCancel.setTypeface(typeFaceRegular);
                edt_ipaddress.setTypeface(typeFaceRegular);
                edt_Handler.setTypeface(typeFaceRegular);
                edt_api_name.setTypeface(typeFaceRegular);
                txtSettings.setTypeface(typeFaceBold);

                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SettingsActivity.SaveSettings(LoginActivity.this, edt_ipaddress, edt_api_name, edt_Handler)) {
                            login.dismiss();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login.dismiss();

                    }
                });
                login.show();

            }
        });

        // These reads capture only the values present at creation; the click handler reads the
        // fields again so the task sends what is on screen when the button is pressed.
        lStrSiteCode = mEdt_SiteCode.getText().toString().trim();
        lStrUserCode = mEdt_Username.getText().toString().trim();
        lStrPassword = mEdt_Password.getText().toString().trim();

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lStrSiteCode = mEdt_SiteCode.getText().toString().trim();
                lStrUserCode = mEdt_Username.getText().toString().trim();
                lStrPassword = mEdt_Password.getText().toString().trim();
                // Connectivity and the stored IpAddress are checked on every click, so a change of
                // network or settings takes effect without reopening the screen.
                isInternetPresent = cd.isConnectingToInternet();
                String ip = mDataHolder.getData("IpAddress");

                if (isInternetPresent) {
                    try {

                        // Set when any input check fails
                        boolean isInvalid = false;
                        // A missing IpAddress shows the settings alert but does not stop the
                        // remaining checks, so field errors can appear at the same time.
                        if (ip.equalsIgnoreCase("")) {
                            lStrLoginStatus = "Please Insert Settings";
                            ErrorMessagesMthd();
                            isInvalid = true;

                        }

                        // The site code must be exactly five characters after trimming, and the
                        // employee code and password must pass isValid. Each failing field gets
                        // its own error, and the task starts only when none failed.
                        if (lStrSiteCode.length() != 5) {
                            mEdt_SiteCode.setError("Enter Site Code");
                            isInvalid = true;
                        }
                        if (!isValid(lStrUserCode)) {
                            mEdt_Username.setError("Enter Employee Code");
                            isInvalid = true;
                        }
                        if (!isValid(lStrPassword)) {
                            mEdt_Password.setError("Enter Password");
                            isInvalid = true;
                        }
                        if (!isInvalid) {
                            // A new task instance is created for each attempt because an AsyncTask
                            // can be executed only once.
                            new LaunchStartActivity().execute();
                        }


                    } catch (Exception excp) {
                        excp.printStackTrace();
                    }
                } else {

                    // When offline, nothing is validated; a white Snackbar with grey text and a
                    // red icon offers a Wi-Fi action that opens the system network picker.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "    No Internet Connection", Snackbar.LENGTH_SHORT).
                            setAction("Wifi  ", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                                }
                            });
                    final TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.GRAY);
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel_red_500_18dp, 0, 0, 0);
                    textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));

                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    snackbar.show();


                }
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }

    /**
     * Back asks for confirmation instead of closing the screen: YES ends the process, and NO only
     * dismisses the dialog.
     */
    public void backButtonHandler() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Acme Industrial Co");

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to leave the application?");
        alertDialog.setIcon(R.drawable.appicon);

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {

                System.exit(0);
                LoginActivity.this.finishAffinity();
                LoginActivity.this.finish();
                finish();
            }
        });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Shows lStrLoginStatus as the title above a fixed retry message; both buttons only dismiss,
     * leaving the user on the login screen.
     */
    public void ErrorMessagesMthd() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(" " + lStrLoginStatus);

        // Setting Dialog Message
        alertDialog.setMessage("Please try again ");
        alertDialog.setIcon(R.drawable.error);

        // Setting Positive "Ok" Button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Setting Negative "Cancel" Button

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Runs the login on a worker thread behind a progress dialog that cannot be cancelled, and
     * reports the outcome only through mBlIsLoginSuccessful and lStrLoginStatus, which
     * onPostExecute reads.
     */
    private class LaunchStartActivity extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Authenticating...");
            progressDialog.show();
            // Each attempt starts afresh, so an earlier attempt's result or message is not shown.
            mBlIsLoginSuccessful = false;
            lStrLoginStatus = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String lStrDeviceDate = common.GetDeviceDateString();
                lStrDeviceDate = common.ConvertDateToString(lStrDeviceDate, "yyyyMMdd");
                // Resolves the site code into connection details. A null result means the site
                // could not be resolved, and the reason is taken from DataHolder's
                // ErrorMessageResult.
                JSONObject jsonMyDBInfo = common.GetSiteConnectionDetails(lStrSiteCode, lStrAndroidDeviceId);


                if (jsonMyDBInfo == null) {
                    lStrLoginStatus = mDataHolder.getData("ErrorMessageResult");
                } else {
                    // The details are saved as text under MyDbDetails before the credentials are
                    // checked, so they are stored even when the login later fails.
                    mDataHolder.addData("MyDbDetails", jsonMyDBInfo.toString());
                }

                if (jsonMyDBInfo != null) {
                    // The connection details are handed to WSPSAPI before GetData so the login
                    // call goes to this site's service; the same object is handed over again after
                    // the user fields are added.
                    WSPSAPI.JsonConnObj = jsonMyDBInfo;
                    String[] mStrParName = new String[]{WebServicesParameter.pStrUserCode,
                            WebServicesParameter.pStrPassword};
                    Object[] mObjParVal = new Object[]{lStrUserCode, lStrPassword};
                    JSONObject jobjResult = WSPSAPI.Instance().GetData(WebServicesParameter.mThdNameIsLoginSuccessful, mStrParName, mObjParVal);
                    // getString throws if Status or ErrorMessage is missing, and the outer catch
                    // turns that into a failed login carrying the exception text.
                    String lStrStatus = jobjResult.getString("Status");
                    if (lStrStatus.equalsIgnoreCase("Success")) {
                        mBlIsLoginSuccessful = true;
                    } else {
                        mBlIsLoginSuccessful = false;
                        lStrLoginStatus = jobjResult.getString("ErrorMessage");
                    }


                    if (mBlIsLoginSuccessful) {
                        String lStrID = android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
                        // A null ANDROID_ID becomes an empty string; otherwise it is trimmed and
                        // upper-cased, so the saved DeviceID can differ in case from
                        // lStrAndroidDeviceId.
                        String lStrDeviceID = (lStrID == null ? "" : lStrID.trim().toUpperCase());

                        //Add Inner Values
                        jsonMyDBInfo.put("SiteCode", lStrSiteCode);
                        jsonMyDBInfo.put("DeviceID", lStrDeviceID);
                        jsonMyDBInfo.put("UserCode", lStrUserCode);


                        // These saved values let onCreate prefill the site and user codes next
                        // time, and the LoginInfo statics make the session's site, user and device
                        // available outside this activity.
                        mDataHolder.addData("SiteCode", lStrSiteCode);
                        mDataHolder.addData("UserCode", lStrUserCode);
                        mDataHolder.addData("Password", lStrPassword);
                        mDataHolder.addData("DeviceID", lStrDeviceID);
                        WSPSAPI.JsonConnObj = jsonMyDBInfo;

                        LoginInfo.gStrSiteCode = lStrSiteCode;
                        LoginInfo.gStrUserCode = lStrUserCode;
                        LoginInfo.gStrDeviceID = lStrDeviceID;


                        // To Get Assembly Line Info
                        dbAssyData dbassydata = new dbAssyData(LoginActivity.this);
                        // The three syncs run one after another once the session is stored. If any
                        // of them throws, the catch marks the login failed even though the
                        // credentials were already accepted and saved.
                        dbassydata.SyncAssyLines();
                        dbassydata.SyncAssyStations();
                        dbassydata.SyncAssyMachines();

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed call or sync stops the login with what went wrong.
                mBlIsLoginSuccessful = false;
                lStrLoginStatus = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The dialog is dismissed before any outcome is shown. On failure with no message, for
            // example when the site lookup returned null and no ErrorMessageResult was saved, the
            // title falls back to a wrong-site-code text.
            progressDialog.dismiss();

            if (mBlIsLoginSuccessful) {
                // Only a successful login reaches the employee lookup, which alone decides whether
                // the next screen opens.
                new GetEmpInfo().execute();
            } else {
                if (lStrLoginStatus.equalsIgnoreCase("")) {
                    lStrLoginStatus = "Wrong Site Code ";
                    ErrorMessagesMthd();
                } else {
                    ErrorMessagesMthd();
                }

            }
        }
    }


    //GetEmployeeDetails

    private class GetEmpInfo extends AsyncTask<Void, Void, Void> {
        /**
         * These fields carry the results from doInBackground to onPostExecute; status stays null
         * when the call throws before it is read.
         */
        JSONObject jsonEmpInfo;
        String msg, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONArray jsnarrEmps;
                // Looks up the employee by the user code that was just accepted; only the first
                // entry of a non-empty Data array is kept.
                JSONObject jsonResult = WSPSAPI.Instance().GetData("GetEmpInfo", "pStrEmpCode", lStrUserCode);
                status = jsonResult.getString("Status");

                if (status.equalsIgnoreCase("Success")) {
                    jsnarrEmps = jsonResult.getJSONArray("Data");

                    if (jsnarrEmps != null && jsnarrEmps.length() > 0) {
                        jsonEmpInfo = jsnarrEmps.getJSONObject(0);
                    }
                } else {
                    msg = jsonResult.getString("ErrorMessage");
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                msg = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // There are three outcomes. Success opens RunningStagesActivity, any other status
            // toasts the service's ErrorMessage, and a null status, left by an exception, toasts
            // the exception text.
            if (status != null && !status.equals("")) {
                if (status.equalsIgnoreCase("Success")) {
                    try {
                        // An empty Data array still leads to the next screen, only without stored
                        // names. If any of the four keys is missing, getString throws and the
                        // catch only logs, so the user stays on the login screen with no message.
                        if (jsonEmpInfo != null && jsonEmpInfo.length() > 0) {
                            String empName = jsonEmpInfo.getString("EmpName");
                            String dptname = jsonEmpInfo.getString("DeptName");
                            String dsgname = jsonEmpInfo.getString("DesgName");
                            LoginInfo.gStrEmployeeImage = jsonEmpInfo.getString("EmpImage");
                            LoginInfo.gStrEmployeeName = empName;
                            mDataHolder.addData("EmpName", empName);
                            mDataHolder.addData("DeptName", dptname);
                            mDataHolder.addData("DesgName", dsgname);
                        }

                        Intent mIntent = new Intent(LoginActivity.this, RunningStagesActivity.class);
                        startActivity(mIntent);
                        // finish removes the login screen, so Back from the next screen does not
                        // return here.
                        finish();
                        Toast.makeText(LoginActivity.this, " WELCOME TO CLINCHING REPORT APPLICATION ", Toast.LENGTH_SHORT).show();

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

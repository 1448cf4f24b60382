/*
 * Lists clinching report entries for one machine over a range of days, and offers home, settings
 * and logout navigation. onCreate binds the views, starts GetClinchingReport when a connection
 * exists, wires the home button and an overflow popup, and draws the profile picture that the
 * login left in LoginInfo. clickOne, clickfive and clickSix each dismiss pw first, so they depend
 * on the overflow button having created it. The launching intent must carry FromDate and ToDate as
 * milliseconds and the machine code under Machine.
 */
package mellero.monish.clinchingapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.adapters.ClinchingAdapter;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.mungiengineerspvtltd.api.WSPSAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import myview.CircleTransform;

import org.json.JSONArray;
import org.json.JSONObject;

public class LsitClinchingreportActivity extends AppCompatActivity {
    ConnectionDetector connectionDetector;
    private RecyclerView recyclerView;
    private TextView txtHeading, txtFrequency;
    private ImageView img_Home, img_Overflow, img_profilepic, imgCamera;
    private PopupWindow pw;
    private View popupView;
    private DataHolder mDataHolder;
    private Commons common;

    /**
     * Must run after setContentView, because findViewById searches the layout set there.
     */
    private void assignViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        img_profilepic = (ImageView) findViewById(R.id.img_profilepic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
        Typeface tfBold = Typeface.createFromAsset(getAssets(), "Nunito-Bold.ttf");
        setContentView(R.layout.activity_lsit_clinchingreport);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        common = new Commons(getApplicationContext());
        mDataHolder = new DataHolder(getApplicationContext());
        assignViews();
        txtHeading.setTypeface(tfBold);
        txtHeading.setText("VIEW CLINCHING REPORT");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When offline, the list gets no adapter and only a toast is shown; the report is not
        // retried.
        if (connectionDetector.isConnectingToInternet()) {
            new GetClinchingReport().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home opens RunningStagesActivity and finishes this screen.
                Intent mIntent = new Intent(LsitClinchingreportActivity.this.getApplication(), RunningStagesActivity.class);
                startActivity(mIntent);
                finish();
            }
        });


        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    popupView = inflater.inflate(R.layout.menu_layout, null, false);
                    // A new popup is built on each click and replaces pw, so the click handlers
                    // below dismiss the most recent one.
                    pw = new PopupWindow(getApplicationContext());
                    pw.setTouchable(true);
                    pw.setFocusable(true);
                    pw.setOutsideTouchable(true);
                    // Close the menu when the user touches outside it
                    pw.setTouchInterceptor(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                pw.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    pw.setOutsideTouchable(false);
                    pw.setContentView(popupView);

                    // Anchored directly below the overflow icon, with no offset.
                    pw.showAsDropDown(v, 0, 0);
            }
        });


        // An empty image string loads a circular placeholder from the network. Otherwise the
        // Base64 text is decoded to bytes and Glide shows it cropped to a circle by
        // CircleTransform.
        String lStrProfileImage = LoginInfo.gStrEmployeeImage;
        if (lStrProfileImage.equalsIgnoreCase("")){
            Glide.with(LsitClinchingreportActivity.this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").crossFade().thumbnail(0.5f).bitmapTransform(new CircleTransform(LsitClinchingreportActivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_profilepic);
        }
        else {


            // The employee image is stored as a Base64 string
            byte[] imageAsBytes = Base64.decode(lStrProfileImage, Base64.DEFAULT);

            Glide.with(LsitClinchingreportActivity.this)
                    .load(imageAsBytes)
                    .crossFade()
                    .thumbnail(0.5f)
                    .bitmapTransform(new CircleTransform(LsitClinchingreportActivity.this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_profilepic);


        }
    }


    /**
     * Logout clears only the saved password, so LoginActivity still prefills the saved site and
     * user codes. CLEAR_TOP removes any activities above an existing LoginActivity in the task.
     */
    public void clickOne(View view) {
        pw.dismiss();

        mDataHolder.addData("Password", "");

        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        Toast.makeText(LsitClinchingreportActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();
    }


    /**
     * Only closes the menu.
     */
    public void clickfive(View view) {
        pw.dismiss();
    }

    /**
     * Opens SettingsActivity and finishes this screen; CLEAR_TOP removes anything above an
     * existing SettingsActivity.
     */
    public void clickSix(View view) {
        pw.dismiss();

        Intent intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the entries of the machine chosen on the view report screen for each day from its from
     * date to its to date, for LoginInfo's site and shift, as RecordsFragment does, and shows them
     * with ClinchingAdapter.
     */
    private class GetClinchingReport extends AsyncTask<Void, Void, Void> {
        /**
         * Five parallel lists: each record appends one value to each list, so index i in every
         * list describes the same entry, ordered by day and then by server order.
         */
        ArrayList<String> listFullName = new ArrayList<>(), listRemark = new ArrayList<>(),
                listFrequency = new ArrayList<>(), listSignature = new ArrayList<>(), listPressure = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Calendar day = Calendar.getInstance();
                // The loop includes the last day: it starts at FromDate and advances one calendar
                // day while the day is not past ToDate, so a FromDate two days before ToDate at
                // the same time of day gives three requests. Each day is sent as MM/dd/yyyy.
                day.setTimeInMillis(getIntent().getLongExtra("FromDate", 0));
                for (; day.getTimeInMillis() <= getIntent().getLongExtra("ToDate", 0); day.add(Calendar.DATE, 1)) {
                    JSONObject jsonResult = WSPSAPI.Instance().GetData("GetClinchingReport",
                            new String[]{"pStrSiteCode", "pStrMachineCode", "pIntShiftNo", "pDtTrnDate"},
                            new Object[]{LoginInfo.gStrSiteCode, getIntent().getStringExtra("Machine"), LoginInfo.pIntShiftNo,
                                    dateFormat.format(day.getTime())});
                    // Days whose status is not Success add nothing, while an exception ends the
                    // loop; the entries gathered up to that point are still shown.
                    if (jsonResult.getString("Status").equalsIgnoreCase("Success")) {
                        JSONArray jsonRecords = jsonResult.getJSONArray("Data");
                        for (int i = 0; i < jsonRecords.length(); i++) {
                            JSONObject jsonRecord = jsonRecords.getJSONObject(i);
                            listFullName.add(jsonRecord.getString("FullName"));
                            listRemark.add(jsonRecord.getString("Remarks"));
                            // Frequency and pressure are turned into text for the adapter; for
                            // example, a pressure of 5 becomes 5.0.
                            listFrequency.add(String.valueOf(jsonRecord.getInt("Frequency")));
                            listSignature.add(jsonRecord.getString("Signature"));
                            listPressure.add("" + jsonRecord.getDouble("PressureValue"));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs even after a failure, so an empty list appears when nothing was loaded.
            recyclerView.setAdapter(new ClinchingAdapter(LsitClinchingreportActivity.this,
                    listFullName, listRemark, listFrequency, listSignature, listPressure));
        }
    }
}

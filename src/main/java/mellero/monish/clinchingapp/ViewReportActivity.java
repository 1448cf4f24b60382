/*
 * Lets the user choose a from date, a to date, a time, a line and a machine, then opens the
 * clinching report list for the chosen machine over that date span. A single date picker serves
 * both date fields: tapping the from or to icon sets one of two string flags, and onDateSet reads
 * them to decide which text view receives the picked date. Submit parses the two date texts back
 * into Date values, rejects a to date earlier than the from date, and passes both as epoch
 * milliseconds in the Intent. An overflow icon builds a popup menu whose button handlers dismiss
 * it and log out, open settings or just close.
 */
package mellero.monish.clinchingapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import myview.CircleTransform;

public class ViewReportActivity extends AppCompatActivity   implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private ImageView imgSelectDate,imgSelectTime,img_profilepic,btnSelectTime;
    private TextView txtSelectDate,txtDisplayTime ,txtDisplayDate,txtSelectTime,txtLblLine,txtHeading,txtLblMachine;
    private Spinner txtLine;
    private Spinner TxtMachine;
    private TextView textView3;
    private Button btnSubmit;
    /**
     * Filled only by the platform date listener below, which stores a one-based month.
     */
    int day_x,month_x,year_x;
    private View popupView;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout linearLayout;
    private ImageView img_Home;
    private ImageView img_Overflow;
    private ImageView img_TOSelectDate;
    private TextView txt_TODate;
    private TextView txt_TODisplayDate;
    private ScrollView svMainCreateBatch;
    private DataHolder mDataHolder;
    ConnectionDetector connectionDetector;
    private Commons common;
    private PopupWindow pw;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    /**
     * Fixed choices for the line and machine spinners; the selected machine string is sent to the
     * list screen as is.
     */
    String [] lStrArryLine={"FRONTDOOR","BACKDOOR"};
    String [] lStrArryMachine={"SW05","ST48","ST123"};
    /**
     * Flags set by the two date icons. Exactly one holds its marker text while the other is empty,
     * which is how onDateSet knows which field to update.
     */
    String lStrFromDAte,lStrTODATE;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * return null before it. txt_TODate and textView3 both look up R.id.textView3, so they hold
     * the same view.
     */
    private void assignViews() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        svMainCreateBatch = (ScrollView) findViewById(R.id.svMainCreateBatch);
        txtSelectDate= (TextView) findViewById(R.id.txt_SelectDate);
        txtDisplayDate= (TextView) findViewById(R.id.txt_DisplayDate);
        imgSelectDate= (ImageView) findViewById(R.id.img_SelectDate);
        txtSelectTime= (TextView) findViewById(R.id.txt_Select_Time);
        txtDisplayTime= (TextView) findViewById(R.id.txt_Display_Time);
        imgSelectTime= (ImageView) findViewById(R.id.img_SelectTime);
        txtSelectTime= (TextView) findViewById(R.id.txt_SelectTime);
        btnSelectTime= (ImageView) findViewById(R.id.btn_SelectTime);
        txtLblLine= (TextView) findViewById(R.id.txt_lbl_line);
        txtHeading= (TextView) findViewById(R.id.txtHeading);
        txtLine= (Spinner) findViewById(R.id.txt_Line);
        txtLblMachine= (TextView) findViewById(R.id.txt_lbl_Machine);
        TxtMachine= (Spinner) findViewById(R.id.Txt_Machine);
        textView3= (TextView) findViewById(R.id.textView3);
        btnSubmit= (Button) findViewById(R.id.btn_Submit);
        img_Home= (ImageView) findViewById(R.id.img_Home);
        img_Overflow= (ImageView) findViewById(R.id.img_Overflow);
        img_TOSelectDate= (ImageView) findViewById(R.id.img_TOSelectDate);
        txt_TODate= (TextView) findViewById(R.id.textView3);
        txt_TODisplayDate= (TextView) findViewById(R.id.txt_TODisplayDate);
        img_profilepic= (ImageView) findViewById(R.id.img_profilepic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createFromAsset throws if the font file is missing from assets, so both fonts must ship
        // with the app.
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "Nunito-Bold.ttf");

        setContentView(R.layout.activity_view_report);
        connectionDetector=new ConnectionDetector(getApplicationContext());
        common=new Commons(getApplicationContext());
        mDataHolder=new DataHolder(getApplicationContext());
        assignViews();
        txt_TODate.setTypeface(typeFaceRegular);
        txt_TODisplayDate.setTypeface(typeFaceRegular);
        txtSelectDate.setTypeface(typeFaceRegular);
        txtDisplayDate.setTypeface(typeFaceRegular);
        txtSelectTime.setTypeface(typeFaceRegular);
        txtDisplayTime.setTypeface(typeFaceRegular);
        txtHeading.setTypeface(typeFaceBold);
        txtLblLine.setTypeface(typeFaceRegular);
        txtLblMachine.setTypeface(typeFaceRegular);
        textView3.setTypeface(typeFaceRegular);
        btnSubmit.setTypeface(typeFaceBold);
        txtHeading.setText("VIEW CLINCHING REPORT");
        // These starting texts let Submit work without opening a picker. Submit parses them as
        // month/day/year, so the Commons strings must use that order.
        txtDisplayDate.setText(common.GetDeviceDateString());
        txtDisplayTime.setText(common.GetDeviceTimeString());
        txt_TODisplayDate.setText(common.GetDeviceDateString());
        final Calendar calendar=Calendar.getInstance();
        // Built once with today's date and reused by both date icons; its callback is this
        // activity's onDateSet.
        final DatePickerDialog datePickerDialog=DatePickerDialog.newInstance(this,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),isVibrate());
        // Built once with the current hour and minute and reused on every tap of the time icon.
        final TimePickerDialog timePickerDialog=TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true, false);
        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next picked date as the from date. Clearing the other flag matters
                // because onDateSet tests the from flag first.
                lStrFromDAte="FromDate"; lStrTODATE="";
                datePickerDialog.setVibrate(isVibrate());
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        img_TOSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Marks the next picked date as the to date. The from flag must be emptied, or
               // onDateSet would write to the from field instead.
               lStrFromDAte="";  lStrTODATE="ToDate";
                datePickerDialog.setVibrate(isVibrate());
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });

        imgSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.setVibrate(isVibrate());
                timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            }
        });
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the running stages screen and finishes this one, so Back does not return
                // here.
                Intent mIntent = new Intent(ViewReportActivity.this.getApplication(), RunningStagesActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
        String lStrProfileImage= LoginInfo.gStrEmployeeImage;

        // An empty stored image means no employee photo, so a remote placeholder is loaded.
        // Otherwise the string is Base64-decoded into bytes that Glide loads directly. Both paths
        // show a half-size thumbnail first and cache with DiskCacheStrategy.ALL.
        if(lStrProfileImage.equalsIgnoreCase("")){
            Glide.with(this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").crossFade().thumbnail(0.5f).bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_profilepic);
        }else {
            byte[] decodedString = Base64.decode(lStrProfileImage, Base64.DEFAULT);
            Glide.with(this).load(decodedString).crossFade().thumbnail(0.5f).bitmapTransform(new CircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_profilepic);
        }

// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lStrArryLine);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtLine.setAdapter(dataAdapter);

// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lStrArryMachine);
        // Drop down layout style - list view with radio button
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        TxtMachine.setAdapter(dataAdapter1);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts get a midnight time appended, so the span runs from the start of the
                // from day to the start of the to day. A from text of 3/5/ and a year Y becomes
                // "3/5/Y 00:00:00" before parsing.
                String  lStrEndDate=  txt_TODisplayDate.getText().toString();
                String lStrStartTime = " 00:00:00";
                String lStrStartDateTime = txtDisplayDate.getText().toString()+lStrStartTime;
                String lStrEndDateTime = lStrEndDate+lStrStartTime;
                // Parsing is lenient by default, so unpadded values such as 3/5 are accepted. The
                // texts must still be month first to parse correctly.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
                Date DateStart = new Date();
                Date DateEnd = new Date();
                try {
                    DateStart = dateFormat.parse(lStrStartDateTime);
                    DateEnd = dateFormat.parse(lStrEndDateTime);
                    // before() is strict, so equal from and to dates pass and open the list.
                    if (DateEnd.before(DateStart)) {
                        Toast.makeText(ViewReportActivity.this, "Selected Date:Should not Be less Than to From date ", Toast.LENGTH_LONG).show();
                    }
                    else {

                        Intent intent = new Intent(getApplicationContext(), LsitClinchingreportActivity.class);
                        // The list shows the chosen machine's entries from the from date to the to date.
                        intent.putExtra("FromDate", DateStart.getTime());
                        // Both dates travel as milliseconds since the epoch, so the receiver gets
                        // numbers rather than the displayed text.
                        intent.putExtra("ToDate", DateEnd.getTime());
                        intent.putExtra("Machine", TxtMachine.getSelectedItem().toString());
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    // On a parse failure only the stack trace is printed; no toast appears and no
                    // screen opens.
                    e.printStackTrace(); }


            }
        });
        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new layout and popup are created on every tap, replacing the pw field. The
                // click handlers below use whichever popup was built last.
                LayoutInflater layoutInflater

                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                popupView = layoutInflater.inflate(R.layout.menu_layout, null,false);

                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                // A touch reported as ACTION_OUTSIDE dismisses the menu and is consumed. Any other
                // touch returns false, so it reaches the menu's own views.
                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(false);

                pw.setContentView(popupView);

                // Anchored below the overflow icon with no offset.
                pw.showAsDropDown(view,0,0);



            }
        });
    }
    /**
     * Public, takes a View and returns void, the form a layout onClick attribute calls. pw is only
     * assigned when the overflow icon is tapped, so this must run from the popup after it is
     * shown. It blanks the saved password, clears the back stack above the login screen, and
     * finishes this screen.
     */
    public void clickOne(View view) {
        pw.dismiss();
        mDataHolder.addData("Password", "");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        Toast.makeText(this,"SucessFully Logout",Toast.LENGTH_LONG).show();
    }


    /**
     * Only closes the popup; same popup precondition as clickOne.
     */
    public void clickfive(View view) {
        pw.dismiss();
    }

    /**
     * Dismisses the popup, opens settings with FLAG_ACTIVITY_CLEAR_TOP, and finishes this screen.
     */
    public void clickSix(View view) {
        pw.dismiss();
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Listener for the platform date dialog, separate from the fourmob picker used by the icons.
     */
    private android.app.DatePickerDialog.OnDateSetListener datepickerdailog
            = new android.app.DatePickerDialog.OnDateSetListener() {


        @Override

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            year_x = year;

            // The platform month is zero-based; adding one turns index 2 into 3, so year Y, month
            // index 2, day 5 gives the text "Y/3/5/".
            month_x = monthOfYear+1;

            day_x = dayOfMonth;

            Toast.makeText(ViewReportActivity.this, year_x+ "/" + month_x + "/" + day_x+"/", Toast.LENGTH_SHORT).show();
            txtDisplayDate.setText(year_x+ "/" + month_x + "/" + day_x+"/");
        }

    };
    /**
     * Read each time a picker is shown, so vibration is always on.
     */
    private boolean isVibrate() {
        return true;
    }

    /**
     * Always true, so a single tap on a day both picks the date and closes the dialog.
     */
    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    /**
     * Fragment tags passed to show() when the pickers are added to the support fragment manager.
     */
    public static final String TIMEPICKER_TAG = "timepicker";
    public static final String DATEPICKER_TAG = "datepicker";

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

        // The picker's month is zero-based, matching the Calendar.MONTH value it was built with,
        // so 0 becomes 1. The text is month first, as Submit parses it, and not zero-padded: day 5
        // of month 3 shows as "3/5/" followed by the year.
        monthOfYear=monthOfYear+1;
        if(
                lStrFromDAte.equalsIgnoreCase("FromDate")){
            txtDisplayDate.setText(monthOfYear+ "/" + dayOfMonth + "/" + year);
        }else if(lStrTODATE.equalsIgnoreCase("ToDate")) {
            txt_TODisplayDate.setText(monthOfYear + "/" + dayOfMonth + "/" + year);
        }


        // The toast puts the day first, unlike the month-first text written to the fields.
        Toast.makeText(this, "Selected Date: "+dayOfMonth + "/" + monthOfYear + "/" + year, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Hour and minute are not zero-padded, so 9 and 5 show as "9:5". The time is only
        // displayed and is not used by Submit.
        txtDisplayTime.setText(hourOfDay + ":" + minute);

        Toast.makeText(this, "Selected time: " + hourOfDay + ":" + minute, Toast.LENGTH_LONG).show();
    }
}

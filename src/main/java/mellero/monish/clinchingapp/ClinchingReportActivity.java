/*
 * Runs the clinching report form. onCreate binds the views, fills department, line and machine
 * from LoginInfo statics, and starts GetShifts, which fills the shift spinner. Picking a shift
 * reads that entry's ShiftNo from the shared jsonArray and starts GetClinchingOpParameter, which
 * sets the pressure range and frequency. The pressure TextWatcher compares typed values against
 * that range to write OK or NOT OK into the remark. The signature dialog saves a JPEG and keeps a
 * Base64 copy in image_str and the file path in ImagePath. Submit checks pressure, then ImagePath,
 * then the remark, and runs InsertClinchingPressure, which sends the shift, date and frequency
 * captured when the shift was picked.
 */
package mellero.monish.clinchingapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineers.webservices.parameter.WebServicesParameter;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.mungiengineerspvt.connection.ConnectionDetector;
import com.mungiengineerspvtltd.api.WSPSAPI;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the listener for the library date and time pickers built in onCreate, so
 * their results arrive in onDateSet and onTimeSet below.
 */
public class ClinchingReportActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private CoordinatorLayout coordinatorLayout;
    private LinearLayout linearLayout;
    private ScrollView svMainCreateBatch;
    private TextView txtSelectDate,txtDisplayDate, txtSelectTime, txtDisplayTime,
                txt_lbl_Department,Txt_Department,txtLblShift,txtLblLine,txtLine,txtLblMachine,
                TxtMachine,txtLblFrequency, txtFrequency,txtLblPressure,txtLblGas, txtLblAdditionalRemark,
                txtLblImage,txtCamera,textView3,txt_lbl_Signature, txtHeading;
    private ImageView imgSelectDate,imgSelectTime,btnSelectTime,img_profilepic,imgCamera,userPhoto,img_Home,img_Overflow;
    private Button btnSubmit,btn_Signature;
    /**
     * Fragment tags used when the picker dialogs are shown through the support fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    private LinearLayout lytImage;
    private EditText EditPressure,EditAdditonalRemark,EditGas;
    private Spinner Spn_Shift;
    private Commons common;
    private DataHolder mDataHolder;
    private PopupWindow pw;
    private View popupView;
    /**
     * Holds the pressure that is sent. InsertClinchingPressure.onPreExecute reparses it from the
     * pressure field just before the upload.
     */
    double DblPressureValue=0.00;
    /**
     * IntFrequency is filled by GetClinchingOpParameter and sent as Frequency. Intposition records
     * the spinner position of the last selected shift.
     */
    int corePoolSize=60,Intposition=0,maximumPoolSize=80,keepAliveTime=10,IntFrequency=0;
    /**
     * Inclusive range used by the pressure TextWatcher. Both stay 0.00 until a shift's parameters
     * arrive, so a typed 0 reads OK (0 >= 0 and 0 <= 0) and any other value reads NOT OK.
     */
    double DblPressureMin=0.00,DblPressureMax=0.00;

    String lStrArryShift[]={"SECOND SHIFT","FIRST SHIFT"};
    String lStrArryFirstShift[]={"FIRST SHIFT"};
    String lStrArryLine[]={"FRONTDOOR","BACKDOOR"};
    String lStrArryMachine[]={"SW05","ST48","ST123"};
    /**
     * Copied once from LoginInfo in onCreate. lStrSelectedMachine is also sent as MachineCode in
     * both server requests.
     */
    String lStrSelectedStation="",lStrSelectedMachine="",lStrDept="";
    int IntTrainingId=0;
    /**
     * Stays empty until saveBitmapToJPG records the saved signature file. Submit treats an empty
     * path as a missing signature.
     */
    String ImagePath="";
    /**
     * Shift names in the same order as jsonArray, so a spinner position is also an index into
     * jsonArray.
     */
    ArrayList<String> ArryShift;
    /**
     * ShiftNo of the selected jsonArray entry, sent as the shift in the parameter request and in
     * the report.
     */
    int IntShiftId=0;
    /**
     * This folder is created in onCreate if it is missing. The signature JPEGs themselves go to
     * the public Pictures folder through getAlbumStorageDir.
     */
    String DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/DigitSign/";
    /**
     * Fixed when the activity object is constructed, not when a signature is drawn.
     */
    String pic_name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    String StoredPath = DIRECTORY + pic_name + ".png";
    /**
     * bitmapdata, bos and image_str are all filled by saveBitmapToJPG. image_str becomes the
     * Signature field of the upload.
     */
    public byte[] bitmapdata;
    public ByteArrayOutputStream bos;
    String image_str="";
    ConnectionDetector connectionDetector;
    /**
     * jsonOutput holds the GetShifts response. jsonShifts is reused both by the GetShifts loop and
     * by the spinner listener. jsonOutputGetClinching holds the parameter response.
     */
    JSONObject jsonOutput,jsonShifts,jsonOutputGetClinching;
    /**
     * Written by GetShifts on its background thread and read by the spinner listener with the
     * selected position. A selection that arrives before the array is set or with an out-of-range
     * position throws JSONException, which the listener catches.
     */
    JSONArray jsonArray;
    /**
     * lStrTransDate is set only by GetClinchingOpParameter.onPreExecute. lStrRemarks is read from
     * the remark field on each submit tap.
     */
    String lStrAutoLine="",lStrTransDate="",lStrEdit_Pressure="",lStrRemarks="",lStrSelectedShift="";

    /**
     * Built once in onCreate and reused. dialog_action repopulates its content on every opening.
     */
    Dialog dialog;
    File file;
    LinearLayout mContent;
    private SignaturePad mSignaturePad;
    Button mClear, mGetSign, mCancel,btn_get_sign;
    Bitmap bitmap;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * answer.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Before
     * that every field here would be null.
     */
    private void assignViews()
    {
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        svMainCreateBatch=(ScrollView)findViewById(R.id.svMainCreateBatch);
        txtSelectDate=(TextView)findViewById(R.id.txt_SelectDate);
        txtDisplayDate=(TextView)findViewById(R.id.txt_DisplayDate);
        imgSelectDate=(ImageView)findViewById(R.id.img_SelectDate);
        txtSelectTime=(TextView)findViewById(R.id.txt_Select_Time);
        txtDisplayTime=(TextView)findViewById(R.id.txt_Display_Time);
        imgSelectTime=(ImageView)findViewById(R.id.img_SelectTime);
        btnSelectTime=(ImageView)findViewById(R.id.btn_SelectTime);
        img_profilepic=(ImageView)findViewById(R.id.img_profilepic);
        txtLblShift=(TextView)findViewById(R.id.txt_lbl_shift);
        txt_lbl_Department=(TextView)findViewById(R.id.txt_lbl_Department);
        Txt_Department=(TextView)findViewById(R.id.Txt_Department);
        Spn_Shift=(Spinner)findViewById(R.id.txt_Shift);
        txtLblLine=(TextView)findViewById(R.id.txt_lbl_line);
        txtLine=(TextView)findViewById(R.id.txt_Line);
        txtLblMachine=(TextView)findViewById(R.id.txt_lbl_Machine);
        TxtMachine=(TextView)findViewById(R.id.Txt_Machine);
        txtLblFrequency=(TextView)findViewById(R.id.txt_lbl_Frequency);
        txtFrequency=(TextView)findViewById(R.id.txt_Frequency);
        txtLblPressure=(TextView)findViewById(R.id.txt_lbl_Pressure);
        EditPressure=(EditText)findViewById(R.id.Edit_Pressure);
        txtLblGas=(TextView)findViewById(R.id.txt_lbl_Gas);
        EditGas=(EditText)findViewById(R.id.Edit_Gas);
        txtLblAdditionalRemark=(TextView)findViewById(R.id.txt_lbl_additional_remark);
        EditAdditonalRemark=(EditText)findViewById(R.id.Edit_AdditonalRemark);
        txtLblImage=(TextView)findViewById(R.id.txt_lbl_Image);
        txtCamera=(TextView)findViewById(R.id.txt_Camera);
        imgCamera=(ImageView)findViewById(R.id.img_camera);
        lytImage=(LinearLayout)findViewById(R.id.lyt_image);
        userPhoto=(ImageView)findViewById(R.id.user_photo);
        textView3=(TextView)findViewById(R.id.textView3);
        btnSubmit=(Button)findViewById(R.id.btn_Submit);
        btn_Signature=(Button)findViewById(R.id.btn_Signature);
        txtHeading=(TextView)findViewById(R.id.txtHeading);
        txt_lbl_Signature=(TextView)findViewById(R.id.txt_lbl_Signature);
        img_Home=(ImageView)findViewById(R.id.img_Home);
        img_Overflow=(ImageView)findViewById(R.id.img_Overflow);
    }


    /**
     * Written only by the datepickerdailog listener below.
     */
    int year_x,month_x,day_x;

    private android.app.DatePickerDialog.OnDateSetListener datepickerdailog = new android.app.DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

            // This listener formats dates as year/month/day with a trailing slash, unlike the
            // m/d/yyyy format in onDateSet.
            year_x = year;
            // The platform picker gives a 0-based month, so index 2 becomes 3.
            month_x = month + 1;
            day_x = dayOfMonth;

            Toast.makeText(ClinchingReportActivity.this, year_x + "/" + month_x + "/" + day_x + "/", Toast.LENGTH_SHORT).show();
            txtDisplayDate.setText(year_x+ "/" + month_x + "/" + day_x+ "/");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission request is asynchronous. onCreate carries on either way, and the answer
        // arrives in onRequestPermissionsResult.
        verifyStoragePermissions(ClinchingReportActivity.this);

        // Both fonts are loaded from the app assets. They can only be applied after assignViews
        // has bound the views.
        Typeface typeface= Typeface.createFromAsset(getAssets(),"Nunito-Regular.ttf");
        Typeface typefaceBold= Typeface.createFromAsset(getAssets(),"Nunito-Bold.ttf");
        setContentView(R.layout.activity_clinching_report);




        connectionDetector=new ConnectionDetector(getApplicationContext());
        common=new Commons(getApplicationContext());
        mDataHolder=new DataHolder(getApplicationContext());
        ArryShift=new ArrayList<>();

        // Must follow setContentView, because every view lookup depends on the layout being
        // inflated.
        assignViews();

        txt_lbl_Department.setTypeface(typeface);
        Txt_Department.setTypeface(typeface);
        txtSelectDate.setTypeface(typeface);
        txtDisplayDate.setTypeface(typeface);
        txtSelectTime.setTypeface(typeface);
        txtDisplayTime.setTypeface(typeface);
        txtHeading.setTypeface(typefaceBold);
        txtLblShift.setTypeface(typeface);
        txt_lbl_Signature.setTypeface(typeface);
        txtLblLine.setTypeface(typeface);
        txtLine.setTypeface(typeface);
        txtLblMachine.setTypeface(typeface);
        TxtMachine.setTypeface(typeface);
        txtLblFrequency.setTypeface(typeface);
        txtFrequency.setTypeface(typeface);
        txtLblPressure.setTypeface(typeface);
        EditPressure.setTypeface(typeface);
        txtLblGas.setTypeface(typeface);
        EditGas.setTypeface(typeface);
        txtLblAdditionalRemark.setTypeface(typeface);
        EditAdditonalRemark.setTypeface(typeface);
        txtLblImage.setTypeface(typeface);
        txtCamera.setTypeface(typeface);
        textView3.setTypeface(typeface);
        btnSubmit.setTypeface(typefaceBold);
        btn_Signature.setTypeface(typeface);
        EditPressure.setError(null);


        // These LoginInfo statics must already be filled by an earlier screen. They are copied
        // once here and not re-read afterwards.
        lStrSelectedStation=LoginInfo.gStrTempStation;
        lStrSelectedMachine=LoginInfo.gStrTempMachine;
        lStrDept= LoginInfo.gStrAssyLine;
        txtHeading.setText("CLINCHING REPORT "+lStrDept+" ASSEMBLY");
        // The displayed date is the value GetClinchingOpParameter later takes as the transaction
        // date.
        txtDisplayDate.setText(common.GetDeviceDateString());
        txtDisplayTime.setText(common.GetDeviceTimeString());
        TxtMachine.setText(lStrSelectedMachine);
        txtLine.setText(lStrSelectedStation);
        Txt_Department.setText(lStrDept);

        // Publishes the machine code back into LoginInfo for other screens to read.
        LoginInfo.pStrMachineCode=lStrSelectedMachine;

        // Both pickers open at the current date and time. Their start values are taken here once,
        // not on each tap.
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isVibrate());

        final TimePickerDialog timePickerDialog=TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true, false);

        // Opens NavActivity without finishing this screen, so Back returns to the form.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), NavActivity.class);
                startActivity(intent);
            }
        });


        // Each tap reapplies vibration, the 1985 to 2028 year range and single-tap closing before
        // the same dialog instance is shown.
        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        // Goes to RunningStagesActivity and finishes this screen, so the form is not kept on the
        // back stack.
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getApplication(), RunningStagesActivity.class);
                startActivity(mIntent);
                finish();
            }
        });



        // An empty employee image loads a fixed placeholder from the network. Otherwise the string
        // is treated as Base64 and Glide loads the decoded bytes.
        String lStrEmpImage=LoginInfo.gStrEmployeeImage;
        if(lStrEmpImage.equalsIgnoreCase(""))
        {
            Glide.with(ClinchingReportActivity.this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").asBitmap().into(img_profilepic);
        }
        else
        {
            byte[] decodedBytes = Base64.decode(lStrEmpImage,Base64.DEFAULT);
            Glide.with(ClinchingReportActivity.this).load(decodedBytes).asBitmap().into(img_profilepic);
        }


        // Each tap inflates the menu layout into a new PopupWindow stored in pw. clickOne,
        // clickfive and clickSix dismiss that stored window.
        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater
                        = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.menu_layout, null ,false);

                pw=new PopupWindow(getApplicationContext());

                pw.setTouchable(true);

                pw.setFocusable(true);
                pw.setOutsideTouchable(true);

                // Consumes touches outside the window and closes it. Every other touch is passed
                // on to the menu items.
                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if(event.getAction()== MotionEvent.ACTION_OUTSIDE)
                        {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                    pw.setElevation(5.0f);
                }

                // This later call replaces the earlier setOutsideTouchable(true), so the window is
                // shown with outside-touchable off.
                pw.setOutsideTouchable(false);

                pw.setContentView(popupView);
                // Anchors the menu directly below the overflow icon, with no offset.
                pw.showAsDropDown(v,0,0);

            }
        });



        // The checks run in a fixed order: pressure, then signature path, then remark. Only the
        // first failing check is flagged on each tap, and the upload starts only when all three
        // pass.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String lStrPressure = EditPressure.getText().toString();

                if (!lStrPressure.equalsIgnoreCase("")) {
                    if (EditPressure.getText().toString() == null) {
                        DblPressureValue = Double.parseDouble(lStrPressure);
                    }
                }
                lStrRemarks=EditAdditonalRemark.getText().toString();
                // A lone decimal point is rejected like an empty field. This matches the
                // TextWatcher, which also treats it as no number.
                if(lStrPressure.equalsIgnoreCase("") || lStrPressure.equals("."))
                {
                    EditPressure.setError("Enter Pressure");
                }
                else if(ImagePath.equalsIgnoreCase("") && ImagePath.length()<=0 && ImagePath!=null)
                {
                    // There is no separate error view for the signature, so the signature button
                    // itself turns red as the prompt.
                    btn_Signature.setText("SIGNATURE MANDATORY");
                    btn_Signature.setTextColor(Color.RED);
                }
                else if(lStrRemarks.equalsIgnoreCase(""))
                {
                    // The TextWatcher usually fills the remark with OK or NOT OK. It is empty here
                    // only when the user cleared it.
                    EditAdditonalRemark.setError("Enter Remark");
                }
                else
                {
                    EditAdditonalRemark.setError(null);
                    EditPressure.setError(null);

                    // The connection is checked before the task starts. Without a connection only
                    // a toast is shown and nothing is sent.
                    if(connectionDetector.isConnectingToInternet())
                    {
                        new InsertClinchingPressure().execute();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });



        // mkdir creates only the last path element, so this succeeds only if the parent storage
        // path already exists.
        file = new File(DIRECTORY);
        if (!file.exists()) {
            file.mkdir();
        }
        // Dialog Function
        dialog = new Dialog(ClinchingReportActivity.this);
        // Removing the features of Normal Dialogs
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog has no title bar and can be closed with Back. Its buttons are wired up in
        // dialog_action each time it opens.
        dialog.setContentView(R.layout.dialog_signature);
        dialog.setCancelable(true);
        // After a successful save the button is disabled, so the dialog opens again only if the
        // save failed.
        btn_Signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_action();
            }
        });

        // Shifts are fetched once per creation of the screen. Without a connection the spinner
        // stays empty and no shift can be picked.
        if(connectionDetector.isConnectingToInternet())
        {
            new GetShifts().execute();
        }
        else {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }

        //Pressure value min to max
        EditPressure.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()>0 && !s.toString().equals(".")) {
                    Double d = Double.valueOf(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone decimal point is no number yet, so it counts as an empty field.
                if(s.length()>0 && !s.toString().equals("."))
                {
                    // Each edit recomputes the verdict against the current range and overwrites
                    // the remark. For example, with a range of 4.5 to 6.0, typing 5 gives OK, 6.0
                    // gives OK because the bounds are inclusive, and 7 gives NOT OK.
                    Double d= Double.valueOf(s.toString());

                    if(d >= DblPressureMin && d <= DblPressureMax)
                    {
                        EditAdditonalRemark.setText("OK");
                    }
                    else
                    {
                        EditAdditonalRemark.setText("NOT OK");
                    }

                }
                else
                {
                    EditAdditonalRemark.setText("");
                }

            }
        });



        // Spinners usually report their first item once an adapter is set, so the first shift's
        // parameters are normally fetched without a tap.
        Spn_Shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lStrSelectedShift=Spn_Shift.getSelectedItem().toString();
                 Intposition=position;
                // Shown again on every selection, because GetClinchingOpParameter hides it when
                // the machine has no records.
                btnSubmit.setVisibility(View.VISIBLE);
                if(!lStrSelectedShift.equalsIgnoreCase(""))
                {
                    try {
                       // The spinner position indexes jsonArray directly, which relies on
                       // ArryShift being built in the same order.
                       jsonShifts=jsonArray.getJSONObject(position);
                       String lStrShiftName=jsonShifts.getString("ShiftName");
                        LoginInfo.pStrSelectedShift=lStrShiftName;
                        IntShiftId=jsonShifts.getInt("ShiftNo");
                        // ShiftNo is stored in LoginInfo as a string, for example 2 becomes "2".
                        LoginInfo.pIntShiftNo=IntShiftId+"";

                        if(!lStrShiftName.equalsIgnoreCase(""))
                        {
                            if(connectionDetector.isConnectingToInternet())
                            {
                                new GetClinchingOpParameter().execute();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Taken once, at the end of onCreate. Later picks in the date picker do not update
        // LoginInfo.pDtTrnDate.
        LoginInfo.pDtTrnDate=txtDisplayDate.getText().toString();
    }

    /**
     * Logout clears the stored password in DataHolder and opens LoginActivity with CLEAR_TOP. It
     * relies on pw having been created by the overflow menu that calls it.
     */
    public void clickOne(View v)
    {
        pw.dismiss();

        mDataHolder.addData("Password","");
        Intent mIntent=new Intent(ClinchingReportActivity.this,LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
        Toast.makeText(ClinchingReportActivity.this,"SucessFully Logout", Toast.LENGTH_LONG).show();

    }
    /**
     * Only closes the overflow menu.
     */
    public void clickfive(View v)
    {
        pw.dismiss();
    }

    /**
     * Opens SettingsActivity with CLEAR_TOP and finishes this screen.
     */
    public void clickSix(View v)
    {
        pw.dismiss();
        Intent mIntent=new Intent(ClinchingReportActivity.this,SettingsActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }



    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The library passes a 0-based month. The date is written month first, like the device
        // date: day 5 with month index 2 shows "3/5/<year>", without zero padding.
        month = month + 1;
        txtDisplayDate.setText(month +"/"+ day + "/" + year);
        Toast.makeText(this, "Selected Date: " + day + "/" + month + "/" + year, Toast.LENGTH_LONG).show();

    }

    /**
     * No zero padding is added, so 9 hours and 5 minutes shows as "9:5". The selected time is not
     * part of the report payload.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {

        txtDisplayTime.setText(hour + ":" + minute );
        Toast.makeText(this, "Selected time: " + hour + ":" + minute, Toast.LENGTH_LONG).show();

    }

    /**
     * Constant settings used for both pickers on each show.
     */
    private boolean isVibrate() {
        return true;
    }

    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    /**
     * Rebuilds the signature pad in the shared dialog, loads the employee's name and photo, and
     * wires the Clear, Save and Cancel buttons each time the dialog opens.
     */
    public void dialog_action()
    {

        mContent = (LinearLayout)dialog.findViewById(R.id.linearLayout);
        // Each opening replaces the pad, however the dialog was closed before, so the user signs on
        // a single empty pad.
        mContent.removeAllViews();
        // The new pad fills the whole container in both directions.
        mSignaturePad = new SignaturePad(getApplicationContext(), null);
        mSignaturePad.setBackgroundColor(Color.WHITE);
        mContent.addView(mSignaturePad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mClear = (Button)dialog.findViewById(R.id.clear);
        mGetSign = (Button)dialog.findViewById(R.id.getsign);
        mCancel = (Button)dialog.findViewById(R.id.cancel);
        TextView txtname=(TextView)dialog.findViewById(R.id.txt_name);
        ImageView profile_pic=(ImageView) dialog.findViewById(R.id.img_profilepic1);

        String lStrEmpImage=LoginInfo.gStrEmployeeImage;


        // The label combines the fixed prompt with the logged-in employee's name from LoginInfo.
        txtname.setText("SING HERE  "+"( "+LoginInfo.gStrEmployeeName+" ) ");

        if(lStrEmpImage.equalsIgnoreCase(""))
        {
            Glide.with(ClinchingReportActivity.this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").asBitmap().into(profile_pic);
        }
        else
        {
            byte[] decodedBytes = Base64.decode(lStrEmpImage,Base64.DEFAULT);
            Glide.with(ClinchingReportActivity.this).load(decodedBytes).asBitmap().into(profile_pic);
        }

        // Save and Clear start disabled and grey. The pad's listener enables them once a stroke
        // begins and disables them again when the pad is cleared.
        mGetSign.setEnabled(false);
        mGetSign.setTextColor(Color.GRAY);
        mClear.setEnabled(false);
        mClear.setTextColor(Color.GRAY);

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

                mGetSign.setEnabled(true);
                mClear.setEnabled(true);
                mGetSign.setTextColor(Color.WHITE);
                mClear.setTextColor(Color.WHITE);

            }

            @Override
            public void onSigned() {
                mGetSign.setEnabled(true);
                mClear.setEnabled(true);
                mGetSign.setTextColor(Color.WHITE);
                mClear.setTextColor(Color.WHITE);
            }

            @Override
            public void onClear() {
                mGetSign.setEnabled(false);
                mGetSign.setTextColor(Color.GRAY);
                mClear.setEnabled(false);
                mClear.setTextColor(Color.GRAY);
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("log_tag", "Panel Cleared");
                mSignaturePad.clear();
                mGetSign.setEnabled(false);
            }
        });


        mGetSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("log_tag", "Panel Saved");
                // The saved image comes from getSignatureBitmap, not from the drawing cache
                // enabled on the container.
                mContent.setDrawingCacheEnabled(true);
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                // A successful save has already set ImagePath and image_str, so submit now passes
                // the signature check. refreshGallery then removes the MediaStore rows for that
                // path.
                if (addJpgSignatureToGallery(signatureBitmap))
                {
                    btn_Signature.setEnabled(false);
                    btn_Signature.setText("SIGNATURE DONE");
                    btn_Signature.setTextColor(Color.RED);
                    refreshGallery(ImagePath);
                    Toast.makeText(ClinchingReportActivity.this, "Signature saved into the Gallery", Toast.LENGTH_SHORT).show();
                }

                else
                {
                    Toast.makeText(ClinchingReportActivity.this, "Unable to store the signature", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the save worked. The next opening builds a
                // fresh pad.
                dialog.dismiss();

            }
        });

        // Cancel closes the dialog and empties the container without touching ImagePath, so an
        // earlier saved signature still counts.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("log_tag","Panel Canceled");
                dialog.dismiss();
                mContent.removeAllViews();
            }
        });

        dialog.show();
    }

    /**
     * Only a refusal has a visible effect, a toast. A grant needs no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(ClinchingReportActivity.this, "Cannot write images to external storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * mkdirs returns false when the folder already exists as well as when it cannot be made, so
     * the error log also appears on every save after the first. The File is returned in both
     * cases.
     */
    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Produces two outputs from one bitmap. One is the full-size file at quality 80, drawn over
     * white so that transparent areas of the pad come out white in the JPEG. The other is the
     * scaled Base64 copy used for the upload.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bos= new ByteArrayOutputStream();
        if(bitmap!=null)
        {
            // The uploaded copy is forced to 250x250 regardless of aspect ratio, so a 1000x500 pad
            // is squeezed horizontally. It is compressed at quality 60 and Base64-encoded into
            // image_str, which becomes the Signature field. Base64.DEFAULT inserts line breaks.
            Bitmap bitmap_s=Bitmap.createScaledBitmap(bitmap,250,250,false);
            bitmap_s.compress(Bitmap.CompressFormat.JPEG,60,bos);
            bitmapdata= bos.toByteArray();
            Log.w("Image Conversion",String.valueOf(bitmapdata.length));
            image_str= Base64.encodeToString(bitmapdata,Base64.DEFAULT);

            // Records the file path that submit uses to decide whether a signature exists.
            ImagePath=photo.getAbsolutePath();
        }
        // Writes the white-backed copy, not the raw pad bitmap, to the file.
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }
    /**
     * Names the file Signature_ followed by the current epoch milliseconds. It returns true only
     * when the save and the media-scan broadcast both complete. An IOException is logged and gives
     * false.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Broadcasts the file URI so the media scanner indexes the new image for gallery apps.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        ClinchingReportActivity.this.sendBroadcast(mediaScanIntent);
    }


    /**
     * Works like the JPEG path but writes the given SVG text as a .svg file in the same folder and
     * then broadcasts it for scanning.
     */
    public boolean addSvgSignatureToGallery(String signatureSvg) {
        boolean result = false;
        try {
            File svgFile = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.svg", System.currentTimeMillis()));
            OutputStream stream = new FileOutputStream(svgFile);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(signatureSvg);
            writer.close();
            stream.flush();
            stream.close();
            scanMediaFile(svgFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Static because it uses only static fields. The answer arrives in onRequestPermissionsResult
     * with request code REQUEST_EXTERNAL_STORAGE.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        // Asks only when the permission is missing, so a granted permission produces no dialog and
        // no callback.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * On KitKat and later, deletes the MediaStore rows whose DATA column equals the given path.
     * The file on disk is not removed, and any exception is logged and ignored.
     */
    public void refreshGallery(String imagepath) {
        File file = new File(imagepath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                ClinchingReportActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{new File(imagepath).getPath()});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }


    /**
     * Shared by all three tasks. Each onPreExecute stores a new dialog here, and each
     * onPostExecute dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;

    /**
     * Sends the finished report. Views are read on the UI thread in onPreExecute, the request runs
     * in the background, and the result is handled back on the UI thread.
     */
    private class InsertClinchingPressure extends AsyncTask<Void, Void, Void> {

        /**
         * status stays null if an exception occurs before the response is read. onPostExecute uses
         * that to skip the success and failure handling.
         */
        String status,msg="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ClinchingReportActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Sending Data To Server...");
            progressDialog.show();

            // The pressure is reparsed here on the UI thread, because doInBackground must not read
            // views. For example, "5.5" becomes 5.5.
            String lStrPressure=EditPressure.getText().toString();
            if(!lStrPressure.equalsIgnoreCase(""))
                DblPressureValue=Double.parseDouble(lStrPressure);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // The record is built from fields set earlier: TransDate and ShiftNo come from the
                // last shift selection, Frequency from its parameters, and Signature from the
                // saved image.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("SiteCode", LoginInfo.gStrSiteCode);
                jsonObject.put("TransDate",lStrTransDate);
                jsonObject.put("MachineCode",lStrSelectedMachine);
                jsonObject.put("ShiftNo",IntShiftId);
                jsonObject.put("Frequency",IntFrequency);
                jsonObject.put("PressureValue",DblPressureValue);
                jsonObject.put("Remark",lStrRemarks);
                jsonObject.put("EntryBy", LoginInfo.gStrUserCode);
                jsonObject.put("DeviceId", LoginInfo.gStrDeviceID);
                jsonObject.put("Signature",image_str);

                // The service expects a JSON array even for a single record. Its string form is
                // passed under the key pStrJSON.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                String FinalString = jsonArray.toString();

                String[] Keys = new String[]{"pStrJSON"};
                Object[] Params = new Object[]{FinalString};

                JSONObject jsonOutput = WSPSAPI.Instance().InsertData("InsertClinchingPressure",Keys,Params);

                status = jsonOutput.getString("Status");

                // Both outcomes read ErrorMessage, so on success the server's message is also what
                // the user sees.
                if (status.equalsIgnoreCase("Success")) {

                    msg = jsonOutput.getString("ErrorMessage");

                }
                else
                {
                    msg = jsonOutput.getString("ErrorMessage");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception text becomes the message. status may still be null, in which case
                // only the first toast below appears.
                msg = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The message is toasted at once. Success clears the MediaStore entry for the
            // signature and closes the form, while failure toasts the same message a second time.
            progressDialog.dismiss();
            Toast.makeText(ClinchingReportActivity.this, msg, Toast.LENGTH_LONG).show();

            if (status != null && !status.equals("")) {
                if (status.equalsIgnoreCase("Success")) {
                    refreshGallery(ImagePath);

                    finish();

                } else {
                    Toast.makeText(ClinchingReportActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Loads the site's shifts into ArryShift and jsonArray, then binds the spinner to them.
     */
    private class GetShifts extends AsyncTask<Void, Void, Void> {

        String status, msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background loop appends, so a rerun does not
            // duplicate names.
            ArryShift.clear();

            progressDialog = new ProgressDialog(ClinchingReportActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Shifts...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                jsonOutput = WSPSAPI.Instance().GetData("GetShifts", "pStrSiteCode", LoginInfo.gStrSiteCode);
                status = jsonOutput.getString("Status");

                if(status.equalsIgnoreCase("Success")) {

                            jsonArray = jsonOutput.getJSONArray("Data");

                            // Only the names go into ArryShift. The spinner listener later reads
                            // ShiftNo from jsonArray by the same index.
                            for(int i = 0; i < jsonArray.length(); i++)
                            {
                                jsonShifts=jsonArray.getJSONObject(i);
                                    String lStrShiftName=jsonShifts.getString("ShiftName");
                                    int IntShiftId=jsonShifts.getInt("ShiftNo");

                                ArryShift.add(lStrShiftName);
                            }
                    }
                else
                {
                    msg = jsonOutput.getString("ErrorMessage");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            if (status != null && !status.equals("")) {
                if (status.equalsIgnoreCase("Success")) {

                    // Setting the adapter here, on the UI thread, is what makes the first shift
                    // selectable and usually triggers its parameter fetch.
                    ArrayAdapter dataAdapter = new ArrayAdapter(ClinchingReportActivity.this, android.R.layout.simple_spinner_item, ArryShift);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // attaching data adapter to spinner
                    Spn_Shift.setAdapter(dataAdapter);
                } else {
                    Toast.makeText(ClinchingReportActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches the pressure range and frequency for the site, machine, selected shift and displayed
     * date, and then updates the pressure label and frequency text.
     */
    private class GetClinchingOpParameter extends AsyncTask<Void, Void, Void> {

        String status, msg = "";
        JSONObject jsonOpParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ClinchingReportActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Parameters...");
            progressDialog.show();

            // The date is read from the view here, because doInBackground must not touch views.
            String lStrDate=txtDisplayDate.getText().toString();
            // lStrTransDate takes only the displayed date, at the moment a shift is picked.
            // InsertClinchingPressure sends this same value as TransDate, so changing the date
            // afterwards has no effect until a shift is selected again.
            lStrTransDate=lStrDate;

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // A shift without parameters must not keep the previous shift's range and frequency.
                DblPressureMin=0.00; DblPressureMax=0.00; IntFrequency=0;

                // Keys and Params are parallel arrays, so the order of values must match the order
                // of keys exactly.
                String[] Keys = new String[]{
                        WebServicesParameter.pStrSiteCode,
                        WebServicesParameter.pStrMachineCode,
                        WebServicesParameter.pIntShiftNo,
                        WebServicesParameter.pDtTrnDate,
                };

                Object[] Params = new Object[]{
                        LoginInfo.gStrSiteCode,
                        lStrSelectedMachine,
                        IntShiftId,
                        lStrTransDate
                };

                jsonOutputGetClinching = WSPSAPI.Instance().GetData(WebServicesParameter.mthdNameGetClinchingOpParameter, Keys, Params);
                status = jsonOutputGetClinching.getString("Status");

                if(status.equalsIgnoreCase("Success")) {

                    JSONArray jsonArray = jsonOutputGetClinching.getJSONArray("Data");

                    // Each row overwrites min, max and frequency, so the last row wins. With an
                    // empty Data array they stay 0.00, 0.00 and 0.
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonOpParameter=jsonArray.getJSONObject(i);

                        DblPressureMin=jsonOpParameter.getDouble("PressureMin");
                        DblPressureMax=jsonOpParameter.getDouble("PressureMax");
                        IntFrequency=jsonOpParameter.getInt("Frequency");
                    }
                }
                else
                {
                    msg = jsonOutputGetClinching.getString("ErrorMessage");
                }
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();

            if (status != null && !status.equals("")) {
                // The doubles are concatenated as text. For example, a min of 4.5 and a max of 6
                // give "Pressure ( 4.5 TO 6.0 KG/CM2 ) ", and the trimmed form is stored in
                // LoginInfo.gStrPressure.
                String lStrMin=DblPressureMin+"";
                String lStrMax=DblPressureMax+"";
                txtLblPressure.setText("Pressure ( "+lStrMin +" TO "+ lStrMax+" KG/CM2 ) ");
                String lStrPressure= txtLblPressure.getText().toString().trim();
                LoginInfo.gStrPressure=lStrPressure;

                String lStrFrequency=IntFrequency+"";

                // A frequency of 1 shows "1 st JOB". Any other value, including the default 0,
                // shows for example "AFTER 5  NOS".
                if(lStrFrequency.equalsIgnoreCase("1"))
                {
                    txtFrequency.setText(lStrFrequency +" st JOB");
                }
                else
                {
                    txtFrequency.setText("AFTER "+lStrFrequency + "  NOS");
                    // The no-records check runs only when the frequency is not 1. It hides submit
                    // until another shift selection shows the button again.
                    if(msg.equalsIgnoreCase("No Records Found For Specified Machine"))
                    {
                        btnSubmit.setVisibility(View.GONE);
                        AlertDialog alertDialog = new AlertDialog.Builder(ClinchingReportActivity.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage("No Records Found For Specified Machine");
                        alertDialog.setIcon(R.drawable.smile);
                        // The OK button has no action of its own. Pressing it simply closes the
                        // alert.
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        });
                        alertDialog.show();
                    }
                }

            } else {
                // This runs when status was never read. In that case msg is still empty, because
                // only a non-success response sets it.
                Toast.makeText(ClinchingReportActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

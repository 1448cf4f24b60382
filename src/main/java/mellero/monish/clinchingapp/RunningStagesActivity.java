/*
 * Lets the user pick an assembly line and then a station machine, and opens the clinching report
 * for that choice. onCreate fills an autocomplete field with lines from the local dbAssyData store
 * and shows the employee picture. Choosing a line loads that line's stations as group headers and
 * each station's machines as children, then rebuilds the expandable list. Tapping a machine passes
 * the station and machine to ClinchingReportActivity. An overflow icon opens a popup whose
 * handlers log out, close the menu or open settings, and the back key asks before leaving.
 */
package mellero.monish.clinchingapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineerspvt.common.classes.Commons;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.adapters.ExpandableListAdapterss;
import com.elsazo.assymbly.databse.dbAssyData;
import com.elsazo.glvars.GlVars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RunningStagesActivity extends AppCompatActivity {

    ExpandableListView expListView;
    ExpandableListAdapterss listAdapter;
    List<String> listDataHeader;
    /**
     * Maps each station name in listDataHeader to its machine names; the child click handler
     * relies on that key match.
     */
    HashMap<String, List<String>> listDataChild;
    public JSONArray jsonAssyLine;

    AutoCompleteTextView spn_NuggetAssyLine;
    ArrayList<String> ArrLstAssyLine;
    ArrayList<String> ArrLstAssySubStation;
    ArrayList<String> ArrLstAssyMachine;
    ArrayAdapter<String> ArryAdptAssyLine;
    ProgressDialog progressDialog;
    public Commons common;
    TextView txt_lbl_assemblyline;
    private DataHolder mDataHolder;
    ImageView img_action_overflow;
    private View popupView;
    private PopupWindow pw;
    ImageView img_profilepic;
    dbAssyData mDbAssyData;
    TextView txtHeading;
    ArrayList<String> mLstAssyLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface tf= Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
        Typeface tfBold=Typeface.createFromAsset(getAssets(), "Nunito-Bold.ttf");
        setContentView(R.layout.activity_running_stages);
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        spn_NuggetAssyLine= (AutoCompleteTextView) findViewById(R.id.spn_NuggetAssyLine);
        txt_lbl_assemblyline= (TextView) findViewById(R.id.txt_lbl_assemblyline);
        txtHeading= (TextView) findViewById(R.id.txtHeading);
        img_action_overflow= (ImageView) findViewById(R.id.img_Overflow);
        img_profilepic= (ImageView) findViewById(R.id.img_profilepic);
        common=new Commons(this);
        mDbAssyData=new dbAssyData(this);
        mDataHolder=new DataHolder(getApplicationContext());
        txtHeading.setText("Running Stages");
        spn_NuggetAssyLine.setTypeface(tfBold);
        txtHeading.setTypeface(tfBold);
        txt_lbl_assemblyline.setTypeface(tfBold);

        ArrLstAssyLine=new ArrayList<>();
        ArrLstAssySubStation=new ArrayList<>();
        ArrLstAssyMachine=new ArrayList<>();
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        mLstAssyLine=mDbAssyData.GetAssyLines("AssyLine");
        // When the lookup gives null or an empty list, no adapter is set and the field offers no
        // suggestions.
        if(mLstAssyLine!=null){
            if(mLstAssyLine.size()>0){
                ArryAdptAssyLine = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLstAssyLine);
                spn_NuggetAssyLine.setAdapter(ArryAdptAssyLine);
            }
        }


        String lStrEmpImage=LoginInfo.gStrEmployeeImage;
        // An empty image string selects a fixed remote placeholder. Any other value is decoded as
        // Base64 with DEFAULT flags and loaded from bytes; Base64.decode throws
        // IllegalArgumentException on malformed text.
        if(lStrEmpImage.equalsIgnoreCase("")){
            Glide.with(this).load("https://daks2k3a4ib2z.cloudfront.net/587ea7dec4152d552e5fc40e/5893848a10e4983970766f4e_img_placeholder_male_v1%402x.png").asBitmap().into(img_profilepic);
        }else{
            byte [] decodedBytes=Base64.decode(lStrEmpImage, Base64.DEFAULT);
            Glide.with(this)
                    .load(decodedBytes)
                    .asBitmap()
                    .into(img_profilepic);
        }


        // The first adapter wraps the empty header list and map, so the list shows nothing until a
        // line is chosen.
        listAdapter = new ExpandableListAdapterss(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);




        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the usual expand and collapse behavior to
                // ExpandableListView.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                String Station=listDataHeader.get(groupPosition);

                // Looks up the machine list by the header string. Every station returned by
                // GetAssyStations must be a key in the map, or get returns null here.
                String Machine = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);


                Intent mIntent = new Intent(RunningStagesActivity.this, ClinchingReportActivity.class);
                mIntent.putExtra("Station",Station);
                mIntent.putExtra("Machine",Machine);
                // Station and machine travel both as intent extras and as static LoginInfo fields,
                // so the next screen can read either.
                LoginInfo.gStrTempStation=Station;
                LoginInfo.gStrTempMachine=Machine;
                startActivity(mIntent);

                return false;
            }
        });

        spn_NuggetAssyLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Opens the full suggestion list on any touch, even with no typed text. Returning
                // false still lets the field handle the touch itself.
                spn_NuggetAssyLine.showDropDown();
                return false;
            }

        });

        spn_NuggetAssyLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                String selected = adapterView.getItemAtPosition(position)
                        .toString();
                // The choice is stored in the static LoginInfo.gStrAssyLine, where other code can
                // read it.
                LoginInfo.gStrAssyLine=selected;
                Log.i("Selected item : ", selected);
                Toast.makeText(RunningStagesActivity.this, selected, Toast.LENGTH_SHORT).show();
                // Headers and map are replaced rather than changed in place, so a new adapter is
                // built below. The child click handler reads these fields and so sees the new
                // data.
                listDataHeader =mDbAssyData.GetAssyStations(selected,"AssyStation");
                // updating list data
                listDataChild =mDbAssyData.GetAssyStationMachines(selected, GlVars.gStrWeldGunFamilyCode);

                listAdapter = new ExpandableListAdapterss(RunningStagesActivity.this, listDataHeader, listDataChild);

                // setting list adapter
                expListView.setAdapter(listAdapter);

            }
        });
        img_action_overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = inflater.inflate(R.layout.menu_layout, null, false);

                // Each tap creates a new popup and overwrites pw, which the click handlers below
                // dismiss.
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);

                pw.setFocusable(true);
                pw.setOutsideTouchable(true);

                pw.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch outside the popup closes it and is consumed; every other touch
                        // passes through.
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

                // The popup appears just below the overflow icon, with no offset.
                pw.showAsDropDown(v, 0, 0);
            }
        });
    }
    /**
     * pw is assigned only when the overflow popup opens, so this handler and the two below expect
     * the popup to have been shown.
     */
    public void clickOne(View v) {


        pw.dismiss();
        // The stored password is blanked before the login screen opens.
        mDataHolder.addData("Password","");
        Intent mIntent=new Intent(RunningStagesActivity.this, LoginActivity.class);
        // With CLEAR_TOP, any activities above an existing LoginActivity in the task are closed,
        // and finish() then removes this one.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
        Toast.makeText(RunningStagesActivity.this,"SucessFully Logout",Toast.LENGTH_LONG).show();

    }

    public void clickfive(View v) {


        // Only closes the popup.
        pw.dismiss();

    }

    public void clickSix(View v) {


        pw.dismiss();
        // Opens settings and closes this screen in the same way as logout, without touching stored
        // data.
        Intent mIntent=new Intent(RunningStagesActivity.this, SettingsActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }
    @Override
    public void onBackPressed() {

        // Back goes through a confirmation dialog instead of closing the screen at once.
        backButtonHandler();
    }
    public void backButtonHandler()
    {
        android.support.v7.app.AlertDialog.Builder alert=new android.support.v7.app.AlertDialog.Builder(this);
        alert.setTitle("Contoso Industries");
        alert.setMessage("Are you sure you want to leave the application?");
        alert.setIcon(R.drawable.icon);
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0,int arg1) {

                // YES finishes only this activity.
                finish();
            }
        });
        alert.setNegativeButton("NO", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // NO closes the dialog and stays on this screen.
                dialog.cancel();
            }
        });
        alert.show();
    }

}

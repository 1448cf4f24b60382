/*
 * Shows the main menu: after the layout loads, it sets a bold Nunito face on the two buttons and
 * toasts a greeting picked by the current hour, followed by the stored employee name. Each button
 * then opens its own screen: one opens ClinchingReportActivity and the other opens
 * ViewReportActivity.
 */
package mellero.monish.clinchingapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;

import java.util.Calendar;

public class MainMenuScreenActivity extends AppCompatActivity {

    //UI v variables
    private Button btnLoginSining;
    private Button btnViewReport;
    private DataHolder mDataHolder;

    private void assignViews() {
        btnLoginSining = (Button) findViewById(R.id.btn_Login_Sining);
        btnViewReport= (Button) findViewById(R.id.btn_view_report);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface tf= Typeface.createFromAsset(getAssets(), "Nunito-Regular.ttf");
        Typeface tfBold=Typeface.createFromAsset(getAssets(), "Nunito-Bold.ttf");
        setContentView(R.layout.activity_main_menu_screen);
        // Built on the application context; the name read below comes from its "EmpName" entry.
        mDataHolder=new DataHolder(getApplicationContext());
        btnLoginSining= (Button) findViewById(R.id.btn_Login_Sining);
        btnViewReport= (Button) findViewById(R.id.btn_view_report);
        // Fonts are set only after setContentView, because findViewById finds nothing before the
        // layout is inflated.
        btnLoginSining.setTypeface(tfBold);
        btnViewReport.setTypeface(tfBold);

        String strUserName=mDataHolder.getData("EmpName");

        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23 in the device's local time, so the four ranges below cover each
        // hour exactly once. For example, 14 falls in 12 to 15 and gives "Good Afternoon", and 21
        // gives "Good Night".
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        if(timeOfDay >= 0 && timeOfDay < 12){
            Toast.makeText(MainMenuScreenActivity.this,"Good Morning   "+strUserName,Toast.LENGTH_SHORT).show();

        }else if(timeOfDay >= 12 && timeOfDay < 16){
            Toast.makeText(MainMenuScreenActivity.this,"Good Afternoon   "+strUserName,Toast.LENGTH_SHORT).show();

        }else if(timeOfDay >= 16 && timeOfDay < 21){
            Toast.makeText(MainMenuScreenActivity.this,"Good Evening   "+strUserName,Toast.LENGTH_SHORT).show();

        }else if(timeOfDay >= 21 && timeOfDay < 24){
            Toast.makeText(MainMenuScreenActivity.this,"Good Night   "+strUserName,Toast.LENGTH_SHORT).show();

        }

        btnLoginSining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both buttons start their screen with a plain intent carrying no extras.
                Intent mIntent = new Intent(getApplication(), ClinchingReportActivity.class);
                startActivity(mIntent);
            }
        });
        btnViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(getApplication(), ViewReportActivity.class);
                startActivity(mIntent);
            }
        });
    }
}

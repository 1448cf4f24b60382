package mellero.monish.clinchingapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.glvars.GlVars;

/**
 * Web service settings after login: the login screen's settings form with the saved values. Save
 * and Cancel go back to the home screen, since the screens that open this one close themselves.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_setting);
        DataHolder mDataHolder = new DataHolder(getApplicationContext());
        final EditText edt_ipaddress = (EditText) findViewById(R.id.edt_ipaddress);
        final EditText edt_api_name = (EditText) findViewById(R.id.edt_api_name);
        final EditText edt_Handler = (EditText) findViewById(R.id.edt_Handler);
        edt_ipaddress.setText(mDataHolder.getData("IpAddress"));
        edt_api_name.setText(mDataHolder.getData("ApiName"));
        edt_Handler.setText(mDataHolder.getData("Handler"));

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SaveSettings(SettingsActivity.this, edt_ipaddress, edt_api_name, edt_Handler)) {
                    goHome();
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    private void goHome() {
        startActivity(new Intent(SettingsActivity.this, RunningStagesActivity.class));
        finish();
    }

    /**
     * Saves the web service link made of the IP, API name and handler; false, with the first empty
     * field marked, when one is missing. The login screen's settings dialog saves through it too.
     */
    static boolean SaveSettings(Context context, EditText edt_ipaddress, EditText edt_api_name, EditText edt_Handler) {
        DataHolder mDataHolder = new DataHolder(context.getApplicationContext());
        String lStrApiLink;
        if (edt_ipaddress.getText().toString().trim().length() <= 0) {
            edt_ipaddress.setError("Enter IP Address");
        } else if (edt_api_name.getText().toString().trim().length() <= 0) {
            edt_api_name.setError("Enter API Name");
        } else if (edt_Handler.getText().toString().trim().length() <= 0) {
            edt_Handler.setError("Enter Handler Name");
        } else {
            String Ip, ApiName, Handler;
            Ip = edt_ipaddress.getText().toString().trim();
            ApiName = edt_api_name.getText().toString().trim();
            Handler = edt_Handler.getText().toString().trim();
            lStrApiLink = Ip + "/" + ApiName + "/" + Handler + ".ashx";
            GlVars.Api_Link = lStrApiLink;
            mDataHolder.addData("websrevicelink", lStrApiLink);
            mDataHolder.addData("IpAddress", Ip);
            mDataHolder.addData("ApiName", ApiName);
            mDataHolder.addData("Handler", Handler);
            Toast.makeText(context.getApplicationContext(), "Settings Save SucessFully " + lStrApiLink, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}

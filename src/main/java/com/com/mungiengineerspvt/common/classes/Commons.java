package com.com.mungiengineerspvt.common.classes;

import android.content.Context;

import com.com.mungiengineers.webservices.parameter.WebServicesParameter;
import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.mungiengineerspvtltd.api.WSPSAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The device's date and time as the screens show them, and the site's connection details from the
 * web service.
 */
public class Commons {

    private static final String DATE_FORMAT = "MM/dd/yyyy";
    private Context mContext;

    public Commons(Context context) {
        mContext = context;
    }

    public String GetDeviceDateString() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public String GetDeviceTimeString() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /**
     * Rewrites a date given as GetDeviceDateString writes it in another pattern; "" when it can't
     * be read.
     */
    public String ConvertDateToString(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The connection details the service keeps for the site, or null; then the service's message,
     * or the failure that kept the service from answering, is kept as ErrorMessageResult.
     */
    public JSONObject GetSiteConnectionDetails(String siteCode, String deviceId) {
        String lStrErrorMessage = "";
        try {
            JSONObject jsonResult = WSPSAPI.Instance().GetData("GetSiteConnectionDetails",
                    new String[]{WebServicesParameter.pStrSiteCode, "pStrDeviceID"}, new Object[]{siteCode, deviceId});
            if (jsonResult.getString("Status").equalsIgnoreCase("Success")) {
                return jsonResult.getJSONArray("Data").getJSONObject(0);
            }
            lStrErrorMessage = jsonResult.getString("ErrorMessage");
        } catch (Exception ex) {
            ex.printStackTrace();
            lStrErrorMessage = ex.toString();
        }
        new DataHolder(mContext).addData("ErrorMessageResult", lStrErrorMessage);
        return null;
    }
}

package com.com.mungiengineerspvtltd.dataholder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store for the app's saved settings and login details, kept across starts in shared
 * preferences. An unset key reads as "".
 */
public class DataHolder {

    private SharedPreferences mPreferences;

    public DataHolder(Context context) {
        mPreferences = context.getSharedPreferences("DataHolder", Context.MODE_PRIVATE);
    }

    public String getData(String key) {
        return mPreferences.getString(key, "");
    }

    public void addData(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }
}

/*
 * Keeps three SQLite tables filled from the web service and answers list queries over them. Each
 * Sync call fetches one service method's rows for LoginInfo.gStrSiteCode and replaces the table's
 * contents inside one transaction. The Get methods then read the lines, one line's stations, or
 * each station's machines of one family. Syncs and reads share only the database file, so reads
 * see whatever the last successful sync stored, or empty tables before any sync.
 */
package com.elsazo.assymbly.databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.com.mungiengineers.login.info.LoginInfo;
import com.com.mungiengineers.webservices.parameter.WebServicesParameter;
import com.mungiengineerspvtltd.api.WSPSAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local copy of the site's assembly lines, their stations and the stations' machines, synced from
 * the web service at login. Each table is named after the column it lists.
 */
public class dbAssyData extends SQLiteOpenHelper {

    public dbAssyData(Context context) {
        super(context, "AssyData.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE AssyLine (AssyLine TEXT)");
        db.execSQL("CREATE TABLE AssyStation (AssyLine TEXT, AssyStation TEXT)");
        db.execSQL("CREATE TABLE AssyMachine (AssyLine TEXT, AssyStation TEXT, MachineCode TEXT, FamilyCode TEXT)");
    }

    /**
     * A version change drops all three tables and recreates them empty; rows come back only with
     * the next sync.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS AssyLine");
        db.execSQL("DROP TABLE IF EXISTS AssyStation");
        db.execSQL("DROP TABLE IF EXISTS AssyMachine");
        onCreate(db);
    }

    public void SyncAssyLines() throws IOException, JSONException {
        Sync("GetAssyLines", "AssyLine", "AssyLine");
    }

    public void SyncAssyStations() throws IOException, JSONException {
        Sync("GetAssyStations", "AssyStation", "AssyLine", "AssyStation");
    }

    public void SyncAssyMachines() throws IOException, JSONException {
        Sync("GetAssyMachines", "AssyMachine", "AssyLine", "AssyStation", "MachineCode", "FamilyCode");
    }

    /**
     * Replaces the table's rows with the service's rows for the logged-in site; a refusal throws
     * with the service's message and keeps the rows.
     */
    private void Sync(String method, String table, String... columns) throws IOException, JSONException {
        // The site code is read at call time, so login must set it before syncing; with its
        // initial "" the request still goes out, carrying an empty site code.
        JSONObject jsonResult = WSPSAPI.Instance().GetData(method, WebServicesParameter.pStrSiteCode, LoginInfo.gStrSiteCode);
        if (!jsonResult.getString("Status").equalsIgnoreCase("Success")) {
            // The exception is thrown before the database is opened, so a refusal leaves the
            // previous rows in place.
            throw new IOException(jsonResult.getString("ErrorMessage"));
        }
        JSONArray jsonRows = jsonResult.getJSONArray("Data");
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If a row lacks one of the columns,
            // getString throws JSONException and endTransaction rolls back without
            // setTransactionSuccessful, so the old rows survive.
            db.delete(table, null, null);
            for (int i = 0; i < jsonRows.length(); i++) {
                ContentValues values = new ContentValues();
                for (String column : columns) {
                    // Each JSON key must equal the SQL column name it fills; for example,
                    // AssyMachine reads AssyLine, AssyStation, MachineCode and FamilyCode from
                    // every row.
                    values.put(column, jsonRows.getJSONObject(i).getString(column));
                }
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<String> GetAssyLines(String column) {
        // The column is concatenated into the SQL rather than bound, so it must be a real column
        // name such as "AssyLine". Row values like line are bound as ? arguments.
        return GetList("SELECT DISTINCT " + column + " FROM AssyLine");
    }

    public ArrayList<String> GetAssyStations(String line, String column) {
        return GetList("SELECT DISTINCT " + column + " FROM AssyStation WHERE AssyLine = ?", line);
    }

    /**
     * Each station of the line, with its machines of the given family (an empty list if none).
     */
    public HashMap<String, List<String>> GetAssyStationMachines(String line, String familyCode) {
        HashMap<String, List<String>> machines = new HashMap<>();
        for (String station : GetAssyStations(line, "AssyStation")) {
            // A station with no machine of the family still gets a key with an empty list. A line
            // with no stations gives an empty map.
            machines.put(station, GetList("SELECT MachineCode FROM AssyMachine WHERE AssyLine = ? AND AssyStation = ? AND FamilyCode = ?",
                    line, station, familyCode));
        }
        return machines;
    }

    private ArrayList<String> GetList(String sql, String... args) {
        ArrayList<String> values = new ArrayList<>();
        // Only the first column of each row is kept, read as a string; the cursor is closed once
        // all rows are read.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}

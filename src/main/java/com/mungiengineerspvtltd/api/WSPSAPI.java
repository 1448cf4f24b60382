/*
 * Builds a URL-encoded form, posts it to the configured link and parses the whole reply body as
 * one JSON object. The single instance holds no per-call state. JsonConnObj is static and shared,
 * so setting it affects every later request. The one-parameter GetData and InsertData both
 * delegate to the array overload.
 */
package com.mungiengineerspvtltd.api;

import com.elsazo.glvars.GlVars;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the site's web service at GlVars.Api_Link. Each call posts a form with the method name,
 * the site's connection details (JsonConnObj, once known) and the named parameters, and returns the
 * service's JSON reply: Status, ErrorMessage and Data.
 */
public class WSPSAPI {

    public static JSONObject JsonConnObj;
    private static WSPSAPI mInstance;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * instance.
     */
    public static synchronized WSPSAPI Instance() {
        if (mInstance == null) {
            mInstance = new WSPSAPI();
        }
        return mInstance;
    }

    public JSONObject GetData(String method, String name, Object value) throws IOException, JSONException {
        return GetData(method, new String[]{name}, new Object[]{value});
    }

    public JSONObject InsertData(String method, String[] names, Object[] values) throws IOException, JSONException {
        return GetData(method, names, values);
    }

    public JSONObject GetData(String method, String[] names, Object[] values) throws IOException, JSONException {
        // Names and values are paired by index, so values must be at least as long as names.
        // Values become text through String.valueOf, so a null is sent as "null". Example:
        // GetAssyLines with pStrSiteCode PUN01 gives "MethodName=GetAssyLines&pStrSiteCode=PUN01",
        // with ConnectionDetails inserted after the method once it is set.
        StringBuilder form = new StringBuilder("MethodName=").append(URLEncoder.encode(method, "UTF-8"));
        if (JsonConnObj != null) {
            form.append("&ConnectionDetails=").append(URLEncoder.encode(JsonConnObj.toString(), "UTF-8"));
        }
        for (int i = 0; i < names.length; i++) {
            form.append('&').append(URLEncoder.encode(names[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
        }
        // The settings hold the address as typed, usually without a scheme.
        String link = GlVars.Api_Link.startsWith("http") ? GlVars.Api_Link : "http://" + GlVars.Api_Link;
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // The limits are 15 s to connect and 30 s to read; hitting either reaches the caller as an
        // IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // An error status of 400 or above makes getInputStream throw IOException, so such a
            // reply body is never parsed.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, read);
            }
            in.close();
            // The body must be a single JSON object; a JSON array or an HTML page makes this throw
            // JSONException.
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}

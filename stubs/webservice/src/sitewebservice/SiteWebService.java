/*
 * Stand-in for the site's web service, the <ip>/<api>/<handler>.ashx handler that the app's settings
 * point at, which is not to be had here. A small HTTP service on a loopback port: it answers every
 * method the app calls from the seed data file (stubs/webservice/seed.json) and keeps the records it
 * is sent in memory. Every reply is {"Status", "ErrorMessage", "Data"}.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=sitewebservice.SiteWebService
 *      -Dexec.classpathScope=test -Dexec.arguments=8080
 */
package sitewebservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteWebService {

    private final JSONArray mSites;
    private final List<JSONObject> mRecords = new ArrayList<>();
    private HttpServer mServer;

    private SiteWebService(String seed) throws JSONException {
        mSites = new JSONObject(seed).getJSONArray("sites");
    }

    /** Starts the service on 127.0.0.1 at the port (0: a free one) with the seed file's data. */
    public static SiteWebService start(int port, String seedFile) throws IOException, JSONException {
        SiteWebService service = new SiteWebService(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        service.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        service.mServer.createContext("/", service::handle);
        service.mServer.start();
        return service;
    }

    public static void main(String[] args) throws Exception {
        SiteWebService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/webservice/seed.json");
        System.out.println("Site web service stand-in on 127.0.0.1:" + service.getPort()
                + "; set the app's IP to 127.0.0.1:" + service.getPort() + ", any API name and handler");
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, read);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        String reply;
        try {
            reply = answer(params).toString();
        } catch (JSONException | RuntimeException ex) {
            reply = "{\"Status\":\"Failure\",\"ErrorMessage\":" + JSONObject.quote(String.valueOf(ex.getMessage())) + ",\"Data\":[]}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(Map<String, String> params) throws JSONException {
        String method = String.valueOf(params.get("MethodName"));
        // The site comes from the call's own site code, else from the connection details it carries.
        String siteCode = params.get("pStrSiteCode");
        if (siteCode == null && params.containsKey("ConnectionDetails")) {
            siteCode = new JSONObject(params.get("ConnectionDetails")).optString("SiteCode");
        }
        JSONObject site = find(mSites, "SiteCode", siteCode);
        if (site == null) {
            return reply("Invalid Site Code", null);
        }
        JSONArray data = new JSONArray();
        switch (method) {
            case "GetSiteConnectionDetails":
                return reply(null, data.put(site.getJSONObject("Connection")));
            case "IsLoginSuccessful": {
                JSONObject employee = find(site.getJSONArray("employees"), "EmpCode", params.get("pStrUserCode"));
                if (employee == null || !employee.getString("Password").equals(params.get("pStrPassword"))) {
                    return reply("Invalid Employee Code Or Password", null);
                }
                return reply(null, data);
            }
            case "GetEmpInfo": {
                JSONObject employee = find(site.getJSONArray("employees"), "EmpCode", params.get("pStrEmpCode"));
                if (employee == null) {
                    return reply("Employee Not Found", null);
                }
                return reply(null, data.put(copy(employee, "EmpName", "DeptName", "DesgName", "EmpImage")));
            }
            case "GetAssyLines":
            case "GetAssyStations":
            case "GetAssyMachines":
                JSONArray lines = site.getJSONArray("lines");
                for (int l = 0; l < lines.length(); l++) {
                    JSONObject line = lines.getJSONObject(l);
                    if (method.equals("GetAssyLines")) {
                        data.put(copy(line, "AssyLine"));
                        continue;
                    }
                    JSONArray stations = line.getJSONArray("stations");
                    for (int s = 0; s < stations.length(); s++) {
                        JSONObject station = copy(stations.getJSONObject(s), "AssyStation").put("AssyLine", line.getString("AssyLine"));
                        if (method.equals("GetAssyStations")) {
                            data.put(station);
                            continue;
                        }
                        JSONArray machines = stations.getJSONObject(s).getJSONArray("machines");
                        for (int m = 0; m < machines.length(); m++) {
                            data.put(copy(machines.getJSONObject(m), "MachineCode", "FamilyCode")
                                    .put("AssyLine", line.getString("AssyLine")).put("AssyStation", station.getString("AssyStation")));
                        }
                    }
                }
                return reply(null, data);
            case "GetShifts":
                return reply(null, site.getJSONArray("shifts"));
            case "GetClinchingOpParameter": {
                JSONArray parameters = site.getJSONArray("parameters");
                for (int i = 0; i < parameters.length(); i++) {
                    JSONObject parameter = parameters.getJSONObject(i);
                    if (parameter.getString("MachineCode").equals(params.get("pStrMachineCode"))
                            && parameter.getString("ShiftNo").equals(params.get("pIntShiftNo"))) {
                        data.put(copy(parameter, "PressureMin", "PressureMax", "Frequency"));
                    }
                }
                return data.length() == 0 ? reply("No Records Found For Specified Machine", null) : reply(null, data);
            }
            case "InsertClinchingPressure": {
                JSONArray records = new JSONArray(params.get("pStrJSON"));
                synchronized (mRecords) {
                    for (int i = 0; i < records.length(); i++) {
                        mRecords.add(records.getJSONObject(i));
                    }
                }
                return new JSONObject().put("Status", "Success").put("ErrorMessage", "Record Saved Successfully").put("Data", data);
            }
            case "GetClinchingReport":
                synchronized (mRecords) {
                    for (JSONObject record : mRecords) {
                        if (record.getString("SiteCode").equalsIgnoreCase(siteCode)
                                && record.getString("MachineCode").equals(params.get("pStrMachineCode"))
                                && record.getString("ShiftNo").equals(params.get("pIntShiftNo"))
                                && day(record.getString("TransDate")).equals(day(params.get("pDtTrnDate")))) {
                            JSONObject employee = find(site.getJSONArray("employees"), "EmpCode", record.getString("EntryBy"));
                            data.put(copy(record, "PressureValue", "Frequency", "Signature")
                                    .put("Remarks", record.getString("Remark"))
                                    .put("FullName", employee == null ? record.getString("EntryBy") : employee.getString("EmpName")));
                        }
                    }
                }
                return reply(null, data);
            default:
                return reply("Unknown Method " + method, null);
        }
    }

    /** The app writes dates as month/day/year, with or without leading zeros. */
    private static String day(String date) {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy", Locale.US);
        format.setLenient(false);
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equalsIgnoreCase(String.valueOf(value))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject copy(JSONObject row, String... keys) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String key : keys) {
            copy.put(key, row.get(key));
        }
        return copy;
    }

    private static JSONObject reply(String error, JSONArray data) throws JSONException {
        return new JSONObject().put("Status", error == null ? "Success" : "Failure")
                .put("ErrorMessage", error == null ? "" : error).put("Data", data == null ? new JSONArray() : data);
    }
}

/*
 * Constant strings used by callers of WSPSAPI. Each parameter name is sent as written,
 * URL-encoded, as a form field name. The method names are sent as the MethodName value. Renaming
 * any of them changes the request the service receives.
 */
package com.com.mungiengineers.webservices.parameter;

/**
 * Names of the web service's methods and of their parameters.
 */
public class WebServicesParameter {
    public static final String pStrUserCode = "pStrUserCode";
    public static final String pStrPassword = "pStrPassword";
    public static final String pStrSiteCode = "pStrSiteCode";
    public static final String pStrMachineCode = "pStrMachineCode";
    public static final String pIntShiftNo = "pIntShiftNo";
    public static final String pDtTrnDate = "pDtTrnDate";

    /**
     * These are MethodName values, unlike the field names above.
     */
    public static final String mThdNameIsLoginSuccessful = "IsLoginSuccessful";
    public static final String mthdNameGetClinchingOpParameter = "GetClinchingOpParameter";
}

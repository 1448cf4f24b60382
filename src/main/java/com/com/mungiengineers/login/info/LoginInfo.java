package com.com.mungiengineers.login.info;

/**
 * Session values shared between the screens: who is logged in, and the line, station, machine,
 * shift and date that the clinching report is for. All start as "", since callers compare them
 * with equalsIgnoreCase.
 */
public class LoginInfo {
    public static String gStrSiteCode = "";
    public static String gStrUserCode = "";
    public static String gStrDeviceID = "";
    public static String gStrEmployeeName = "";
    public static String gStrEmployeeImage = "";
    public static String gStrTempStation = "";
    public static String gStrTempMachine = "";
    public static String gStrAssyLine = "";
    public static String gStrPressure = "";
    public static String pStrMachineCode = "";
    public static String pStrSelectedShift = "";
    public static String pIntShiftNo = "";
    public static String pDtTrnDate = "";
}

package com.elsazo.glvars;

/**
 * App-wide values: the web service link saved in the settings, and the machine family whose
 * machines take the clinching report.
 */
public class GlVars {
    public static String Api_Link = "";
    public static String gStrWeldGunFamilyCode = "WG";
}

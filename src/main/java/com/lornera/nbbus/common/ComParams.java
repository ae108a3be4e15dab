package com.lornera.nbbus.common;

/**
 * Process-wide settings. RINGTYPE and VIBRATIONTYPE (1 = on, 0 = off) are loaded from the main
 * preferences by SplashActivity and changed by MoreActivity; Utility.playSound reads them.
 * RESOLUTIONRATIO ("WxH") is set by LineSearchActivity and stays null until then.
 */
public class ComParams {
    public static String RESOLUTIONRATIO = null;
    public static int RINGTYPE = 0;
    public static int VIBRATIONTYPE = 0;
}

/*
 * Holds the sandbox settings for the whole process in static fields: an enabled flag that can only
 * be switched on, a login flag, and five strings (offer id, Midas key, open id, session type,
 * session id) that start out empty. Each setter stores its value directly, and the offer id and
 * Midas key setters also log it. SandboxStarter sets the enabled flag, open id and login flag.
 * SandboxPayManager reads the offer id, session type and session id when it builds a payment.
 * Nothing is synchronized.
 */
package com.tencent.ysdk.module.sandbox;

import com.tencent.ysdk.libware.log.Logger;

public class SandboxConfig {
    private static boolean enabled;
    private static boolean login;


    /**
     * The empty default makes SandboxPayManager.pay reject every payment until setOfferId has been
     * called with a real value.
     */
    private static String offerId = "";
    private static String midasKey = "";
    private static String openId = "";
    private static String sessionType = "";
    private static String sessionId = "";


    public static void enable() {
        // Nothing here ever sets the flag back to false, so once enabled it stays on for the life
        // of the process.
        enabled = true;
    }


    public static boolean isEnabled() {
        return enabled;
    }


    public static void setOfferId(String offerId) {
        Logger.info("sandbox", "setOfferId: " + offerId);
        SandboxConfig.offerId = offerId;
    }


    public static void setMidasKey(String key) {
        Logger.info("sandbox", "setMidasKey: " + key);

        midasKey = key;
    }

    public static void setOpenId(String openId) {
        SandboxConfig.openId = openId;
    }

    public static void setSessionType(String sessionType) {
        SandboxConfig.sessionType = sessionType;
    }

    public static void setSessionId(String sessionId) {
        SandboxConfig.sessionId = sessionId;
    }

    public static String getOfferId() {
        return offerId;
    }

    public static String getMidasKey() {
        return midasKey;
    }

    public static String getOpenId() {
        return openId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionType() {
        return sessionType;
    }


    public static void setLogin(boolean log) {
        login = log;
    }

    /** Whether logins run as free login, the store app having handed its user over. */
    public static boolean isLogin() {
        return login;
    }

}

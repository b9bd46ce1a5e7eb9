/*
 * Keeps a process-wide error record: a concurrent map from an eError code string to a message,
 * shared by all static methods. addError records the first message per code. addTime accumulates
 * timing text under the ERROR_TIMEALL code. catchMsg formats exceptions for logs. The rest read or
 * clear the same map.
 */
package com.tencent.safecloud.device.openlib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ErrorManager {
    public static final int ERR_NONE = 0;
    public static final int ERR_ARGUMENTS = -1;
    public static final int ERR_INIT = -2;
    public static final int ERR_GENERINIT = -3;
    public static final int ERR_TOKEN = -4;
    public static final int ERR_GETID = -5;
    private static ConcurrentHashMap<String, String> errorMap = new ConcurrentHashMap();

    public ErrorManager() {
    }

    /**
     * The first message for a code wins; later calls for that code are ignored. Only txts[0] is
     * stored, "" when txts is null or empty, and a null txts[0] makes ConcurrentHashMap.put throw.
     */
    public static void addError(ErrorManager.eError errorCode, String[] txts) {
        if(!errorMap.containsKey(errorCode.code())) {
            if(txts != null && txts.length > 0) {
                errorMap.put(errorCode.code(), txts[0]);
            } else {
                errorMap.put(errorCode.code(), "");
            }
        }

    }

    /**
     * Appends to the ERROR_TIMEALL entry with ";" separators, e.g. "12" then "30" gives "12;30".
     * An empty or null first value is dropped; after the entry exists, it is appended as-is.
     */
    public static void addTime(String errorCode) {
        if(!errorMap.containsKey(ErrorManager.eError.ERROR_TIMEALL.code())) {
            if(CheckUtils.isNullStr(errorCode)) {
                return;
            }
        } else {
            errorCode = (String)errorMap.get(ErrorManager.eError.ERROR_TIMEALL.code()) + ";" + errorCode;
        }

        errorMap.put(ErrorManager.eError.ERROR_TIMEALL.code(), errorCode);
    }

    /**
     * Adds one {message:frame,caused:exception} block for each stack frame in the
     * com.tencent.safecloud.device package. With no such frame it returns a single space; a null
     * exception or a failure while formatting gives " unknown".
     */
    public static String catchMsg(Throwable ex) {
        if(ex == null) {
            return " unknown";
        } else {
            StringBuilder sb = new StringBuilder(" ");

            try {
                StackTraceElement[] stackTrace = ex.getStackTrace();

                for(int i = 0; i < stackTrace.length; ++i) {
                    if(stackTrace[i].getClassName().contains("com.tencent.safecloud.device")) {
                        sb.append("{message:");
                        sb.append(stackTrace[i].toString());
                        sb.append(",caused:");
                        sb.append(ex.toString() + "}");
                    }
                }
            } catch (Throwable e) {
                return " unknown";
            }

            return sb.toString();
        }
    }

    public static void remove(ErrorManager.eError errorCode) {
        errorMap.remove(errorCode.code());
    }

    public static void clearError() {
        errorMap.clear();
    }

    /**
     * Uses the map's toString, e.g. {500=12;30}.
     */
    public static String getErrorMsgAll() {
        return errorMap.toString();
    }

    /**
     * Returns the live map, so changes made through it affect every other method here.
     */
    public static Map getErrorMap() {
        return errorMap;
    }

    public static boolean hasError() {
        return !errorMap.isEmpty();
    }

    public static enum eError {
        ERROR_INIT("000"),
        ERROR_LOAD_SO("101"),
        ERROR_LOAD_CORE("102"),
        ERROR_DATA("103"),
        ERROR_GEN_TOKEN("104"),
        ERROR_GEN_TOKEN_NET("105"),
        ERROR_GEN_TOKEN_OTHER("106"),
        ERROR_GEN_TOKEN_PARSER("107"),
        ERROR_GEN_FP("108"),
        ERROR_GEN_FP_PARSER("109"),
        ERROR_GEN_FP_NET("110"),
        ERROR_GEN_FP_OTHER("111"),
        ERROR_T1("200"),
        ERROR_T1_1("201"),
        ERROR_T1_2("202"),
        ERROR_T1_3("203"),
        ERROR_T1_4("204"),
        ERROR_T1_5("205"),
        ERROR_T1_6("206"),
        ERROR_T1_7("207"),
        ERROR_T1_8("208"),
        ERROR_T1_9("209"),
        ERROR_T1_10("210"),
        ERROR_T1_11("211"),
        ERROR_T1_12("212"),
        ERROR_T1_13("213"),
        ERROR_T2("220"),
        ERROR_T2_1("221"),
        ERROR_T2_2("222"),
        ERROR_T2_3("223"),
        ERROR_T2_4("224"),
        ERROR_T2_5("225"),
        ERROR_T2_6("226"),
        ERROR_T2_7("227"),
        ERROR_T2_8("228"),
        ERROR_T2_9("229"),
        ERROR_T2_10("230"),
        ERROR_T3("240"),
        ERROR_T3_1("241"),
        ERROR_T3_2("242"),
        ERROR_T3_3("243"),
        ERROR_T3_4("244"),
        ERROR_T3_5("245"),
        ERROR_T3_6("246"),
        ERROR_T3_7("247"),
        ERROR_T3_8("248"),
        ERROR_T3_9("249"),
        ERROR_DEV_T("250"),
        ERROR_TIMEOUT("300"),
        ERROR_NULL_DATA("400"),
        ERROR_NULL_DATA1("401"),
        ERROR_NULL_DATA2("402"),
        ERROR_TIMEALL("500"),
        ERROR_GETID("600"),
        ERROT_END("10000");

        /**
         * Codes are three-digit strings except ERROT_END, and they serve as the map keys.
         */
        private String code;

        private eError(String code) {
            this.code = code;
        }

        public final String code() {
            return this.code;
        }
    }
}

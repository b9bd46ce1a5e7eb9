package com.tencent.qqdownloader.pay.utils.kapalaiadapter;

/**
 * How device ids are read on this phone model: the flags are on until a model's configuration
 * clears them, and the value arrays hold the per-SIM settings a configuration writes.
 */
public class DeviceFlags {
    public static boolean flagA = true;
    public static boolean flagB = true;
    public static boolean flagC = true;
    public static boolean flagD = true;
    public static boolean flagF = true;
    public static int[] valuesE = {0, 1};
    public static int[] valuesG = {0, 1};
    public static int[] valuesI = {0, 1};
}

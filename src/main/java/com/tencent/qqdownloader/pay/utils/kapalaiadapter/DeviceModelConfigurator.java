/*
 * Adjusts shared device settings according to the phone model string. Each vendor method turns the
 * model into an enum constant name with toEnumName and looks it up with that vendor enum's
 * valueOf. Any lookup failure counts as an unknown model and changes nothing. For a matched model,
 * the method clears some of DeviceFlags' static boolean flags and writes fixed numbers into slots
 * of its valuesE, valuesG and valuesI arrays. Fields a case does not name keep their earlier
 * values, so the outcome depends on what DeviceFlags held before the call and on which vendor
 * methods ran.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter;

import java.util.Locale;

/**
 * Every apply method reads no instance state and writes only static DeviceFlags fields, so the
 * result is the same whichever instance is used.
 */
public class DeviceModelConfigurator implements IMoblieModelConfig {
    /**
     * Public and writable, so any code can replace or clear it. getInstance builds a new object
     * only when it finds null here.
     */
    public static DeviceModelConfigurator instance;

    /**
     * Lazily creates the single instance: the first caller builds it, and later callers get the
     * same object. Reading instance directly instead of calling this bypasses the lock and can see
     * null before the first call.
     */
    public static DeviceModelConfigurator getInstance() {
        DeviceModelConfigurator deviceModelConfigurator;
        // Holding the class lock makes the null check and the assignment one step, so two threads
        // racing on the first call cannot create two objects.
        synchronized (DeviceModelConfigurator.class) {
            if (instance == null) {
                instance = new DeviceModelConfigurator();
            }
            // The value is copied into a local while the lock is held, so the object returned is
            // the one observed under the lock.
            deviceModelConfigurator = instance;
        }
        return deviceModelConfigurator;
    }

    public void applySamsung(String model) {
        SAMSUNG temp;
        // valueOf throws IllegalArgumentException for a name that is not a constant of the enum. A
        // null model makes toEnumName throw NullPointerException. Both are caught and treated as
        // "no match".
        try {
            temp = SAMSUNG.valueOf(toEnumName(model));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            // Each listed case returns right after its writes, so one model never picks up the
            // settings of a later case.
            switch (temp) {
                case _SCH_I829:
                case _SCH_I869:
                case _SCH_I879:
                case _SCH_I959:
                case _SM_N9009:
                case _GT_S6352:
                case _SCH_N719:
                case _GT_I9082:
                case _GT_I9152:
                case _GT_I9502:
                case _SCH_W2013:
                    // Clears flagD and flagF, sets valuesE to {0, 0} and valuesG to {8, 0}. For
                    // example, "GT-I9502" maps to "_GT_I9502" and lands here.
                    DeviceFlags.flagD = false;
                    DeviceFlags.flagF = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    DeviceFlags.valuesG[0] = 8;
                    DeviceFlags.valuesG[1] = 0;
                    return;
                // Same as the group above except that valuesG becomes {0, 0} instead of {8, 0}.
                case _GT_N7102:
                    DeviceFlags.flagD = false;
                    DeviceFlags.flagF = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    DeviceFlags.valuesG[0] = 0;
                    DeviceFlags.valuesG[1] = 0;
                    return;
                // Only flagD and valuesE are written here, so flagF and valuesG keep whatever they
                // held before. This case sets valuesE to {0, 5}.
                case _GT_S7562I:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 5;
                    return;
                case _GT_I8552:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 3;
                    return;
                case _GT_I8558:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    return;
                case _SM_G3502:
                case _SM_G3502U:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    return;
                case _SM_G3812:
                case _GT_I9158:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    return;
                case _GT_I8262D:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 3;
                    return;
                case _SM_G7108:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 8;
                    return;
                case _GT_S7572:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 3;
                    return;
                case _SM_G3819D:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 3;
                    return;
                case _SM_N9002:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    return;
                // Mirror of the flagD cases: only flagF and valuesG {8, 0} are written, while
                // flagD and valuesE stay unchanged.
                case _GT_I9082I:
                case _SCH_I939:
                case _SM_G7106:
                    DeviceFlags.flagF = false;
                    DeviceFlags.valuesG[0] = 8;
                    DeviceFlags.valuesG[1] = 0;
                    return;
                // Reached for Samsung constants not listed above, which leave DeviceFlags
                // untouched.
                default:
                    return;
            }
        }
    }

    public void applyHtc(String model) {
        HTC temp;
        try {
            temp = HTC.valueOf(toEnumName(model));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // These cases break out of the switch instead of returning. They fall to the
                // statement after it, which clears only flagB.
                case _HTC_T528T:
                case _HTC_T328T:
                case _HTC_T528W:
                    break;
                // The widest HTC change: it clears flagB, flagD and flagF, sets valuesE {0, 7} and
                // valuesG {7, 7}, and zeroes valuesI[1]. valuesI[0] is never written in this
                // class.
                case _HTC_T328W:
                    DeviceFlags.flagB = false;
                    DeviceFlags.flagD = false;
                    DeviceFlags.flagF = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 7;
                    DeviceFlags.valuesG[0] = 7;
                    DeviceFlags.valuesG[1] = 7;
                    DeviceFlags.valuesI[1] = 0;
                    return;
                case _HTC_EVO_3D_X515M:
                case _HTC_INCREDIBLE_S:
                    break;
                // Unlike _HTC_T528D below, this also clears flagB. flagD and valuesE are left as
                // they were.
                case _HTC_T328D:
                    DeviceFlags.flagB = false;
                    DeviceFlags.flagF = false;
                    DeviceFlags.valuesG[0] = 8;
                    DeviceFlags.valuesG[1] = 7;
                    DeviceFlags.valuesI[1] = 0;
                    return;
                case _HTC_T528D:
                    DeviceFlags.flagF = false;
                    DeviceFlags.valuesG[0] = 8;
                    DeviceFlags.valuesG[1] = 7;
                    DeviceFlags.valuesI[1] = 0;
                    return;
                case _HTC_D816W:
                    DeviceFlags.flagF = false;
                    DeviceFlags.valuesG[0] = 7;
                    DeviceFlags.valuesG[1] = 7;
                    DeviceFlags.valuesI[1] = 0;
                    return;
                default:
                    return;
            }
            // Runs only for the five cases that break above. Every other HTC case returns before
            // reaching it.
            DeviceFlags.flagB = false;
        }
    }

    /**
     * Only checks whether the model is a MOTOROLA constant and discards the result, so DeviceFlags
     * is unchanged for every input.
     */
    public void applyMotorola(String mode) {
        try {
            MOTOROLA.valueOf(toEnumName(mode));
        } catch (Exception e) {
        }
    }

    public void applyHuawei(String model) {
        HUAWEI temp;
        try {
            temp = HUAWEI.valueOf(toEnumName(model));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // Example: "H30-T00" becomes "_H30_T00", which clears flagD and sets valuesE to
                // {0, 3}. Every Huawei case touches only flagD and valuesE.
                case _H30_T00:
                case _HUAWEI_G520_0000:
                case _HUAWEI_G610_U00:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 3;
                    return;
                // Models here end with valuesE {0, 1}, while the group above ends with {0, 3}.
                case _H30_T10:
                case _H30_U10:
                case _HUAWEI_G610_T11:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _HUAWEI_G610_C00:
                case _HUAWEI_C8813D:
                case _HUAWEI_P6_C00:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 3;
                    return;
                case _HUAWEI_G750_T00:
                case _HUAWEI_Y325_T00:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                // This group sets valuesE[1] to 5, the only Huawei group with that value.
                case _HUAWEI_Y320_T00:
                case _HUAWEI_U8825D:
                case _HUAWEI_Y321_C00:
                case _HUAWEI_A199:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 5;
                    return;
                case _HUAWEI_Y511_T00:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    return;
                default:
                    return;
            }
        }
    }

    public void applyZte(String mode) {
        ZTE temp;
        try {
            temp = ZTE.valueOf(toEnumName(mode));
        } catch (Exception e) {
            temp = null;
        }
        // Of all ZTE models, only _ZTE_V889D has an effect, and that effect is clearing flagB.
        // Unknown and other ZTE models change nothing.
        if (temp != null && temp == ZTE._ZTE_V889D) {
            DeviceFlags.flagB = false;
        }
    }

    /**
     * Lookup result is discarded, so no model changes DeviceFlags here.
     */
    public void applyHisense(String mode) {
        try {
            HISENSE.valueOf(toEnumName(mode));
        } catch (Exception e) {
        }
    }

    public void applyXiaomi(String mode) {
        XIAOMI temp;
        try {
            temp = XIAOMI.valueOf(toEnumName(mode));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // The model "2013022" becomes "_2013022". The leading underscore is what lets a
                // purely numeric model name be an enum constant.
                case _2013022:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _HM_1SC:
                    DeviceFlags.flagD = false;
                    // Unlike the other Xiaomi cases, both valuesE slots become 3 here.
                    DeviceFlags.valuesE[0] = 3;
                    DeviceFlags.valuesE[1] = 3;
                    return;
                case _HM_NOTE_1TD:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _MI_1S:
                    // _MI_1S breaks out to the statement after the switch, which clears flagA.
                    // That statement is the only write to flagA in this class.
                    break;
                default:
                    return;
            }
            DeviceFlags.flagA = false;
        }
    }

    /**
     * Lookup result is discarded, so no model changes DeviceFlags here.
     */
    public void applyMeizu(String type) {
        try {
            MEIZU.valueOf(toEnumName(type));
        } catch (Exception e) {
        }
    }

    public void applyAlps(String mode) {
        ALPS type;
        try {
            type = ALPS.valueOf(toEnumName(mode));
        } catch (Exception e) {
            type = null;
        }
        if (type != null) {
            switch (type) {
                // All three ALPS cases have the same effect: flagD is cleared and valuesE becomes
                // {0, 1}.
                case _U701:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _R811:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _R801:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Lookup result is discarded, so no model changes DeviceFlags here.
     */
    public void applyKTouch(String type) {
        try {
            K_TOUCH.valueOf(toEnumName(type));
        } catch (Exception e) {
        }
    }

    public void applyCoolpad(String type) {
        COOLPAD temp;
        try {
            temp = COOLPAD.valueOf(toEnumName(type));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // Example: "Coolpad 8297" becomes "_COOLPAD_8297", which clears flagD and sets
                // valuesE to {0, 1}.
                case _COOLPAD_8297:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                // Both valuesE slots are set to 2 for these two models.
                case _COOLPAD_8079:
                case _COOLPAD_8076D:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 2;
                    DeviceFlags.valuesE[1] = 2;
                    return;
                case _COOLPAD_7296:
                case _COOLPAD_7295C:
                case _COOLPAD_7295A:
                // _COOLPAD7295 matches only a model string with no space or dash between the brand
                // and the number, because toEnumName turns only those characters into underscores.
                case _COOLPAD7295:
                case _8720:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                // valuesE[1] becomes 6 here, the largest value set in the Coolpad cases.
                case _COOLPAD_7270:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 6;
                    return;
                default:
                    return;
            }
        }
    }

    public void applyLenovo(String type) {
        LENOVO temp;
        try {
            temp = LENOVO.valueOf(toEnumName(type));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // These two Lenovo models get valuesE {2, 2}, while the larger group below gets
                // {0, 1}.
                case _LENOVO_A390T:
                case _LENOVO_A278T:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 2;
                    DeviceFlags.valuesE[1] = 2;
                    return;
                case _LENOVO_A630T:
                case _LENOVO_A308T:
                case _LENOVO_A820T:
                case _LENOVO_A850:
                case _LENOVO_A670T:
                case _LENOVO_S720:
                case _LENOVO_A789:
                // _S890 and _LENOVO_S890 share settings, so the model gets the same result whether
                // or not the string carries the brand prefix. The same goes for _LENOVO_A820 and
                // _LENOVO_A820T.
                case _S890:
                case _LENOVO_S890:
                case _LENOVO_A820:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                default:
                    return;
            }
        }
    }

    public void applyBbk(String mode) {
        BBK temp;
        try {
            temp = BBK.valueOf(toEnumName(mode));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // Example: "vivo Y11" becomes "_VIVO_Y11", which clears flagD and sets valuesE to
                // {0, 1}.
                case _VIVO_Y11:
                case _VIVO_Y13:
                case _VIVO_Y15T:
                case _VIVO_Y17T:
                case _VIVO_Y19T:
                case _VIVO_Y20T:
                case _VIVO_Y11I_T:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _VIVO_S7:
                case _VIVO_S9:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                // Same as the other BBK cases, but flagC is cleared as well.
                case _VIVO_S7T:
                case _VIVO_X1ST:
                case _VIVO_Y3T:
                case _VIVO_S11T:
                    DeviceFlags.flagC = false;
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                default:
                    return;
            }
        }
    }

    public void applySony(String mode) {
        SONY temp;
        try {
            temp = SONY.valueOf(toEnumName(mode));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // Sony's only valuesE change, which is {0, 1} together with clearing flagD.
                case _S39H:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                // These models clear only flagB and leave flagD and the arrays unchanged.
                case _MT15I:
                case _LT26I:
                case _LT26II:
                    DeviceFlags.flagB = false;
                    return;
                default:
                    return;
            }
        }
    }

    public void applyOppo(String mode) {
        OPPO temp;
        try {
            temp = OPPO.valueOf(toEnumName(mode));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // Seven OPPO models end with valuesE {0, 1}. The two following cases set valuesE
                // to {0, 0} instead.
                case _R815T:
                case _R819T:
                case _R823T:
                case _U707T:
                case _R813T:
                case _R821T:
                case _R831T:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _R827T:
                case _R829T:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    return;
                case _R833T:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 0;
                    return;
                default:
                    return;
            }
        }
    }

    public void applyGionee(String mode) {
        GIONEE temp;
        try {
            temp = GIONEE.valueOf(toEnumName(mode));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // Both Gionee cases clear flagD and set valuesE to {0, 1}.
                case _V182:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                case _GN137:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 1;
                    return;
                default:
                    return;
            }
        }
    }

    public void applyYulong(String type) {
        YULONG temp;
        try {
            temp = YULONG.valueOf(toEnumName(type));
        } catch (Exception e) {
            temp = null;
        }
        if (temp != null) {
            switch (temp) {
                // These Yulong models clear only flagC, leaving flagD and the arrays unchanged.
                case _5860A:
                case _8022:
                case _8020:
                case _8060:
                    DeviceFlags.flagC = false;
                    return;
                // A model string such as "Coolpad 5950" resolves to this YULONG constant when
                // passed to applyYulong. Whether applyCoolpad also acts on it depends on the
                // COOLPAD enum.
                case _COOLPAD_5950:
                    DeviceFlags.flagD = false;
                    DeviceFlags.valuesE[0] = 0;
                    DeviceFlags.valuesE[1] = 6;
                    return;
                default:
                    return;
            }
        }
    }

    // Maps a device model string to its enum constant name: leading underscore,
    // dashes and whitespace turned into underscores, upper case.
    public String toEnumName(String model) {
        // Example: "GT-I9502" becomes "_GT_I9502" and "Lenovo A820t" becomes "_LENOVO_A820T". The
        // underscore prefix lets names that start with a digit, such as "2013022" or "8720",
        // become valid constant names. A null model throws NullPointerException here, and callers
        // catch it like an unknown model. Upper-casing uses Locale.ENGLISH, so the name is the same
        // on every device locale.
        return new StringBuffer("_").append(model.replaceAll("[-\\s]", "_").toUpperCase(Locale.ENGLISH)).toString();
    }
}

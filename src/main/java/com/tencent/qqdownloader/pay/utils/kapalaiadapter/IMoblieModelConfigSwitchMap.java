/*
 * Builds thirteen int tables once, when the class is initialized, one for each IMoblieModelConfig
 * enum named in the field suffixes. Each table is sized to that enum's values().length, so any
 * constant's ordinal() is a valid index. For each listed constant, the static block writes a case
 * number at that constant's ordinal. Case numbers start at 1 and rise in the order the constants
 * are written here; unlisted constants keep the array default 0. Code that branches on one of
 * these enums can read table[constant.ordinal()] and dispatch on the number, which stays the same
 * even if the enum's declaration order changes.
 */
package com.tencent.qqdownloader.pay.utils.kapalaiadapter;

/**
 * Switch lookup tables mapping the ordinals of the IMoblieModelConfig model enums to case indices.
 * Constants missing at runtime are skipped.
 */
class IMoblieModelConfigSwitchMap {
    /**
     * This array is allocated in its own initializer, and Java runs static initializers in textual
     * order, so it exists before the static block below writes its first entries. Its length
     * matches the enum at runtime. With five YULONG constants listed and, for example, seven in
     * the enum, two slots keep 0, meaning no case.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$YULONG = new int[IMoblieModelConfig.YULONG.values().length];
    /**
     * This is a blank final, left unassigned here and given its array exactly once inside the
     * static block, just before that table's entries are written. Every field declared after it
     * follows the same pattern, and Java's definite-assignment rule requires each to be assigned
     * before initialization completes.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$GIONEE;
    /**
     * This is the OPPO table, numbered 1 to 10 in the order written below.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO;
    /**
     * This is the SONY table, with four cases, 1 to 4; every other SONY ordinal reads 0.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SONY;
    /**
     * This is the BBK table, the second largest after SAMSUNG, with thirteen cases.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK;
    /**
     * This is the LENOVO table, with twelve cases, including both _S890 and _LENOVO_S890 as
     * separate entries.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO;
    /**
     * This is the COOLPAD table, with nine cases. It is separate from the YULONG entry
     * _COOLPAD_5950, which belongs to a different enum.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD;
    /**
     * This is the ALPS table, with three cases, 1 to 3.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ALPS;
    /**
     * This is the XIAOMI table, with four cases, 1 to 4.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$XIAOMI;
    /**
     * This is the ZTE table, which has a single case, so every ZTE constant other than _ZTE_V889D
     * reads 0.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ZTE;
    /**
     * This is the HUAWEI table, with sixteen cases.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI;
    /**
     * This is the HTC table, with nine cases.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC;
    /**
     * This is the SAMSUNG table, the largest, with cases running up to 27.
     */
    static final int[] $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG;

    static {
        // Each write has its own try. A NoSuchFieldError from one absent constant leaves only that
        // slot at 0, and the next try still runs; a single try around the whole block would
        // abandon every later entry of every table.
        try {
            // For example, if _8020 had ordinal 3, slot 3 would hold 1, so a lookup for _8020
            // yields case 1, while ordinals never written here yield 0.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$YULONG[IMoblieModelConfig.YULONG._8020.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers rise by one per entry within a table, so no two constants of one enum share
            // a case number; 0 is never written, which keeps it free to mean no match.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$YULONG[IMoblieModelConfig.YULONG._8022.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$YULONG[IMoblieModelConfig.YULONG._8060.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // If _5860A is absent at runtime, its line throws, its slot is never touched, and
            // _COOLPAD_5950 on the following try still receives 5; the numbering never shifts to
            // close gaps.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$YULONG[IMoblieModelConfig.YULONG._5860A.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // _COOLPAD_5950 belongs to YULONG and is case 5 there. Tables are independent arrays
            // that each restart at 1, so the same case number means different constants in
            // different tables.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$YULONG[IMoblieModelConfig.YULONG._COOLPAD_5950.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Only NoSuchFieldError is caught, and only around single writes. The values() call here
        // runs outside any try, so an error from it propagates and class initialization fails,
        // after which later uses of this class throw NoClassDefFoundError.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$GIONEE = new int[IMoblieModelConfig.GIONEE.values().length];
        try {
            // GIONEE has just two cases: 1 for _V182 and 2 for _GN137.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$GIONEE[IMoblieModelConfig.GIONEE._V182.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$GIONEE[IMoblieModelConfig.GIONEE._GN137.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Each table is allocated immediately before its own entries, so no write ever reaches an
        // array that is still null.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO = new int[IMoblieModelConfig.OPPO.values().length];
        try {
            // Case numbers follow the order written here, not the enum's declaration order: _R821T
            // is case 1 wherever it sits in OPPO, and _R819T is case 2 even if it is declared
            // first.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R821T.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R819T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R831T.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R827T.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R829T.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R815T.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R823T.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._U707T.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R833T.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last OPPO entry, so OPPO's cases span 1 to 10 and no larger number is
            // ever stored in that table.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$OPPO[IMoblieModelConfig.OPPO._R813T.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // SONY's array is sized by the SONY enum alone, so its indices are unrelated to OPPO's
        // even where ordinals coincide.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SONY = new int[IMoblieModelConfig.SONY.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SONY[IMoblieModelConfig.SONY._S39H.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SONY[IMoblieModelConfig.SONY._MT15I.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SONY[IMoblieModelConfig.SONY._LT26I.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // _LT26I and _LT26II are distinct constants with distinct cases, 3 and 4, despite
            // their similar names.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SONY[IMoblieModelConfig.SONY._LT26II.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The BBK table holds thirteen entries, all named with a _VIVO_ prefix, numbered 1 to 13
        // below.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK = new int[IMoblieModelConfig.BBK.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y11.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y17T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y11I_T.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y15T.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // _VIVO_S7T here is case 5 and _VIVO_S7 further down is case 8; each constant gets its
            // own number, not one shared by similar names.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_S7T.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_X1ST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y13.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_S7.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y19T.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_S11T.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y3T.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_Y20T.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last BBK write, so a BBK lookup returns a value in 0 to 13, where 0
            // means no listed constant.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$BBK[IMoblieModelConfig.BBK._VIVO_S9.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // The LENOVO table is numbered 1 to 12 in the order written below.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO = new int[IMoblieModelConfig.LENOVO.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A390T.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A630T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A308T.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A820T.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A850.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A670T.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A278T.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_S720.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A789.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // _S890 is case 10 and _LENOVO_S890 the next entry is case 11, so two constants with
            // overlapping names stay separately addressable.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._S890.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_S890.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // _LENOVO_A820 is case 12 while _LENOVO_A820T earlier is case 4; both slots are
            // written independently.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$LENOVO[IMoblieModelConfig.LENOVO._LENOVO_A820.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // The COOLPAD table is numbered 1 to 9 below.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD = new int[IMoblieModelConfig.COOLPAD.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD_8297.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD_8079.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD_7296.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD_7295C.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD_7295A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD_8076D.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // _COOLPAD7295, without an underscore, is case 7, distinct from _COOLPAD_7295A at 5
            // and _COOLPAD_7295C at 4.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD7295.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // _8720 is case 8 in COOLPAD and is a separate constant from any YULONG constant with
            // a similar numeric name.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._8720.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$COOLPAD[IMoblieModelConfig.COOLPAD._COOLPAD_7270.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // The ALPS table has three cases: _R811 is 1, _R801 is 2, and _U701 is 3.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ALPS = new int[IMoblieModelConfig.ALPS.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ALPS[IMoblieModelConfig.ALPS._R811.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ALPS[IMoblieModelConfig.ALPS._R801.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ALPS[IMoblieModelConfig.ALPS._U701.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The XIAOMI table is numbered 1 to 4 below.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$XIAOMI = new int[IMoblieModelConfig.XIAOMI.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$XIAOMI[IMoblieModelConfig.XIAOMI._MI_1S.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // _2013022 is just a constant name; it gets case 2 like any other entry, and its
            // digits play no part in the number stored.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$XIAOMI[IMoblieModelConfig.XIAOMI._2013022.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$XIAOMI[IMoblieModelConfig.XIAOMI._HM_1SC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$XIAOMI[IMoblieModelConfig.XIAOMI._HM_NOTE_1TD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // ZTE has the smallest table content: one write, so the array is all zeros except at
        // _ZTE_V889D's ordinal.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ZTE = new int[IMoblieModelConfig.ZTE.values().length];
        try {
            // If _ZTE_V889D were absent at runtime, the whole ZTE table would stay 0 and every ZTE
            // lookup would select no case.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$ZTE[IMoblieModelConfig.ZTE._ZTE_V889D.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The HUAWEI table is numbered 1 to 16 below.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI = new int[IMoblieModelConfig.HUAWEI.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_Y511_T00.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // _H30_T00 is case 2, _H30_U10 is 6, and _H30_T10 is 8; close names still map to
            // separate cases in listing order.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._H30_T00.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_G520_0000.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_G610_U00.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_G610_T11.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._H30_U10.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_P6_C00.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._H30_T10.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_A199.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_Y321_C00.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_C8813D.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_U8825D.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_Y325_T00.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            // _HUAWEI_G610_C00 is case 14, separate from _HUAWEI_G610_U00 at 4 and
            // _HUAWEI_G610_T11 at 5.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_G610_C00.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_Y320_T00.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last HUAWEI write, so HUAWEI lookups return 0 to 16.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HUAWEI[IMoblieModelConfig.HUAWEI._HUAWEI_G750_T00.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // The HTC table is numbered 1 to 9 below.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC = new int[IMoblieModelConfig.HTC.values().length];
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_T328T.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_T528T.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_T528W.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_INCREDIBLE_S.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_EVO_3D_X515M.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_T328W.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_D816W.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // _HTC_T328D is case 8, while _HTC_T328T is 1 and _HTC_T328W is 6; the suffix letter
            // alone separates these three entries.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_T328D.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$HTC[IMoblieModelConfig.HTC._HTC_T528D.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // This is the final table, SAMSUNG. When its last write finishes, the static block ends
        // and class initialization completes. The JVM performs that initialization once, and
        // threads that use the class afterwards see the filled arrays.
        $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG = new int[IMoblieModelConfig.SAMSUNG.values().length];
        try {
            // SAMSUNG cases run from 1 for _GT_I8552 up to 27, one per write below.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I8552.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_S7572.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I8262D.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_N7102.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_N9009.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I9152.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_S7562I.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SCH_I959.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I8558.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_N9002.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SCH_I869.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SCH_N719.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I9502.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            // _GT_I9082 is case 14, and _GT_I9082I at the end of the block is case 27; both are
            // written separately.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I9082.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SCH_I829.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I9158.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SCH_I879.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_G3812.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_G7108.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_G3502U.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // _SM_G3502 is case 21, one after _SM_G3502U at 20, because listing order, not name
            // order, sets the number.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_G3502.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_S6352.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SCH_W2013.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_G3819D.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SCH_I939.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._SM_G7106.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the final write of the block. If _GT_I9082I is absent, the catch discards
            // the error and initialization still completes with slot 27 unused.
            $SwitchMap$com$tencent$qqdownloader$pay$utils$kapalaiadapter$IMoblieModelConfig$SAMSUNG[IMoblieModelConfig.SAMSUNG._GT_I9082I.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
    }
}

package com.ktplay.open;

/** Stand-in for the KTPlay community SDK (served by no registry here): keeps its state in memory. */
public class KTPlay {
    private static boolean enabled = true;
    public static String preferredLanguage;
    public static String alternateLanguage;
    public static boolean shown;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setLanguage(String preferred, String alternate) {
        preferredLanguage = preferred;
        alternateLanguage = alternate;
    }

    public static void show() {
        shown = enabled;
        System.out.println("KTPlay community shown (" + preferredLanguage + ")");
    }
}

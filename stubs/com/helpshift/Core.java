package com.helpshift;

/** Stand-in for the Helpshift help SDK (served by no registry here): keeps the language set. */
public class Core {
    public static String language;

    public static void setSDKLanguage(String lang) {
        language = lang;
        System.out.println("Helpshift language " + lang);
    }
}

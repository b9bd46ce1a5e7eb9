package com.helpshift.support;

import android.app.Activity;

import com.helpshift.Core;

/** Stand-in for the Helpshift help screens: records the screen asked for, in the language set. */
public class Support {
    public static String shownScreen;

    private static void show(Activity activity, String screen) {
        shownScreen = screen;
        System.out.println("Helpshift shows " + screen + " (" + Core.language + ") over " + activity.getLocalClassName());
    }

    public static void showFAQs(Activity activity) {
        show(activity, "faqs");
    }

    public static void showFAQSection(Activity activity, String sectionId) {
        show(activity, "faq section " + sectionId);
    }

    public static void showConversation(Activity activity) {
        show(activity, "conversation");
    }
}

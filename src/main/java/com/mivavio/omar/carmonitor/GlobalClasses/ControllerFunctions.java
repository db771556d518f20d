package com.mivavio.omar.carmonitor.GlobalClasses;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and the flags kept in the default shared preferences.
 */
public class ControllerFunctions {

    public static String getFormatedDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * True when the flag was never stored, so the first-run flags start set.
     */
    public static boolean getPersistedBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static void persistData(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}

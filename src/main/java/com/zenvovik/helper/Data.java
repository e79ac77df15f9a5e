/*
 * Keeps a cash amount and four named time strings in one private SharedPreferences file, each read
 * and written by a static save/get pair keyed by a fixed constant. Every save method writes its
 * single key with apply(). getProgress falls back to "10000000" when nothing is saved. Each time
 * getter, when its key is absent, falls back to the current minute of the hour, so a first read
 * returns a two-digit string instead of null.
 */
package com.zenvovik.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Data {


    /**
     * Names the preferences file that every method opens; the constants below are the keys inside
     * it, so renaming any of them leaves earlier saved values unreachable.
     */
    private static final String APP_KEY = "Earn";
    private static final String CASH_VALUE = "CASH_VALUE";
    private static final String BOOST = "BOOST";
    private static final String SUPER = "SUPER";
    private static final String MEGA = "MEGA";
    private static final String COOL = "COOL";

    public static void saveProgress(String progress, Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY,  Context.MODE_PRIVATE);
        SharedPreferences.Editor editPrefs = sharedPrefs.edit();
        editPrefs.putString(CASH_VALUE, progress);
        // apply() writes to disk in the background, but the in-memory map updates at once, so an
        // immediate getProgress already sees the new string.
        editPrefs.apply();
    }

    public static String getProgress(Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        return sharedPrefs.getString(CASH_VALUE, "10000000");
    }


    public static void coolSaveTime(String time, Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY,  Context.MODE_PRIVATE);
        SharedPreferences.Editor editPrefs = sharedPrefs.edit();
        editPrefs.putString(COOL, time);
        editPrefs.apply();
    }

    public static String coolGetSavedTime(Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

        // The "mm" pattern keeps only minutes in the default time zone, so at 14:07 the fallback
        // is "07", with the hour and date dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        String current = formatter.format(new Date());
        return sharedPrefs.getString(COOL, current);
    }


    public static void megaSaveTime(String time, Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY,  Context.MODE_PRIVATE);
        SharedPreferences.Editor editPrefs = sharedPrefs.edit();
        editPrefs.putString(MEGA, time);
        editPrefs.apply();
    }

    public static String megaGetSavedTime(Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        String current = formatter.format(new Date());
        return sharedPrefs.getString(MEGA, current);
    }


    public static void boostSaveTime(String time, Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY,  Context.MODE_PRIVATE);
        SharedPreferences.Editor editPrefs = sharedPrefs.edit();
        editPrefs.putString(BOOST, time);
        editPrefs.apply();
    }

    public static String boostGetTime(Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        String current = formatter.format(new Date());
        return sharedPrefs.getString(BOOST, current);
    }


    public static void superSaveTime(String time, Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY,  Context.MODE_PRIVATE);
        SharedPreferences.Editor editPrefs = sharedPrefs.edit();
        editPrefs.putString(SUPER, time);
        editPrefs.apply();
    }

    public static String superGetTime(Context c) {
        SharedPreferences sharedPrefs = c.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

        // Same minute fallback as the other time getters; a stored value is returned exactly as
        // saved, with no format check.
        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        String current = formatter.format(new Date());
        return sharedPrefs.getString(SUPER, current);
    }

}

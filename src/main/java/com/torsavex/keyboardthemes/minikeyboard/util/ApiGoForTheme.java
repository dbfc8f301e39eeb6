/*
 * Writes font and theme choices into another keyboard app's content provider and reads back that
 * app's current and last theme names. setupAPI must run first: it picks the font and theme table
 * URIs for the given keyboard package from two static maps and stores them in static fields that
 * every other method reads. The insert methods differ only in table and in the "type" value. Fonts
 * use 1 for a font bundled in the font package's assets and 0 for one in another app; themes use 0
 * for phone and 1 for tablet. Failures are caught, so callers see null instead of an exception.
 */
package com.torsavex.keyboardthemes.minikeyboard.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

public class ApiGoForTheme {

    /**
     * Keyed by keyboard package name; filled once in the static block below and only read
     * afterwards.
     */
    private final static HashMap<String, Uri> mapFonturi;
    private final static HashMap<String, Uri> mapPhonethemeuri;

    /**
     * Shared by every call in this class; both stay null until setupAPI runs.
     */
    static Uri fonturi;
    static Uri  phonethemeuri;
    static {
        mapFonturi = new HashMap<>();
        mapFonturi.put("com.jb.gokeyboard", Uri.parse("content://com.jb.gokeyboard.provider.ProviderForAttach/fonttable"));
        mapFonturi.put("com.jb.emoji.gokeyboard", Uri.parse("content://com.jb.emoji.gokeyboard.provider.ProviderForAttach/fonttable"));

        mapPhonethemeuri = new HashMap<>();
        mapPhonethemeuri.put("com.jb.gokeyboard", Uri.parse("content://com.jb.gokeyboard.provider.ProviderForAttach/themetable"));
        mapPhonethemeuri.put("com.jb.emoji.gokeyboard", Uri.parse("content://com.jb.emoji.gokeyboard.provider.ProviderForAttach/themetable"));
    }

    // first call this function!
    public static void setupAPI(final String goPackage){
        // HashMap.get returns null for a key it does not hold, so an unrecognized goPackage leaves
        // both URIs null.
        fonturi = mapFonturi.get(goPackage);
        phonethemeuri = mapPhonethemeuri.get(goPackage);
    }

    /**
     * apply font included into apk
     * @param context
     * @param fontpackagename package of the font
     * @param fontname font path
     * @return  Uri returned by the provider, or null on failure
     */
    public static Uri applyAssetsFonts(Context context, String fontpackagename, String fontname) {
        ContentValues values=new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        values.put("fontpath", fontname);
        // Type 1 marks the font as bundled in fontpackagename's assets; applyOtherFonts sends the
        // same keys with type 0.
        values.put("type", 1);
        values.put("packagename", fontpackagename);
        Uri result = null;
        try {
            // Any exception is swallowed and result stays null, which matches the null an insert
            // may return on its own.
            result = contentResolver.insert(fonturi, values);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * apply font located in other available apps
     * @param context
     * @param fontpackagename package of the font
     * @param fontname font path
     * @return  Uri returned by the provider, or null on failure
     */
    public static Uri applyOtherFonts(Context context, String fontpackagename,String fontname) {
        ContentValues values=new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        values.put("fontpath", fontname);
        values.put("type", 0);
        values.put("packagename", fontpackagename);

        Uri result = null;

        try {
            // Same table and keys as applyAssetsFonts; only the type value of 0 differs.
            result = contentResolver.insert(fonturi, values);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     *  apply phone theme from other apps' apk
     * @param packagename  package name of apps, can be current app
     * @return
     */
    public static Uri applyphoneTheme(Context context,String packagename) {
        ContentValues values = new ContentValues();
        // Type 0 selects the phone theme; applyPadTheme inserts the same keys with type 1 into the
        // same table.
        values.put("type", 0);
        values.put("packagename", packagename);

        ContentResolver contentResolver = context.getContentResolver();

        Uri result = null;

        try {
            result = contentResolver.insert(phonethemeuri, values);
        } catch (Exception e) {
            // The only insert method here that logs its failure; the others return null silently.
            Log.d("Error", e.getMessage());
        }
        return result;
    }

    /**
     *  apply tablet theme
     * @param packagename  package name of apps, can be current app
     * @return
     */
    public static Uri applyPadTheme(Context context,String packagename) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("packagename", packagename);

        ContentResolver contentResolver = context.getContentResolver();

        Uri result = null;

        try {
            result = contentResolver.insert(phonethemeuri, values);
        } catch (Exception e) {
        }
        return result;
    }



    /**
     * Three outcomes: the first row's currentthemename, an empty string when the cursor is null or
     * has no rows, or null when an exception is thrown before result is set.
     */
    public static String queryCurrentTheme(Context context) {
        String result = null;
        Cursor c = null;
        try {

            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(phonethemeuri, new String[]{"currentthemename"}
                    , null , null , null);
            // Only the first row is read, so any further rows are ignored.
            if(c != null && c.moveToFirst()) {
                result = c.getString(c.getColumnIndex("currentthemename"));
            }else {
                result = "";
            }

        } catch(Exception e) {
        } finally {
            // Runs on both the success and the exception path, so the cursor is released either
            // way.
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Same pattern as queryCurrentTheme but reads the lastthemename column, with the same
     * empty-string and null outcomes.
     */
    public static String queryLastTheme(Context context) {
        String result = null;
        Cursor c = null;
        try {

            ContentResolver contentResolver = context.getContentResolver();
            c = contentResolver.query(phonethemeuri, new String[]{"lastthemename"}
                    , null , null , null);
            if(c != null && c.moveToFirst()) {
                result = c.getString(c.getColumnIndex("lastthemename"));
            }else {
                result = "";
            }

        } catch(Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

}

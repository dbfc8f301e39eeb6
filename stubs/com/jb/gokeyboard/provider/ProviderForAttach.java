/*
 * Stand-in for the GO keyboard's content provider (an outside program), served at
 * com.jb.gokeyboard.provider.ProviderForAttach and com.jb.emoji.gokeyboard.provider.ProviderForAttach.
 * It keeps what is inserted into fonttable (fontpath, type, packagename) and themetable (type,
 * packagename). The theme inserted last is the current one, the one before it the last; a query
 * of themetable answers one row with the columns currentthemename and lastthemename, or no row
 * while no theme has been applied.
 */
package com.jb.gokeyboard.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ProviderForAttach extends ContentProvider {
    private static final String FONT_TABLE = "fonttable";
    private static final String THEME_TABLE = "themetable";

    /** The rows inserted so far, in order; a test reads them as the keyboard would. */
    public final List<ContentValues> fonts = new ArrayList<ContentValues>();
    public final List<ContentValues> themes = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        String name = uri.getLastPathSegment();
        if (FONT_TABLE.equals(name)) {
            return fonts;
        }
        if (THEME_TABLE.equals(name)) {
            return themes;
        }
        throw new IllegalArgumentException("Unknown table: " + uri);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (table(uri) != themes) {
            throw new IllegalArgumentException("Only " + THEME_TABLE + " can be queried: " + uri);
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"currentthemename", "lastthemename"});
        int count = themes.size();
        if (count > 0) {
            String last = count > 1 ? themes.get(count - 2).getAsString("packagename") : "";
            cursor.addRow(new Object[]{themes.get(count - 1).getAsString("packagename"), last});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The GO keyboard provider takes inserts only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The GO keyboard provider takes inserts only");
    }
}

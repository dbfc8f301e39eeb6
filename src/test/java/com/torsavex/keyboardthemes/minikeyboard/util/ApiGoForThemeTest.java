/*
 * Runs ApiGoForTheme against a ProviderForAttach registered for a GO keyboard package, as set by
 * setupAPI. It checks the rows inserted into the provider, the URIs returned and the themes read
 * back. The authority is the package name followed by ".provider.ProviderForAttach", matching both
 * the registrations and the returned font URI. When no provider is registered under a package's
 * authority, every apply call returns null. Queries must close the cursors they get back.
 */
package com.torsavex.keyboardthemes.minikeyboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jb.gokeyboard.provider.ProviderForAttach;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The GO keyboard theme API against an installed GO keyboard's provider. */
@RunWith(RobolectricTestRunner.class)
public class ApiGoForThemeTest {
    private Context context;
    private ProviderForAttach provider;

    @Before
    public void installGoKeyboard() {
        context = RuntimeEnvironment.getApplication();
        // This authority matches the package passed to setupAPI in the first test but not the one
        // in the null test.
        provider = Robolectric.setupContentProvider(ProviderForAttach.class, "com.jb.emoji.gokeyboard.provider.ProviderForAttach");
    }

    @Test
    public void appliesFontsAndThemesAndReadsThemesBack() {
        ApiGoForTheme.setupAPI("com.jb.emoji.gokeyboard");
        // Before any theme has been applied, both queries return an empty string rather than null.
        assertEquals("", ApiGoForTheme.queryCurrentTheme(context));
        assertEquals("", ApiGoForTheme.queryLastTheme(context));

        Uri font = ApiGoForTheme.applyAssetsFonts(context, "my.fonts", "fonts/a.ttf");
        // The first font insert gets row id 1 in the fonttable path.
        assertEquals("content://com.jb.emoji.gokeyboard.provider.ProviderForAttach/fonttable/1", font.toString());
        assertNotNull(ApiGoForTheme.applyOtherFonts(context, "other.fonts", "b.ttf"));
        // Asset fonts are stored with type 1 and keep their path. Other fonts are stored with type
        // 0.
        assertRow(provider.fonts.get(0), 1, "my.fonts");
        assertEquals("fonts/a.ttf", provider.fonts.get(0).getAsString("fontpath"));
        assertRow(provider.fonts.get(1), 0, "other.fonts");

        assertNotNull(ApiGoForTheme.applyphoneTheme(context, "theme.one"));
        assertEquals("theme.one", ApiGoForTheme.queryCurrentTheme(context));
        assertNotNull(ApiGoForTheme.applyPadTheme(context, "theme.two"));
        // Phone themes are stored with type 0 and pad themes with type 1.
        assertRow(provider.themes.get(0), 0, "theme.one");
        assertRow(provider.themes.get(1), 1, "theme.two");
        assertEquals("theme.two", ApiGoForTheme.queryCurrentTheme(context));
        // The current theme is the one applied most recently, and the last theme is the one
        // applied before it.
        assertEquals("theme.one", ApiGoForTheme.queryLastTheme(context));
    }

    @Test
    public void packageWithoutProviderGivesNull() {
        ApiGoForTheme.setupAPI("not.a.gokeyboard");
        assertNull(ApiGoForTheme.applyAssetsFonts(context, "my.fonts", "a.ttf"));
        assertNull(ApiGoForTheme.applyOtherFonts(context, "my.fonts", "a.ttf"));
        assertNull(ApiGoForTheme.applyphoneTheme(context, "theme.one"));
        assertNull(ApiGoForTheme.applyPadTheme(context, "theme.one"));
    }

    @Test
    public void queriesCloseTheirCursors() {
        // Registered under the plain GO keyboard authority, so setupAPI uses "com.jb.gokeyboard".
        KeepingCursors keeping = Robolectric.setupContentProvider(KeepingCursors.class, "com.jb.gokeyboard.provider.ProviderForAttach");
        ApiGoForTheme.setupAPI("com.jb.gokeyboard");
        ApiGoForTheme.queryCurrentTheme(context);
        ApiGoForTheme.queryLastTheme(context);
        // One cursor per query. Each must already be closed once its query method has returned.
        assertEquals(2, keeping.cursors.size());
        for (Cursor cursor : keeping.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** The GO keyboard's provider, keeping each cursor it answers with. */
    public static class KeepingCursors extends ProviderForAttach {
        final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Keeps the very cursor handed to the caller, so the test can check afterwards whether
            // it was closed.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    /**
     * Checks the "type" column as an Integer and the "packagename" column of one inserted row.
     */
    private static void assertRow(ContentValues row, int type, String packageName) {
        assertEquals(Integer.valueOf(type), row.getAsInteger("type"));
        assertEquals(packageName, row.getAsString("packagename"));
    }
}

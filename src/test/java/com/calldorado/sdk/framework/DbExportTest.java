/*
 * Exercises the framework's SQLite file end to end. Tables are created at the framework's database
 * path, and a row goes into the test-result and Wi-Fi tables. Rows are read back as pages of
 * strings, the file is zipped and uploaded to a local QosTestServer, and the tables are cleared. A
 * second test leaves a database at that path with an older connection table and a different
 * version, then checks that opening it through DatabaseManager gives the current tables, empty.
 */
package com.calldorado.sdk.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qosserver.QosTestServer;

/** Measurement rows go into the framework's database, and its file is uploaded to the export server. */
@RunWith(RobolectricTestRunner.class)
public class DbExportTest {

    @Test
    public void rowsAreStoredReadBackUploadedAndCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The same path the framework uses, so the export and the readiness check below find this
        // file.
        File dbFile = context.getDatabasePath(AppConstants.DB_TABLE_NAME);
        // The databases directory may not exist yet in a fresh run, and opening the file needs it.
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        AppConstants.createTables(db);
        // Four tables are expected after createTables.
        assertEquals(4, DbManager.checkTables(db));

        // The builder takes its values by position; only the resulting row count is checked.
        db.insert(TestResultValues.TABLE_NAME, null, TestResultValues.buildContentValues(4, 5, 120, 80, 3, 0, 900L, 1, 0, 0, 1,
                2048L, 4000, "[2500.0,video/mp4]", 0.5, "[localhost,127.0.0.1]", "[]", "[[1,0,0]]", 0, 1L, 2L, 3L));
        db.insert(WifiScanValues.WIFI_TABLE_NAME, null, WifiScanValues.toContentValues(1700000000L, "02:00:00:aa:bb:cc", "HomeNet", -61,
                2412, "[52.1,4.3]", "[WPA2-PSK-CCMP]"));
        // One row is expected in TERTIARY_TABLE after the inserts.
        assertEquals(1, DbManager.count(db, AppConstants.TERTIARY_TABLE));
        assertTrue(DbManager.isTableReady(context, AppConstants.DB_TABLE_NAME));
        Cursor page = DbManager.queryPage(db, AppConstants.QUATERNARY_TABLE, 0, 10);
        // toStringRows puts the column names in row 0, so one scan gives two rows. SSID is then
        // found through the header's index.
        String[][] rows = DbManager.toStringRows(page);
        page.close();
        assertEquals(2, rows.length);
        assertEquals("HomeNet", rows[1][java.util.Arrays.asList(rows[0]).indexOf("SSID")]);

        QosTestServer server = new QosTestServer();
        // start(0) binds a free port and returns the base URL that the export and upload paths are
        // appended to.
        String base = server.start(0);
        try {
            // the export archives the database file and uploads the archive
            assertTrue(DbExporter.runExport(context, AppConstants.DB_TABLE_NAME, base + "export", false).getBoolean("Export_Result_Flag"));
            // Exactly one upload, named after the database with a suffix and a .zip ending.
            assertEquals(1, server.uploads().size());
            String name = server.uploads().keySet().iterator().next();
            assertTrue(name, name.startsWith(AppConstants.DB_TABLE_NAME + "_") && name.endsWith(".zip"));
            // The archive's first entry ends in .sqlite and holds the database file byte for byte.
            try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(server.upload(name)))) {
                assertTrue(zip.getNextEntry().getName().endsWith(".sqlite"));
                assertArrayEquals(Files.readAllBytes(dbFile.toPath()), zip.readAllBytes());
            }
            // a server that does not take it: the export is not done
            assertFalse(ExportUploader.upload(context, base + "nowhere", AppConstants.DB_TABLE_NAME, dbFile, false));
        } finally {
            // In finally, so a failed assert does not leave the server's port bound.
            server.stop();
        }
        // After clearing with true, both tables checked below count zero rows.
        DbManager.clearDatabase(db, true);
        assertEquals(0, DbManager.count(db, AppConstants.TERTIARY_TABLE));
        assertEquals(0, DbManager.count(db, AppConstants.QUATERNARY_TABLE));
        db.close();
    }

    @Test
    public void aDatabaseOfAnotherVersionIsMadeAnewWithTheCurrentTables() {
        Context context = RuntimeEnvironment.getApplication();
        File dbFile = context.getDatabasePath(AppConstants.DB_TABLE_NAME);
        dbFile.getParentFile().mkdirs();
        // The old file holds only a one-column connection table with one row, and its version is
        // one above SdkSettings.getMinApiLevel().
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        old.execSQL("CREATE TABLE " + AppConstants.CONNECTION_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, C0 INTEGER)");
        old.execSQL("INSERT INTO " + AppConstants.CONNECTION_TABLE + " (C0) VALUES (1)");
        old.setVersion(SdkSettings.getMinApiLevel() + 1);
        old.close();
        // The framework takes its context from SdkState, so it is set before opening.
        SdkState.setAppContext(context);

        // Opening is expected to succeed and replace the old contents.
        assertTrue(DatabaseManager.openDatabase(true));
        SQLiteDatabase db = SdkState.getDatabase();
        assertEquals(4, DbManager.checkTables(db));
        // The connection table comes back empty and now has the TC23 column, so it was created
        // anew rather than kept.
        assertEquals(0, DbManager.count(db, AppConstants.CONNECTION_TABLE));
        try (Cursor c = DbManager.query(db, AppConstants.CONNECTION_TABLE)) {
            assertTrue(c.getColumnIndex("TC23") >= 0);
        }
        // Closes the shared helper so that a later test opens its own database.
        DbHelper.closeInstance();
    }
}

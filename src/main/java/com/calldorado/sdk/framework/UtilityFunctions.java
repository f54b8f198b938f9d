/*
 * Static helpers for an SDK that runs inside a host app. They check and cache permissions, read
 * facts about the host package, archive a SQLite database into a zip in the app's files directory,
 * compare version strings, convert timestamps, match locations against bounding-box filters and
 * detect captive portals. Several methods get the host package name from a method invoked
 * reflectively on the context; decodeString builds the class and method names from encodedKey,
 * which the static initializer fills before any call. archiveDatabase runs under a lock and cleans
 * up its temporary files on every exit path. isOnCaptivePortal changes the process network binding
 * and the thread StrictMode policy, then puts both back.
 */
package com.calldorado.sdk.framework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;

/**
 * Has only static members, so every caller shares the permission flags and the key bytes.
 */
class UtilityFunctions {

    /**
     * Lower bound, in epoch milliseconds, of the inclusive window that isWithinValidPeriod checks
     * against the clock.
     */
    private static final long startTimeMillis = 1485823139000L;
    /**
     * Upper bound of the same inclusive window; a current time equal to either bound still counts
     * as inside.
     */
    private static final long endTimeMillis = 7260712739000L;
    /**
     * Serializes archiveDatabase, so two archive runs never rename or rewrite TEMPZIP.zip at the
     * same time.
     */
    private static final Object lock = new Object();
    private static final String logTag = "TUUtilityFunctions";
    /**
     * listSdkTempFiles matches names containing TEMPZIP, so this archive counts as a temp file;
     * that is why archiveDatabase passes its path as the exclusion when cleaning up.
     */
    private static final String tempZipFileName = "TEMPZIP.zip";
    /**
     * The endpoint is expected to answer 204 with no body; isWalledGardenConnection treats any
     * other code as a sign that something on the network answered in its place.
     */
    private static final String connectivityCheckUrl = "http://clients3.google.com/generate_204";
    /**
     * Used for both the connect and the read timeout, so one probe can block for up to about
     * twenty seconds.
     */
    private static final int connectTimeoutMs = 10000;
    /**
     * Filled once by the static initializer; decodeString reads it, and the host-package lookups
     * take their seeds from the bytes at index 2 and 38.
     */
    private static byte[] encodedKey;
    private static int keyLength;
    /**
     * The four flags work as a one-way cache: once true they are never checked again, while a
     * false result is recomputed on every call.
     */
    private static boolean hasLocationPermission = false;
    private static boolean hasStoragePermission = false;
    private static boolean hasPhoneStatePermission = false;
    private static boolean hasWifiStatePermission = false;

    static {
        // Runs at class load, so encodedKey is set before any method can reach decodeString.
        initEncodedKey();
    }

    /**
     * Reports whether this process or its caller holds the permission. If the platform call
     * throws, it falls back to whether the host manifest merely requests the permission, which can
     * be true even when it is not granted.
     */
    private static boolean hasPermission(Context context, String permission) {
        try {
            int result = context.checkCallingOrSelfPermission(permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ex) {
            return hasRequestedPermission(context, new String[]{permission});
        }
    }

    /**
     * Looks up a class by name, finds its static checkSelfPermission taking a decoded parameter
     * type and a String, and invokes it with the context. Any lookup or invocation failure
     * propagates to the caller, which treats it as a failed check.
     */
    private static boolean checkSelfPermissionCompat(Context context, String permission) throws Exception {

        Class<?> clazz = Class.forName("androidx.core.a.b");
        // A single seed, derived from key byte 2, is passed as all three decodeString arguments.
        byte classSeed = (byte) (encodedKey[2] - 1);
        Method checkPermission = clazz.getMethod("checkSelfPermission",
                Class.forName(decodeString(classSeed, classSeed, classSeed)), String.class);
        Object result = checkPermission.invoke(null, context, permission);

        // The reflective call returns a boxed Integer; this unboxes it and compares it with
        // PERMISSION_GRANTED.
        return ((Integer) result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Decides whether a permission is granted in a way that works on any API level and for any
     * host target SDK. On API 23+ it finds the host's target SDK: from preferences if cached,
     * otherwise from PackageManager, and then caches it. A host targeting 23+ gets the platform
     * check. An older target goes through the reflective compat check, and if that throws, through
     * a direct probe of the resource. Below API 23 the plain install-time check applies.
     */
    @SuppressLint("MissingPermission")
    protected static boolean isPermissionGranted(Context context, String permission) {

        // Starts as true; only a failed check or a throwing compat check clears it.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSDKversion = 0;

            try {
                // A missing value or "0", the value resetTargetVersionPrefs writes, forces a fresh
                // lookup. A non-numeric value makes parseInt throw, which leaves the target at 0.
                String strSDKversion = SdkPreferences.getDefaultString(context, "AppSDKTargetVersion");
                if (strSDKversion != null && Integer.parseInt(strSDKversion) != 0) {
                    targetSDKversion = Integer.parseInt(strSDKversion);
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    String strHostPackageName;
                    try {
                        // Gets the host package name by invoking, on the context, a method whose
                        // class and method names are decoded from the key.
                        byte classSeed = (byte) (encodedKey[2] - 1);
                        Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
                        byte methodSeed = encodedKey[38];
                        Method reflectedMethod = reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed));
                        strHostPackageName = (String) reflectedMethod.invoke(context);
                    } catch (Throwable e) {
                        Throwable t = e.getCause();
                        if (t != null) {
                            throw sneakyThrow(t);
                        } else {
                            throw sneakyThrow(e);
                        }
                    }
                    PackageInfo packageInfo = packageManager.getPackageInfo(strHostPackageName, 0);

                    targetSDKversion = packageInfo.applicationInfo.targetSdkVersion;

                    // Caches both values so the next call skips the package lookup until
                    // resetTargetVersionPrefs writes "0" back.
                    SdkPreferences.putDefaultString(context, "AppSDKTargetVersion", String.valueOf(targetSDKversion));
                    SdkPreferences.putDefaultString(context, "VersionNameAndVersionCode", AppVersionHelper.formatVersion(packageInfo));
                }
            } catch (Exception e) {
                // When any step fails, targetSDKversion stays 0 and the legacy branch below is
                // used.
                LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error retrieving host app targetSDKversion: " + e.getMessage(), e);
            }

            // For hosts targeting 23+, runtime permissions apply, so the platform
            // checkSelfPermission answer is authoritative.
            if (targetSDKversion >= Build.VERSION_CODES.M) {
                try {
                    result = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
                } catch (Exception e) {
                    LoggerRegistry.report(LogLevel.INFO.minCode, logTag, permission + " is FALSE due to exception:" + e.getMessage(), e);
                    result = false;
                }
            } else {
                // Stays true unless the compat call returns a real false; if the call throws, it
                // stays true and only result is cleared.
                boolean compatResult = true;
                try {
                    compatResult = checkSelfPermissionCompat(context, permission);
                } catch (Exception e) {
                    result = false;
                }
                // The compat check failed, so probe the guarded resource directly
                if (!result) {
                    // Trace: the compat call throws, so compatResult is true and result is false;
                    // a probe that passes then sets result back to true, while any failing probe
                    // returns false at once. When the compat call returns false without throwing,
                    // the probe is skipped and result becomes false. Permissions with no probe
                    // below fall through to compatResult.
                    try {
                        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            if (lm == null) {
                                return false;
                            }
                            // A null last-known network fix is taken to mean location access is
                            // not available.
                            Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (loc == null) {
                                return false;
                            }
                        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // A missing external storage directory is treated as no storage
                            // access.
                            File storageDir = Environment.getExternalStorageDirectory();
                            if (!storageDir.exists()) {
                                return false;
                            }
                        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            if (telephonyManager == null) {
                                return false;
                            }
                            // A null software version from the telephony service counts as no
                            // phone-state access.
                            if (telephonyManager.getDeviceSoftwareVersion() == null) {
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
                result = compatResult;
            }
        } else {
            // Below API 23 permissions are granted at install time, so the simple check is enough.
            if (!hasPermission(context, permission)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Scans the running services for one whose class name equals className and that runs in the
     * foreground. A null manager, a null className or any exception yields false.
     */
    protected static boolean isServiceRunningForeground(Context context, String className) {

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ((className).equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Deletes every SDK temp file in the files directory. A null exclusion deletes them all;
     * otherwise the file whose absolute path equals excludeFileName is kept. Returns false if any
     * delete failed.
     */
    protected static boolean deleteArchiveFiles(Context context, String excludeFileName) {

        boolean result = true;
        ArrayList<String> dataFiles = listSdkTempFiles(context);
        if (excludeFileName == null) {
            result = deleteFiles(dataFiles);
        } else {
            result = deleteFilesExcept(dataFiles, excludeFileName);
        }
        return result;
    }

    /**
     * Copies the database into the files directory, stores the copy in TEMPZIP.zip (creating the
     * zip or appending to it), deletes the copy, then removes the other temp files. Returns true
     * only when every step succeeds.
     */
    protected static boolean archiveDatabase(Context context, String dbPath) {

        synchronized (lock) {
            boolean result = false;

            File archive = new File(context.getFilesDir() + "/" + tempZipFileName);

            File inputFile = context.getDatabasePath(dbPath);

            // The copy is named after the database plus the current time rounded to seconds; for
            // example dbPath TNData at 12345678 ms gives TNData_12346.sqlite, whose TNData_ prefix
            // lets the cleanup find it.
            String outputLocation = context.getFilesDir() + "/" + dbPath + "_" + toSeconds(System.currentTimeMillis()) + ".sqlite";
            File database = new File(outputLocation);

            // On a failed copy, partial copies and leftovers are removed, but an existing archive
            // is kept.
            if (!copyFile(inputFile, database)) {
                result = false;
                deleteArchiveFiles(context, archive.getAbsolutePath());

                return result;
            }
            if (!database.exists()) {
                LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error while archiving - " + database.getAbsolutePath() + " doesn't exist!", null);
                result = false;

                deleteArchiveFiles(context, archive.getAbsolutePath());
                return result;
            }

            // A new archive is written by zipFiles; an existing one can only be extended through
            // addFileToZip's rewrite.
            if (!archive.exists()) {

                try {
                    ArrayList<String> zipFiles = new ArrayList<String>();
                    zipFiles.add(database.getAbsolutePath());
                    // zipFiles returns the zip name, or "Failed" on error, so a failure resolves
                    // to a path that the isFile check below normally rejects.
                    String zipFileLocation = context.getFilesDir() + "/" + zipFiles(zipFiles.toArray(new String[zipFiles.size()]), tempZipFileName, context);
                    File zipFile = new File(zipFileLocation);
                    if (!zipFile.isFile() || !zipFile.exists()) {
                        LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Zipped File is file: " + zipFile.isFile() + " Zipped File Exists: " + zipFile.exists(), null);
                        result = false;
                        return result;
                    }
                } catch (Exception e) {
                    LoggerRegistry.report(LogLevel.ERROR.minCode, logTag, "Error while creating TEMPZIP.zip in " + database.getAbsolutePath(), e);
                    result = false;
                    deleteArchiveFiles(context, null);
                    return result;
                }
            } else {
                try {
                    // If this throws, the archive may be half-rewritten, so the handler below
                    // deletes all temp files including it.
                    addFileToZip(archive, database);
                } catch (Exception e) {
                    LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error while adding file " + database.getAbsolutePath() + " to " + archive.getAbsolutePath() + " m:" + e.getMessage(), e);
                    result = false;
                    deleteArchiveFiles(context, null);
                    return result;
                }

            }

            // The copy is inside the zip by now, so it is no longer needed.
            if (!database.delete()) {

                LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error trying to delete file: " + database.getAbsolutePath(), null);
                result = false;
                deleteArchiveFiles(context, archive.getAbsolutePath());
                return result;
            }
            // Cleanup keeps only the archive, removing .tuttmp leftovers and other stray copies.
            deleteArchiveFiles(context, archive.getAbsolutePath());
            LoggerRegistry.report(LogLevel.INFO.minCode, logTag, "Archiving DB was successful", null);
            return true;
        }
    }

    /**
     * Returns the stored SDK version, otherwise initVersion, and maps an empty string to "0.0.0".
     * With nothing stored and a null initVersion, the equals call throws NullPointerException.
     */
    protected static String getSdkVersion(Context context, String initVersion) {

        String sdkVersion = SdkPreferences.getPrefString(context, SdkPreferences.getMultiSdkPrefsName(context), "sdk_vrs");
        if (sdkVersion == null) {
            sdkVersion = initVersion;
        }
        if (sdkVersion.equals("")) {
            sdkVersion = "0.0.0";
        }
        return sdkVersion;
    }

    /**
     * Writes the version under the same key and preferences file that getSdkVersion reads.
     */
    protected static void setSdkVersion(Context context, String initVersion) {
        SdkPreferences.putPreference(context, SdkPreferences.getMultiSdkPrefsName(context), "sdk_vrs", initVersion);
    }

    /**
     * Zips the folder's contents recursively. The zip file itself is passed as the exclusion so
     * the archive never tries to include its own partial output when it lives inside the folder.
     */
    protected static void zipFolder(File folderToBeZipped, File zipFile) throws IOException {
        ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(zipFile));
        zipRecursive(folderToBeZipped, folderToBeZipped, outputStream, zipFile);
        outputStream.close();
    }

    /**
     * Collapses -1, Integer.MAX_VALUE and the sentinel itself to the sentinel; for example -1
     * returns the sentinel and 42 returns 42.
     */
    protected static int sanitizeValue(int num) {
        ArrayList<Integer> list = new ArrayList<>(Arrays.asList(-1, TUException.getSentinelValue(), Integer.MAX_VALUE));
        if (list.contains(num)) {
            return TUException.getSentinelValue();
        }
        return num;
    }

    /**
     * Zip streams cannot append, so this renames the zip to a .tuttmp file, copies its old entries
     * into a new zip at the original path, and adds fileToBeAdded as the last entry. An old entry
     * with the same name is replaced. Throws if the rename fails or any stream operation fails.
     */
    protected static void addFileToZip(File zipfile, File fileToBeAdded) throws Exception {
        File tempFile = new File(zipfile.getAbsolutePath() + ".tuttmp");
        boolean renameOk = true;
        // A leftover temp file from an earlier failed run would block the rename, so it is deleted
        // first.
        if (tempFile.exists()) {
            boolean deleteOk = tempFile.delete();
            if (!deleteOk) {
                LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "File " + tempFile.getAbsoluteFile() + " could not be deleted", null);
            }
        }
        // If the rename fails, the method throws before opening any streams, so the original zip
        // is left as it was.
        renameOk = zipfile.renameTo(tempFile);
        if (!renameOk) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Could not rename the file " + zipfile.getAbsolutePath() + " to " + tempFile.getAbsolutePath(), null);
            throw new TUException("Could not rename the file " + zipfile.getAbsolutePath() + " to " + tempFile.getAbsolutePath() + ", zipFile exist:" + zipfile.exists() + " temp exist:" + tempFile.exists());
        }
        byte[] buf = new byte[1024];

        ZipInputStream zin = new ZipInputStream(new FileInputStream(tempFile));

        // Opening this stream truncates the original path, so from here on the old content exists
        // only in the temp file.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipfile));

        try {
            ZipEntry entry = zin.getNextEntry();

            while (entry != null) {

                String name = entry.getName();
                boolean notInFiles = true;

                // Skipping an old entry with the new file's name keeps entry names unique;
                // ZipOutputStream throws on a duplicate name.
                if (fileToBeAdded.getName().equals(name)) {
                    notInFiles = false;
                }

                // Entries whose compressed size is reported as exactly 0 are dropped; an unknown
                // size of -1 does not match, so such entries are copied.
                if (entry.getCompressedSize() == 0 || !notInFiles) {

                } else {
                    out.putNextEntry(new ZipEntry(name));
                    // transfer bytes from the zip file to the output file
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, which ends
                    // the copy of that entry.
                    while ((len = zin.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.closeEntry();
                }

                // A failure while reading the next entry header ends the copy, keeping the entries
                // already written.
                try {
                    entry = zin.getNextEntry();
                } catch (Exception e) {
                    entry = null;
                }

            }
            // Only the input is closed; out stays open to receive the new entry.
            closeQuietly(zin);
        } catch (Exception e) {
            // On failure both streams are closed and the error is rethrown; the temp file is kept
            // and still holds the old archive.
            closeQuietly(zin);
            closeQuietly(out);
            throw e;
        }

        LoggerRegistry.report(LogLevel.INFO.maxCode, logTag, "Adding file " + fileToBeAdded.getAbsoluteFile() + " into zip: " + zipfile.getAbsolutePath(), null);
        // Compress the file
        FileInputStream in = new FileInputStream(fileToBeAdded);
        try {
            // The entry name is the bare file name, which matches the duplicate check above.
            out.putNextEntry(new ZipEntry(fileToBeAdded.getName()));
            // Transfer bytes from the file to the ZIP file
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            // Complete the entry
            out.closeEntry();
            // Closing the output writes the zip's central directory; without it the archive is
            // unreadable.
            closeQuietly(out);
            closeQuietly(in);
        } catch (Exception e) {
            closeQuietly(out);
            closeQuietly(in);
            throw e;
        }
        // The temp file is deleted only after the new archive is complete.
        boolean deleteOk = tempFile.delete();
        if (!deleteOk) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "File " + tempFile.getAbsoluteFile() + " could not be deleted", null);
        }
    }

    /**
     * Collects the absolute paths of files in the files directory whose text after the last dot is
     * zip. A null listing gives an empty list.
     */
    private static ArrayList<String> listZipFiles(Context context) {
        File folderToSeek = context.getFilesDir();
        ArrayList<String> dataFiles = new ArrayList<>();
        File[] files = folderToSeek.listFiles();
        if (files == null) {
            return dataFiles;
        }
        String extension = "";
        for (File file : files) {

            int i = file.getName().lastIndexOf('.');
            if (i > 0) {
                extension = file.getName().substring(i + 1);
            }
            if (extension.equals("zip")) {
                dataFiles.add(file.getAbsolutePath());
            }
        }
        return dataFiles;
    }

    /**
     * Returns the host app's uid from its ApplicationInfo. A null context, a failed name lookup or
     * a failed package lookup all give 0.
     */
    protected static int getHostAppUid(Context context) {
        ApplicationInfo appInfo = null;

        if (context != null) {
            String strHostAppPackageName;
            try {
                byte classSeed = (byte) (encodedKey[2] - 1);
                Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
                byte methodSeed = encodedKey[38];
                Method reflectedMethod = reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed));
                strHostAppPackageName = (String) reflectedMethod.invoke(context);
            } catch (Throwable e) {
                // sneakyThrow always throws, so this inner try turns any Exception from the lookup
                // into a 0 result; Errors still escape.
                try {
                    Throwable t = e.getCause();
                    if (t != null) {
                        throw sneakyThrow(t);
                    } else {
                        throw sneakyThrow(e);
                    }
                } catch (Exception ex) {
                    return 0;
                }
            }

            try {
                appInfo = context.getPackageManager().getApplicationInfo(strHostAppPackageName, 0);
            } catch (Exception e) {
                return 0;
            }
        }
        try {
            return appInfo != null ? appInfo.uid : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the host package's versionCode, or the sentinel if the reflective name lookup or the
     * package lookup fails.
     */
    static int getHostAppVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String hostPackageName;
            PackageInfo packageInfo;

            try {
                byte classSeed = (byte) (encodedKey[2] - 1);
                Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
                byte methodSeed = encodedKey[38];
                Method reflectedMethod = reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed));
                hostPackageName = (String) reflectedMethod.invoke(context);
            } catch (Throwable e) {
                Throwable t = e.getCause();
                if (t != null) {
                    throw sneakyThrow(t);
                } else {
                    throw sneakyThrow(e);
                }
            }

            packageInfo = manager.getPackageInfo(hostPackageName, 0);
            int versionCode = packageInfo.versionCode;
            return versionCode;

        } catch (Exception e) {
            return TUException.getSentinelValue();
        }
    }

    /**
     * Returns the real display size, including system decorations, as "[long side,short side]", so
     * the result does not depend on orientation. For example a 1080x2340 display gives
     * "[2340,1080]". A missing window manager or display, or any exception, gives the sentinel in
     * both slots.
     */
    protected static String getScreenResolution(Context context) {
        try {
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager == null) {
                return "[" + TUException.getSentinelValue() + "," + TUException.getSentinelValue() + "]";
            }

            Display display = mWindowManager.getDefaultDisplay();

            if (display == null) {
                return "[" + TUException.getSentinelValue() + "," + TUException.getSentinelValue() + "]";
            }

            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            Point point = new Point();
            display.getRealSize(point);

            return ("[" + Math.max(point.x, point.y) + "," + Math.min(point.x, point.y) + "]");
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "getScreenResolution failed: " + e.getMessage(), e);
            return "[" + TUException.getSentinelValue() + "," + TUException.getSentinelValue() + "]";
        }
    }

    /**
     * On API 23+ this only asks whether the host manifest requests coarse or fine location. On
     * older levels it checks whether either one is actually granted. Any exception gives false.
     */
    private static boolean hasAnyLocationPermission(Context context) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                return hasRequestedPermission(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Coarse location is checked first; fine is checked only when coarse is not granted. A true
     * result is cached for the life of the process.
     */
    protected static boolean checkLocationPermission(Context context) {
        if (!hasLocationPermission) {
            hasLocationPermission = isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) || isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return hasLocationPermission;
    }

    /**
     * Caches a granted READ_PHONE_STATE; a denial is checked again on the next call.
     */
    protected static boolean checkPhoneStatePermission(Context context) {
        if (!hasPhoneStatePermission) {
            hasPhoneStatePermission = isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
        }
        return hasPhoneStatePermission;
    }

    /**
     * A host that requests neither storage permission is treated as having storage access.
     * Otherwise read or write must be granted before the flag is set and cached.
     */
    protected static boolean checkStoragePermission(Context context) {
        if (!hasStoragePermission) {
            if (hasRequestedPermission(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    || hasRequestedPermission(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                if (isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    hasStoragePermission = true;
                }
            } else {
                hasStoragePermission = true;
            }
        }
        return hasStoragePermission;
    }

    /**
     * Uses the plain permission check, with no target-SDK handling, because this permission is
     * granted at install time.
     */
    protected static boolean checkWifiStatePermission(Context context) {
        if (!hasWifiStatePermission) {
            hasWifiStatePermission = hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
        }
        return hasWifiStatePermission;
    }

    /**
     * Selects files in the files directory whose names contain TNData_, .tuttmp or TEMPZIP; these
     * are the database copies, addFileToZip temp files and the archive that the cleanup methods
     * act on.
     */
    private static ArrayList<String> listSdkTempFiles(Context context) {
        File folderToSeek = context.getFilesDir();
        ArrayList<String> dataFiles = new ArrayList<>();
        File[] files = folderToSeek.listFiles();
        if (files == null) {
            return dataFiles;
        }
        for (File file : files) {
            if (file.getName().contains("TNData_")
                    || file.getName().contains(".tuttmp")
                    || file.getName().contains("TEMPZIP")) {
                dataFiles.add(file.getAbsolutePath());

            }
        }
        return dataFiles;
    }

    /**
     * Returns the archive size in bytes, or 0 when it does not exist.
     */
    static long getTempZipSize(Context context) {
        File tempZipFile = new File(context.getFilesDir() + "/" + tempZipFileName);
        if (tempZipFile.exists()) {
            return tempZipFile.length();
        }
        return 0L;
    }

    /**
     * Writing "0" makes isPermissionGranted look up the target SDK again on its next call.
     */
    protected static void resetTargetVersionPrefs(Context context) {
        SdkPreferences.putDefaultString(context, "AppSDKTargetVersion", "0");
        SdkPreferences.putDefaultString(context, "VersionNameAndVersionCode", "0");
    }

    /**
     * Returns the host's installer package name: an empty string when the platform reports none,
     * or the sentinel as text when any lookup throws.
     */
    protected static String getInstallerPackageName(Context context) {
        String installerPackageName = String.valueOf(TUException.getSentinelValue());
        try {
            PackageManager manager = context.getPackageManager();
            String hostPackageName;

            try {
                byte classSeed = (byte) (encodedKey[2] - 1);
                Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
                byte methodSeed = encodedKey[38];
                Method reflectedMethod = reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed));
                hostPackageName = (String) reflectedMethod.invoke(context);
            } catch (Throwable e) {
                Throwable t = e.getCause();
                if (t != null) {
                    throw sneakyThrow(t);
                } else {
                    throw sneakyThrow(e);
                }
            }

            installerPackageName = manager.getInstallerPackageName(hostPackageName);
            if (installerPackageName == null) {
                installerPackageName = "";
            }
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Getting installer for host app failed.", e);
        }
        return installerPackageName;
    }

    /**
     * commit writes synchronously, so the preferences are cleared before this returns; it should
     * not run on a thread that must not block on disk.
     */
    protected static void clearPreferences(Context context) {

        context.getSharedPreferences(SdkPreferences.getPrefsFileName(context), Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("TUCPPSharedPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("com.Tutela.NAT.SDK", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Passes false as the empty-list result, so an empty filter means "not in filter", and null so
     * the current location is looked up. Any exception also gives false.
     */
    protected static boolean isInLocationFilter(Context context) {
        boolean result = false;

        try {
            result = isLocationInRange(CellQuota.getInstance(context).getLocationFilter(), false, null);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same as isInLocationFilter but for the secondary filter.
     */
    protected static boolean isInSecondaryLocationFilter(Context context) {
        boolean result = false;

        try {
            result = isLocationInRange(CellQuota.getInstance(context).getSecondaryLocationFilter(), false, null);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Deletes the TNData database only if its file exists, and logs both a failed delete and an
     * exception instead of throwing.
     */
    static void deleteTnDatabase(Context context) {
        try {
            if (context.getDatabasePath("TNData").exists()) {
                if (!context.deleteDatabase("TNData")) {
                    LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "SDK init fail: DB was not deleted.", null);
                }
            }
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "SDK init fail: Exception.", e);
        }
    }

    /**
     * Copies src to dst byte for byte and returns true on success, including for an empty source.
     * Both streams are closed on every path, and an existing dst is overwritten.
     */
    protected static boolean copyFile(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;

        boolean result = false;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            result = true;
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error while copying file(" + src.getAbsolutePath() + ") to" + dst.getAbsolutePath(), e);
            result = false;
        }
        closeQuietly(in);
        closeQuietly(out);

        return result;
    }

    /**
     * Reads an array of four-number arrays, in the order longmax, longmin, latmax, latmin as
     * isLocationInRange reads them. Inner arrays of any other length are skipped. A parse error
     * stops the loop but keeps the entries read so far; a null input gives an empty list.
     */
    static ArrayList<Double[]> parseLocationFilter(JSONArray locationFilterArray) {
        ArrayList<Double[]> locationFilter = new ArrayList<>();
        if (locationFilterArray != null) {
            try {
                for (int i = 0; i < locationFilterArray.length(); i++) {
                    JSONArray locationArray = locationFilterArray.getJSONArray(i);
                    if (locationArray.length() == 4) {
                        Double[] currentFilterEntry = new Double[4];

                        currentFilterEntry[0] = locationArray.getDouble(0);
                        currentFilterEntry[1] = locationArray.getDouble(1);
                        currentFilterEntry[2] = locationArray.getDouble(2);
                        currentFilterEntry[3] = locationArray.getDouble(3);

                        locationFilter.add(currentFilterEntry);
                    }
                }
            } catch (Exception e) {
                Logger.log(logTag, " JSONException getting Location Filter: ", e);
            }
        }
        return locationFilter;
    }

    /**
     * Splits both versions on dots and compares the first part that differs as an integer. Trace:
     * "1.10.2" against "1.9" differs at index 1, and 10 > 9, so the result is true. When one
     * version is a prefix of the other, the longer one wins, so "1.2.0" is greater than "1.2". A
     * non-numeric part at the differing index throws NumberFormatException.
     */
    protected static boolean isVersionGreater(String A, String B) {

        String[] aStr = A.split("\\.");
        String[] bStr = B.split("\\.");

        int i = 0;
        while (i < aStr.length && i < bStr.length && aStr[i].equals(bStr[i])) {
            i++;
        }

        if (i < aStr.length && i < bStr.length) {
            int diff = Integer.valueOf(aStr[i]).compareTo(Integer.valueOf(bStr[i]));
            return Integer.signum(diff) > 0;
        }

        return Integer.signum(aStr.length - bStr.length) > 0;
    }

    /**
     * Mirrors isVersionGreater; for example "1.2" against "1.2.0" is true, and equal strings give
     * false from both methods.
     */
    protected static boolean isVersionLess(String A, String B) {

        String[] aStr = A.split("\\.");
        String[] bStr = B.split("\\.");

        int i = 0;
        while (i < aStr.length && i < bStr.length && aStr[i].equals(bStr[i])) {
            i++;
        }

        if (i < aStr.length && i < bStr.length) {
            int diff = Integer.valueOf(aStr[i]).compareTo(Integer.valueOf(bStr[i]));
            return Integer.signum(diff) < 0;
        }

        return Integer.signum(aStr.length - bStr.length) < 0;
    }

    // Return true if all files were deleted successfully
    protected static boolean deleteFiles(ArrayList<String> fileLocations) {
        // An empty list gives true, and a failed delete does not stop the loop, so every file is
        // attempted.
        boolean result = false;
        try {
            result = true;
            for (String location : fileLocations) {
                File file = new File(location);
                if (!file.delete()) {
                    result = false;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Allows network calls on the current thread and returns the previous policy, which callers
     * must pass to restoreStrictMode. The new policy turns on no detections, so other thread
     * checks are also off until it is restored. Below API 10 nothing changes and null is returned.
     */
    static StrictMode.ThreadPolicy permitNetworkStrictMode() {
        StrictMode.ThreadPolicy previousPolicy = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            previousPolicy = StrictMode.getThreadPolicy();
            StrictMode.ThreadPolicy permitAll = new StrictMode.ThreadPolicy.Builder()
                    .permitNetwork()
                    .penaltyLog()
                    .build();
            StrictMode.setThreadPolicy(permitAll);
        }
        return previousPolicy;
    }

    /**
     * Uses the offset at the current instant, so daylight saving is included; for example UTC+5:30
     * gives 19800000 ms, which is 19800 s. Returns -1 if the lookup throws.
     */
    protected static int getTimeZoneOffsetSeconds() {
        int timeDifferenceSeconds = -1;
        try {
            int timeDifferenceMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            timeDifferenceSeconds = timeDifferenceMillis / 1000;
        } catch (Exception e) {

        }
        return timeDifferenceSeconds;
    }

    /**
     * Returns the cached flag only, without checking again; it stays false until
     * checkWifiStatePermission has seen the permission granted.
     */
    protected static boolean getWifiPermissionCached() {
        return hasWifiStatePermission;
    }

    /**
     * Makes a request that must not follow redirects, so a redirect response (3xx) counts as
     * something other than 204. Error codes of 400 and up make getInputStream throw, and a timeout
     * or any exception is logged and gives false.
     */
    private static boolean isWalledGardenConnection() {

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(connectivityCheckUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(connectTimeoutMs);
            urlConnection.setReadTimeout(connectTimeoutMs);
            urlConnection.setUseCaches(false);
            urlConnection.getInputStream();
            closeQuietly(urlConnection.getInputStream());

            // We got a valid response, but not from the real google
            return urlConnection.getResponseCode() != 204;
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Error during isWalledGardenConnection: " + e.getMessage(), e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Compares the wall clock with the fixed window, so a wrong device clock changes the answer.
     */
    protected static boolean isWithinValidPeriod() {
        return isInRange(System.currentTimeMillis(), startTimeMillis, endTimeMillis);
    }

    protected static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * On API 23+, returns the result for the first Wi-Fi network only. With allNetworks it probes
     * that network over HTTP; otherwise it reads the captive-portal capability. On API 21-22 it
     * checks the first connected network's capability. Earlier levels, a null manager or any
     * exception give false.
     */
    @SuppressLint("MissingPermission")
    protected static boolean isOnCaptivePortal(Context context, boolean allNetworks) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }

            boolean result = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The current binding, null when the process is unbound, is saved so it can be put
                // back after the probe.
                Network processNetwork = cm.getBoundNetworkForProcess();
                Network[] allNetworksList = cm.getAllNetworks();
                if (allNetworksList == null || allNetworksList.length == 0) {
                    return false;
                }
                for (Network activeNetwork : allNetworksList) {
                    NetworkInfo info = cm.getNetworkInfo(activeNetwork);
                    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (allNetworks) {
                            // The probe does network I/O on the calling thread, so StrictMode is
                            // relaxed and restored right after.
                            StrictMode.ThreadPolicy policy = permitNetworkStrictMode();
                            // Binding the process sends the probe's HTTP request over this Wi-Fi
                            // network instead of the default route.
                            cm.bindProcessToNetwork(activeNetwork);

                            result = isWalledGardenConnection();
                            cm.bindProcessToNetwork(processNetwork);
                            restoreStrictMode(policy);
                            return result;
                        } else {
                            // This reads the capabilities of the active network, not of the Wi-Fi
                            // network found in the loop.
                            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                            if (networkCapabilities != null) {
                                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
                            }
                            return result;
                        }
                    }
                }

            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // If lollipop use an api available since android 5

                Network[] networks = cm.getAllNetworks();
                // Only the first connected network is examined; if its capabilities are null the
                // loop ends with false.
                for (Network network : networks) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                        if (networkCapabilities != null) {
                            result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
                            return result;
                        }
                        break;
                    }
                }
            }

            return result;
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.ERROR.minCode, logTag, "Error in checkIfOnCaptivePortal(): ", e);
        }
        return false;
    }

    /**
     * Broadcasts the SDK action, with the stopped status attached when detection has finished,
     * then cancels the running-monitor job.
     */
    protected static void sendBroadcast(Context context, boolean intentDetectionCompleted) {
        Intent passBack = new Intent(BundleKeys.getBroadcastAction());
        if (intentDetectionCompleted) {
            passBack.putExtra(BundleKeys.getStatusExtraKey(), GoogleLocationService.stopped);
        }
        BroadcastHelper.getInstance(context).sendBroadcast(passBack);
        SdkRunningMonitor.cancelJob(context);
    }

    /**
     * Writes every file under fileToZip with an entry name relative to folderToZip; for example
     * /root/a/b.txt under /root becomes "a/b.txt". excludeFile is skipped. An exception is logged
     * and stops the rest of the walk without reaching the caller.
     */
    private static void zipRecursive(File fileToZip, File folderToZip, ZipOutputStream zipOut, File excludeFile) {
        try {
            File[] children = fileToZip.listFiles();
            if (children == null) {
                LoggerRegistry.report(LogLevel.INFO.maxCode, logTag, "There is no file to archive", null);
                return;
            }

            byte[] buffer = new byte[8192];
            for (File childFile : children) {
                if (childFile.getAbsolutePath().equals(excludeFile.getAbsolutePath())) {
                    LoggerRegistry.report(LogLevel.INFO.maxCode, logTag, "Excluding files", null);
                } else if (childFile.isDirectory()) {
                    zipRecursive(childFile, folderToZip, zipOut, excludeFile);
                } else {
                    FileInputStream fis = new FileInputStream(childFile);
                    ZipEntry zipEntry = new ZipEntry(childFile.getPath().substring(folderToZip.getPath().length() + 1));
                    zipOut.putNextEntry(zipEntry);

                    int read;
                    while ((read = fis.read(buffer)) != -1) {
                        zipOut.write(buffer, 0, read);
                    }
                    closeQuietly(fis);
                }
            }
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.INFO.maxCode, logTag, e.getMessage(), e);
        }
    }

    /**
     * Rounds half up; for example 1499 ms gives 1 s and 1500 ms gives 2 s. For negative input the
     * remainder is negative, so the value is truncated toward zero.
     */
    protected static long toSeconds(long milliseconds) {
        if (milliseconds % 1000 >= 500) {
            return (milliseconds / 1000) + 1;
        } else {
            return milliseconds / 1000;
        }
    }

    /**
     * Writes the files into zipFileName in the app's private files directory, naming each entry by
     * its last path segment. Two paths with the same file name produce a duplicate-entry error,
     * and any failure returns "Failed" instead of the name.
     */
    protected static String zipFiles(String[] filePaths, String zipFileName, Context context) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(
                    context.openFileOutput(zipFileName, Context.MODE_PRIVATE)));
            byte data[] = new byte[2048];

            for (String filePath : filePaths) {
                FileInputStream fi = new FileInputStream(filePath);
                origin = new BufferedInputStream(fi, 2048);

                ZipEntry entry = new ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                closeQuietly(origin);
            }
            closeQuietly(out);

            return zipFileName;
        } catch (Exception e) {
            closeQuietly(origin);
            closeQuietly(out);
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Zip failed: " + e.getMessage(), e);
            return "Failed";
        }
    }

    /**
     * Keeps the first ten digits as seconds; for example 1234567890123 ms gives 1234567890. Fewer
     * than ten characters, or a result later than the current time, gives the sentinel.
     */
    protected static long normalizeToSeconds(long toNormalize) {
        long ret = (long) TUException.getSentinelValue();
        try {
            String test = String.valueOf(toNormalize);
            if (test.length() < 10) {
                return ret;
            }

            String cutString = test.substring(0, 10);
            ret = Long.parseLong(cutString);
            if (ret > System.currentTimeMillis() / 1000) {
                return TUException.getSentinelValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the files directly inside dir whose names end with a dot plus the extension; it does
     * not recurse. A non-directory or a failed listing gives an empty list.
     */
    protected static ArrayList<File> listFilesWithExtension(File dir, String extension) {
        ArrayList<File> result = new ArrayList<File>();

        if (!dir.isDirectory()) {
            return result;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.getName().endsWith("." + extension)) {
                result.add(file);
            }
        }

        return result;
    }

    /**
     * Does nothing for null, which permitNetworkStrictMode returns below API 10.
     */
    static void restoreStrictMode(StrictMode.ThreadPolicy previousPolicy) {
        if (previousPolicy != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(previousPolicy);
        }
    }

    /**
     * Only InputStream and OutputStream instances are closed; any other object, such as a
     * connection, is ignored. Close errors are logged, not thrown.
     */
    protected static void closeQuietly(Object closeable) {
        if (closeable != null) {
            if (closeable instanceof InputStream) {
                try {
                    ((InputStream) closeable).close();
                } catch (Exception e) {
                    LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error closing input stream.", e);
                }
            } else if (closeable instanceof OutputStream) {
                try {
                    ((OutputStream) closeable).close();
                } catch (Exception e) {
                    LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Error closing output stream.", e);
                }
            }
        }
    }

    /**
     * Formats the values as "[a,b,...]"; for example {1.0, 2.5} gives "[1.0,2.5]" and an empty
     * array gives "[]".
     */
    protected static String doubleArrayToString(double[] inputArray) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < inputArray.length; i++) {
            builder.append(String.valueOf(inputArray[i]));
            if (i + 1 != inputArray.length) {
                builder.append(",");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Returns true if the host manifest requests any of the given permissions, whether or not they
     * are granted. A host that requests none has a null array, so the loop throws, which is logged
     * and gives false.
     */
    protected static boolean hasRequestedPermission(Context context, String[] permissions) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();

            String hostPackageName;
            try {
                byte classSeed = (byte) (encodedKey[2] - 1);
                Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
                byte methodSeed = encodedKey[38];
                Method reflectedMethod = reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed));
                hostPackageName = (String) reflectedMethod.invoke(context);
            } catch (Throwable e) {
                Throwable t = e.getCause();
                if (t != null) {
                    throw sneakyThrow(t);
                } else {
                    throw sneakyThrow(e);
                }
            }
            String[] requestedPermissions = pm.getPackageInfo(hostPackageName, PackageManager.GET_PERMISSIONS).requestedPermissions;

            // Returns on the first match, so the order of permissions does not matter.
            for (String permission : requestedPermissions) {
                for (String permissionToCheck : permissions) {
                    if (permission.equals(permissionToCheck)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.minCode, logTag, "Check permission requested exc: " + e.getMessage(), e);
        }

        return result;
    }

    /**
     * Throws on the first missing permission. The location group name is accepted if either coarse
     * or fine location is available; every other entry must pass the plain permission check.
     */
    protected static void checkPermissions(Context context, String[] permissions) throws TUException {
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission_group.LOCATION)) {
                if (!hasAnyLocationPermission(context)) {
                    throw new TUException("Missing Permission: <uses-permission android:name=\"" + Manifest.permission.ACCESS_COARSE_LOCATION + "\"/> or <uses-permission android:name=\"" + Manifest.permission.ACCESS_FINE_LOCATION + "\"/> Please add it to the AndroidManifest.xml");
                }
            } else {
                if (!hasPermission(context, permission)) {
                    throw new TUException("Missing Permission: <uses-permission android:name=\"" + permission + "\" /> Please add it to the AndroidManifest.xml");
                }
            }
        }
    }

    /**
     * Returns true when the package manager resolves an explicit intent for the service class,
     * meaning the service is declared in the manifest.
     */
    protected static boolean isServiceRegistered(Context context, Class<?> service) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(context, service);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = resolveInfo.size();
        if (size > 0) {
            //is there already
            return true;
        }
        return false;
    }

    /**
     * The specific SQLite subclasses are tested before SQLiteException, which they all extend;
     * moving the base class up would map every case to DB_SQL_EXCEPTION.
     */
    protected static DbErrorType getDatabaseErrorType(Throwable t){
        if (t instanceof SQLiteFullException) {
            return DbErrorType.DB_DISK_FULL;
        } else if (t instanceof SQLiteDiskIOException) {
            return DbErrorType.DB_DISK_IO_ERROR;
        } else if (t instanceof SQLiteDatabaseCorruptException) {
            return DbErrorType.DB_DISK_MALFORMED;
        } else if (t instanceof SQLiteCantOpenDatabaseException) {
            return DbErrorType.DB_CANTOPEN;
        } else if (t instanceof SQLiteReadOnlyDatabaseException) {
            return DbErrorType.DB_READ_ONLY;
        } else if (t instanceof SQLiteDatabaseLockedException) {
            return DbErrorType.DB_LOCKED;
        } else if (t instanceof SQLiteConstraintException) {
            return DbErrorType.DB_SQL_CONSTRAINT_EXCEPTION;
        } else if (t instanceof SQLiteException) {
            return DbErrorType.DB_SQL_EXCEPTION;
        }
        return DbErrorType.NOT_DB_ERROR;
    }


    /**
     * Sets the key bytes and keyLength; this must run before any decodeString call, which the
     * static initializer ensures.
     */
    private static void initEncodedKey() {
        encodedKey = new byte[]{24, 53, 2, -96, 21, -2, 22, 5, 2, 3,
                -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
                52, 7, 14, -7, 27, 4, 6, 23, -28, 25,
                10, 16, -2, 14, 6, -15, 27, 20, 0};
        keyLength = 40;
    }

    /**
     * Compares exact absolute path strings, so a relative or differently written path for the same
     * file does not protect it. Any exception gives false.
     */
    protected static boolean deleteFilesExcept(ArrayList<String> filePaths, String fileToKeep) {
        try {
            boolean fullySuccessful = true;
            for (String path : filePaths) {
                File file = new File(path);
                if (!file.getAbsolutePath().equals(fileToKeep)) {
                    if (!file.delete()) {
                        fullySuccessful = false;
                    }
                }
            }
            return fullySuccessful;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Returns true once whole UTC days since creation reach the lifetime. The lifetime is rounded
     * to days, rounding up when the leftover is 720 minutes or more: 2000 minutes gives 1 day and
     * 2200 gives 2. Both times are cut to UTC midnight, so creation at 23:00 and now at 01:00 the
     * next day count as 1 day. A lifetime under 720 minutes is 0 days, which is true at once. A
     * future creation time gives false.
     */
    protected static boolean isCreationWithinLifetime(long creationTimestampMillis, long lifetimeMinutes){
        long currentTimestampMillis = System.currentTimeMillis();
        if (creationTimestampMillis > currentTimestampMillis) {
            return false;
        }
        Date currentDate = new Date(currentTimestampMillis);
        Date creationDate = new Date(creationTimestampMillis);

        long remainingMinutes =  lifetimeMinutes % 1440;
        long lifetimeMinutesDays = 0;

        if (remainingMinutes != 0 && remainingMinutes >= 720) {
            lifetimeMinutesDays = (lifetimeMinutes / 1440) + 1;
        } else {
            lifetimeMinutesDays = lifetimeMinutes / 1440;
        }

        long lifetimeMs = lifetimeMinutesDays * 1440 * 60 * 1000;
        long creationUTC = 0;
        long currentUTC = 0;

        //create UTC integers
        try {
            // Formatting as yyyyMMdd in UTC and parsing it back drops the time of day, leaving UTC
            // midnight of each date.
            SimpleDateFormat utcDateConversion = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            utcDateConversion.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            creationUTC = dateFormat.parse(utcDateConversion.format(creationDate)).getTime();
            currentUTC = dateFormat.parse(utcDateConversion.format(currentDate)).getTime();
        } catch (Exception e) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Parsing UTC date string failed. " + e.getMessage(), e);
            return false;
        }

        // This can still happen if the clock moves between readings; the case is logged and
        // treated as not elapsed.
        if (currentUTC < creationUTC) {
            LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "creationTS:" + creationTimestampMillis + "/" + creationUTC + " currentTS:" + currentTimestampMillis + "/" + currentUTC + " diff[minutes]: " + ((currentUTC - creationUTC) / 60000), null);
            return false;
        }

        return lifetimeMs <= (currentUTC - creationUTC);
    }

    /**
     * A null filter gives false and an empty one gives emptyListResult. A null location is
     * replaced by the current one, and an invalid location gives false. Otherwise it is true if
     * the location falls inside any entry's bounds.
     */
    static boolean isLocationInRange(ArrayList<Double[]> locationFilter, boolean emptyListResult, Location currentLocation) {
        try {
            if (locationFilter == null) {
                return false;
            }

            if (locationFilter.isEmpty()) {
                return emptyListResult;
            }

            if (currentLocation == null) {
                currentLocation = GoogleLocationService.buildLocation();
            }

            if (!GoogleLocationService.isValidLocation(currentLocation)) {
                return false;
            }

            for (Double[] currentFilterEntry : locationFilter) {
                if (currentFilterEntry.length != 4) {
                    return false;
                }

                double longmax = currentFilterEntry[0];
                double longmin = currentFilterEntry[1];
                double latmax = currentFilterEntry[2];
                double latmin = currentFilterEntry[3];

                // An entry that fails the coordinate check ends the scan with false, even if a
                // later entry would match.
                if (GoogleLocationService.isValidCoordinate(longmax, longmin) && GoogleLocationService.isValidCoordinate(latmax, latmax)) {
                    if (GoogleLocationService.isWithinBounds(currentLocation, longmax, longmin, latmax, latmin)) {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.log(logTag, "isCurrentLocationInRange error", e);
        }

        return false;
    }

    /**
     * Both limits are inclusive.
     */
    private static boolean isInRange(long timestamp, long lowerLimit, long upperLimit) {
        return timestamp >= lowerLimit && timestamp <= upperLimit;
    }

    // Decodes an obfuscated string from the bytes of encodedKey
    private static String decodeString(int charSeed, byte indexSeed, int lengthSeed) {
        int value = 103 - charSeed * 6;
        int keyIndex = 25 - indexSeed * 22;
        int length = lengthSeed * 9 + 14;
        byte[] key = UtilityFunctions.encodedKey;
        byte[] decoded = new byte[length];
        int lastIndex = length - 1;
        int pos = 0;
        if (key == null) {
            value = value + keyIndex - 8;
        }
        while (true) {
            decoded[pos] = (byte) value;
            if (pos == lastIndex) {
                return new String(decoded, 0);
            }
            keyIndex++;
            pos++;
            value = value + key[keyIndex] - 8;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

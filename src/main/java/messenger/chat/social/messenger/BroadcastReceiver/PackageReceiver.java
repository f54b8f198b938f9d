/*
 * Keeps the appsdata table in step with installs and removals of the packages listed in
 * AppConstants.packageNames. onReceive takes the package name from the broadcast's data URI and
 * checks it against that list. For a listed package it either inserts a row with a zero counter,
 * when the package was added, or deletes its row, when the package was fully removed. Both paths
 * reach the table through the shared AppsDatabase instance.
 */
package messenger.chat.social.messenger.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import messenger.chat.social.messenger.Helper.AppConstants;
import messenger.chat.social.messenger.Helper.AppsDatabase;

public class PackageReceiver extends BroadcastReceiver
{

	/**
	 * Inserts only when the lookup finds no row for pName, so a repeated add broadcast keeps the
	 * existing counter instead of resetting it to 0.
	 */
	public static void insertPackage(AppsDatabase db, String pName)
	{
		SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
		Cursor cursor1 = sqLiteDatabase.query("appsdata", new String[]{"PackageName"}, "PackageName=?", new String[]{pName}, null, null, null);
		if (cursor1 != null && cursor1.getCount() == 0)
		{
			sqLiteDatabase = db.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("PackageName", pName);
			cv.put("counter", 0);
			sqLiteDatabase.insert("appsdata", null, cv);
		}
		if (cursor1 != null)
		{
			cursor1.close();
		}
	}

	/**
	 * Returns true when at least one row was deleted and false when the package had no row.
	 */
	public boolean removePackage(AppsDatabase db, String pName)
	{
		SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
		boolean ret = sqLiteDatabase.delete("appsdata", "PackageName=?", new String[]{pName}) > 0;
		return ret;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Package broadcasts carry a "package:<name>" data URI, so the scheme-specific part is the
		// bare package name.
		String packageName = intent.getData().getEncodedSchemeSpecificPart();
		// An uninstall that is part of an update carries EXTRA_REPLACING true; skipping it keeps
		// the package's counter row across updates.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
		{
			String string[] = AppConstants.packageNames;
			{
				for (int i = 0; i < string.length; i++)
				{
					if (string[i].equals(packageName))
					{
						// The application context is used because the shared helper outlives this
						// receiver call.
						AppsDatabase db = AppsDatabase.getInstance(context.getApplicationContext());
						removePackage(db, packageName);
						break;
					}
				}
			}
		}
		else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
		{
			// An update also sends an add broadcast, but insertPackage leaves an existing row
			// untouched.
			String string[] = AppConstants.packageNames;
			{
				for (int i = 0; i < string.length; i++)
				{
					if (string[i].equals(packageName))
					{
						AppsDatabase db = AppsDatabase.getInstance(context.getApplicationContext());
						insertPackage(db, packageName);
						break;
					}
				}
			}
		}
	}
}

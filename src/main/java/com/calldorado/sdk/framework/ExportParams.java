/*
 * Immutable holder for one export request: the context, the database name used for archiving and
 * file naming, the open database handle that is cleared afterwards, the upload URL, and the
 * fromStart flag echoed in the broadcast.
 */
package com.calldorado.sdk.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

final class ExportParams {
    final Context context;
    final String dbName;
    final SQLiteDatabase database;
    final String uploadUrl;
    final boolean fromStart;

    ExportParams(Context context, String dbName, SQLiteDatabase database, String uploadUrl, boolean fromStart) {
        this.context = context;
        this.dbName = dbName;
        this.database = database;
        this.uploadUrl = uploadUrl;
        this.fromStart = fromStart;
    }
}

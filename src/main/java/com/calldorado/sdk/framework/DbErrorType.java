package com.calldorado.sdk.framework;

/** The kinds of database failure that the framework tells apart when it repairs its database. */
enum DbErrorType {
    DB_CANTOPEN,
    DB_SQL_CONSTRAINT_EXCEPTION,
    DB_DISK_IO_ERROR,
    DB_DISK_MALFORMED,
    DB_DISK_FULL,
    DB_LOCKED,
    DB_READ_ONLY,
    DB_SQL_EXCEPTION,
    NOT_DB_ERROR
}

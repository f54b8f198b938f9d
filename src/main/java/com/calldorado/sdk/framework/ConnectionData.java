package com.calldorado.sdk.framework;

import android.os.Bundle;

/** One connection as DbInsertRunnable stores it (db_insert_type 1): ConsentSync builds and stores it. */
final class ConnectionData {

    final Bundle record;

    ConnectionData(Bundle record) {
        this.record = record;
    }
}

/*
 * Pairs an export's flag bundle with the request that produced it, for handing both on to
 * finishExport.
 */
package com.calldorado.sdk.framework;

import android.os.Bundle;

final class ExportResult {

    final Bundle resultBundle;
    final ExportParams params;

    ExportResult(Bundle resultBundle, ExportParams params) {
        this.resultBundle = resultBundle;
        this.params = params;
    }
}

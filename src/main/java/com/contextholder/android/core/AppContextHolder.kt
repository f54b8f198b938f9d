package com.contextholder.android.core

import android.content.Context

/** Holds the application context for code that has no context of its own. */
object AppContextHolder {
    @JvmStatic
    var context: Context? = null
}

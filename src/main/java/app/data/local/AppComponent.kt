package app.data.local

import android.content.Context

/**
 * What the Home tab's background jobs receive: the app's database.
 */
class AppComponent(context: Context) {
    val database = AppDatabase(context.applicationContext)
}

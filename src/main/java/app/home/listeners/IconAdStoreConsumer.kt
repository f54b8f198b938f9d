/*
 * Inserts the given icon-ad entry through the AppComponent's database, then deletes one oldest
 * entry when the count is over ten. Each call adds at most one row, so a table that held ten or
 * fewer entries still holds ten or fewer afterwards.
 */
package app.home.listeners

import app.data.local.AppComponent
import app.data.model.IconAdEntry
import io.reactivex.functions.Consumer

class IconAdStoreConsumer(private val iconAd: IconAdEntry) : Consumer<Any> {

    override fun accept(o: Any) {
        o.let {component ->
            (component as AppComponent).database.iconAdDao().insert(iconAd)
            // keep at most ten stored entries
            if ((component as AppComponent).database.iconAdDao().getCount() > 10) {
                (component as AppComponent).database.iconAdDao().deleteOldest()
            }
        }
    }
}

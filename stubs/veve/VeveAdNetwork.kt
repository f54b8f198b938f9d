package veve

import com.calvetec.messengerpro.data.model.veveapps.VeveApps

/**
 * Stand-in for the Veve app-promotion ad network (an ad service, not rebuilt): every request is
 * answered with no fill.
 */
object VeveAdNetwork {
    fun fetchApps(customerKey: String, siteId: Long, packageName: String, googleAdId: String, type: Int, size: String) =
        VeveApps(emptyList())
}

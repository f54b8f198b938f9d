/*
 * Callback pair for showing an icon ad entry or removing its list item.
 */
package app.home.listeners

import app.data.model.IconAdEntry

interface IconAdCallback {
  fun showIconAd(iconAd: IconAdEntry)
  fun removeItem()
}

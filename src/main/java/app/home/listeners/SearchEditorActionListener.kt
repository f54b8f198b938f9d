/*
 * Handles editor actions from the home screen's browse field. A send action hides the soft
 * keyboard. If the text is non-blank, it logs a searchClick event with the raw query and builds a
 * URL from the google_search_url resource plus the URI-encoded trimmed query. It then clears and
 * unfocuses the field and opens WebViewActivity with that URL. Send is consumed even when the text
 * is blank; any other action id returns false, so default handling proceeds.
 */
package app.home.listeners

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.calvetec.messengerpro.utils.AnalyticsHolder
import messenger.chat.social.messenger.databinding.FragmentHomeBinding
import messenger.chat.social.messenger.Activities.WebviewApps as WebViewActivity
import messenger.chat.social.messenger.R

class SearchEditorActionListener(private val fragment: HomeFragment, private val binding: FragmentHomeBinding) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        fragment.run {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Hide keyboard
                val activity = requireActivity()
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // currentFocus is null when no view has focus; a new unattached View is used then,
                // so windowToken can be read without a null check.
                inputMethodManager.hideSoftInputFromWindow(
                    (activity.currentFocus ?: View(
                        activity
                    )).windowToken,
                    0
                )

                // Check validity
                val isValid = binding.browseEditText.text.toString().trim { it <= ' ' }.isNotEmpty()

                // If valid input
                if (isValid) {
                    // An exception while logging is printed here and the search still opens.
                    try {
                        val bundle = Bundle()
                        when {
                            "mpro" == "mpro" -> {
                                // The logged value is the untrimmed text, while the URL uses the
                                // trimmed text; for example, "  cats " is logged with its spaces
                                // but searched as cats.
                                bundle.putString("query_messengerGo", binding.browseEditText.text.toString())
                            }
                            "mpro" == "messengerpro" -> {
                                bundle.putString("query_messengerPro", binding.browseEditText.text.toString())
                            }
                            else -> {
                                bundle.putString("query_smartSocial", binding.browseEditText.text.toString())
                            }
                        }
                        if (AnalyticsHolder.context != null && AnalyticsHolder.firebaseAnalytics != null) {
                            AnalyticsHolder.firebaseAnalytics?.logEvent("searchClick", bundle)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Uri.encode escapes spaces and reserved characters, so "cats & dogs" becomes
                    // cats%20%26%20dogs before it is appended to the resource prefix.
                    val url = "${getString(R.string.google_search_url)}${Uri.encode(binding.browseEditText.text.toString().trim())}"
                    // The keys url, name, hideNavigation and bannerAdEnabled must match the names
                    // WebViewActivity reads.
                    val intent = Intent(activity, WebViewActivity::class.java).apply {
                        putExtra("url", url)
                        putExtra("name", "Google search")
                        putExtra("hideNavigation", true)
                        putExtra("bannerAdEnabled", false)
                    }
                    // The intent already holds the URL string, so clearing the field afterwards
                    // does not change what is opened.
                    binding.browseEditText.text?.clear()
                    binding.browseEditText.clearFocus()
                    startActivity(intent)
                }
                return true
            }
            return false
        }
    }
}

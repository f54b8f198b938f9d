/*
 * Holds one mutable LiveData string, splashResponse, for the splash screen.
 */
package com.calvetec.messengerpro.ui.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The splash screen's state. */
class SplashViewModel : ViewModel() {
    val splashResponse = MutableLiveData<String>()
}

package com.calvetec.messengerpro.di.component

import androidx.fragment.app.Fragment

/**
 * Injects a fragment: every field marked @Inject gets the app-wide instance of its type.
 */
open class FragmentComponent(val fragment: Fragment) {

    fun inject(target: Any) = ActivityComponent.injectFields(target, fragment.requireContext())
}

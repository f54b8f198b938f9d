/*
 * Fills a screen's @Inject fields by reflection. inject passes the target and the activity to
 * injectFields. That walks the target's class and each superclass up to Any, and for every field
 * carrying @Inject asks provide for an instance of the field's declared type. provide knows four
 * types and throws IllegalArgumentException for any other, so one field of an unlisted type fails
 * the whole injection.
 */
package com.calvetec.messengerpro.di.component

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.calvetec.messengerpro.data.prefs.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject

/**
 * Injects a screen: every field marked @Inject gets the app-wide instance of its type.
 */
open class ActivityComponent(val activity: AppCompatActivity) {

    fun inject(target: Any) = injectFields(target, activity)

    companion object {
        /** The app-wide instance of [type]; the services the screens inject. */
        fun provide(type: Class<*>, context: Context): Any = when (type) {
            AppPreferences::class.java -> AppPreferences.getInstance(context)
            FirebaseAnalytics::class.java -> FirebaseAnalytics.getInstance(context)
            FirebaseAuth::class.java -> FirebaseAuth.getInstance()
            FirebaseRemoteConfig::class.java -> FirebaseRemoteConfig.getInstance()
            else -> throw IllegalArgumentException("No provider for ${type.name}")
        }

        fun injectFields(target: Any, context: Context) {
            var type: Class<*>? = target.javaClass
            while (type != null && type != Any::class.java) {
                for (field in type.declaredFields) {
                    if (field.isAnnotationPresent(Inject::class.java)) {
                        // isAccessible lets private fields be set, and walking superclasses
                        // reaches fields declared in base classes.
                        field.isAccessible = true
                        field.set(target, provide(field.type, context))
                    }
                }
                type = type.superclass
            }
        }
    }
}

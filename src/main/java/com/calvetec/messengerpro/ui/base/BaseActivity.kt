package com.calvetec.messengerpro.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvetec.messengerpro.di.component.ActivityComponent
import java.lang.reflect.ParameterizedType

/**
 * Base of the app's screens: injects the screen, shows its binding, then lets it set up its views
 * and observe its view model. The view model is the second type argument, made on first use
 * unless the screen assigns one.
 */
abstract class BaseActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    lateinit var binding: VB

    private var viewModelInstance: VM? = null

    var viewModel: VM
        get() = viewModelInstance ?: ViewModelProvider(this)[typeArgument<VM>(this, BaseActivity::class.java, 1)]
            .also { viewModelInstance = it }
        set(value) {
            viewModelInstance = value
        }

    abstract fun createViewBinding(): VB

    open fun injectDependencies(activityComponent: ActivityComponent) {}

    open fun setupViews(bundle: Bundle?) {}

    open fun observeViewModel() {}

    open fun onAdditionalState(bundle: Bundle) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies(ActivityComponent(this))
        super.onCreate(savedInstanceState)
        binding = createViewBinding()
        setContentView(binding.root)
        setupViews(savedInstanceState)
        observeViewModel()
        savedInstanceState?.let { onAdditionalState(it) }
    }

    companion object {
        /** The class given as type argument [index] of [base] by the class of [owner]. */
        @Suppress("UNCHECKED_CAST")
        fun <T> typeArgument(owner: Any, base: Class<*>, index: Int): Class<T> {
            var type = owner.javaClass.genericSuperclass
            while (!(type is ParameterizedType && type.rawType == base)) {
                type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>).genericSuperclass
            }
            return type.actualTypeArguments[index] as Class<T>
        }
    }
}

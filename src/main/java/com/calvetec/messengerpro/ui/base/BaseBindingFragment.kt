package com.calvetec.messengerpro.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvetec.messengerpro.di.component.FragmentComponent

/**
 * Base of the app's fragments: injects the fragment, inflates its binding with [inflate], then
 * hands the view to [onViewCreated] and lets it observe its view model. The view model is the
 * first type argument, made on first use unless the fragment assigns one.
 */
abstract class BaseBindingFragment<VM : ViewModel, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    lateinit var binding: VB

    private var viewModelInstance: VM? = null

    var viewModel: VM
        get() = viewModelInstance
            ?: ViewModelProvider(this)[BaseActivity.typeArgument<VM>(this, BaseBindingFragment::class.java, 0)]
                .also { viewModelInstance = it }
        set(value) {
            viewModelInstance = value
        }

    open fun injectDependencies(fragmentComponent: FragmentComponent) {}

    abstract fun onViewCreated(view: View)

    open fun observeViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies(FragmentComponent(this))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
        observeViewModel()
    }
}

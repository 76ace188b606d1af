/*
 * Collects typed ViewModel initializers and turns them into a ViewModelProvider.Factory. Each
 * addInitializer call appends an initializer keyed by the Java class of the given KClass. build()
 * passes the whole list, in insertion order, as varargs to ViewModelFactory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: CreationExtras.() -> T
    ) {
        val vmInitializer = ViewModelInitializer(
            clazz = clazz.java,
            initializer = initializer
        )
        initializers.add(vmInitializer)
    }

    fun build(): ViewModelProvider.Factory {
        val vmInitializers = initializers.toTypedArray()
        return ViewModelFactory(
            initializers = *vmInitializers
        )
    }
}

package com.lanvilin.ui.epoxy

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Holder whose views are declared as `val x: T by bind(R.id.x)`. Each view is looked up once, on
 * first read after the holder is bound to its item view, and then cached.
 */
abstract class BaseEpoxyHolder : EpoxyHolder() {

    private lateinit var view: View

    /**
     * The context of the bound item view.
     */
    val context: Context
        get() = view.context

    override fun bindView(itemView: View) {
        view = itemView
    }

    protected fun <V : View> bind(@IdRes id: Int): ReadOnlyProperty<BaseEpoxyHolder, V> =
        Lazy { holder, property ->
            holder.view.findViewById(id)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }

    /**
     * For views that only some layout variants hold: reads as null when the id is absent.
     */
    protected fun <V : View> bindOrNull(@IdRes id: Int): ReadOnlyProperty<BaseEpoxyHolder, V?> =
        Lazy { holder, _ -> holder.view.findViewById(id) }

    /**
     * For a view inside an included layout: [includeId] is the include's id, [id] the view's id in
     * it, so the same inner id can be told apart in several includes.
     */
    protected fun <V : View> bindForInclude(
        @IdRes includeId: Int,
        @IdRes id: Int,
    ): ReadOnlyProperty<BaseEpoxyHolder, V> =
        Lazy { holder, property ->
            holder.view.findViewById<View>(includeId)?.findViewById(id)
                ?: throw IllegalStateException("View ID $id in $includeId for '${property.name}' not found.")
        }

    private class Lazy<V>(
        private val initializer: (BaseEpoxyHolder, KProperty<*>) -> V,
    ) : ReadOnlyProperty<BaseEpoxyHolder, V> {
        private object Empty

        private var value: Any? = Empty

        override fun getValue(thisRef: BaseEpoxyHolder, property: KProperty<*>): V {
            if (value == Empty) {
                value = initializer(thisRef, property)
            }
            @Suppress("UNCHECKED_CAST")
            return value as V
        }
    }
}

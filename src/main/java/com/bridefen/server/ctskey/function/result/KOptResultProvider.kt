/*
 * Describes what a result page needs from its source. The defaults route extra params through
 * putParams: reading extraParams builds a new map and lets the provider fill it. An implementation
 * therefore overrides putParams rather than extraParams. optAction does nothing by default.
 */
package com.bridefen.server.ctskey.function.result

import android.content.Context
import android.os.Parcelable
import android.view.View

/**
 * What a result page shows: its header view and title, its type, the page it reports as its
 * source and the events' extra params. It travels as the "key_header_provider" extra.
 */
interface KOptResultProvider : Parcelable {
    val adConfig: KOptResultAdConfig?

    val source: String

    val resultType: ResultType

    /**
     * Rebuilt on every read, so each caller gets a fresh map.
     */
    val extraParams: Map<String, Any>?
        get() = getDefaultExtraParams(this)

    /** Run when the result page is left. */
    val optAction: OptAction
        get() = OptAction { }

    fun getTitle(context: Context): String?

    fun createHeaderView(context: Context): View?

    fun putParams(map: MutableMap<String, Any>) = putDefaultParams(this, map)

    /**
     * A fun interface, so Kotlin lambdas can implement it directly.
     */
    fun interface OptAction {
        fun execute()
    }

    companion object {
        /** The extra params are those that putParams adds. */
        @JvmStatic
        fun getDefaultExtraParams(provider: KOptResultProvider): Map<String, Any> {
            val map = HashMap<String, Any>()
            provider.putParams(map)
            return map
        }

        /** By default a result adds no params. */
        @JvmStatic
        fun putDefaultParams(provider: KOptResultProvider, map: MutableMap<String, Any>) {
        }
    }
}

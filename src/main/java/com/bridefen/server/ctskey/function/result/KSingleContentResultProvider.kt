/*
 * A result provider with one line of content and a title resource, both of which are also written
 * into its header view. The params it was given become the page's extra params through putParams.
 * It crosses intents as a Parcelable, so writeToParcel and CREATOR must keep the same field order.
 * The ad config travels only as its placement name, so a provider read from a parcel holds a new
 * config with that name.
 */
package com.bridefen.server.ctskey.function.result

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bridefen.server.ctskey.R

/**
 * A result with one line of content (spans kept) under the title string [titleRes].
 */
class KSingleContentResultProvider(
    val content: CharSequence,
    val titleRes: Int,
    override val resultType: ResultType,
    override val source: String,
    val params: Map<String, Any>?,
    override val adConfig: KOptResultAdConfig?
) : KOptResultProvider {

    override fun getTitle(context: Context): String? = context.getString(titleRes)

    override fun createHeaderView(context: Context): View {
        // Inflated with no parent, so the root's layout params are dropped; the caller attaches
        // the view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_single_content_result, null, false)
        (view.findViewById<View>(R.id.tv_content) as TextView).text = content
        (view.findViewById<View>(R.id.tv_detail) as TextView).setText(titleRes)
        return view
    }

    override fun putParams(map: MutableMap<String, Any>) {
        params?.let { map.putAll(it) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        TextUtils.writeToParcel(content, dest, flags)
        dest.writeInt(titleRes)
        // The type is written as its ordinal and read back by index from ResultType.values(), so
        // the enum's order decides which type is rebuilt.
        dest.writeInt(resultType.ordinal)
        dest.writeString(source)
        dest.writeMap(params)
        // A null config is written as a null string, which KOptResultAdConfig.of turns back into
        // null.
        dest.writeString(adConfig?.placement)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KSingleContentResultProvider> {
            override fun createFromParcel(parcel: Parcel): KSingleContentResultProvider {
                val content = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                val titleRes = parcel.readInt()
                val type = ResultType.values()[parcel.readInt()]
                // source cannot be null in Kotlin, so a null string read here becomes an empty
                // string.
                val source = parcel.readString() ?: ""
                @Suppress("UNCHECKED_CAST")
                val params = parcel.readHashMap(KSingleContentResultProvider::class.java.classLoader) as Map<String, Any>?
                return KSingleContentResultProvider(content, titleRes, type, source, params, KOptResultAdConfig.of(parcel.readString()))
            }

            override fun newArray(size: Int): Array<KSingleContentResultProvider?> = arrayOfNulls(size)
        }
    }
}

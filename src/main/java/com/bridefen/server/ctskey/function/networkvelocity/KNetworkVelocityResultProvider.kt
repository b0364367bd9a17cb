/*
 * Carries one speed-test result, three floats, to the result screen. Because it is Parcelable, it
 * can travel in intents, and createHeaderView fills three text views in the header layout from
 * format strings, each taking one float as its argument. The ad config, source and result type are
 * fixed, so every speed result is reported as NETWORK_OPT under speed_test_page.
 */
package com.bridefen.server.ctskey.function.networkvelocity

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.function.result.KOptResultAdConfig
import com.bridefen.server.ctskey.function.result.KOptResultProvider
import com.bridefen.server.ctskey.function.result.ResultType

/** The speed test's result: delay in ms, download and upload in Mbit/s. */
class KNetworkVelocityResultProvider(val delay: Float, val download: Float, val upload: Float) : KOptResultProvider {
    override val adConfig: KOptResultAdConfig? get() = KOptResultAdConfig.default
    override val source: String get() = "speed_test_page"
    override val resultType: ResultType get() = ResultType.NETWORK_OPT

    override fun getTitle(context: Context): String = context.getString(R.string.result_item_speed)

    override fun createHeaderView(context: Context): View {
        // Inflated with no parent, so the root's layout_ attributes are ignored until the caller
        // attaches the view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_velocity_result_header, null, false)
        (view.findViewById<View>(R.id.tv_delay) as TextView).text = context.getString(R.string.velocity_result_delay, delay)
        (view.findViewById<View>(R.id.tv_download) as TextView).text = context.getString(R.string.velocity_result_download, download)
        (view.findViewById<View>(R.id.tv_upload) as TextView).text = context.getString(R.string.velocity_result_upload, upload)
        return view
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The fields are written as delay, download, upload, and createFromParcel reads them in
        // that same order, so reordering one side means reordering the other.
        dest.writeFloat(delay)
        dest.writeFloat(download)
        dest.writeFloat(upload)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KNetworkVelocityResultProvider> {
            override fun createFromParcel(parcel: Parcel) =
                KNetworkVelocityResultProvider(parcel.readFloat(), parcel.readFloat(), parcel.readFloat())

            override fun newArray(size: Int): Array<KNetworkVelocityResultProvider?> = arrayOfNulls(size)
        }
    }
}

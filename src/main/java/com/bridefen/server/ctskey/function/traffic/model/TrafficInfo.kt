/*
 * Holds four preformatted traffic strings and carries them through a Parcel. Fields are written
 * and read by position in one fixed order: mobile month, mobile day, Wi-Fi month, Wi-Fi day. The
 * two methods must stay in step. Any field may be null and stays null across the parcel.
 */
package com.bridefen.server.ctskey.function.traffic.model

import android.os.Parcel
import android.os.Parcelable

/** The traffic used, formatted: mobile (gprs) and Wi-Fi, this month and today. */
class TrafficInfo() : Parcelable {
    var gprsMonth: String? = null
    var gprsDay: String? = null
    var wifiMonth: String? = null
    var wifiDay: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gprsMonth)
        dest.writeString(gprsDay)
        dest.writeString(wifiMonth)
        dest.writeString(wifiDay)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrafficInfo> {
            override fun createFromParcel(parcel: Parcel) = TrafficInfo().apply {
                gprsMonth = parcel.readString()
                gprsDay = parcel.readString()
                wifiMonth = parcel.readString()
                wifiDay = parcel.readString()
            }

            override fun newArray(size: Int): Array<TrafficInfo?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds one Wi-Fi network as plain mutable fields and answers IWifiInfo from them. Both id and
 * name return the SSID, and security, encryption type and openness all come from the capabilities
 * string. The companion's connected() builds an instance from the system's connection info.
 * writeToParcel and CREATOR write and read the eight fields in the same order, so a change to one
 * must be made in the other.
 */
package com.bridefen.server.ctskey.function.network

import android.net.wifi.WifiInfo
import android.os.Parcel
import android.os.Parcelable

/** The app's IWifiInfo: a network from a scan result or the system's connection info. */
data class WifiInfoImpl(
    var ssid: String? = null,
    var bssid: String? = null,
    var ipAddress: String? = null,
    var password: String? = null,
    var capabilities: String? = null,
    var level: Int = 0,
    var speed: Int = 0,
    var connected: Boolean = false
) : IWifiInfo {
    override fun id() = ssid

    override fun name() = ssid

    override fun ip() = ipAddress

    override fun speed() = speed

    override fun level() = level

    override fun security() = capabilities

    override fun isConnected() = connected

    override fun isEncrypted() = encryptionType() != null

    override fun encryptionType(): String? {
        val caps = capabilities ?: return null
        // The first match wins, so the strongest scheme is tested first: "[WPA2-PSK-CCMP][SAE]"
        // gives WPA3, and "[WPA2-EAP]" gives 802.1x EAP because EAP is tested before WPA2. WPA2
        // must be tested before WPA because "WPA2" contains "WPA". Capabilities such as "[ESS]"
        // give null, which isEncrypted reads as no key.
        return when {
            caps.contains("SAE") -> "WPA3"
            caps.contains("EAP") -> "802.1x EAP"
            caps.contains("WPA2") -> "WPA2"
            caps.contains("WPA") -> "WPA"
            caps.contains("WEP") -> "WEP"
            else -> null
        }
    }

    override fun address() = bssid

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ssid)
        dest.writeString(bssid)
        dest.writeString(ipAddress)
        dest.writeString(password)
        dest.writeString(capabilities)
        dest.writeInt(level)
        dest.writeInt(speed)
        dest.writeInt(if (connected) 1 else 0)
    }

    companion object {
        /** A connected network from the system's connection info, its IPv4 address dotted. */
        @JvmStatic
        fun connected(ssid: String?, connection: WifiInfo?, capabilities: String?): WifiInfoImpl {
            val ip = connection?.ipAddress ?: 0
            // The int holds the address low byte first, so 0x0101A8C0 becomes 192.168.1.1. With no
            // connection, ip is 0 and the text is 0.0.0.0.
            val address = "${ip and 255}.${ip shr 8 and 255}.${ip shr 16 and 255}.${ip shr 24 and 255}"
            return WifiInfoImpl(ssid, connection?.bssid, address, null, capabilities,
                connection?.rssi ?: 0, connection?.linkSpeed ?: 0, true)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WifiInfoImpl> {
            override fun createFromParcel(source: Parcel) = WifiInfoImpl(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readInt(), source.readInt(), source.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<WifiInfoImpl>(size)
        }
    }
}

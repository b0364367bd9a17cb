package com.bridefen.server.ctskey.function.network

import android.os.Parcelable

/** One Wi-Fi network as the screens show it; screens hand it on in intents, so it is Parcelable. */
interface IWifiInfo : Parcelable {
    /** The network's name (SSID), which keys its scan results; null when the system hides it. */
    fun id(): String?

    fun name(): String?

    fun ip(): String?

    /** Link speed in Mbps. */
    fun speed(): Int

    /** Signal strength in dBm. */
    fun level(): Int

    /** Security capabilities, as a scan result gives them. */
    fun security(): String?

    fun isConnected(): Boolean

    /** Whether the network asks for a key (WEP, WPA, WPA2/3 or 802.1x). */
    fun isEncrypted(): Boolean

    /**
     * Known to be open: its security is known and asks for no key. Unknown security (no scan
     * result, hidden name) is not called open.
     */
    fun isOpen(): Boolean = security() != null && !isEncrypted()

    /** The encryption's name, null for an open network. */
    fun encryptionType(): String?

    /** The access point's hardware address (BSSID). */
    fun address(): String?
}

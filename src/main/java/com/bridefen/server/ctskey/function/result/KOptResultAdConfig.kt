/*
 * Wraps a placement name and offers the named placements a result page can use.
 */
package com.bridefen.server.ctskey.function.result

/**
 * The ad placement a result page names. Ads are a stand-in (no ad is shown), so only the
 * placement's name is kept.
 */
class KOptResultAdConfig(val placement: String) {
    companion object {
        @JvmStatic
        val default = KOptResultAdConfig("result_default")

        @JvmStatic
        val scanResultAdConfig = KOptResultAdConfig("result_scan")

        @JvmStatic
        val trafficAdConfig = KOptResultAdConfig("result_traffic")

        @JvmStatic
        fun getConfig(): KOptResultAdConfig = default

        /**
         * Turns a nullable name back into a config, as when a parcel is read. Null stays null, and
         * any other name gets a new instance, compared by identity.
         */
        @JvmStatic
        fun of(placement: String?): KOptResultAdConfig? = placement?.let { KOptResultAdConfig(it) }
    }
}

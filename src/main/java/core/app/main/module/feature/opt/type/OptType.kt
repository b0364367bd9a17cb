/*
 * Both types use a 30-minute interval, 1,800,000 ms, and only hardware acceleration records Wi-Fi.
 * Each constant's name is part of its preference keys, so renaming one loses its stored records.
 */
package core.app.main.module.feature.opt.type

/**
 * An optimization whose runs OptRecordStore keeps: [intervalMillis] is how long after a run the
 * result counts as recent, [recordsWifi] whether a run keeps the Wi-Fi it ran on.
 */
enum class OptType(val intervalMillis: Long, val recordsWifi: Boolean) {
    HARDWARE_ACCELERATION(30 * 60 * 1000L, true),
    WECHAT_CLEAN(30 * 60 * 1000L, false)
}

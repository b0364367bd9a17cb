/*
 * Assembles the default preference storage as an array of protobuf nano PreferenceItem messages,
 * each made through a PolicyItemBuilder chain of page, key, value-type code, value and
 * user-override flag. buildPreferenceStorage adds six general items, then calls addSplashItems and
 * addAdsItems on the same list, and stamps a version that depends on enableAds. The ads helper
 * turns minute-based TimeIntervalDefaults into TimeInterval messages through buildTimeInterval.
 * Nothing is cached, so each call builds fresh messages.
 */
package policy.defaults

import com.global.ads.internal.AdsPreferenceKeys
import com.google.protobuf.nano.MessageNano
import com.lbe.mpsp.nano.PreferenceProto
import com.lbe.policy.impl.PolicyItemBuilder
import lazarus.LazarusSwitches
import app.wechat.ModeConfig
import java.util.concurrent.TimeUnit

/**
 * 默认 Preference 存储集合。
 * 值类型：11 布尔，12 整数，16 字节数组，31 时间间隔，32 字符串数组。
 */
object PreferenceDefaults {
    /**
     * Builds a new storage on every call; enableAds changes only the serialized ads configuration
     * and the version, and every other item is the same in both variants.
     */
    fun buildPreferenceStorage(enableAds: Boolean): PreferenceProto.PreferenceStorage {
        val items = ArrayList<PreferenceProto.PreferenceItem>()

        // General items sit on page_default; the value-type code has to match the kind of value
        // passed to setValue, here a boolean.
        items.add(
            PolicyItemBuilder()
                .setKey("key_is_verify")
                .setValueType(11)
                .setValue(true)
                .setUserOverride(false)
                .setPage("page_default")
                .build()
        )

        // The switch is read when the storage is built, so a later change to
        // LazarusSwitches.pauseLazarus does not reach a storage that already exists.
        items.add(
            PolicyItemBuilder()
                .setKey("key_pause_lazarus")
                .setValueType(11)
                .setValue(LazarusSwitches.pauseLazarus)
                .setUserOverride(false)
                .setPage("page_default")
                .build()
        )

        // An empty string array rather than no value, so the blacklist item always carries a
        // type-32 value with zero entries.
        val stringArray = PreferenceProto.StringArray()
        stringArray.values = emptyArray()
        items.add(
            PolicyItemBuilder()
                .setKey("key_event_black_list")
                .setValueType(32)
                .setValue(stringArray)
                .setUserOverride(false)
                .setPage("page_default")
                .build()
        )

        // Apart from the four time intervals in addAdsItems, this is the only item here built with
        // user override allowed; its default comes from ModeConfig at build time.
        items.add(
            PolicyItemBuilder()
                .setKey("strict_verify_mode")
                .setValueType(11)
                .setValue(ModeConfig.getStrictModeDefault())
                .setUserOverride(true)
                .setPage("page_default")
                .build()
        )

        items.add(
            PolicyItemBuilder()
                .setKey("key_baidu_news_home")
                .setValueType(11)
                .setValue(false)
                .setUserOverride(false)
                .setPage("page_default")
                .build()
        )

        // The chosen ads configuration is serialized with MessageNano.toByteArray and stored as a
        // byte-array value on its own page, apart from page_default.
        items.add(
            PolicyItemBuilder()
                .setKey("key_ads_configuration")
                .setValueType(16)
                .setValue(MessageNano.toByteArray(if (enableAds) AdsConfigs.enabledConfig() else AdsConfigs.disabledConfig()))
                .setUserOverride(false)
                .setPage("page_ads_configuration")
                .build()
        )

        // Both helpers append to the same list, so splash items follow the six general items and
        // ads items come last, giving 20 items in total.
        addSplashItems(items)
        addAdsItems(items)

        val storage = PreferenceProto.PreferenceStorage()
        // -0x1L is -1 with ads enabled and -0x2L is -2 without, so the version alone tells which
        // variant a storage was built from.
        storage.version = if (enableAds) -0x1L else -0x2L
        storage.items = items.toTypedArray()
        return storage
    }

    /**
     * Appends 13 items, all on AdsPreferenceKeys.PAGE_NAME, to the caller's list; it neither
     * clears nor deduplicates, so calling it twice on one list adds every key twice.
     */
    fun addAdsItems(items: MutableList<PreferenceProto.PreferenceItem>) {
        val screenVideoKey = "ext_full_screen_video_1"
        val interstitialKey = "ext_interstitial_1"
        // Durations are given in minutes; 60 and 10 become an interval of 3,600,000 ms and a
        // minimum of 600,000 ms in buildTimeInterval.
        val defaultInterval =
            PreferenceDefaults.TimeIntervalDefaults(60, companionMin = 10)
        // Zero for both fields yields a TimeInterval of 0 ms with a 0 ms minimum for the
        // interstitial key.
        val defaultFrequencyScreen =
            PreferenceDefaults.TimeIntervalDefaults(
                0,
                companionMin = 0
            )
        val defaultFrequency =
            PreferenceDefaults.TimeIntervalDefaults(
                10,
                companionMin = 2
            )
        val frequencyLimit =
            PreferenceDefaults.TimeIntervalDefaults(
                20,
                companionMin = 4
            )

        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_FLAG_A)
                .setValueType(11)
                .setValue(false)
                .setUserOverride(false)
                .build()
        )
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_FLAG_B)
                .setValueType(11)
                .setValue(false)
                .setUserOverride(false)
                .build()
        )
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_FLAG_C)
                .setValueType(11)
                .setValue(false)
                .setUserOverride(false)
                .build()
        )
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_FLAG_D)
                .setValueType(11)
                .setValue(false)
                .setUserOverride(false)
                .build()
        )
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_LEVEL)
                .setValueType(12)
                .setValue(5)
                .setUserOverride(false)
                .build()
        )

        // The list names the two local keys that are also used as keys of the two interval items
        // below, so both places stay tied through the same values.
        val screenList = PreferenceProto.StringArray()
        screenList.values = arrayOf(screenVideoKey, interstitialKey)
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_SCREEN_LIST)
                .setValueType(32)
                .setValue(screenList)
                .setUserOverride(false)
                .build()
        )

        // On this page only the time-interval items allow user override; every flag, level, list
        // and delay item does not.
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(screenVideoKey)
                .setValueType(31)
                .setValue(buildTimeInterval(defaultInterval))
                .setUserOverride(true)
                .build()
        )
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(interstitialKey)
                .setValueType(31)
                .setValue(buildTimeInterval(defaultFrequencyScreen))
                .setUserOverride(true)
                .build()
        )

        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_FLAG_E)
                .setValueType(11)
                .setValue(false)
                .setUserOverride(false)
                .build()
        )
        // 10 and 2 minutes become 600,000 ms and 120,000 ms.
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_INTERVAL_A)
                .setValueType(31)
                .setValue(buildTimeInterval(defaultFrequency))
                .setUserOverride(true)
                .build()
        )
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_FLAG_F)
                .setValueType(11)
                .setValue(false)
                .setUserOverride(false)
                .build()
        )
        // Stored as a plain integer; unlike the interval items it is not converted through
        // TimeUnit.
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_DELAY)
                .setValueType(12)
                .setValue(3000)
                .setUserOverride(false)
                .build()
        )
        // The largest frequency limit here: 20 and 4 minutes, the minimum again being a fifth of
        // the interval, as with 10 and 2.
        items.add(
            PolicyItemBuilder()
                .setPage(AdsPreferenceKeys.PAGE_NAME)
                .setKey(AdsPreferenceKeys.KEY_INTERVAL_B)
                .setValueType(31)
                .setValue(buildTimeInterval(frequencyLimit))
                .setUserOverride(true)
                .build()
        )
    }

    /**
     * Appends a single boolean item set to true on the splash_express page to whatever list the
     * caller passes.
     */
    fun addSplashItems(items: MutableList<PreferenceProto.PreferenceItem>) {
        items.add(
            PolicyItemBuilder()
                .setPage("splash_express")
                .setKey("key_enable")
                .setValueType(11)
                .setValue(true)
                .setUserOverride(false)
                .build()
        )
    }

    // 两个时长均以分钟给出
    private data class TimeIntervalDefaults(
        val primary: Long,
        val companionMin: Long
    ) {
        /**
         * TimeUnit.MINUTES.toMillis multiplies by 60,000 and saturates at Long.MAX_VALUE instead
         * of overflowing.
         */
        fun primaryMillis(): Long = TimeUnit.MINUTES.toMillis(primary)

        fun companionMillis(): Long = TimeUnit.MINUTES.toMillis(companionMin)
    }

    /**
     * Maps primary to interval and companionMin to minInterval, both in milliseconds; for 20 and 4
     * this gives 1,200,000 and 240,000.
     */
    private fun buildTimeInterval(defaults: TimeIntervalDefaults): PreferenceProto.TimeInterval {
        val interval = PreferenceProto.TimeInterval()
        interval.interval = defaults.primaryMillis()
        interval.minInterval = defaults.companionMillis()
        return interval
    }
}

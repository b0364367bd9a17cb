/*
 * The order of the constants matters. Ordinals select pages in switches and stand for the type in
 * parcels, so inserting or moving a constant shifts every later meaning.
 */
package com.bridefen.server.ctskey.function.result;

/**
 * What a result page shows, and what each of its items opens. KOptResultActivity switches on the
 * ordinals: 2 traffic, 3 trash clean, 4 antivirus, 5 speed test, 6 network devices, 7 hardware
 * acceleration; 0 and 1 open nothing.
 */
public enum ResultType {
    SAFETY_OPT,
    WECHAT_CLEAN,
    TRAFFIC_STATE,
    TRASH_CLEAN,
    ANTIVIRUS,
    NETWORK_OPT,
    NETWORK_DEVICES,
    HARDWARE
}

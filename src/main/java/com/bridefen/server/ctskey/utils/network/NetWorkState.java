/*
 * Names the three connection kinds the network code tells apart.
 */
package com.bridefen.server.ctskey.utils.network;

/** The device's connection: none, Wi-Fi or cellular. */
public enum NetWorkState {
    NONE,
    WIFI,
    CELLULAR
}

/*
 * Static helpers: the IPv4 address of a named network interface, and whether an activity is still
 * alive.
 */
package core.util.ext;

import android.app.Activity;

import com.lbe.matrix.ActivityChecker;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Activity and network helpers. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** The IPv4 address of the named network interface, "" when it has none. */
    public static String getAddress(String interfaceName) {
        try {
            // getByName returns null when no interface has that name, which leads to "".
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            if (networkInterface != null) {
                // The first IPv4 address in the enumeration wins, and IPv6 addresses are skipped.
                // Example: an interface with only an IPv6 address gives "".
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failed lookup also ends in "".
            e.printStackTrace();
        }
        return "";
    }

    /** Whether the activity can still show things: neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return ActivityChecker.isAlive(activity);
    }
}

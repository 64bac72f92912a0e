/*
 * Hands out random ports in the dynamic range and holds lazily chosen main and alternate ports in
 * static fields until reset. It also provides logging helpers that always log, because isDebug
 * returns true.
 */
package app.reader;

import android.os.Handler;
import android.util.Log;

public class PortUtil {
    static int mainPort = -1;
    static int altPort  = -1;
    static int lastPort = -1;

    public static int getMainPort() {
        if (mainPort == -1) {
            mainPort = pickRandomPort();
        }
        return mainPort;
    }

    public static int getAltPort() {
        if (altPort == -1) {
            // Picks until the port differs from mainPort as it stands now, so the two ports are
            // distinct only if the main port was chosen first.
            do {
                altPort = pickRandomPort();
            } while (mainPort == altPort);
        }
        return altPort;
    }

    public static int pickRandomPort() {
        int MIN_PORT_NUMBER = 49152;

        // Math.random() * 16380 truncates to 0..16379, so ports run from 49152 to 65531.
        int port = (int) (Math.random() * 16380.0) + MIN_PORT_NUMBER;
        Log.w("EPub", "randomPort " + port);
        return port;
    }

    public static void reset() {
        mainPort = -1;
        altPort  = -1;
        lastPort = -1;
    }

    public static void postInit() {
        new Handler().post(new BackgroundTask());
    }

    public static String getVersion() {
        return "6.2.9.2";
    }

    public static String getTag() {
        return "EPub";
    }

    public static void logDebug(String s) {
        if (isDebug())
            android.util.Log.w(getTag(), s);
    }

    public static boolean isDebug() {
        return true;
    }
}

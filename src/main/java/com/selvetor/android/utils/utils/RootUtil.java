/*
 * Reports a device as rooted when any of three checks finds a sign of it. The checks run cheapest
 * first and stop at the first hit, so the shell process starts only when the build tags and file
 * checks both find nothing.
 */
package com.selvetor.android.utils.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Detects a rooted device: a test-keys build, an su binary or Superuser app on disk, or an su
 * that the shell can find.
 */
public class RootUtil {

    public static boolean isDeviceRooted() {
        return checkBuildTags() || checkSuPaths() || checkSuCommand();
    }

    private static boolean checkBuildTags() {
        String buildTags = android.os.Build.TAGS;
        // Build.TAGS can be null, and that counts as not rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkSuPaths() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su", "/su/bin/su" };
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs which and treats any line of output as a found su. Any Throwable, such as a missing
     * which binary, returns false. The process is destroyed in the finally block on every path.
     */
    private static boolean checkSuCommand() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}

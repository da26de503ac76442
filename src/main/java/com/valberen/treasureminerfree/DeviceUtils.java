package com.valberen.treasureminerfree;

import android.content.pm.PackageInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Utility functions for querying device, system, and package information.
 * Provides access to system language settings and package installation state.
 */
class DeviceUtils {
    public static String nullText = "null";

    public static Boolean debugMode = false;

    /**
     * Returns the language code of the system's default locale.
     */
    static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Checks whether an Android package with the given name is installed on the device.
     *
     * @param packageId the package identifier to look up
     * @return true if the package is installed, false otherwise
     */
    static boolean isPackageInstalled(String packageId) {

        // Flags value 0 asks the package manager for basic package info only, which is enough to
        // read packageName.
        List<PackageInfo> packs = BBAndroidGame.androidGame.activity.getPackageManager()
                .getInstalledPackages(0);
        // A null package list or a null packageId gives false without searching. Names must match
        // exactly, and the first match returns true.
        if (packs != null && packageId != null) {
            Iterator<PackageInfo> iterator = packs.iterator();
            while (iterator.hasNext()) {
                if (packageId.equals(iterator.next().packageName))
                    return true;
            }
        }
        return false;
    }
}

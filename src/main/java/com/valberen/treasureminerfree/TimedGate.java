/*
 * Static interval counter plus banner state. On its first call updateTimer raises count to 1
 * unconditionally. After that, count rises only when 180000 ms have passed or force is set, and
 * only if isReady returns true. isReady always returns false here, so count stays at 1 after the
 * first call. start and stop toggle bannerShown and log each change once.
 */
package com.valberen.treasureminerfree;

class TimedGate {
    static int lastTime = 0;
    static int count = 0;
    static int maxCount = 0;
    static boolean enabled = false;
    static boolean bannerShown = false;

    public static void reset() {
    }

    public static void updateTimer(boolean force) {
        if (TimedGate.count > 0) {
            int interval = AssetLoader2.millisecs();
            // 180000 ms is three minutes. force skips the wait, but isReady still gates the
            // increment.
            if (interval - TimedGate.lastTime >= 180000 || force) {
                if (TimedGate.isReady()) {
                    TimedGate.lastTime = AssetLoader2.millisecs();
                    TimedGate.count++;
                }
            }
        } else {
            // First call: count goes from 0 to 1 and lastTime starts the interval, whatever
            // isReady returns.
            TimedGate.lastTime = AssetLoader2.millisecs();
            TimedGate.count++;
            if (TimedGate.isReady()) {
                TimedGate.lastTime = AssetLoader2.millisecs();
                TimedGate.count++;
            }
        }
    }

    public static void checkEnabled() {
        if (TimedGate.enabled) {
        }
    }

    public static void checkDisabled() {
        if (!TimedGate.enabled) {
        }
    }

    public static boolean isReady() {
        return false;
    }

    /**
     * Shows the banner ad. There is no ad service here: the call is only logged, once per change.
     */
    public static void start() {
        if (!TimedGate.bannerShown) {
            TimedGate.bannerShown = true;
            ArrayUtil.printLine("ad: banner shown");
        }
    }

    /**
     * The ad button. There is no ad service here: the press is only logged.
     */
    public static void showFlashAd() {
        ArrayUtil.printLine("ad: flash ad requested");
    }

    public static void stop() {
        // Logs only when the banner is flagged as shown, so repeated stop calls stay silent.
        if (TimedGate.bannerShown) {
            TimedGate.bannerShown = false;
            ArrayUtil.printLine("ad: banner hidden");
        }
    }
}

package com.valberen.treasureminerfree;

class TimedGate {
    static int lastTime = 0;
    static int count = 0;
    static int maxCount = 0;
    static boolean enabled = false;

    public static void reset() {
    }

    /**
     * Because isReady always returns false, only the first call changes state: count goes from 0
     * to 1 and lastTime is stamped.
     */
    public static void updateTimer(boolean force) {
        if (TimedGate.count > 0) {
            int interval = AssetLoader2.currentTimeMs();
            // 180000 ms is three minutes; force skips the wait but still needs isReady.
            if (interval - TimedGate.lastTime >= 180000 || force) {
                if (TimedGate.isReady()) {
                    TimedGate.lastTime = AssetLoader2.currentTimeMs();
                    TimedGate.count++;
                }
            }
        } else {
            TimedGate.lastTime = AssetLoader2.currentTimeMs();
            TimedGate.count++;
            if (TimedGate.isReady()) {
                TimedGate.lastTime = AssetLoader2.currentTimeMs();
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
}

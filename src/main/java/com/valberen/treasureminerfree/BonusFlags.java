/*
 * Tracks two bonus rewards in static ints that read -1 for not yet checked, 0 for revoked and 1
 * for active. resetStates sets both to -1. syncOwnedBonuses then promotes a -1 to 1 when the
 * purchase is owned, claimReward forces 1 and revokeReward forces 0. isBonusActive and
 * isRewardEnabled read only this in-memory state, while isRewardClaimed checks what is persisted
 * in preferences or purchases instead.
 */
package com.valberen.treasureminerfree;

// Item 120 is the big lantern reward, item 122 the money boost.
class BonusFlags {
    static int lanternState;
    static int moneyBoostState;

    public static void resetStates() {
        lanternState = -1;
        moneyBoostState = -1;
    }

    public static boolean isRewardClaimed(int item) {
        boolean claimed = false;
        if (item == 120) {
            if (GameState.soundAssets != null && GameState.soundAssets.prefs.getBool("gamesharer_done", false)) {
                claimed = true;
            }
        } else if (item == 122) {
            claimed = GameState.fontAssets.isPurchased("moneyboost");
        }
        return claimed;
    }

    public static boolean isBonusActive(String key) {
        if (key.compareTo("biglatern") == 0) {
            return lanternState == 1;
        }
        if (key.compareTo("moneyboost") == 0) {
            return moneyBoostState == 1;
        }
        return false;
    }

    /**
     * A bonus at 0 is not promoted even when it is purchased. Before resetStates runs, both fields
     * hold Java's default 0, so nothing is promoted then either. An active lantern re-runs
     * claimReward(120) on every call.
     */
    public static void syncOwnedBonuses() {
        if (lanternState == -1 && GameState.fontAssets.isPurchased("biglatern")) {
            lanternState = 1;
        }
        if (moneyBoostState == -1 && GameState.fontAssets.isPurchased("moneyboost")) {
            moneyBoostState = 1;
        }
        if (lanternState == 1) {
            claimReward(120);
        }
    }

    public static void claimReward(int item) {
        if (item == 120) {
            lanternState = 1;
            GameState.gameState.player.setViewWide();
            if (GameState.soundAssets != null) {
                GameState.soundAssets.prefs.setBool("gamesharer_done", true);
                GameState.soundAssets.screen.saveProgress();
                MenuScreen.requestRestore();
            }
        } else if (item == 122) {
            moneyBoostState = 1;
        }
    }

    public static boolean isRewardEnabled(int item) {
        if (item == 120) {
            return lanternState == 1;
        }
        if (item == 122) {
            return moneyBoostState == 1;
        }
        return false;
    }

    public static void revokeReward(int item) {
        if (item == 120) {
            lanternState = 0;
            GameState.gameState.player.setViewNormal();
        } else if (item == 122) {
            moneyBoostState = 0;
        }
    }
}

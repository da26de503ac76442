// Stand-in for the game services (leaderboards, achievements): logs the call, changes nothing.
package com.valberen.treasureminerfree;

public class Social {
    static void showLeaderboard() {
        BBAndroidGame.log("social: show leaderboard");
    }

    static void showAchievements() {
        BBAndroidGame.log("social: show achievements");
    }
}

// Stand-in for the native platform services set up at start (sign-in, ads): logs the call.
package com.valberen.treasureminerfree;

public class Platform {
    static void init() {
        BBAndroidGame.log("platform: init");
    }
}

// Stand-in for the native notification of a text: logs it.
package com.valberen.treasureminerfree;

public class Notifier {
    static void post(String text) {
        BBAndroidGame.log("notify: " + text);
    }
}

package com.valberen.treasureminerfree;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: makes the host, starts the app on it and runs its frame loop.
 */
public class GameActivity extends Activity {
    BBAndroidGame host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = new BBAndroidGame(this);
        setContentView(host.view);
        // Statics outlive an activity in the same process, so they are reset before start.
        Bootstrap.resetStatics();
        Bootstrap.start();
        host.startLoop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        host.suspend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        host.resume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system never finishes the activity on back; the host handles
        // the key.
        host.backKey();
    }
}

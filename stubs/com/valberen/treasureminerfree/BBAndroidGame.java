// Stand-in for the Cerberus Android host (BBAndroidGame): runs the frame loop on the main Looper,
// passes touches and the back key to the delegate, and serves assets, state, files, URLs and time.
package com.valberen.treasureminerfree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class BBAndroidGame extends Storage implements Runnable, View.OnTouchListener {
    /** Milliseconds between frames (about 60 Hz); the loop posts each frame this far ahead. */
    public static final int FRAME_MS = 16;
    /** Device size the game sees: one landscape size. */
    public static int deviceWidth = 960;
    public static int deviceHeight = 640;

    static BBAndroidGame androidGame;

    final Activity activity;
    final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    final View view;
    boolean started;
    boolean running;

    public BBAndroidGame(Activity activity) {
        this.activity = activity;
        // A plain View with no renderer stands in for the real host's GL surface view, so nothing
        // the game draws reaches the screen here; it serves only to receive touches.
        this.view = new View(activity);
        view.setOnTouchListener(this);
        androidGame = this;
        game = this;
    }

    static void log(String text) {
        System.out.println(text);
    }

    /** Starts (or restarts) posting frames; the first comes FRAME_MS from now. */
    public void startLoop() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, FRAME_MS);
        running = true;
    }

    public void stopLoop() {
        handler.removeCallbacks(this);
        running = false;
    }

    /** One frame: startGame the first time, then update and render. */
    @Override
    public void run() {
        handler.postDelayed(this, FRAME_MS);
        if (delegate == null) {
            return;
        }
        if (!started) {
            started = true;
            delegate.startGame();
        }
        delegate.updateGame();
        delegate.renderGame();
    }

    public void suspend() {
        stopLoop();
        if (started) {
            delegate.suspendGame();
        }
    }

    public void resume() {
        if (started) {
            delegate.resumeGame();
        }
        startLoop();
    }

    /** A touch in device pixels: event 1 down, 2 up, 3 move. */
    public void touch(int event, int pointer, float x, float y) {
        if (started) {
            delegate.touchEvent(event, pointer, x, y);
        }
    }

    /** The Android back key: down and up. */
    public void backKey() {
        if (started) {
            delegate.keyEvent(1, Input.KEY_BACK);
            delegate.keyEvent(2, Input.KEY_BACK);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int action = e.getActionMasked();
        int event = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN ? 1
            : action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL ? 2 : 3;
        // Touches are scaled from view pixels to the fixed device size, so a 480-pixel-wide view
        // doubles every x; the real host reports its view's own size and passes touch pixels
        // through as they are.
        float sx = v.getWidth() > 0 ? (float) deviceWidth / v.getWidth() : 1.0f;
        float sy = v.getHeight() > 0 ? (float) deviceHeight / v.getHeight() : 1.0f;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (event == 3 || i == e.getActionIndex()) {
                touch(event, e.getPointerId(i), e.getX(i) * sx, e.getY(i) * sy);
            }
        }
        return true;
    }

    @Override
    int millisecs() {
        return (int) SystemClock.uptimeMillis();
    }

    static String assetName(String path) {
        if (path.startsWith("cerberus://data/")) {
            return path.substring(16);
        }
        return path.startsWith("./") ? path.substring(2) : path;
    }

    @Override
    InputStream openAsset(String path) {
        try {
            return activity.getAssets().open(assetName(path));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    boolean assetExists(String path) {
        InputStream in = openAsset(path);
        if (in == null) {
            return false;
        }
        try {
            in.close();
        } catch (IOException e) {
        }
        return true;
    }

    @Override
    String loadString(String path) {
        try (InputStream in = openAsset(path)) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    File internalFile(String path) {
        String prefix = "cerberus://internal/";
        return path.startsWith(prefix) ? new File(activity.getFilesDir(), path.substring(prefix.length())) : null;
    }

    @Override
    InputStream openInputStream(String path) {
        File f = internalFile(path);
        try {
            return f != null && f.isFile() ? new FileInputStream(f) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    OutputStream openOutputStream(String path) {
        File f = internalFile(path);
        log("file: write " + path);
        try {
            return f != null ? new FileOutputStream(f) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    void openUrl(String url) {
        log("openUrl: " + url);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            log("openUrl: no app for " + url);
        }
    }

    @Override
    void getDate(int[] date) {
        Calendar c = Calendar.getInstance();
        date[0] = c.get(Calendar.YEAR);
        date[1] = c.get(Calendar.MONTH) + 1;
        date[2] = c.get(Calendar.DAY_OF_MONTH);
        date[3] = c.get(Calendar.HOUR_OF_DAY);
        date[4] = c.get(Calendar.MINUTE);
        date[5] = c.get(Calendar.SECOND);
        date[6] = c.get(Calendar.MILLISECOND);
    }

    @Override
    String loadState() {
        return activity.getSharedPreferences("gameInfo", Activity.MODE_PRIVATE).getString("state", "");
    }

    @Override
    void saveState(String state) {
        log("saveState: " + state.length() + " chars");
        activity.getSharedPreferences("gameInfo", Activity.MODE_PRIVATE).edit().putString("state", state).commit();
    }

    @Override
    int getDeviceWidth() {
        return deviceWidth;
    }

    @Override
    int getDeviceHeight() {
        return deviceHeight;
    }

    @Override
    void endApp() {
        log("endApp");
        stopLoop();
        activity.finish();
    }
}

package com.valberen.treasureminerfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the game under Robolectric from a script (not a test: surefire's default includes skip it).
 * mvn -q test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false -Dplay.script=FILE
 * Commands, one a line: frames N, tap X Y, drag X1 Y1 X2 Y2 N, back, shot NAME, restart.
 * The tests drive the game through the same calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    ActivityController<GameActivity> controller;
    GameActivity activity;

    @Test
    public void play() throws Exception {
        start();
        // The script path comes from the play.script property; without it the File constructor
        // throws.
        for (String line : Files.readAllLines(new File(System.getProperty("play.script")).toPath(), StandardCharsets.UTF_8)) {
            // A blank line splits to one empty word and, like any unknown command, is ignored;
            // missing or non-numeric arguments throw.
            String[] a = line.trim().split("\\s+");
            switch (a[0]) {
                case "frames": frames(Integer.parseInt(a[1])); break;
                case "tap": tap(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
                case "drag": drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5])); break;
                case "back": back(); break;
                case "shot": shot(a[1]); break;
                case "restart": restart(); break;
                default: break;
            }
        }
    }

    /** Creates and shows GameActivity, as the launcher does. */
    void start() {
        // setup() drives the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /** Finishes the activity and starts a new one on the same app data. */
    void restart() {
        // Tears the activity down in lifecycle order; stored preferences and files remain for the
        // new activity within the same test.
        controller.pause().stop().destroy();
        start();
    }

    /** Advances the frame loop by n frames. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // One idle per frame advances the main looper's clock by a frame's time and runs what
            // became due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BBAndroidGame.FRAME_MS));
        }
    }

    void tap(int x, int y) {
        // Touch codes as used here: 1 down, 2 up, 3 move; a frame between down and up lets the
        // game see the press.
        activity.host.touch(1, 0, x, y);
        frames(1);
        activity.host.touch(2, 0, x, y);
        frames(1);
    }

    /** Taps the middle of a button of a scene, as laid out by its layout file. */
    void tapButton(SceneView scene, String name) {
        Button b = (Button) scene.getItemByName(name);
        // Centre of the button: its position plus offset plus half of width2 and height2.
        tap(b.positionX + b.x + b.width2 / 2, b.positionY + b.y + b.height2 / 2);
    }

    void drag(int x1, int y1, int x2, int y2, int n) {
        activity.host.touch(1, 0, x1, y1);
        for (int i = 1; i <= n; i++) {
            frames(1);
            // Integer steps end exactly on the target; for example, 480 to 300 in 10 steps moves
            // to 462 first. With n of 0 or less, only down and up are sent.
            activity.host.touch(3, 0, x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n);
        }
        frames(1);
        activity.host.touch(2, 0, x2, y2);
        frames(1);
    }

    void back() {
        activity.onBackPressed();
        frames(1);
    }

    void shot(String name) throws Exception {
        File file = new File("target/play/" + name + ".png");
        // Creates target/play on first use; the result is not checked.
        file.getParentFile().mkdirs();
        GlContext.writeFrame(file);
        System.out.println("shot: " + file);
    }
}

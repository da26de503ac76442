/*
 * Runs at most one transition at a time through the static current, with state 1 fading in, 2
 * fading out and 3 idle. begin makes an instance current and then calls start. While state is 1 or
 * 2, updateCurrent follows the progress timer, which must be set. drawCurrent draws using
 * progressValue as alpha.
 */
package com.valberen.treasureminerfree;

abstract class Transition {
    static int state = 0;
    static Transition current = null;
    static CountdownTimer progress = null;
    static float progressValue = 0.0f;

    public abstract void start();

    public abstract void update();

    public abstract void drawFrame(float progress);

    public abstract void end();

    public final Transition begin() {
        Transition.current = this;
        start();
        return this;
    }

    public final void finish() {
        end();
        Transition.current = null;
    }

    public static void updateCurrent() {
        if (Transition.current == null) {
            // Nothing to update
            return;
        }

        Transition.current.update();
        if (state == 1) {
            // fadeIn
            if (progress.isFinished()) {
                // When the fade in is done, the frame is fully opaque, state goes idle and input
                // is unlocked.
                progress = null;
                state = 3;
                progressValue = 1.0f;
                Engine.inputLocked = false;
                Engine.pendingFlag = false;
                Engine.transitionProgress = 0.0f;
            } else {
                progressValue = progress.getProgress();
            }
        } else if (state == 2) {
            // fadeOut
            if (progress.isFinished()) {
                // When the fade out is done, finish ends the transition and clears current, so
                // later updates and draws do nothing.
                progress = null;
                state = 3;
                progressValue = 0.0f;
                Transition.current.finish();
            } else {
                // The fade out reverses the timer's progress, e.g. 0.25 done gives alpha 0.75.
                progressValue = 1.0f - progress.getProgress();
            }
        }
    }

    public static void drawCurrent() {
        if (Transition.current == null)
            return;

        Graphics.setAlpha(progressValue);
        Transition.current.drawFrame(progressValue);
        // Alpha goes back to 1 so that later drawing is not faded.
        Graphics.setAlpha(1.0f);
    }

    public static void setIdle() {
        state = 3;
        Engine.inputLocked = false;
    }

    public static boolean isIdle() {
        return state == 3;
    }
}

/*
 * Abstract pointer handler that stores position, pointer index and press state. Subclasses react
 * to press, move and release on a SceneView, and consume marks the event as handled.
 */
package com.valberen.treasureminerfree;

abstract class InputHandler {
    int pointerX = 0;
    int pointerY = 0;
    int pointerIndex = 0;
    boolean pressed = false;
    boolean consumed = false;

    public final InputHandler self(){
        return this;
    }

    public abstract void onPress(SceneView view);

    public abstract boolean onMove(SceneView view, int index);

    public final void consume(){
        consumed = true;
    }

    public abstract void onRelease(SceneView view);
}

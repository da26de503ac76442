/*
 * Runs a set of InputHandler steps against one SceneView as a group. reset picks the steps whose
 * target items are visible, puts each at its start through onRelease and lists it in order.
 * advance then feeds the shared elapsed time to each listed step's onMove, drops those that finish
 * and posts an event once none remain. playActive instead jumps every listed step to its end
 * through onPress.
 */
package com.valberen.treasureminerfree;

class TweenSequence {
    SceneView stage = null;
    String name = "";
    boolean looping = false;
    int count = 0;
    InputHandler[] steps = new InputHandler[0];
    int[] order = ArrayUtil.emptyInts;
    int cursor = 0;
    String label = "";
    int activeCount = 0;
    boolean finished = false;
    int elapsed = 0;
    int startTime = 0;
    int endTime = 0;
    boolean restarted = false;

    /**
     * A null stage leaves the sequence unregistered and unchanged.
     */
    public final TweenSequence register(String id, SceneView stage, boolean loop) {
        if (stage != null) {
            this.stage = stage;
            this.stage.loaderFactory.put(id, this);
            this.name = id;
            this.looping = loop;
        }
        return this;
    }

    public final void advance() {
        this.elapsed += Engine.frameDelta;
        // The flag set by reset makes the first advance after it run from elapsed 0, discarding
        // that frame's delta.
        if (this.restarted) {
            this.elapsed = 0;
            this.restarted = false;
        }
        for (int i = 0; i < this.activeCount; i++) {
            if (this.steps[this.order[i]].onMove(this.stage, this.elapsed)) {
                // For example, with order 0,1,2 and step 1 finishing at i 1, order becomes 0,2 and
                // i steps back, so step 2 runs in slot 1 on the same pass.
                this.activeCount--;
                if (this.steps[this.order[i]].consumed) this.stage.deactivateSlot(this.steps[this.order[i]].pointerX);
                if (this.activeCount == 0) {
                    this.finished = true;
                    break;
                }
                // move the last active step into the finished one's slot and run it there this frame
                if (this.activeCount > 0) this.order[i--] = this.order[this.activeCount];
            }
        }
        // finished stays set until reset, so each later call posts the event again.
        if (this.finished) Engine.postEvent(4, this.name, 0, 6);
    }

    public final void reset() {
        this.activeCount = 0;
        this.finished = false;
        this.elapsed = 0;
        this.startTime = Engine.currentTimeMs;
        this.endTime = this.startTime;
        this.restarted = true;
        for (int i = 0; i < this.count; i++) {
            int idx = this.steps[i].pointerX;
            if (this.stage.items[idx].visible) {
                String nm = this.stage.items[idx].name;
                if (!this.stage.activeNames.containsKey(nm)) this.stage.activateNamedItem(nm);
                this.steps[i].onRelease(this.stage);
                this.activeCount++;
                this.order[this.activeCount - 1] = i;
            }
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void addStep() {
        this.count++;
        this.steps = (InputHandler[]) ArrayUtil.resizeArray(this.steps, this.count, InputHandler.class);
        this.order = (int[]) ArrayUtil.resizeArray(this.order, this.count, Integer.TYPE);
        this.cursor = this.count - 1;
    }

    public final void setLabel(String label) {
        if (label.compareTo("") == 0) return;
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void playActive() {
        for (int i = 0; i < this.activeCount; i++) {
            this.steps[this.order[i]].onPress(this.stage);
            if (this.steps[this.order[i]].consumed) this.stage.deactivateSlot(this.steps[this.order[i]].pointerX);
        }
        this.finished = true;
        this.activeCount = 0;
        // This completion event carries 5 where the one from advance carries 6.
        Engine.postEvent(4, this.name, 0, 5);
    }
}

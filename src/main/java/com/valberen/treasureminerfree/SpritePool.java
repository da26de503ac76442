/*
 * A fixed-size pool of sprites kept as parallel arrays indexed by slot id. Free ids sit on a stack
 * in freeList, with freeCount as the index of its top, and live ids are listed in one of the two
 * rows of activeTable, chosen by activeBuffer. allocate pops an id and appends it to the live row.
 * update advances motion, fades and frames, frees expired slots and copies survivors to the other
 * row. draw renders the live row.
 */
package com.valberen.treasureminerfree;

class SpritePool {
    int[] freeList = ArrayUtil.emptyInts;
    int freeCount = 0;
    int[] startTime = ArrayUtil.emptyInts;
    float[] scaleX = ArrayUtil.emptyFloats;
    float[] scaleY = ArrayUtil.emptyFloats;
    int[] frameIndex = ArrayUtil.emptyInts;
    int[] lastFrameTime = ArrayUtil.emptyInts;
    int[][] activeTable = new int[0][];
    int activeBuffer = 0;
    int activeCount = 0;
    boolean[] alive = ArrayUtil.emptyBooleans;
    int[] lifetime = ArrayUtil.emptyInts;
    String[] imageNames = ArrayUtil.emptyStrings;
    float[] alpha = ArrayUtil.emptyFloats;
    float[] startAlpha = ArrayUtil.emptyFloats;
    int[] fadeIn = ArrayUtil.emptyInts;
    int[] fadeOut = ArrayUtil.emptyInts;
    int[] colorId = ArrayUtil.emptyInts;
    float[] posX = ArrayUtil.emptyFloats;
    float[] posY = ArrayUtil.emptyFloats;
    float[] velX = ArrayUtil.emptyFloats;
    float[] velY = ArrayUtil.emptyFloats;
    float[] accelX = ArrayUtil.emptyFloats;
    float[] accelY = ArrayUtil.emptyFloats;
    float[] rotation = ArrayUtil.emptyFloats;
    float[] rotSpeed = ArrayUtil.emptyFloats;
    float[] scaleSpeedX = ArrayUtil.emptyFloats;
    float[] scaleSpeedY = ArrayUtil.emptyFloats;
    boolean[] looping = ArrayUtil.emptyBooleans;
    int[] frameDelay = ArrayUtil.emptyInts;
    int[] frameCount = ArrayUtil.emptyInts;
    boolean[] animating = ArrayUtil.emptyBooleans;
    /**
     * When this is 1, update also frees sprites whose posY is past Engine.designHeight.
     */
    int capacity = 0;
    int maxCount = 0;
    float[] spin = ArrayUtil.emptyFloats;

    public final SpritePool initPool(int size, int cullMode) {
        // Sizes under 10 are raised to 10, and every array gets that same length.
        if (size < 10) size = 10;
        this.capacity = cullMode;
        this.maxCount = size;
        this.activeCount = 0;
        this.activeTable = createIndexTable(size);
        this.freeList = (int[]) ArrayUtil.resizeArray(this.freeList, size, Integer.TYPE);
        this.freeCount = size - 1;
        this.alive = (boolean[]) ArrayUtil.resizeArray(this.alive, size, Boolean.TYPE);
        this.startTime = (int[]) ArrayUtil.resizeArray(this.startTime, size, Integer.TYPE);
        this.lifetime = (int[]) ArrayUtil.resizeArray(this.lifetime, size, Integer.TYPE);
        this.alpha = (float[]) ArrayUtil.resizeArray(this.alpha, size, Float.TYPE);
        this.posX = (float[]) ArrayUtil.resizeArray(this.posX, size, Float.TYPE);
        this.posY = (float[]) ArrayUtil.resizeArray(this.posY, size, Float.TYPE);
        this.imageNames = ArrayUtil.resizeStrings(this.imageNames, size);
        this.velX = (float[]) ArrayUtil.resizeArray(this.velX, size, Float.TYPE);
        this.velY = (float[]) ArrayUtil.resizeArray(this.velY, size, Float.TYPE);
        this.accelX = (float[]) ArrayUtil.resizeArray(this.accelX, size, Float.TYPE);
        this.accelY = (float[]) ArrayUtil.resizeArray(this.accelY, size, Float.TYPE);
        this.spin = (float[]) ArrayUtil.resizeArray(this.spin, size, Float.TYPE);
        this.rotation = (float[]) ArrayUtil.resizeArray(this.rotation, size, Float.TYPE);
        this.rotSpeed = (float[]) ArrayUtil.resizeArray(this.rotSpeed, size, Float.TYPE);
        this.colorId = (int[]) ArrayUtil.resizeArray(this.colorId, size, Integer.TYPE);
        this.scaleX = (float[]) ArrayUtil.resizeArray(this.scaleX, size, Float.TYPE);
        this.scaleY = (float[]) ArrayUtil.resizeArray(this.scaleY, size, Float.TYPE);
        this.scaleSpeedX = (float[]) ArrayUtil.resizeArray(this.scaleSpeedX, size, Float.TYPE);
        this.scaleSpeedY = (float[]) ArrayUtil.resizeArray(this.scaleSpeedY, size, Float.TYPE);
        this.looping = (boolean[]) ArrayUtil.resizeArray(this.looping, size, Boolean.TYPE);
        this.animating = (boolean[]) ArrayUtil.resizeArray(this.animating, size, Boolean.TYPE);
        this.frameIndex = (int[]) ArrayUtil.resizeArray(this.frameIndex, size, Integer.TYPE);
        this.lastFrameTime = (int[]) ArrayUtil.resizeArray(this.lastFrameTime, size, Integer.TYPE);
        this.frameDelay = (int[]) ArrayUtil.resizeArray(this.frameDelay, size, Integer.TYPE);
        this.frameCount = (int[]) ArrayUtil.resizeArray(this.frameCount, size, Integer.TYPE);
        this.startAlpha = (float[]) ArrayUtil.resizeArray(this.startAlpha, size, Float.TYPE);
        this.fadeIn = (int[]) ArrayUtil.resizeArray(this.fadeIn, size, Integer.TYPE);
        this.fadeOut = (int[]) ArrayUtil.resizeArray(this.fadeOut, size, Integer.TYPE);
        // The stack is filled in descending order so that its top, index size - 1, holds id 0;
        // with size 10 freeList is 9 down to 0, the first allocate returns 0 and the next returns
        // 1.
        for (int i2 = 0; i2 < size; i2++) this.freeList[i2] = (size - 1) - i2;
        return this;
    }

    public final int[][] createIndexTable(int size) {
        int[][] table = new int[2][];
        // Each row can hold all size ids, so update's copy into the other row has room for every
        // survivor.
        for (int row = 0; row < 2; row++) table[row] = new int[size];
        return table;
    }

    public final int allocate() {
        // With every slot in use there is no id to give: -1 is returned and nothing is taken.
        int[] slots = this.freeList;
        int top = this.freeCount;
        if (top < 0) return -1;
        this.freeCount = top - 1;
        int id = slots[top];
        // Only start time, scale, frame and frame clock are reset here; the caller fills the rest,
        // as SpriteDef.spawnSprite does, including alive, without which draw skips the slot.
        this.startTime[id] = Engine.currentTimeMs;
        this.scaleX[id] = 1f;
        this.scaleY[id] = 1f;
        this.frameIndex[id] = 0;
        this.lastFrameTime[id] = Engine.currentTimeMs;
        this.activeTable[this.activeBuffer][this.activeCount] = id;
        this.activeCount++;
        return id;
    }

    public final void update() {
        // surviving sprites are copied into the other row of the active table
        int cursor = 1 - this.activeBuffer;
        int activeCnt = 0;
        for (int i = 0; i < this.activeCount; i++) {
            int id = this.activeTable[this.activeBuffer][i];
            // Age is measured from allocate; once it reaches the slot's lifetime the slot is
            // freed.
            int t = Engine.currentTimeMs - this.startTime[id];
            if (t >= this.lifetime[id]) {
                free(id);
            } else if (this.capacity != 0 && this.capacity == 1 && this.posY[id] > Engine.designHeight) {
                free(id);
            } else {
                // For example, fadeIn 200 and startAlpha 0.8 at t 100 give alpha 0.4.
                if (t < this.fadeIn[id]) {
                    this.alpha[id] = ((t * this.startAlpha[id]) / this.fadeIn[id]);
                    if (this.alpha[id] > this.startAlpha[id]) this.alpha[id] = this.startAlpha[id];
                } else if (t > this.fadeOut[id]) {
                    this.alpha[id] = this.startAlpha[id] - ((((t - this.fadeOut[id]) * this.startAlpha[id]) / (this.lifetime[id] - this.fadeOut[id])));
                    if (this.alpha[id] < 0f) this.alpha[id] = 0f;
                }
                // Velocity is updated before position, so this frame's acceleration already moves
                // the sprite.
                this.velY[id] += this.accelY[id] * Engine.deltaSeconds;
                this.velX[id] += this.accelX[id] * Engine.deltaSeconds;
                this.posX[id] += this.velX[id] * Engine.deltaSeconds;
                this.posY[id] += this.velY[id] * Engine.deltaSeconds;
                // rotation acts as the rate for spin, the angle that draw uses, and rotSpeed
                // changes that rate.
                this.rotation[id] += this.rotSpeed[id] * Engine.deltaSeconds;
                this.spin[id] += this.rotation[id] * Engine.deltaSeconds;
                // Each check corrects by one turn only: 370 becomes 10 and -20 becomes 340.
                if (this.spin[id] > 360f) this.spin[id] -= 360f;
                if (this.spin[id] < 0f) this.spin[id] = 360f + this.spin[id];
                this.scaleX[id] += this.scaleSpeedX[id] * Engine.deltaSeconds;
                this.scaleY[id] += this.scaleSpeedY[id] * Engine.deltaSeconds;
                // A frame advances once frameDelay has passed since the last step; past the last
                // frame, animating chooses between wrapping to 0 and holding the last frame with
                // looping turned off.
                if (this.looping[id] && (Engine.currentTimeMs - this.lastFrameTime[id]) >= this.frameDelay[id]) {
                    this.lastFrameTime[id] = Engine.currentTimeMs;
                    this.frameIndex[id]++;
                    if (this.frameIndex[id] > (this.frameCount[id] - 1)) {
                        if (!this.animating[id]) {
                            this.looping[id] = false;
                            this.frameIndex[id] = this.frameCount[id] - 1;
                        } else {
                            this.frameIndex[id] = 0;
                        }
                    }
                }
                activeCnt++;
                // Survivors keep their relative order in the new row.
                this.activeTable[cursor][activeCnt - 1] = id;
            }
        }
        this.activeCount = activeCnt;
        // Switching rows after the pass means draw and the next allocate use the compacted list.
        this.activeBuffer = cursor;
    }

    /**
     * Resets the slot's fields to idle values and pushes id back on the free stack; activeTable is
     * not touched, and inside update the id is simply not copied to the new row.
     */
    public final void free(int id) {
        this.alive[id] = false;
        this.startTime[id] = 0;
        this.lifetime[id] = 0;
        this.alpha[id] = 1f;
        this.posX[id] = 0f;
        this.posY[id] = 0f;
        this.imageNames[id] = "";
        this.velX[id] = 0f;
        this.velY[id] = 0f;
        this.accelX[id] = 0f;
        this.accelY[id] = 0f;
        this.spin[id] = 0f;
        this.rotSpeed[id] = 0f;
        this.rotation[id] = 0f;
        this.colorId[id] = 0;
        this.scaleX[id] = 1f;
        this.scaleY[id] = 1f;
        this.scaleSpeedX[id] = 0f;
        this.scaleSpeedY[id] = 0f;
        this.looping[id] = false;
        this.animating[id] = false;
        this.frameIndex[id] = 0;
        this.frameDelay[id] = 0;
        this.frameCount[id] = 0;
        this.startAlpha[id] = 0f;
        this.fadeIn[id] = 0;
        this.fadeOut[id] = 0;
        // The increment comes first because freeCount indexes the current top.
        this.freeCount++;
        this.freeList[this.freeCount] = id;
    }

    /**
     * Positions are drawn relative to the camera offset, textures come from SpriteDef.textures by
     * image name, and blend mode and alpha are reset after each sprite.
     */
    public final void draw(int camX, int camY) {
        for (int i = 0; i < this.activeCount; i++) {
            int id = this.activeTable[this.activeBuffer][i];
            float f = this.alpha[id];
            // A sprite inside its fade-in begins at alpha 0 and is skipped until update raises it.
            if (this.alive[id] && f > 0f) {
                Graphics.setAlpha(f);
                Graphics.setBlendMode(this.colorId[id]);
                Graphics.drawRotated(SpriteDef.textures.get(this.imageNames[id]), this.posX[id] - camX, this.posY[id] - camY, this.spin[id], this.scaleX[id], this.scaleY[id], this.frameIndex[id]);
                Graphics.setBlendMode(0);
                Graphics.setAlpha(1f);
            }
        }
    }
}

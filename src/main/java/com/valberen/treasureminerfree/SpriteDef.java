/*
 * Holds sprite definitions in a static registry keyed by name, a static texture map filled with
 * regions cut from Engine.imgAtlas, and a shared scale. The setters fill min/max ranges, register
 * stores the definition, and spawnSprite copies one definition into a SpritePool slot, drawing a
 * random value from each range. setScale rescales the spatial ranges of every registered
 * definition when the scale changes.
 */
package com.valberen.treasureminerfree;

class SpriteDef {
    static float scale;
    static ImageInfoMap textures;
    static SpriteDefMap registry;
    String imageName = "";
    int width = 0;
    int offsetX = 0;
    int offsetY = 0;
    int frameCount = 0;
    float minX = 0;
    float minY = 0;
    float maxX = 0;
    float maxY = 0;
    float spreadX = 0;
    float spreadY = 0;
    float alphaMin = 0;
    float alphaMax = 0;
    float fadeMin = 0;
    float fadeMax = 0;
    float lifeMin = 0;
    float lifeMax = 0;
    float speedMin = 0;
    float speedMax = 0;
    float velocityMin = 1f;
    float velocityMax = 1f;
    float accelMin = 1f;
    float accelMax = 1f;
    float scaleMin = 0;
    float scaleMax = 0;
    float rotationMin = 0;
    float rotationMax = 0;
    int frameDelay = 0;
    float startScale = 0;
    float startAngle = 0;
    int fadeDuration = 0;
    int lifetime = 0;
    boolean loops = false;
    boolean flipX = false;
    int columns = 0;
    int rows = 0;

    /**
     * The listed fields are multiplied by newScale / oldScale, so going from 1 to 2 turns minX 10
     * into 20; scale, rotation, start-alpha and timing fields are left alone.
     */
    public static void setScale(float newScale) {
        if (scale == newScale) return;
        float oldScale = scale;
        scale = newScale;
        if (registry.size() > 0) {
            SpriteDefStack stack = registry.values().iterator();
            while (stack.hasItems()) {
                SpriteDef spriteDef = stack.pop();
                spriteDef.minX = spriteDef.minX / oldScale * scale;
                spriteDef.minY = spriteDef.minY / oldScale * scale;
                spriteDef.maxX = spriteDef.maxX / oldScale * scale;
                spriteDef.maxY = spriteDef.maxY / oldScale * scale;
                spriteDef.spreadX = spriteDef.spreadX / oldScale * scale;
                spriteDef.spreadY = spriteDef.spreadY / oldScale * scale;
                spriteDef.lifeMin = spriteDef.lifeMin / oldScale * scale;
                spriteDef.lifeMax = spriteDef.lifeMax / oldScale * scale;
                spriteDef.speedMin = spriteDef.speedMin / oldScale * scale;
                spriteDef.speedMax = spriteDef.speedMax / oldScale * scale;
                spriteDef.velocityMin = spriteDef.velocityMin / oldScale * scale;
                spriteDef.velocityMax = spriteDef.velocityMax / oldScale * scale;
                spriteDef.accelMin = spriteDef.accelMin / oldScale * scale;
                spriteDef.accelMax = spriteDef.accelMax / oldScale * scale;
                spriteDef.alphaMin = spriteDef.alphaMin / oldScale * scale;
                spriteDef.alphaMax = spriteDef.alphaMax / oldScale * scale;
                spriteDef.fadeMin = spriteDef.fadeMin / oldScale * scale;
                spriteDef.fadeMax = spriteDef.fadeMax / oldScale * scale;
                // The division runs in float and the product is truncated, so offset 5 going from
                // scale 2 to 3 becomes 7.5 and then 7.
                spriteDef.offsetX = (int)((spriteDef.offsetX / oldScale) * scale);
                spriteDef.offsetY = (int)((spriteDef.offsetY / oldScale) * scale);
            }
        }
    }

    /**
     * Cuts a w by h region at x, y from the named atlas image and stores it under key, where
     * SpritePool.draw looks it up by image name; an unknown atlas name does nothing.
     */
    public static void drawRegion(String asset, String key, int x, int y, int w, int h, int flags) {
        if (!Engine.imgAtlas.containsKey(asset)) return;
        ImageInfo sub = Engine.imgAtlas.get(asset).grab(x, y, w, h, flags, 1);
        textures.put(key, sub);
    }

    public static void drawTexture(String asset, String key, int x, int y, int w, int h, int flags) {
        if (!Engine.imgAtlas.containsKey(asset)) return;
        ImageInfo sub = Engine.imgAtlas.get(asset).grab(x, y, w, h, flags, 1);
        textures.put(key, sub);
    }

    /**
     * Fills one pool slot from the definition named key: startX and endX are added to the
     * definition's offsets as the start position, and amountB becomes the starting frame. Returns
     * 0 on every path.
     */
    public static int spawnSprite(String key, SpritePool pool, int startX, int endX, int amountA, int amountB) {
        if (pool == null) return 0;
        int index = pool.allocate();
        SpriteDef def = registry.get(key);
        if (def == null || index < 0) return 0;
        pool.alive[index] = true;
        // The definition's width becomes the lifetime that SpritePool.update compares with the
        // time since allocate.
        pool.lifetime[index] = def.width;
        pool.imageNames[index] = def.imageName;
        pool.frameIndex[index] = amountB;
        // With a fade-in the sprite starts at alpha 0, and SpritePool.update raises it to the
        // chosen startAlpha over fadeDuration.
        if (def.fadeDuration > 0) {
            pool.alpha[index] = 0f;
            pool.startAlpha[index] = MathUtil.nextFloatBetween(def.startScale, def.startAngle);
        } else {
            pool.alpha[index] = MathUtil.nextFloatBetween(def.startScale, def.startAngle);
            pool.startAlpha[index] = pool.alpha[index];
        }
        pool.fadeIn[index] = def.fadeDuration;
        pool.fadeOut[index] = def.lifetime;
        pool.colorId[index] = def.frameDelay;
        pool.posX[index] = def.offsetX + startX;
        pool.posY[index] = def.offsetY + endX;
        if (amountA != 0) {
            // amountA is a direction in degrees plus one
            float speed = MathUtil.nextFloatBetween(def.spreadX, def.spreadY);
            int angle = amountA - 1;
            if (angle > 359) angle = 359;
            if (angle < 0) angle = 0;
            // For example, amountA 91 gives angle 90, so velX equals speed and velY is 0; amountA
            // 1 puts all of the speed on velY.
            pool.velX[index] = (float)Math.sin(angle * ArrayUtil.degreesToRadians) * speed;
            pool.velY[index] = (float)Math.cos(angle * ArrayUtil.degreesToRadians) * speed;
        } else {
            pool.velX[index] = MathUtil.nextFloatBetween(def.minX, def.minY);
            pool.velY[index] = MathUtil.nextFloatBetween(def.maxX, def.maxY);
        }
        pool.accelX[index] = MathUtil.nextFloatBetween(def.alphaMin, def.alphaMax);
        pool.accelY[index] = MathUtil.nextFloatBetween(def.fadeMin, def.fadeMax);
        pool.rotation[index] = MathUtil.nextFloatBetween(def.scaleMin, def.scaleMax);
        pool.rotSpeed[index] = MathUtil.nextFloatBetween(def.rotationMin, def.rotationMax);
        // The velocity and accel ranges supply the starting scales, and the life and speed ranges
        // supply the scale growth rates.
        pool.scaleX[index] = MathUtil.nextFloatBetween(def.velocityMin, def.velocityMax);
        pool.scaleSpeedX[index] = MathUtil.nextFloatBetween(def.lifeMin, def.lifeMax);
        pool.scaleY[index] = MathUtil.nextFloatBetween(def.accelMin, def.accelMax);
        pool.scaleSpeedY[index] = MathUtil.nextFloatBetween(def.speedMin, def.speedMax);
        pool.looping[index] = def.loops;
        // The rows and columns set by setLoop become the frame delay and the frame count.
        pool.frameDelay[index] = def.rows;
        pool.frameCount[index] = def.columns;
        pool.animating[index] = def.flipX;
        return 0;
    }

    /**
     * Stores this definition under classname in the shared registry; fov becomes width, which
     * setBlend reads, so register must run before setBlend.
     */
    public final SpriteDef register(String classname, String name, int fov, int radius, int rows, int lifetime) {
        this.imageName = name;
        this.width = fov;
        this.offsetX = radius;
        this.offsetY = rows;
        this.frameCount = lifetime;
        registry.put(classname, this);
        return this;
    }

    /**
     * These ranges become accelX and accelY in spawnSprite.
     */
    public final void setGravity(float x2, float y2, float z2, float w) {
        this.alphaMin = x2;
        this.alphaMax = y2;
        this.fadeMin = z2;
        this.fadeMax = w;
    }

    /**
     * The first four values are the velocity ranges used when no direction is given; the last two
     * are the speed range used with a direction.
     */
    public final void setSpeed(float width, float height, float maxSpread, float minSpread, float x2, float y2) {
        this.minX = width;
        this.minY = height;
        this.maxX = maxSpread;
        this.maxY = minSpread;
        this.spreadX = x2;
        this.spreadY = y2;
    }

    public final void setScaling(float velocitymin, float velocitymax, float accelmin, float accelmax, float lifemin, float lifemax, float speedmin, float speedmax) {
        this.lifeMin = lifemin;
        this.lifeMax = lifemax;
        this.speedMin = speedmin;
        this.speedMax = speedmax;
        this.velocityMin = velocitymin;
        this.velocityMax = velocitymax;
        this.accelMin = accelmin;
        this.accelMax = accelmax;
    }

    /**
     * height and angle bound the random start alpha, padding is the fade-in length, and light is
     * the blend mode. For example, width 1000 with color 300 gives lifetime 700, so fading starts
     * at 700.
     */
    public final void setBlend(float height, float angle, int padding, int color, int light) {
        this.frameDelay = light;
        this.startScale = height;
        this.startAngle = angle;
        this.fadeDuration = padding;
        this.lifetime = color;
        // fade-out start is measured back from the end of the lifetime
        if (this.lifetime == 0) {
            this.lifetime = this.width;
        } else {
            this.lifetime = this.width - this.lifetime;
        }
    }

    /**
     * Always turns looping on; offset chooses between wrapping to frame 0 (true) and stopping on
     * the last frame (false) in SpritePool.update.
     */
    public final void setLoop(int isAnimated, int frameCount, boolean offset) {
        this.loops = true;
        this.flipX = offset;
        this.columns = isAnimated;
        this.rows = frameCount;
    }

    /**
     * The scale range sets the initial spin rate and the rotation range sets how fast that rate
     * changes, as integrated in SpritePool.update.
     */
    public final void setRotation(float scalemin, float scalemax, float rotationmin, float rotationmax) {
        this.scaleMin = scalemin;
        this.scaleMax = scalemax;
        this.rotationMin = rotationmin;
        this.rotationMax = rotationmax;
    }
}

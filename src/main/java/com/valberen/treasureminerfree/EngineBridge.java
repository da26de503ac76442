package com.valberen.treasureminerfree;

/**
 * Static wrapper that forwards sprite and sound calls to the active game backend.
 */
class EngineBridge {

    /** Reference to the active game backend. */
    static GameBackend engine;

    /**
     * Plays a sound effect.
     *
     * @param id the effect identifier
     * @return 0
     */
    public static int playEffect(int id) {
        // The result is always 0, whatever the backend does.
        engine.playEffect(id);
        return 0;
    }

    /**
     * Passes an effect identifier and a volume to the backend.
     *
     * @param id     the effect identifier
     * @param volume the volume level
     * @return 0
     */
    public static int playEffectVolume(int id, float volume) {
        engine.playEffectVolume(id, volume);
        return 0;
    }

    /**
     * Draws a sprite at the given position using the backend.
     * Does nothing if the sprite or its texture is null.
     *
     * @param spr the sprite to draw
     * @param x   the x coordinate
     * @param y   the y coordinate
     * @return 0
     */
    public static int drawSprite(Sprite spr, int x, int y) {
        // A null sprite or texture is skipped, so the result of loadSprite can be passed in
        // unchecked.
        if (spr != null && spr.texture != null) {
            engine.drawSprite(spr.texture, x, y);
        }
        return 0;
    }

    /**
     * Sets the game backend to use for this bridge.
     *
     * @param value the engine instance
     * @return 0
     */
    public static int setEngine(GameBackend value) {
        // Every other method here dereferences engine, so this must run before any of them.
        engine = value;
        return 0;
    }

    /**
     * Loads a texture from the specified path and wraps it in a Sprite object.
     *
     * @param path the file path to the sprite resource
     * @return the created Sprite, or null if the texture could not be loaded
     */
    public static Sprite loadSprite(String path) {
        GameTexture tex = engine.loadTexture(PathResolver.resolvePath(path));
        if (tex != null) {
            return new Sprite().setTexture(tex);
        }
        return null;
    }

    /**
     * Queries the backend with the given identifier.
     *
     * @param id the identifier to query
     * @return the value returned by the backend
     */
    public static int queryEngine(int id) {
        return engine.queryEngine(id);
    }
}

/*
 * Draws one stored texture at the origin, looked up by key in Engine.imgAtlas for type 1 or in
 * Engine.textureMap for types 2 and 3. AssetLoader queues these for precached assets. A missing
 * key or any other type draws nothing.
 */
package com.valberen.treasureminerfree;

class TextureDrawer {
    String resourceKey = "";
    int type = 0;

    public final int draw() {
        if (type == 1) {
            if (Engine.imgAtlas.containsKey(resourceKey)) {
                Graphics.drawSimple(Engine.imgAtlas.get(resourceKey), 0.0f, 0.0f, 0);
            }
        } else if (type == 2) {
            if (Engine.textureMap.containsKey(resourceKey)) {
                Graphics.drawSimple(Engine.textureMap.get(resourceKey), 0.0f, 0.0f, 0);
            }
        } else if (type == 3) {
            if (Engine.textureMap.containsKey(resourceKey)) {
                Graphics.drawSimple(Engine.textureMap.get(resourceKey), 0.0f, 0.0f, 0);
            }
        }
        return 0;
    }

    public final TextureDrawer set(int type, String key) {
        resourceKey = key;
        this.type = type;
        return this;
    }
}

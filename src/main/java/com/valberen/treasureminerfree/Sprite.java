package com.valberen.treasureminerfree;

/**
 * A loaded sound: wraps the audio device's sample.
 */
class Sprite {
    GameTexture texture;

    public final Sprite setTexture(GameTexture texture) {
        this.texture = texture;
        return this;
    }
}

/*
 * Bundles a sound with its channel and volume; a negative channel, e.g. -3, is stored as 0.
 */
package com.valberen.treasureminerfree;

class SoundRequest {
    Sound sound = null;
    int channel = 0;
    float volume = 0.0f;

    public final SoundRequest set(Sound sound, int channel, float volume) {
        this.sound = sound;
        this.channel = channel;
        if (this.channel < 0) {
            this.channel = 0;
        }
        this.volume = volume;
        return this;
    }
}

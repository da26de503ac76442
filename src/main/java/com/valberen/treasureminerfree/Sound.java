package com.valberen.treasureminerfree;

/**
 * A loaded sound: wraps the audio device's sample.
 */
class Sound {
    Sample sample;

    /**
     * Returns this so the sound can be made and filled in one expression.
     */
    public final Sound setSample(Sample sample) {
        this.sample = sample;
        return this;
    }
}

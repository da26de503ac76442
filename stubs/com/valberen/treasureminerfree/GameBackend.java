// Stand-in for the audio device (gxtkAudio): loads a sample only when its file exists, keeps each
// channel's state, plays no sound, and logs each play and stop.
package com.valberen.treasureminerfree;

public class GameBackend {
    final Sample[] samples = new Sample[32];
    /** 0 stopped, 1 playing (a looped sound; a one-shot sound ends at once, as nothing plays). */
    final int[] states = new int[32];
    final boolean[] looping = new boolean[32];
    final float[] volumes = new float[32];

    GameBackend() {
        java.util.Arrays.fill(volumes, 1.0f);
    }

    Sample loadSample(String path) {
        return Storage.open().assetExists(path) ? new Sample(path) : null;
    }

    /** Plays a sample on a channel; flags bit 1 loops it. */
    void playSample(Sample sample, int channel, int flags) {
        samples[channel] = sample;
        looping[channel] = (flags & 1) != 0;
        states[channel] = looping[channel] ? 1 : 0;
        BBAndroidGame.log("sound: play " + BBAndroidGame.assetName(sample.path) + " channel " + channel + (looping[channel] ? " loop" : "") + " volume " + volumes[channel]);
    }

    /** Stops a channel. */
    void stopChannel(int channel) {
        if (states[channel] != 0) {
            BBAndroidGame.log("sound: stop channel " + channel);
        }
        states[channel] = 0;
        looping[channel] = false;
    }

    int channelState(int channel) {
        return states[channel];
    }

    void setChannelVolume(int channel, float volume) {
        volumes[channel] = volume;
    }

    /**
     * Empty here; a real audio device pauses its channels while suspended.
     */
    void suspend() {
    }

    void resume() {
    }
}

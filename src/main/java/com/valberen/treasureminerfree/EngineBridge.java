package com.valberen.treasureminerfree;

/**
 * Static wrapper that forwards sound calls to the active game backend.
 */
class EngineBridge {

    /** Reference to the active game backend. */
    static GameBackend engine;

    /**
     * Stops a channel.
     *
     * @param channel the channel
     * @return 0
     */
    public static int stopChannel(int channel) {
        // The result is always 0, whatever the backend does.
        engine.stopChannel(channel);
        return 0;
    }

    /**
     * Sets a channel's volume.
     *
     * @param channel the channel
     * @param volume the volume level
     * @return 0
     */
    public static int setChannelVolume(int channel, float volume) {
        engine.setChannelVolume(channel, volume);
        return 0;
    }

    /**
     * Plays a sound on a channel; flags bit 1 loops it.
     * Does nothing if the sound or its sample is null.
     *
     * @param sound the sound to play
     * @param channel the channel
     * @param flags the play flags
     * @return 0
     */
    public static int playSound(Sound sound, int channel, int flags) {
        // A null sound or sample is skipped, so the result of loadSound can be passed in
        // unchecked.
        if (sound != null && sound.sample != null) {
            engine.playSample(sound.sample, channel, flags);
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
     * Loads a sample from the specified path and wraps it in a Sound object.
     *
     * @param path the file path to the sound resource
     * @return the created Sound, or null if the sample could not be loaded
     */
    public static Sound loadSound(String path) {
        Sample tex = engine.loadSample(PathResolver.resolvePath(path));
        if (tex != null) {
            return new Sound().setSample(tex);
        }
        return null;
    }

    /**
     * The state of a channel: 0 stopped, 1 playing.
     *
     * @param channel the channel
     * @return the value returned by the backend
     */
    public static int channelState(int channel) {
        return engine.channelState(channel);
    }
}

// Stand-in for the audio device's sample (gxtkSample): names the sound file it stands for.
package com.valberen.treasureminerfree;

public class Sample {
    final String path;

    Sample(String path) {
        this.path = path;
    }
}

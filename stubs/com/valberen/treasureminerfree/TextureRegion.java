// Stand-in for the graphics device's surface (gxtkSurface): a decoded image in memory.
package com.valberen.treasureminerfree;

import java.awt.image.BufferedImage;

public class TextureRegion {
    final BufferedImage image;

    TextureRegion(BufferedImage image) {
        this.image = image;
    }

    int getWidth() {
        return image.getWidth();
    }

    int getHeight() {
        return image.getHeight();
    }
}

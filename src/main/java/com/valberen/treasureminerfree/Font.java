package com.valberen.treasureminerfree;

/**
 * A fixed-width font: one image with a frame per character, starting at firstChar.
 */
class Font {
    ImageInfo image;
    int firstChar;

    /**
     * Loads the font image with numChars frames; padded fonts have a one pixel border per frame.
     *
     * @return the font, or null when the image is missing
     */
    public static Font load(String path, int firstChar, int numChars, boolean padded) {
        // Padding flag 6 is the x and y padding bits (2 and 4), so each frame loses one pixel on
        // every side.
        ImageInfo image = Graphics.loadImage(path, numChars, padded ? 6 : 0);
        if (image == null) {
            return null;
        }
        Font font = new Font();
        font.image = image;
        font.firstChar = firstChar;
        return font;
    }
}

package com.valberen.treasureminerfree;

class BitmapFont {

    int[] charWidths=new int[128];
    int lineHeight=0;
    ImageInfo texture =null;
    int glyphCount=0;
    ImageInfo[] glyphs=new ImageInfo[0];
    int[] charIndex=new int[128];
    int[] xOffset=new int[128];
    int[] yOffset=new int[128];

    /**
     * Measure total width of a string using this font.
     * @param text The string to measure
     * @param spaceWidth Width added for each space
     * @param charSpacing Extra pixels between characters
     * @return Total width in pixels
     */
    public final int measureText(String text, int spaceWidth, int charSpacing) {
        if (text.compareTo("") == 0) {
            return 0;
        }
        // Starts at -charSpacing so that no spacing trails the last glyph. Spaces get no spacing.
        // Characters of 128 and above overflow charWidths.
        int totalWidth = -charSpacing;
        for (int i = 0; i <= text.length() - 1; i++) {
            if (text.charAt(i) == ' ') {
                totalWidth += spaceWidth;
            } else {
                totalWidth += charWidths[text.charAt(i)] + charSpacing;
            }
        }
        return totalWidth;
    }

    public final BitmapFont getFont() {
        return this;
    }

    public final void addGlyph(ImageInfo image, int charCode, int width, int height, int xOff, int yOff) {
        // Codes outside 33..127 are ignored, and the space uses spaceWidth in measureText instead.
        if (charCode >= 128 || charCode <= 32) {
            return;
        }
        glyphCount++;
        glyphs = (ImageInfo[]) ArrayUtil.resizeArray(glyphs, glyphCount, ImageInfo.class);
        glyphs[glyphCount - 1] = image;
        charIndex[charCode] = glyphCount - 1;
        charWidths[charCode] = width;
        xOffset[charCode] = xOff;
        yOffset[charCode] = yOff;
        // lineHeight grows to the lowest glyph bottom seen so far.
        if (yOff + height > lineHeight) {
            lineHeight = yOff + height;
        }
    }

}

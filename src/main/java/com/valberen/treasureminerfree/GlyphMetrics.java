package com.valberen.treasureminerfree;

/**
 * Per-glyph metrics of the digit strips drawn by NumberLabel: 13 glyphs, the digits 0-9, '.', 'x'
 * and '-'.
 */
class GlyphMetrics {
    /**
     * After the ten digits, index 10 is '.', 11 is 'x' and 12 is '-'.
     */
    static int[] advance = new int[13];
    static int[] offsetX = new int[13];
}

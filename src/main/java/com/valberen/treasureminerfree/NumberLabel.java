/*
 * Renders an integer as a row of glyph frames from a digit image strip, optionally zero-padded and
 * followed by an "x" multiplier drawn from a second strip. configure and setFrame store the value
 * and call layoutDigits, which turns it into per-glyph frame indexes and x offsets and computes
 * the total width. getAction and layoutDigits both derive the left edge originX from x, width and
 * alignment, and draw places each glyph at originX plus its offset. The layout depends on
 * prevScaleX, so the scale must be set before layoutDigits runs.
 */
package com.valberen.treasureminerfree;

class NumberLabel extends SceneItem {
    int alignment = 0;
    int spacing = 0;
    int value = 0;
    String digitImage = "";
    int multiplier = 0;
    String multiplierImage = "";
    boolean hasMinDigits = false;
    int minDigits = 0;
    int length = 0;
    int multiplierStart = 0;
    int[] glyphIndex = ArrayUtil.emptyInts;
    int[] glyphOffset = ArrayUtil.emptyInts;
    int originX = 0;

    @Override
    public final int getValue() {
        return 0;
    }

    /**
     * The scale is assigned before layoutDigits because glyph offsets and width are multiplied by
     * prevScaleX. A minDigits of 0 means no padding.
     */
    public final NumberLabel configure(String name, int layer, String texture, int x, int y, int alignment, int spacing, int value, String digitImage, int multiplier, String multiplierImage, int minDigits, int group, float fontScale) {
        super.self();
        this.name = name;
        this.group = group;
        this.texture = texture;
        this.layer = layer;
        this.baseX = x;
        this.baseY = y;
        this.x = this.baseX;
        this.y = this.baseY;
        this.alignment = alignment;
        this.spacing = spacing;
        this.value = value;
        this.digitImage = digitImage;
        this.multiplier = multiplier;
        this.multiplierImage = multiplierImage;
        this.scaleX = fontScale;
        this.scaleY = fontScale;
        this.prevScaleX = fontScale;
        this.prevScaleY = fontScale;

        if (minDigits != 0) {
            this.hasMinDigits = true;
            this.minDigits = minDigits;
        }

        this.layoutDigits();
        return this;
    }

    @Override
    public final void draw(float drawAlpha) {
        if (this.prevSizeScale <= 0.0f) {
            return;
        }

        Graphics.setAlpha(this.prevSizeScale * drawAlpha);

        for (int i = 0; i < this.length; i++) {
            // Glyphs from multiplierStart on, the "x" and its number, come from multiplierImage. A
            // multiplierStart of 0 means there is no multiplier part.
            if (i >= this.multiplierStart && this.multiplierStart != 0) {
                Graphics.drawRotated(Engine.textureMap.get(this.multiplierImage), this.originX + this.glyphOffset[i], this.y, 0, this.prevScaleX, this.prevScaleY, this.glyphIndex[i]);
            } else {
                Graphics.drawRotated(Engine.textureMap.get(this.digitImage), this.originX + this.glyphOffset[i], this.y, 0, this.prevScaleX, this.prevScaleY, this.glyphIndex[i]);
            }
        }

        Graphics.setAlpha(1.0f);
    }

    @Override
    public final void setFrame(int frame) {
        this.value = frame;
        this.layoutDigits();
    }

    @Override
    public final void setText(String value) {}

    @Override
    public final int getAction() {
        // Recomputed on each call so that a moved x is reflected. Alignment 1 is left-aligned, 2
        // is right-aligned and 0 is centred; any other value keeps the previous originX.
        if (this.alignment == 1) {
            this.originX = this.x;
        } else if (this.alignment == 2) {
            this.originX = this.x - this.width;
        } else if (this.alignment == 0) {
            this.originX = this.x - (this.width / 2);
        }

        return 0;
    }

    /**
     * Worked example: value 7, minDigits 3 and multiplier 2 give length 3 with two leading zeros.
     * That yields multiplierStart 3, fullText "7x2", a final length of 5 and glyphIndex
     * {0,0,7,11,2}.
     */
    public final void layoutDigits() {
        String fullText = String.valueOf(this.value);
        this.length = fullText.length();
        int leadingZeros = 0;

        if (this.minDigits != 0) {
            // Pads to minDigits; a value longer than minDigits keeps all its digits.
            if (this.minDigits > this.length) {
                leadingZeros = this.minDigits - this.length;
                this.length = this.minDigits;
            }
        }

        // multiplierStart marks the first glyph of the "x" suffix, which comes after any padding.
        if (this.multiplier != 0) {
            String multiplierText = "x" + String.valueOf(this.multiplier);
            this.multiplierStart = this.length;
            fullText = fullText + multiplierText;
            this.length += multiplierText.length();
        }

        this.glyphIndex = (int[])ArrayUtil.resizeArray(this.glyphIndex, this.length, int.class);
        this.glyphOffset = (int[])ArrayUtil.resizeArray(this.glyphOffset, this.length, int.class);
        this.width = 0;

        int index = 0;

        // Map each character to its frame in the digit strip
        for (int i = 0; i < this.length; i++) {
            // Padding positions are not in fullText, so glyph i reads character i - leadingZeros.
            // A character not in this list keeps the previous index.
            if (i >= leadingZeros) {
                String glyph = String.valueOf(fullText.charAt(i - leadingZeros));

                if (glyph.compareTo("0") == 0) {
                    index = 0;
                } else if (glyph.compareTo("1") == 0) {
                    index = 1;
                } else if (glyph.compareTo("2") == 0) {
                    index = 2;
                } else if (glyph.compareTo("3") == 0) {
                    index = 3;
                } else if (glyph.compareTo("4") == 0) {
                    index = 4;
                } else if (glyph.compareTo("5") == 0) {
                    index = 5;
                } else if (glyph.compareTo("6") == 0) {
                    index = 6;
                } else if (glyph.compareTo("7") == 0) {
                    index = 7;
                } else if (glyph.compareTo("8") == 0) {
                    index = 8;
                } else if (glyph.compareTo("9") == 0) {
                    index = 9;
                } else if (glyph.compareTo(".") == 0) {
                    index = 10;
                } else if (glyph.compareTo("x") == 0) {
                    index = 11;
                } else if (glyph.compareTo("-") == 0) {
                    index = 12;
                }
            } else {
                index = 0;
            }

            this.glyphIndex[i] = index;

            // Each later glyph starts spacing past the running width, shifted back by its offsetX,
            // and grows width by spacing plus advance. Each step is scaled and truncated to int.
            if (i != 0) {
                this.glyphOffset[i] = this.width + (int)((this.spacing - GlyphMetrics.offsetX[index]) * this.prevScaleX);
                this.width = (int)(this.width + (this.spacing + GlyphMetrics.advance[index]) * this.prevScaleX);
                continue;
            }

            // The first glyph has no leading spacing, only its own offsetX shift.
            this.glyphOffset[i] = (int)((0 - GlyphMetrics.offsetX[index]) * this.prevScaleX);
            this.width = (int)(this.width + GlyphMetrics.advance[index] * this.prevScaleX);
        }

        if (this.alignment == 1) {
            this.originX = this.x;
        } else if (this.alignment == 2) {
            this.originX = this.x - this.width;
        } else if (this.alignment == 0) {
            this.originX = this.x - (this.width / 2);
        }
    }
}

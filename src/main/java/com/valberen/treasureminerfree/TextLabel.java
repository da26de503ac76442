/*
 * Draws a single line of text with a bitmap font. configure takes the font name (stored as
 * texture), loads the string for textId from Engine.context, and calls layoutText. layoutText
 * cleans the string, measures its width with the font and sets the left edge textX by alignment;
 * setFrame and setText change the string and lay it out again. draw walks the characters,
 * advancing by spaceWidth for spaces and by the glyph width plus letterSpacing otherwise.
 */
package com.valberen.treasureminerfree;

class TextLabel extends SceneItem {
    int textId = 0;
    String text = "";
    String rawText = "";
    BitmapFont font = null;
    int letterSpacing = 0;
    int spaceWidth = 0;
    int alignment = 0;
    int textX = 0;
    int length = 0;
    int colorRed = 255;
    int colorGreen = 255;
    int colorBlue = 255;

    @Override
    public final int getValue() {
        return 0;
    }

    /**
     * The text argument is the font name, not the displayed string. A nonzero textId missing from
     * Engine.context leaves the current text, while textId 0 clears it. A nonzero
     * Settings.letterSpacing overrides the letterSpacing argument.
     */
    public final TextLabel configure(String name, int layer, int x, int y, String text, int spaceWidth, int letterSpacing, int textId, int alignment, float scale, int group) {
        super.self();
        this.texture = text;
        this.layer = layer;
        this.name = name;
        this.group = group;
        this.textId = textId;

        if (textId != 0) {
            if (Engine.context.containsKey(textId)) {
                this.text = Engine.context.get(textId);
                this.text = ArrayUtil.replaceAll(this.text, String.valueOf('\r'), "");
            }
        } else {
            this.text = "";
        }

        this.rawText = text;
        this.font = Engine.bitmapFonts.get(text);

        if (Settings.letterSpacing != 0) {
            this.letterSpacing = Settings.letterSpacing;
        } else {
            this.letterSpacing = letterSpacing;
        }

        this.spaceWidth = spaceWidth;
        this.alignment = alignment;
        this.baseX = x;
        this.x = x;
        this.baseY = y;
        this.y = y;
        this.textX = x;
        this.prevSizeScale = scale;
        this.sizeScale = scale;

        this.layoutText();
        return this;
    }

    @Override
    public final void draw(float drawAlpha) {
        // Nothing is drawn for an empty string or an alpha of zero or less. Colour and alpha are
        // restored to white and 1 afterwards.
        if (this.prevSizeScale > 0.0f && this.text.compareTo("") != 0) {
            Graphics.setColor(this.colorRed, this.colorGreen, this.colorBlue);
            Graphics.setAlpha(this.prevSizeScale * drawAlpha);
            int width = 0;

            for (int i = 0; i < this.length; i++) {
                if (this.text.charAt(i) == ' ') {
                    width += this.spaceWidth;
                } else {
                    Graphics.drawSimple(this.font.glyphs[this.font.charIndex[this.text.charAt(i)]], this.textX + width, this.y + this.font.yOffset[this.text.charAt(i)], 0);
                    width += this.font.charWidths[this.text.charAt(i)] + this.letterSpacing;
                }
            }

            Graphics.setAlpha(1.0f);
            Graphics.setColor(255.0f, 255.0f, 255.0f);
        }
    }

    @Override
    public final void setFrame(int textId) {
        this.textId = textId;

        // An unknown textId keeps the current string, which is still laid out again.
        if (Engine.context.containsKey(this.textId)) {
            this.text = Engine.context.get(this.textId);
            this.text = ArrayUtil.replaceAll(this.text, String.valueOf('\r'), "");
        }

        this.layoutText();
    }

    @Override
    public final void setText(String text) {
        this.text = text;
        this.layoutText();
    }

    @Override
    public final int getAction() {
        if (this.alignment == 1) {
            this.textX = this.x;
        } else if (this.alignment == 0) {
            this.textX = this.x - (this.width / 2);
        } else if (this.alignment == 2) {
            this.textX = this.x - this.width;
        }

        return 0;
    }

    /**
     * Only a font name found in Engine.bitmapFonts is accepted. width and textX are not remeasured
     * here, so they reflect the previous font until the text is laid out again.
     */
    @Override
    public final void setTexture(String textureName) {
        if (Engine.bitmapFonts.containsKey(textureName)) {
            this.texture = textureName;
            this.rawText = textureName;
            this.font = Engine.bitmapFonts.get(textureName);
        }
    }

    /**
     * Needs font to be set, since it measures with it. The string stored is the one after '\r'
     * removal and umlaut replacement, so length matches what draw iterates over.
     */
    public final void layoutText() {
        this.text = ArrayUtil.replaceAll(this.text, String.valueOf('\r'), "");
        this.text = StringUtil.replaceUmlauts(this.text);
        this.length = this.text.length();
        this.width = this.font.measureText(this.text, this.spaceWidth, this.letterSpacing);
        this.height = this.font.lineHeight;

        if (this.alignment == 1) {
            this.textX = this.x;
        } else if (this.alignment == 0) {
            this.textX = this.x - (this.width / 2);
        } else if (this.alignment == 2) {
            this.textX = this.x - this.width;
        }
    }
}

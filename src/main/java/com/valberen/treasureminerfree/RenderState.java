package com.valberen.treasureminerfree;

/**
 * Current drawing state: matrix (m00..m12 = ix,iy,jx,jy,tx,ty), colour, alpha, scissor,
 * blend mode, matrix stack and font.
 */
class RenderState {
    float m00 = 1.0f;
    float m10;
    float m01;
    float m11 = 1.0f;
    float m02;
    float m12;
    int transformType;
    /**
     * Starts dirty so the first flush sends the identity matrix.
     */
    int transformDirty = 1;
    float colorR;
    float colorG;
    float colorB;
    float alpha;
    // The scissor rectangle x, y, w, h.
    float scissorX;
    float scissorY;
    float scissorW;
    float scissorH;
    int blendMode;
    // Room for 32 matrices of six floats; pushMatrix doubles it when full.
    float[] matrixStack = new float[192];
    int matrixTop;
    Font font;
    Font defaultFont;

    public final RenderState build() {
        return this;
    }

    /**
     * Sends the matrix to the device when it changed since the last draw.
     */
    public final int flush() {
        if (transformDirty != 0) {
            // Graphics.activeGl must be set before the first flush.
            Graphics.activeGl.setMatrix(m00, m10, m01, m11, m02, m12);
            transformDirty = 0;
        }
        return 0;
    }
}

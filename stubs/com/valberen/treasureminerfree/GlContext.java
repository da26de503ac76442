// Stand-in for the graphics device (gxtkGraphics): a plain renderer into a BufferedImage the size
// of the device. Images are PNGs decoded with ImageIO from the assets. Matrix, colour, alpha,
// blend (0 alpha, 1 additive), scissor, filled rect, clear and sub-image draw.
package com.valberen.treasureminerfree;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class GlContext {
    /** The device made last, whose frame writeFrame saves. */
    static GlContext current;

    final BufferedImage frame;
    final Graphics2D g;
    AffineTransform matrix = new AffineTransform();
    float red = 255, green = 255, blue = 255, alpha = 1;
    int blend;
    int clipX, clipY, clipW, clipH;

    GlContext() {
        Storage host = Storage.open();
        // Drawing goes into this in-memory RGB image on the CPU rather than through OpenGL as on
        // the real device, so a frame can be seen only through writeFrame.
        frame = new BufferedImage(host.getDeviceWidth(), host.getDeviceHeight(), BufferedImage.TYPE_INT_RGB);
        g = frame.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        clipW = frame.getWidth();
        clipH = frame.getHeight();
        current = this;
    }

    /** Writes the current frame of the device as a PNG file. */
    public static void writeFrame(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(current.frame, "png", file);
    }

    int beginRender() {
        return 1;
    }

    void endRender() {
    }

    void setAlpha(float a) {
        alpha = a;
    }

    void setColor(float r, float gr, float b) {
        red = r;
        green = gr;
        blue = b;
    }

    /** The scissor rectangle. */
    void setScissor(int x, int y, int w, int h) {
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }

    void setBlendMode(int mode) {
        blend = mode;
    }

    void setMatrix(float ix, float iy, float jx, float jy, float tx, float ty) {
        matrix = new AffineTransform(ix, iy, jx, jy, tx, ty);
    }

    TextureRegion findRegion(String path) {
        try (InputStream in = Storage.open().openAsset(path)) {
            BufferedImage img = in != null ? ImageIO.read(in) : null;
            if (img == null) {
                return null;
            }
            BufferedImage argb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
            argb.createGraphics().drawImage(img, 0, 0, null);
            return new TextureRegion(argb);
        } catch (IOException e) {
            return null;
        }
    }

    /** Sets clip, composite and transform for the next draw. */
    private void prepare(AffineTransform at) {
        g.setTransform(new AffineTransform());
        g.setClip(clipX, clipY, Math.max(0, clipW), Math.max(0, clipH));
        g.setTransform(at);
        float a = Math.max(0, Math.min(1, alpha));
        g.setComposite(blend == 1 ? new Additive(a) : AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
    }

    private Color color() {
        return new Color(clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, (int) c));
    }

    void drawTexture(TextureRegion surface, float x, float y) {
        drawTexture(surface, x, y, 0, 0, surface.getWidth(), surface.getHeight());
    }

    void drawTexture(TextureRegion surface, float x, float y, int srcX, int srcY, int w, int h) {
        int sx = Math.max(0, srcX), sy = Math.max(0, srcY);
        int sw = Math.min(w - (sx - srcX), surface.getWidth() - sx), sh = Math.min(h - (sy - srcY), surface.getHeight() - sy);
        if (sw <= 0 || sh <= 0) {
            return;
        }
        BufferedImage img = surface.image.getSubimage(sx, sy, sw, sh);
        if (red < 255 || green < 255 || blue < 255) {
            float[] scale = {red / 255f, green / 255f, blue / 255f, 1f};
            img = new RescaleOp(scale, new float[4], null).filter(img, null);
        }
        AffineTransform at = new AffineTransform(matrix);
        at.translate(x + sx - srcX, y + sy - srcY);
        prepare(at);
        g.drawImage(img, 0, 0, null);
    }

    /** A filled rectangle in the current colour and alpha. */
    void drawRect(float x, float y, float w, float h) {
        prepare(matrix);
        g.setColor(color());
        g.fill(new java.awt.geom.Rectangle2D.Float(x, y, w, h));
    }

    /** Clears the screen (inside the scissor) to a colour. */
    void clearScreen(float r, float gr, float b) {
        prepare(new AffineTransform());
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(clamp(r), clamp(gr), clamp(b)));
        g.fillRect(0, 0, frame.getWidth(), frame.getHeight());
    }

    /** Adds the source colour, weighted by its alpha and the draw alpha, to the destination. */
    static final class Additive implements Composite, CompositeContext {
        final float alpha;

        Additive(float alpha) {
            this.alpha = alpha;
        }

        public CompositeContext createContext(ColorModel src, ColorModel dst, RenderingHints hints) {
            return this;
        }

        public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
            int w = Math.min(src.getWidth(), dstIn.getWidth()), h = Math.min(src.getHeight(), dstIn.getHeight());
            int[] s = new int[4], d = new int[4];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    src.getPixel(x, y, s);
                    dstIn.getPixel(x, y, d);
                    float k = s[3] / 255f * alpha;
                    for (int c = 0; c < 3; c++) {
                        d[c] = Math.min(255, d[c] + (int) (s[c] * k));
                    }
                    dstOut.setPixel(x, y, d);
                }
            }
        }

        public void dispose() {
        }
    }
}

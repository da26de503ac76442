package com.valberen.treasureminerfree;

/**
 * Small helpers the loaders and screens share: flag parsing, touch angles, rectangle tests and
 * 2-D arrays.
 */
class ArrayFactory {
    /** "true" or "false" (any case, spaces ignored); any other text gives dflt. */
    public static boolean parseBoolean(String text, boolean dflt) {
        // Trimming and lowering first makes " TRUE " read as true.
        String s = text.trim().toLowerCase();
        if (s.equals("true")) return true;
        if (s.equals("false")) return false;
        return dflt;
    }

    /**
     * Direction of the vector (dx, dy) in whole degrees 0..359, clockwise from up on screen
     * (y grows downward): up 0, right 90, down 180, left 270.
     */
    public static int angle(float dx, float dy) {
        // atan2(dx, -dy) measures clockwise from up because screen y points down, so dx 1, dy 0
        // gives 90. A zero vector gives 180, because -dy is then -0.0.
        int degrees = (int) Math.toDegrees(Math.atan2(dx, -dy));
        // The cast truncates toward zero, so -0.9 becomes 0, never 359, and -90 becomes 270.
        return degrees < 0 ? degrees + 360 : degrees;
    }

    /** Direction from the point (x1, y1) to the point (x2, y2), as in angle. */
    public static int angleBetween(float x1, float y1, float x2, float y2) {
        return angle(x2 - x1, y2 - y1);
    }

    /**
     * True when two rectangles overlap. The first is given as x, y, width, height, the second as
     * x, width, y, height.
     */
    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int w2, int y2, int h2) {
        // The comparisons are strict, so rectangles that only share an edge (x 0 width 10 and x
        // 10) do not overlap.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public static int[][] newIntGrid(int width, int height) {
        // Indexed [x][y]: the first index runs over width.
        return new int[width][height];
    }

    public static boolean[][] newBooleanGrid(int width, int height) {
        return new boolean[width][height];
    }
}

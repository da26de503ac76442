/*
 * Generates the shaft and value map for the whole mine, one cell per 10x10 block of tiles.
 * generate sizes the arrays, carves vertical shafts and then gives each still-empty cell a value,
 * so assignValues only fills cells that carvePaths left at 0. getColumn hands two rows of the map
 * to one level.
 */
package com.valberen.treasureminerfree;

class MapLayout {
    int width = 0;
    int height = 0;
    int[][] grid = new int[0][];
    int[] rowWidths = ArrayUtil.emptyInts;
    int[] rowFill = ArrayUtil.emptyInts;

    public final MapLayout generate() {
        width = (TileMap.columns - 4) / 10;
        height = (TileMap.rows - 2) / 10;
        grid = ArrayFactory.newIntGrid(width, height);
        rowWidths = (int[])ArrayUtil.resizeArray(rowWidths, height, int.class);
        rowFill = (int[])ArrayUtil.resizeArray(rowFill, height, int.class);
        carvePaths();
        assignValues();
        return this;
    }

    // Marks vertical runs (1 = top of a run, 2 = continuation), leaving one row free after each run.
    public final void carvePaths() {
        int run = WeightedPicker.roundTo(3, 4);
        int pos = (width - 2) - 1 + 1;
        int x = WeightedPicker.roundTo(1, pos);
        int oc = 0;
        int skip = 0;
        // Row 0 is never carved. A trace with run 3 from y=1 gives rows 1, 2 and 3 the values 1, 2
        // and 2, skips row 4, and starts the next run at row 5 in a new column. rowFill counts the
        // marked cells in each row.
        for (int y = 1; y <= height - 1; ++y) {
            if (skip == 1) {
                skip = 0;
                continue;
            }
            if (oc == 0) {
                grid[x][y] = 1;
            } else {
                grid[x][y] = 2;
            }
            ++oc;
            ++rowFill[y];
            if (oc != run) continue;
            run = WeightedPicker.roundTo(2, 3);
            x = WeightedPicker.roundTo(1, pos);
            skip = 1;
            oc = 0;
        }
    }

    /**
     * Returns row (lvl-1)*2 and the row after it, flattened row by row into width*2 entries; level
     * 1 gives rows 0 and 1.
     */
    public final int[] getColumn(int lvl) {
        int[] levelNums = ArrayUtil.emptyInts;
        int top = (lvl - 1) * 2;
        levelNums = (int[])ArrayUtil.resizeArray(levelNums, width * 2, int.class);
        int j = 0;
        for (int i = top; i <= top + 1; ++i) {
            for (int k = 0; k <= width - 1; ++k) {
                levelNums[j] = grid[k][i];
                ++j;
            }
        }
        return levelNums;
    }

    // Fills empty cells with values 3..9 or 0; the weight of 0 shrinks with depth.
    public final int assignValues() {
        WeightedPicker wp = new WeightedPicker().init();
        int coins = 3;
        int coinSum = 0;
        while (coins <= 9) {
            wp.add(coins, 20);
            ++coins;
            coinSum += 20;
        }
        for (int level = 1; level <= height - 1; ++level) {
            // Values 3..9 weigh 20 each, so coinSum is 140. With height 11, row 1 gives 0 a weight
            // of (int)(0.83*140) = 116 and row 10 only 28. The weight is removed after each row.
            int pct = (int)((90 - level * 70 / (height - 1)) / 100.0f * coinSum);
            wp.add(0, pct);
            for (int i = 0; i <= width - 1; ++i) {
                if (grid[i][level] != 0) continue;
                int num = wp.pick();
                grid[i][level] = num;
            }
            wp.remove(0);
        }
        return 0;
    }
}

/*
 * Builds one level's band of the tile world as a grid of MapGenerator cells, two rows high and ten
 * by ten tiles each. setup sizes the grid and picks tile tiers. populate then fills each cell's
 * sample buffer from MapLayout's shaft values and OreTable's counts, and layoutTiles writes those
 * buffers into the world's tile and object arrays. The calls must run in that order, because
 * populate needs the cells from setup and layoutTiles needs the buffers from populate.
 */
package com.valberen.treasureminerfree;

class LevelGrid {
    int level = 0;
    int marginX = 0;
    int marginY = 0;
    int columns = 0;
    int rows = 0;
    int hazardCount = 0;
    int goldCount = 0;
    int tileType = 0;
    int cellCount = 0;
    MapGenerator[] cells = new MapGenerator[0];
    int tierA = 0;
    int tierB = 0;
    int[] spawnTiles = ArrayUtil.emptyInts;
    int spawnMax = 0;
    int[] rareTiles = ArrayUtil.emptyInts;
    int rareMax = 0;

    /**
     * With TileMap.columns of 44, columns is 4, cellCount 8 and hazardCount (int)3.0 = 3, which
     * level 1 halves to (int)1.5 = 1. A marginY of (level-1)*20 stacks the levels two 10-tile rows
     * apart. Cells are stored row-major at columns*j+i. On level 1 the top row gets last argument
     * 2 and every other cell gets 0.
     */
    public final LevelGrid setup(int lvl, int mode) {
        level = lvl;
        marginX = 2;
        marginY = (level - 1) * 20;
        columns = (TileMap.columns - 4) / 10;
        rows = 2;
        hazardCount = (int)(columns * 0.75f);
        if (level == 1) {
            hazardCount = (int)(hazardCount * 0.5f);
        }
        goldCount = TileSet.current.randomIndexOfType(3);
        tileType = TileSet.current.randomIndexOfType(2);
        cellCount = columns * rows;
        cells = (MapGenerator[])ArrayUtil.resizeArray(cells, cellCount, MapGenerator.class);
        for (int i = 0; i <= columns - 1; ++i) {
            for (int j = 0; j <= rows - 1; ++j) {
                int i2 = columns * j + i;
                if (level == 1 && j == 0) {
                    cells[i2] = new MapGenerator().configure(10, 10, i, j, 2);
                } else {
                    cells[i2] = new MapGenerator().configure(10, 10, i, j, 0);
                }
            }
        }
        // Mode codes map to the tier range passed to indicesInRange: 1 gives 1..1, 15 gives 1..2,
        // 2 gives 2..2, 25 gives 2..3, 3 gives 3..3, 35 gives 3..4 and 4 gives 4..4. Any other
        // code keeps the previous tiers.
        if (mode == 1) {
            tierA = 1;
            tierB = 1;
        } else if (mode == 15) {
            tierA = 1;
            tierB = 2;
        } else if (mode == 2) {
            tierA = 2;
            tierB = 2;
        } else if (mode == 25) {
            tierA = 2;
            tierB = 3;
        } else if (mode == 3) {
            tierA = 3;
            tierB = 3;
        } else if (mode == 35) {
            tierA = 3;
            tierB = 4;
        } else if (mode == 4) {
            tierA = 4;
            tierB = 4;
        }
        return this;
    }

    /**
     * Each pass builds a fresh WeightedPicker over the cells whose remaining is positive, weighted
     * by countA for crystals, countB for drops, countC for ores and countD for stone. A cell whose
     * pushSample returns -1 is dropped from later picks in that pass. resetBuffer runs only in the
     * first pass, so all four passes add to the same buffers.
     */
    public final void populate(OreTable table, MapLayout layout) {
        int stoneCount = WeightedPicker.roundTo(1, hazardCount);
        WeightedPicker picker = new WeightedPicker().init();
        int[] pattern = layout.getColumn(level);
        // Only columns without a shaft in either of this level's rows can take a hazard.
        for (int c = 0; c <= columns - 1; ++c) {
            int above = layout.grid[c][(level - 1) * 2];
            if (above == 2 || above == 1) continue;
            int below = layout.grid[c][(level - 1) * 2 + 1];
            if (below == 2 || below == 1) continue;
            picker.add(c, WeightedPicker.roundTo(1, 10) * 8);
        }
        // Picked columns are removed, so no column gets two hazards. Level 1 always uses the lower
        // row, and other levels use row 0 or 1 from roundTo(1, 2) - 1.
        for (int i = 1; i <= stoneCount; ++i) {
            int kind = WeightedPicker.roundTo(1, 2);
            int slot = picker.pick();
            picker.remove(slot);
            int srcRow = level == 1 ? 1 : WeightedPicker.roundTo(1, 2) - 1;
            cells[srcRow * columns + slot].setShape(kind);
        }
        // pattern lists this level's two layout rows in the same row-major order as cells, which
        // lines up because MapLayout.width and columns use the same formula. Shaft values 1 and 2
        // become shapes 3 and 4, and other nonzero values are applied only from level 3 on.
        for (int i = 0; i <= ArrayUtil.lengthOf((Object)pattern) - 1; ++i) {
            if (pattern[i] == 0) continue;
            if (pattern[i] == 1) {
                cells[i].setShape(3);
                continue;
            }
            if (pattern[i] == 2) {
                cells[i].setShape(4);
                continue;
            }
            if (level == 1 || level == 2) continue;
            cells[i].applyPattern(pattern[i], level);
        }
        int[] gems = table.expandCrystals(level);
        picker = new WeightedPicker().init();
        for (int i = 0; i <= cellCount - 1; ++i) {
            cells[i].resetBuffer();
            if (cells[i].remaining <= 0) continue;
            picker.add(i, cells[i].countA);
        }
        for (int j = 0; j < ArrayUtil.lengthOf((Object)gems); ++j) {
            int itemVal = gems[j];
            int slot = picker.pick();
            int res = cells[slot].pushSample(itemVal, false);
            if (res != -1) continue;
            picker.remove(slot);
        }
        int[] potions = table.expandDrops(level);
        picker = new WeightedPicker().init();
        for (int k = 0; k <= cellCount - 1; ++k) {
            if (cells[k].remaining <= 0) continue;
            picker.add(k, cells[k].countB);
        }
        for (int j = 0; j < ArrayUtil.lengthOf((Object)potions); ++j) {
            int itemVal = potions[j];
            int slot = picker.pick();
            int res = cells[slot].pushSample(itemVal, false);
            if (res != -1) continue;
            picker.remove(slot);
        }
        int[] coins = table.expandOres(level);
        picker = new WeightedPicker().init();
        for (int k = 0; k <= cellCount - 1; ++k) {
            if (cells[k].remaining <= 0) continue;
            picker.add(k, cells[k].countC);
        }
        for (int j = 0; j < ArrayUtil.lengthOf((Object)coins); ++j) {
            int itemVal = coins[j];
            int slot = picker.pick();
            int res = cells[slot].pushSample(itemVal, false);
            if (res != -1) continue;
            picker.remove(slot);
        }
        int rockTotal = table.getStoneValue(level);
        picker = new WeightedPicker().init();
        for (int k = 0; k <= cellCount - 1; ++k) {
            if (cells[k].remaining <= 0) continue;
            picker.add(k, cells[k].countD);
        }
        for (int j = 0; j <= rockTotal - 1; ++j) {
            int slot = picker.pick();
            int res = cells[slot].pushSample(tileType, true);
            if (res == -1) {
                picker.remove(slot);
            }
        }
    }

    /**
     * Free position indexes convert to cell offsets by width: with width 10, slot 37 gives tdy 3
     * and tdx 7. Each used index is overwritten by the last live entry and freeMax drops, so no
     * position is written twice. Tiles equal to tileType also get goldCount as their object.
     * Always returns 0.
     */
    public final int layoutTiles() {
        spawnTiles = TileSet.current.indicesInRange(1, tierA, tierB);
        spawnMax = ArrayUtil.lengthOf((Object)spawnTiles) - 1;
        rareTiles = TileSet.current.indicesInRange(17, tierA, tierB);
        rareMax = ArrayUtil.lengthOf((Object)rareTiles) - 1;
        for (int i = 0; i <= cellCount - 1; ++i) {
            int myX = marginX + cells[i].mode * cells[i].width;
            int myY = marginY + cells[i].variant * cells[i].height + cells[i].inset;
            int[] freeArr = cells[i].freeCells();
            int freeMax = ArrayUtil.lengthOf((Object)freeArr) - 1;
            if (ArrayUtil.lengthOf((Object)freeArr) > 0) {
                int placedCount = 0;
                // Scatter the buffered tiles over random free positions of the cell.
                for (int j = 0; j <= cells[i].sampleCount - 1; ++j) {
                    int rnd = WeightedPicker.roundTo(0, freeMax);
                    int slot = freeArr[rnd];
                    freeArr[rnd] = freeArr[freeMax];
                    --freeMax;
                    int tdy = slot / cells[i].width;
                    int tdx = slot - cells[i].width * tdy;
                    GameState.gameState.world.tileTypes[myX + tdx][myY + tdy] = cells[i].samples[j];
                    if (cells[i].samples[j] == tileType) {
                        ++placedCount;
                        GameState.gameState.world.objectTypes[tdx + myX][tdy + myY] = goldCount;
                    }
                }
                // Remaining free positions get a random filler tile.
                for (int j = 0; j <= freeMax; ++j) {
                    int tdy = freeArr[j] / cells[i].width;
                    int tdx = freeArr[j] - cells[i].width * tdy;
                    GameState.gameState.world.tileTypes[tdx + myX][tdy + myY] = spawnTiles[WeightedPicker.roundTo(0, spawnMax)];
                }
            }
            cells[i].render(tileType, spawnTiles, spawnMax, myX, myY, rareTiles, rareMax);
        }
        return 0;
    }
}

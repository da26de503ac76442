/*
 * A state machine that builds a level over repeated step calls, one state per call. start resets
 * the state and seeds MathUtil from the clock. step fills the top two rows, borders the sides and
 * bottom, generates a MapLayout, and then alternates states 5 and 6 to populate and lay out one
 * LevelGrid per stratum until state 7. step returns false until it is called in state 7.
 */
package com.valberen.treasureminerfree;

class LevelBuilder {
    int state = 1;
    int seed = 0;
    int stepCount = 0;
    int[] tileIds = ArrayUtil.emptyInts;
    int wallTile = 0;
    int tileCount = 0;
    int step = 1;
    int spare = 1;
    MapLayout layout = null;
    LevelGrid runner = null;

    public final LevelBuilder start() {
        this.state = 1;
        // The same clock value is also stored in MathUtil.seed.
        this.seed = AssetLoader2.millisecs();
        MathUtil.seed = this.seed;
        return this;
    }

    // Builds the map a little per call; returns true once every state has run.
    public final boolean step(TileMap map, OreTable oreTable) {
        boolean done = true;
        int state = this.state;
        if (state == 1) {
            this.state = 2;
            // One stratum per 20 rows; for example 100 rows gives 5 strata, and each reads
            // oreTable.stratumValues[step-1].
            this.stepCount = TileMap.rows / 20;
        } else if (state == 2) {
            this.tileIds = TileSet.current.indicesOfType(4);
            this.wallTile = TileSet.current.randomIndexOfType(114);
            this.tileCount = ArrayUtil.lengthOf(this.tileIds);
            for (int i = 0; i <= TileMap.columns - 1; i++) {
                // Row 0 is all one wall tile of type 114 and row 1 holds random type 4 tiles; both
                // rows get light level 2.
                map.tileTypes[i][0] = this.wallTile;
                map.lightLevel[i][0] = 2;
                map.tileTypes[i][1] = randomTile();
                map.lightLevel[i][1] = 2;
            }
            this.state = 3;
        } else if (state == 3) {
            // Columns 0 and 1 and the last two columns become revealed border for rows 1 to
            // rows-3; the loop below covers the last two rows across the full width.
            for (int i = 1; i <= TileMap.rows - 2 - 1; i++) {
                for (int i1 = 0; i1 <= 1; i1++) {
                    map.tileTypes[i1][i] = TileSet.borderIndex;
                    map.revealed[i1][i] = true;
                    map.tileTypes[TileMap.columns - 1 - i1][i] = TileSet.borderIndex;
                    map.revealed[TileMap.columns - 1 - i1][i] = true;
                }
            }
            for (int i = 0; i <= TileMap.columns - 1; i++) {
                for (int i1 = TileMap.rows - 2; i1 <= TileMap.rows - 1; i1++) {
                    map.tileTypes[i][i1] = TileSet.borderIndex;
                    map.revealed[i][i1] = true;
                }
            }
            this.state = 4;
            // step starts at 0 so the first increment in state 5 selects stratum 1.
            this.step = 0;
            this.spare = 0;
        } else if (state == 4) {
            this.layout = new MapLayout().generate();
            this.state = 5;
        } else if (state == 5) {
            this.step++;
            // Example: with stepCount 5, states 5 and 6 alternate five times and the sixth entry
            // into state 5 moves to 7; that call still returns false.
            if (this.step > this.stepCount) {
                this.state = 7;
            } else {
                this.runner = new LevelGrid().setup(this.step, oreTable.stratumValues[this.step - 1]);
                this.runner.populate(oreTable, this.layout);
                this.state = 6;
            }
        } else if (state == 6) {
            this.runner.layoutTiles();
            this.state = 5;
        } else if (state == 7) {
            return done;
        }
        return false;
    }

    /**
     * With one tile there is no random draw; with none, tile index 0 is used, as
     * TileSet.randomIndexOfType does.
     */
    public final int randomTile() {
        return this.tileCount == 0 ? 0 : this.tileCount == 1 ? this.tileIds[0] : this.tileIds[WeightedPicker.roundTo(0, this.tileCount - 1)];
    }
}

package com.valberen.treasureminerfree;

/**
 * Plays visual effects (smoke, dig, ring) for map interactions.
 * Spawns sprite effects at appropriate positions using the tile system.
 */
class EffectPlayer {
    /**
     * Plays smoke effect sprites at two positions along the x-axis.
     *
     * @param int0 the x coordinate
     * @param int1 the y coordinate
     */
    public static void playSmogEffects(int int0, int int1) {

        // The puffs sit a third and two thirds across the tile, one tile below int1. With tileSize
        // 48 and int0 0, x is 15 and 31.
        SpriteDef.spawnSprite("esmog2", GameState.gameState.mapRenderer,
        (int)(int0+.33f*TileMap.tileSize),
        TileMap.tileSize+int1,
        0,
        0);
        SpriteDef.spawnSprite("esmog2", GameState.gameState.mapRenderer,
        (int)(int0+.66f*TileMap.tileSize),
        TileMap.tileSize+int1,
        0,
        0);
    }

    /**
     * Plays three dig effect sprites at one side of a tile, with angles 25 degrees apart.
     *
     * @param int0 the x coordinate
     * @param int1 the y coordinate
     * @param int2 the tile side (1=left, 2=right, 3=top, 4=bottom)
     */
    public static void playSpinEffects(int int0, int int1, int int2) {
        int x = 0;
        int y = 0;
        int counter = 0;
        // 1 means left edge middle at 75°, 2 right edge at 255°, 4 bottom middle at 165°, 3 top
        // middle at 345°. Any other side leaves x, y and the angle at 0.
        if (int2 == 1) {
            x = (int)(int0);
            y = (int)(int1+TileMap.tileSize*.5f);
            counter = 75;
        }
        else if (int2 == 2) {
            x = (int)(int0+TileMap.tileSize);
            y = (int)(int1+TileMap.tileSize*.5f);
            counter = 255;
        }
        else if (int2 == 4) {
            x = (int)(int0+TileMap.tileSize*.5f);
            y = (int)(int1+TileMap.tileSize);
            counter = 165;
        }
        else if (int2 == 3) {
            x = (int)(int0+TileMap.tileSize*.5f);
            y = (int)(int1);
            counter = 345;
        }
        for (int intval = 0; intval <= 2; intval++) {
            int pick = 2;
            // The name suffix is picked anew for each of the three sprites.
            int loc = WeightedPicker.roundTo(1,pick);
            // The angles are base, +25 and +50. One wrap is enough, since the largest is
            // 345+50=395, which becomes 35.
            int intValue = counter + intval * 25;
            if (intValue >= 360) {
                intValue -= 360;
            }

            SpriteDef.spawnSprite("edig" + String.valueOf(loc), GameState.gameState.mapRenderer,
            x,
            y,
            intValue,
            0);
        }
    }

    /**
     * Plays a ring effect sprite at the given position.
     *
     * @param int0 the x coordinate
     * @param int1 the y coordinate
     */
    public static void playRingEffect(int int0, int int1) {

        SpriteDef.spawnSprite("ering", GameState.gameState.mapRenderer,
        int0,
        int1,
        0,
        0);
    }

    /**
     * Plays a row of smoke sprites along the x-axis, a quarter tile apart.
     *
     * @param int0 the x coordinate
     * @param int1 the length of the row in tiles
     */
    public static void playSmogWall(int int0, int int1) {
        int pick = 4;
        // Spacing is floor(tileSize/4), and the count is span/spacing + 1 so both ends get a
        // sprite. With tileSize 48 and int1 3 that gives spacing 12 and 13 sprites.
        int numberImages = (int)Math.floor(TileMap.tileSize*int1/(int)Math.floor(TileMap.tileSize/pick)) + 1;
        for (int intval = 0; intval <= numberImages-1; intval++) {

            // y is always tileSize, whatever the caller passes.
            SpriteDef.spawnSprite("esmog1", GameState.gameState.mapRenderer,
            intval * (int)Math.floor(TileMap.tileSize/pick)+int0,
            TileMap.tileSize,
            0,
            0);
        }
    }

}

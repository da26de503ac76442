/*
 * Runs a timed explosion on the tile map. A flashing sprite shows for 3000 ms, then rings of
 * destruction widen by one Manhattan step every 500 ms until the ring equals the radius, and the
 * object then unregisters itself. spawn creates and starts one. update advances both phases from
 * Engine.activeTime, and destroyTile applies the per-cell rules for the player, objects and tile
 * types. draw only shows the flash phase.
 */
package com.valberen.treasureminerfree;

class Explosion extends GameObject {

    int tileX=0;
    int tileY=0;
    boolean active =false;
    boolean exploded =false;
    int flashTime=0;
    int flashFrame=0;
    int radius=0;
    int ring=0;
    int elapsed=0;
    int delay=0;
    int startTime=0;
    int blankTile=0;
    int[] flashSprites=ArrayUtil.emptyInts;

    /**
     * Rows 0 and 1 never qualify. A cell with no object qualifies. A cell holding object 20, 21,
     * 22 or 25 qualifies only when its tile type is 2, and any other object blocks.
     */
    public static boolean canExplodeAt(int column, int tileY) {
        if (tileY <= 1) {
            return false;
        }
        int type = GameState.gameState.world.getObjectType(column, tileY);
        if (type == -1) {
            return true;
        }
        if (type != 22 && type != 21
                && type != 20 && type != 25) {
            return false;
        }
        return GameState.gameState.world.getTileType(column, tileY) == 2;
    }

    public static void spawn(int radius, int centerX, int centerY) {
        Explosion explosion = new Explosion();
        explosion.start(radius, centerX, centerY);
    }

    public final Explosion start(int radius, int centerX, int centerY) {
        Explosion.super.asEntity();

        tileX = centerX;
        tileY = centerY;
        // World pixel position of the centre tile, used by draw for culling and placement.
        pixelX = tileX * TileMap.tileSize;
        pixelY = tileY * TileMap.tileSize;

        active = true;
        exploded = false;
        flashTime = Engine.activeTime;
        flashFrame = 0;
        this.radius = radius;
        // ring starts at -1 so that the first increment in update hits the centre tile as ring 0.
        ring = -1;
        elapsed = 0;
        delay = 3000;
        startTime = Engine.activeTime;
        // One blank tile variant is picked per explosion, so every cell this explosion clears gets
        // the same index.
        blankTile = TileSet.current.randomIndexOfType(2);

        // The two flash frames are tile indices 1 and 2, mapped to sprites by the current tile
        // set.
        int[] flashIndices = new int[2];
        flashIndices[0] = 1;
        flashIndices[1] = 2;
        flashSprites = TileSet.current.toTileIndices(flashIndices);

        register();
        return this;
    }

    @Override
    public final void onSettle() {
        // Called after the final ring and undoes the register call made in start.
        unregister();
    }

    @Override
    public final int update() {
        elapsed = Engine.activeTime - startTime;

        // Check if flash phase is over (time to explode)
        if (elapsed >= delay) {
            // Transition to explosion phase
            if (!exploded) {
                // The sound plays only on the first detonation. Later ring steps come through this
                // branch with exploded already true.
                Engine.playSound("explosion", false, true);
            }
            exploded = true;
            active = false;
            ring++;
            delay = 500;     // Subsequent rings use 500ms delay
            elapsed = 0;
            startTime = Engine.activeTime;

            // Destroy tiles and spawn explosions in current ring
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dy = -ring; dy <= ring; dy++) {
                    // Check bounds
                    if (tileX + dx >= 0 && tileX + dx < TileMap.columns) {
                        if (tileY + dy >= 1 && tileY + dy < TileMap.rows) {
                            // Only process edge of current ring
                            if (MathUtil.abs(dx) + MathUtil.abs(dy) == ring) {
                                SpriteDef.spawnSprite("eboom", GameState.gameState.mapRenderer,
                                        (tileX + dx) * TileMap.tileSize,
                                        (tileY + dy) * TileMap.tileSize, 0, 0);
                                destroyTile(tileX + dx, tileY + dy);
                            }
                            // Spawn debris on the row radius tiles above the centre
                            if (dy == -radius) {
                                // dy can only equal -radius once ring reaches radius, so columns
                                // are processed only during the final ring, for dx from -radius to
                                // radius.
                                ColumnProcessor.processColumn(tileX + dx, tileY + dy);
                            }
                        }
                    }
                }
            }

            // Check if explosion is complete
            if (ring == radius) {
                // With radius 0 the centre ring is already the last, so the explosion ends on its
                // first detonation.
                onSettle();
            }
        }
        // Handle flash phase
        else if (!exploded) {
            active = true;
            // Toggle flash frame every 250ms
            if (Engine.activeTime - flashTime >= 250) {
                flashFrame = 1 - flashFrame;
                flashTime = Engine.activeTime;
            }
        }

        return 0;
    }

    /**
     * Always returns 0. A player standing on the cell dies. Objects 3, 20, 21, 22, 24 and 25 are
     * removed and the tile under them is left as it is; object 21 dims the knight area first. Any
     * other object falls through to the tile rules.
     */
    public final int destroyTile(int column, int tileY) {
        // Clear selection if this tile was selected
        if (GameState.gameState.player.tileX == column &&
                GameState.gameState.player.tileY == tileY) {
            GameState.gameState.player.die();
        }

        // Handle object removal
        int obj = GameState.gameState.world.getObjectType(column, tileY);
        if (obj != -1) {
            // Check if object can be destroyed
            boolean shouldDestroyObject = false;

            if (obj == 20 || obj == 24) {
                shouldDestroyObject = true;
            } else if (obj == 21) {
                GameState.gameState.world.dimKnightArea(column, tileY);
                shouldDestroyObject = true;
            } else if (obj == 22 || obj == 3 || obj == 25) {
                shouldDestroyObject = true;
            }

            if (shouldDestroyObject) {
                GameState.gameState.world.objectTypes[column][tileY] = 0;
                return 0;
            }
        }

        // Handle tile transformation based on type
        int tileType = GameState.gameState.world.getTileType(column, tileY);

        // Convert ground tiles to air
        if (tileType == 1 || tileType == 3 || tileType == 17) {
            GameState.gameState.world.tileTypes[column][tileY] = blankTile;
            return 0;
        }

        // Handle unique items
        if (tileType == 5) {
            // A type-5 tile carries an item id as its subtype. For a shop item with a uniqueId,
            // the tile found by that id and subtype 107 is written to the cell's object layer,
            // when such a tile exists.
            int itemId = TileSet.current.subtypeAt(GameState.gameState.world.tileTypes[column][tileY]);
            ShopItem uniqueItem = ShopItem.findById(itemId);
            if (uniqueItem != null && uniqueItem.uniqueId != -1) {
                int airTile = TileSet.current.findBySubtype(itemId, 107);
                if (airTile != -1) {
                    GameState.gameState.world.objectTypes[column][tileY] = airTile;
                }
            }
            GameState.gameState.world.tileTypes[column][tileY] = blankTile;
            return 0;
        }

        // Type 16 stays untouched
        if (tileType == 16) {
            return 0;
        }

        // Non-destroyable tiles (unless it's a specific type)
        if (tileType != 15) {
            return 0;
        }

        // Default: convert to air
        GameState.gameState.world.tileTypes[column][tileY] = blankTile;
        return 0;
    }

    @Override
    public final int draw() {
        // active turns false at the first detonation, so nothing is drawn during the ring phase.
        if (!active) return 0;

        // Only draw if visible on screen
        if (pixelX + TileMap.tileSize > GameState.gameState.world.viewX &&
                pixelX < GameState.gameState.world.viewX + Engine.screenWidth &&
                pixelY + TileMap.tileSize > GameState.gameState.world.viewY &&
                pixelY < GameState.gameState.world.viewY + Engine.screenHeight) {

            // Drawn only when the tile's rectangle overlaps the view, in screen coordinates
            // relative to viewX and viewY, using the current flash frame.
            Graphics.drawRotated(TileSet.current.sprites[flashSprites[flashFrame]],
                    pixelX - GameState.gameState.world.viewX,
                    pixelY - GameState.gameState.world.viewY,
                    0.0F, TileMap.cellScale, TileMap.cellScale, 0);
        }

        return 0;
    }

}

/*
 * Represents a block that falls one tile at a time down its column and turns back into a world
 * object where it lands. spawnAt registers it in the GameObject list only when canFall allows, and
 * clears the object from its start cell. update then moves it on each call, and onSettle writes
 * its sprite back into objectTypes and unregisters it.
 */
package com.valberen.treasureminerfree;

class FallingBlock extends GameObject {
    float fallSpeed;
    int fallOffset;
    public FallingBlock() {
        fallSpeed = 0.0F;
        fallOffset = 0;
    }
    public final FallingBlock spawnAt(int col, int row, int sprite) {
        super.asEntity();
        spriteId = sprite;
        pixelX = TileMap.tileSize * col;
        pixelY = TileMap.tileSize * row;
        tileCol = col;
        tileRow = row;
        // Speed in pixels per second, scaled with the tiles.
        fallSpeed = 300.0F * TileMap.cellScale;
        fallOffset = 0;
        // If the cell below blocks it, the block is never registered and the world is left
        // unchanged.
        if (canFall()) {
            GameState.gameState.world.objectTypes[tileCol][tileRow] = 0;
            register();
        }
        return this;
    }
    @Override
    public final void onSettle() {
        // Landing on an object of type 20 also replaces the tile there with a random type-108
        // tile. In both cases the block's sprite becomes the cell's object.
        if (TileSet.current.typeOf(GameState.gameState.world.objectTypes[tileCol][tileRow]) == 20) {
            GameState.gameState.world.tileTypes[tileCol][tileRow] = TileSet.current.randomIndexOfType(108);
            GameState.gameState.world.objectTypes[tileCol][tileRow] = spriteId;
        } else {
            GameState.gameState.world.objectTypes[tileCol][tileRow] = spriteId;
        }
        unregister();
    }
    @Override
    public final int update() {
        // The int cast drops the fraction on each call: at 300 pixels per second and 0.016 seconds
        // the step is 4.8, stored as 4. The row changes only once the offset exceeds tileSize, and
        // the remainder carries over, so 35 with 32-pixel tiles leaves 3.
        fallOffset = (int) ((float) fallOffset + fallSpeed * (float) Engine.deltaSeconds);
        if (fallOffset > TileMap.tileSize) {
            tileRow = tileRow + 1;
            fallOffset = fallOffset - TileMap.tileSize;
            pixelY = tileRow * TileMap.tileSize + fallOffset;
            if (tileRow > TileMap.rows - 1) {
                tileRow = TileMap.rows;
                onSettle();
            } else {
                // On the last row there is no row below to check, so the block settles there.
                if (tileRow + 1 <= TileMap.rows - 1) {
                    if (canFall() == false) {
                        onSettle();
                    }
                } else {
                    onSettle();
                }
            }
        } else {
            pixelY = tileRow * TileMap.tileSize + fallOffset;
        }
        return 0;
    }
    @Override
    public final int draw() {
        // Drawn only when its tile-sized box overlaps the screen view.
        if (pixelX + TileMap.tileSize > GameState.gameState.world.viewX && pixelX < GameState.gameState.world.viewX + Engine.screenWidth && pixelY + TileMap.tileSize > GameState.gameState.world.viewY && pixelY < GameState.gameState.world.viewY + Engine.screenHeight) {
            Graphics.drawRotated(TileSet.current.sprites[spriteId], ((float) pixelX - GameState.gameState.world.viewX), ((float) pixelY - GameState.gameState.world.viewY), 0.0F, TileMap.cellScale, TileMap.cellScale, 0);
        }
        return 0;
    }
    @Override
    public final boolean canFall() {
        boolean canFall = false;
        int tileAtIndex = TileSet.current.typeOf(GameState.gameState.world.tileTypes[tileCol][tileRow + 1]);
        int objectTypeAtIndex = TileSet.current.typeOf(GameState.gameState.world.objectTypes[tileCol][tileRow + 1]);
        // Falls only into a cell whose tile type is 2 and whose object type is none of the listed
        // blocking types.
        if (tileAtIndex == 2 && objectTypeAtIndex != 3 && objectTypeAtIndex != 9 && objectTypeAtIndex != 22 && objectTypeAtIndex != 20 && objectTypeAtIndex != 21 && objectTypeAtIndex != 25 && objectTypeAtIndex != 107 && tileAtIndex != 109 && tileAtIndex != 108) {
            canFall = true;
        }
        return canFall;
    }
}

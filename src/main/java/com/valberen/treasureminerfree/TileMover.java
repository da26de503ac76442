package com.valberen.treasureminerfree;

//################################################################
// Fallendes Tile-Objekt - Fällt nach unten bis es auf ein Tile trifft,
// das es nicht mehr passieren kann, und bleibt dort liegen
//################################################################
class TileMover extends GameObject {
    float speed;
    int progress;

    TileMover() {
        speed = 0f;
        progress = 0;
    }
    // Mover initialisieren und nur dann in die Objektliste aufnehmen, wenn er fallen kann
    public final TileMover place(int col, int row, int type) {
        // Re-arms this instance as a world object before its fields are set; the same instance can
        // be placed again after it settled.
        super.asEntity();
        // Stammdaten setzen und in die Welt einfügen
        spriteId = type;
        pixelX = col * TileMap.tileSize;
        pixelY = row * TileMap.tileSize;
        tileCol = col;
        tileRow = row;
        // Es gibt eine Einheitsgeschwindigkeit für alle Mover
        speed = TileMap.cellScale * 300f;
        progress = 0;
        // Objekt nur auf der Liste platzieren wenn es fallen kann
        if (canFall()) {
            // The object layer cell is cleared only when the mover actually starts falling;
            // otherwise the tile stays where it was and the mover never enters the object list.
            GameState.gameState.world.objectTypes[tileCol][tileRow] = 0;
            register();
        }
        return this;
    }
    // Anhalte-Routine im Mover - In der Position hinterlassen wo es angehalten hat und aus der Liste entfernen
    @Override
    public final void onSettle() {
        GameState.gameState.world.objectTypes[tileCol][tileRow] = spriteId;
        unregister();
    }
    // Getroffenes Feld behandeln: Brücken, Leitern, Lampen, Schilder und Ressourcenitems werden entfernt,
    // Leitertiles im Untergrund werden zu bearbeiteter Erde
    public final void handleTile(int col, int row) {
        // The object layer and the ground layer are checked separately; a hit cell can lose its
        // object and have its ground converted in the same step.
        int objectTile = TileSet.current.typeOf(GameState.gameState.world.objectTypes[col][row]);
        int playSound = 0;
        if(objectTile == 22)
            playSound = 1;
        else if(objectTile == 20)
            playSound = 1;
        else if(objectTile == 21) {
            // A lamp removed by a falling tile also dims its area on the map before it is cleared.
            GameState.gameState.world.dimKnightArea(col, row);
            playSound = 1;
        }
        else if(objectTile == 25)
            playSound = 1;
        else if(objectTile == 107)
           playSound = 1;

        // Ändern der Flagge in der Ladder-Area ....

        objectTile = TileSet.current.typeOf(GameState.gameState.world.tileTypes[col][row]);
        if(objectTile == 109) {
            // Both ladder ground types become a random crafted-earth tile (type 2), so later
            // movers can still fall through that cell.
            GameState.gameState.world.tileTypes[col][row] = TileSet.current.randomIndexOfType(2);
        }
        else if(objectTile == 108) {
            GameState.gameState.world.tileTypes[col][row] = TileSet.current.randomIndexOfType(2);
        }

        // Getroffenes Objekt entfernen
        if(playSound==1)
            GameState.gameState.world.objectTypes[col][row] = 0;
    }
    // Game-loop update für den Mover
    @Override
    public final int update() {
        // Bewegen mit konsequentem Timing
	    progress = (int)((float)progress + speed * Engine.deltaSeconds);
	    // Strictly greater than tileSize: with tileSize 64, progress 64 stays in the current cell
	    // until the next frame.
	    if (progress > TileMap.tileSize) {
		    // The row is advanced before the knight check and handleTile, so both act on the cell
		    // just entered.
		    tileRow = tileRow + 1;
            // An einer Position des Knight angekommen --> Bereich aufdecken
            if((tileCol == GameState.gameState.player.tileX && tileRow == GameState.gameState.player.tileY)
               || (tileCol == GameState.gameState.player.targetCol && tileRow == GameState.gameState.player.targetRow))
                GameState.gameState.player.checkHazard(tileCol * TileMap.tileSize, tileRow * TileMap.tileSize, TileMap.tileSize, TileMap.tileSize);
            // Wurde etwas getroffen und muss beachtet werden ?
            handleTile(tileCol, tileRow);
		    // The leftover beyond one tile is carried into the next cell instead of being dropped;
		    // e.g. progress 70 with tileSize 64 continues at 6.
		    progress = progress - TileMap.tileSize;
		    pixelY = tileRow * TileMap.tileSize + this.progress;
            // Ist der Mover am unteren Spielfeldrand angekommen ?
		    if (tileRow > TileMap.rows - 1) {
			    tileRow = TileMap.rows;
                onSettle();
            }
            else {
                // canFall reads row+1, so it is only called while that row is inside the map; on
                // the last row the mover settles, as there is no row below to fall into.
                if(tileRow+1 <= TileMap.rows-1) {
                    // Kann der Mover nicht mehr weiterfallen, dann ist das Tile gefunden wo er endgültig verbleibt !
                    if (!canFall())
                        onSettle();
                }
                else
                    onSettle();
            }
	    } else {
            pixelY = tileRow * TileMap.tileSize + progress;
        }
        return 0;
    }
    //------------------------------------------------------------------
    // Darstellung des Mover ins Spielfeld
    //------------------------------------------------------------------
    @Override
    public final int draw() {
        // Nur zeichnen, wenn der Mover im sichtbaren Ausschnitt liegt
        if(pixelX + TileMap.tileSize > GameState.gameState.world.viewX &&
                pixelX < GameState.gameState.world.viewX + Engine.screenWidth &&
                pixelY + TileMap.tileSize > GameState.gameState.world.viewY &&
                pixelY < GameState.gameState.world.viewY + Engine.screenHeight)
            Graphics.drawRotated(TileSet.current.sprites[spriteId], (pixelX - GameState.gameState.world.viewX), (pixelY - GameState.gameState.world.viewY), 0.0f, TileMap.cellScale, TileMap.cellScale, 0);
        return 0;
    }
    //------------------------------------------------------------------
    // Tilekollision - kann der Mover noch weiter fallen
    //------------------------------------------------------------------
    @Override
    public final boolean canFall() {
        int objectTile;
        int tileType;
        // Reads the cell directly below; callers must make sure tileRow+1 is a valid row.
        tileType = TileSet.current.typeOf(GameState.gameState.world.tileTypes[tileCol][tileRow+1]);
        objectTile = TileSet.current.typeOf(GameState.gameState.world.objectTypes[tileCol][tileRow+1]);
	    // Fallen nur durch bearbeitete Erde oder Leitertiles, die keinen Stein und keine Liftstation tragen
        return ((tileType == 2  || tileType == 109 || tileType == 108) && objectTile != 3 && objectTile != 9);
    }
}

/*
 * Models a surface building that takes up a run of consecutive map columns, with static helpers
 * that place buildings and walk over them. placeBuilding sizes a building from its type byte and
 * checks that every column it needs is inside the map with layerIndex 0. It then builds the
 * building with setup and passes it to TileMap.addLayer. layerIndex holds a 1-based index into
 * layers, with 0 meaning empty, and the range helpers use it to advance, draw or mini-draw each
 * building once. tileY acts as a horizontal position: draw subtracts viewX from pixelY.
 */
package com.valberen.treasureminerfree;

class MapBuilding {

    int type=0;
    int tileY=0;
    int pixelY=0;
    int span=0;
    int spriteId=0;
    int miniSpriteId=0;
    boolean walkable =false;
    String hudSymbol="hudsymboldoor";
    boolean animating =false;
    boolean hasAnimation =false;
    int animSpriteId=0;
    int animStartTime=0;
    int animFrame=0;
    int interval=0;
    int animFrameCount=0;
    int animOffsetX=0;
    int animOffsetY=0;
    int iconHeight=0;
    int bottomOffset=0;
    int currentTime=0;
    /** 1-based layer id, set by TileMap.addLayer */
    int spareCount=0;

    /**
     * Returns how many columns a type occupies, or -1 for an unknown type. Type 88 takes 1 column,
     * types 7 and 71 take 2, type 1 takes 4, and types 2, 3, 69, 70, 72, 188 and 189 take 3.
     */
    public static int classifyBuilding(int typeByte) {
        int size = -1;
        if (typeByte == 88) {
            size = 1;
        } else if (typeByte == 7) {
            size = 2;
        } else if (typeByte == 71) {
            size = 2;
        } else if (typeByte == 69 || typeByte == 72) {
            size = 3;
        } else if (typeByte == 1) {
            size = 4;
        } else if (typeByte == 70) {
            size = 3;
        } else if (typeByte == 2 || typeByte == 3) {
            size = 3;
        } else if (typeByte == 188 || typeByte == 189) {
            size = 3;
        }
        return size;
    }

    /**
     * Consecutive columns of one building share a layer id, so comparing with the last seen id
     * advances each building once. For example, layerIndex 0,3,3,3,5 advances layers[2] and then
     * layers[4]. A column holding 0 is skipped and does not reset the last id.
     */
    public static int advanceRange(int startRow, int endRow) {
        int tallestLayer = -1;
        int i = startRow;

        while (i <= endRow) {
            if (GameState.gameState.world.layerIndex[i] != tallestLayer) {
                if (GameState.gameState.world.layerIndex[i] != 0) {
                    tallestLayer = GameState.gameState.world.layerIndex[i];
                    GameState.gameState.world.layers[tallestLayer - 1].advanceFrame();
                }
            }
            i++;
        }

        return 0;
    }

    /**
     * Same per-building walk as advanceRange, but calls drawMini with the given origin.
     */
    public static int drawMiniRange(int startRow, int endRow, int originX, int originY) {
        int tallestLayer = -1;
        int i = startRow;

        while (i <= endRow) {
            if (GameState.gameState.world.layerIndex[i] != tallestLayer) {
                if (GameState.gameState.world.layerIndex[i] != 0) {
                    tallestLayer = GameState.gameState.world.layerIndex[i];
                    GameState.gameState.world.layers[tallestLayer - 1].drawMini(originX, originY);
                }
            }
            i++;
        }

        return 0;
    }

    /**
     * Returns 0 whether or not a building was placed. Example: a type-1 building at column 10
     * needs columns 10 to 13 all below TileMap.columns and all free, and one occupied column
     * cancels the placement.
     */
    public static int placeBuilding(TileMap map, int typeByte, int tileY) {
        int size = classifyBuilding(typeByte);
        if (size != -1) {
            boolean canPlace = true;
            int i = tileY;
            while (i <= tileY + size - 1) {
                if (i > TileMap.columns - 1) {
                    canPlace = false;
                    break;
                }
                if (map.layerIndex[i] > 0) {
                    canPlace = false;
                    break;
                }
                i++;
            }
            if (canPlace) {
                MapBuilding building = new MapBuilding().setup(typeByte, tileY, size, map);
                map.addLayer(building, tileY);
            }
            return 0;
        }
        return 0;
    }

    /**
     * Precondition: layerIndex at tileY must be nonzero, because it is used as a 1-based index.
     */
    public static int getBuildingType(int tileY) {
        int layerId = GameState.gameState.world.layerIndex[tileY];
        return GameState.gameState.world.layers[layerId - 1].type;
    }

    /**
     * Same per-building walk as advanceRange, drawing each building in the range once.
     */
    public static int drawRange(int startRow, int endRow) {
        int tallestLayer = -1;
        int i = startRow;

        while (i <= endRow) {
            if (GameState.gameState.world.layerIndex[i] != tallestLayer) {
                if (GameState.gameState.world.layerIndex[i] != 0) {
                    tallestLayer = GameState.gameState.world.layerIndex[i];
                    GameState.gameState.world.layers[tallestLayer - 1].draw();
                }
            }
            i++;
        }

        return 0;
    }

    /**
     * Sets the sprites, walkability and HUD symbol by type. Some types also change the map or
     * start an overlay animation. An unlisted type keeps spriteId 0.
     */
    public final MapBuilding setup(int typeByte, int tileY, int span, TileMap map) {
        this.type = typeByte;
        this.tileY = tileY;
        pixelY = TileMap.tileSize * tileY;
        this.span = span;

        if (typeByte == 188) {
            spriteId = App.timerModel.getImageIndex("bexitleft");
            miniSpriteId = App.timerModel.getImageIndex("minibexitleft");
            walkable = false;
        } else if (typeByte == 189) {
            spriteId = App.timerModel.getImageIndex("bexitright");
            miniSpriteId = App.timerModel.getImageIndex("minibexitright");
            walkable = false;
        } else if (typeByte == 2) {
            GameState.gameState.tips.setCursor(tileY + 1, 0);
            spriteId = App.timerModel.getImageIndex("bhome");
            miniSpriteId = App.timerModel.getImageIndex("minibhome");
            walkable = true;
            hudSymbol = "hudsymbolsave";
        } else if (typeByte == 1) {
            spriteId = App.timerModel.getImageIndex("bmine");
            miniSpriteId = App.timerModel.getImageIndex("minibmine");
            walkable = true;
            animating = true;
            startAnimation("bmineani", 750,
                    (int) (123.0F * TileMap.cellScale),
                    (int) (16.0F * TileMap.cellScale));
        } else if (typeByte == 70) {
            walkable = false;
            spriteId = App.timerModel.getImageIndex("bmineentry");
            miniSpriteId = App.timerModel.getImageIndex("minibmineentry");

            // The mine entry opens its second column: rows 1 and 2 get one shared random type-2
            // tile, plus object 20 wherever no object exists. Then the 5 by 5 block from one
            // column left to three columns right, rows 0 to 4, is lit to level 2. Any object 3 in
            // that block is removed, and its tile is set to indexOf(1, 1).
            map.tileTypes[tileY + 1][1] = TileSet.current.randomIndexOfType(2);
            map.tileTypes[tileY + 1][2] = map.tileTypes[tileY + 1][1];
            map.placeObjectIfEmpty(tileY + 1, 1, 20);
            map.placeObjectIfEmpty(tileY + 1, 2, 20);

            for (int x = -2; x <= 2; x++) {
                for (int y = 0; y <= 4; y++) {
                    if (tileY + 1 + x >= 0 && tileY + 1 + x < TileMap.columns) {
                        map.lightLevel[tileY + 1 + x][y] = 2;
                        if (map.getObjectType(tileY + 1 + x, y) == 3) {
                            map.objectTypes[tileY + 1 + x][y] = 0;
                            map.tileTypes[tileY + 1 + x][y] = TileSet.current.indexOf(1, 1);
                        }
                    }
                }
            }
        } else if (typeByte == 3) {
            spriteId = App.timerModel.getImageIndex("bshop");
            miniSpriteId = App.timerModel.getImageIndex("minibshop");
            walkable = true;
        } else if (typeByte == 7) {
            spriteId = App.timerModel.getImageIndex("badbanner");
            miniSpriteId = App.timerModel.getImageIndex("minibadbanner");
            walkable = true;
        } else if (typeByte == 71) {
            spriteId = App.timerModel.getImageIndex("bstatue");
            miniSpriteId = App.timerModel.getImageIndex("minibstatue");
            walkable = true;
        } else if (typeByte == 69) {
            spriteId = App.timerModel.getImageIndex("bgarage");
            miniSpriteId = App.timerModel.getImageIndex("minibgarage");
            walkable = true;
        } else if (typeByte == 72) {
            spriteId = App.timerModel.getImageIndex("bair");
            miniSpriteId = App.timerModel.getImageIndex("minibair");
            // If no temperature gauge exists yet, the reset is requested through
            // TemperatureGauge.requestReset instead.
            if (GameState.gameState.temperature != null) {
                GameState.gameState.temperature.resetTemp();
            } else {
                TemperatureGauge.requestReset();
            }
            walkable = true;
            startAnimation("airani", 100,
                    (int) (28.0F * TileMap.cellScale),
                    (int) (61.0F * TileMap.cellScale));
        } else if (typeByte == 88) {
            spriteId = App.timerModel.getImageIndex("blift");
            miniSpriteId = App.timerModel.getImageIndex("miniblift");
            walkable = true;
            hudSymbol = "hudsymbolliftdown";
            startAnimation("liftani", 325,
                    (int) (60.0F * TileMap.cellScale),
                    (int) (100.0F * TileMap.cellScale));
        }

        // Sprite width is counted in 64-pixel units and converted to tile pixels. A 192-pixel-wide
        // sprite with tileSize 32 gives iconHeight 96 and bottomOffset 32 - 96 = -64, which is the
        // y at which draw places the sprite.
        iconHeight = (App.timerModel.overlays[spriteId].getWidth() / 64) * TileMap.tileSize;
        bottomOffset = TileMap.tileSize - iconHeight;
        return this;
    }

    /**
     * animFrameCount holds the last valid frame index, one less than the overlay's frame count,
     * and advanceFrame wraps after it.
     */
    public final void startAnimation(String name, int interval, int offsetX, int offsetY) {
        hasAnimation = true;
        animSpriteId = App.timerModel.getImageIndex(name);
        animStartTime = Engine.activeTime;
        animFrame = 0;
        this.interval = interval;
        animFrameCount = App.timerModel.overlays[animSpriteId].getFrameCount() - 1;
        this.animOffsetX = offsetX;
        this.animOffsetY = offsetY;
    }

    public final boolean isWalkable() {
        return walkable;
    }

    public final String getHudSymbol() {
        return hudSymbol;
    }

    public final int advanceFrame() {
        // Steps at most one frame per call, once interval milliseconds have passed since the last
        // step. With 4 frames the sequence is 0, 1, 2, 3, 0.
        if (hasAnimation && Engine.activeTime - animStartTime >= interval) {
            animFrame++;
            animStartTime = Engine.activeTime;
            if (animFrame > animFrameCount) {
                animFrame = 0;
            }
        }
        return 0;
    }

    public final int drawMini(int originX, int originY) {
        // The mini view halves the world positions before subtracting the origin, but passes the
        // same cellScale as full drawing.
        Graphics.drawRotated(App.timerModel.overlays[miniSpriteId],
                pixelY * 0.5F - originX,
                bottomOffset * 0.5F - originY,
                0.0F, TileMap.cellScale, TileMap.cellScale, 0);
        return 0;
    }

    public final int draw() {
        // Draws the building relative to the view, then the animation overlay shifted by
        // animOffsetX and animOffsetY at the current frame.
        Graphics.drawRotated(App.timerModel.overlays[spriteId],
                pixelY - GameState.gameState.world.viewX,
                bottomOffset - GameState.gameState.world.viewY,
                0.0F, TileMap.cellScale, TileMap.cellScale, 0);

        if (hasAnimation) {
            Graphics.drawRotated(App.timerModel.overlays[animSpriteId],
                    pixelY + animOffsetX - GameState.gameState.world.viewX,
                    bottomOffset + animOffsetY - GameState.gameState.world.viewY,
                    0.0F, TileMap.cellScale, TileMap.cellScale, animFrame);
        }
        return 0;
    }

}

/*
 * Holds one tile grid, with a tile index, object index and light level per cell, plus the camera
 * and scale state used to draw it. initScale fixes the static tile size from the screen; initSize
 * then allocates the grids and derives chunk sizes; loadMap and saveMap stream the map in a fixed
 * order. Each frame updateView centres the view on an AnimationState, clamps it horizontally and
 * computes the visible tile range that drawVisibleTiles and drawSelection walk. Near the top row
 * it also computes fade and sky values for the world renderer.
 */
package com.valberen.treasureminerfree;

class TileMap
{
    /**
     * View origin in world pixels; updateView clamps viewX to the map width but never clamps
     * viewY.
     */
    float viewX   = 0.0f;
    float viewY  = 0.0f;
    int   pixelWidth = 0;
    /**
     * firstCol and lastCol hold the left and right pixel x of the view, firstRowPx and lastRowPx
     * its top and bottom pixel y; minCol through maxRow are the tile indices derived from them.
     */
    int   firstCol = 0;
    int   lastCol = 0;
    int   firstRowPx = 0;
    int   lastRowPx = 0;
    float scrollRatio   = 0.0f;
    int   minCol = 0;
    int   maxCol = 0;
    int   minRow = 0;
    int   maxRow = 0;

    /**
     * Written only by initScale; cellScale is tileSize / 64, so 96-pixel tiles draw sprites at
     * 1.5.
     */
    static float gridScale;
    static float cellScale;
    static float halfCellScale;
    static int   tileSize;
    static int   halfTileSize;
    static float inverseTileSize;
    static float inverseHalfTile;
    static boolean clippedTop;
    static int scrollOffset;

    /**
     * fade and the chunk and sky fields below are recomputed only while the view touches row 0,
     * and are read by the world renderer through updateLayers.
     */
    float fade = 0.0f;
    float chunkScale = 0.0f;

    int chunkFirst = 0;
    int chunkLast   = 0;
    int skyRows  = 0;
    float invChunkHeight = 0.0f;
    int skyBand  = 0;
    int undergroundOffset = 0;

    float depthRatio = 0.0f;

    /**
     * Static, so the size set by the last initSize is shared by every TileMap instance and by
     * loadMap's cell loops.
     */
    static int columns;
    static int rows;

    /**
     * Grids are indexed [column][row]. Tile and object values are indices into TileSet.current
     * arrays; a tile of -1 is skipped by all drawing and an object of 0 means none. lightLevel
     * uses 0 for unseen, 1 for revealed and 2 or more for lit, each overlapping light adding one.
     */
    int[][]     tileTypes= new int[0][];
    int[][]     objectTypes= new int[0][];
    int[][]     lightLevel= new int[0][];

    int   chunkWidthPx = 0;
    int   chunkHeightPx = 0;
    static int   chunkCount;

    int   heightPx = 0;

    boolean[][]  revealed= new boolean[0][];

    /**
     * One entry per column, holding the 1-based number of the layer addLayer placed over it.
     */
    int[]     layerIndex= ArrayUtil.emptyInts;
    MapBuilding[]   layers= new MapBuilding[0];
    int   layerCount = 0;

    /**
     * Reads columns and rows, which initSize restores after the -4 and -2 here, then a layer word.
     * A value of 100 or more is the saveMap format, with value / 100 pairs of position then type.
     * A lower value is the older layout: two fixed buildings at positions 0 and columns - 3, then
     * that many position/type pairs. Example: a map saved with 3 layers writes 300 and reads back
     * three pairs, while one saved with none writes 0 and reloads with the two fixed buildings.
     */
    public static int loadMap(DataStream q)
    {
        int e = q.readInt();
        int p = q.readInt();

        TileMap m = new TileMap().initSize(e-4, p-2);
        int t = q.readInt();

        if (t >= 100)
        {
            int gt = t / 100; // number of buildings
            int j;
            for (j = 0; j <= gt-1; j++)
            {
                int gtA = q.readInt();
                int ntA = q.readInt();
                MapBuilding.placeBuilding(m, ntA, gtA);
            }
        }
        else
        {
            MapBuilding.placeBuilding(m, 188, 0);
            e -= 3;
            MapBuilding.placeBuilding(m, 189, e);
            LegacyTileSet.markInitialized();

            int n;
            for (n = 0; n <= t-1; n++)
            {
                int g = q.readInt();
                MapBuilding.placeBuilding(m, q.readInt(), g);
            }
        }

        // Cells follow in column-major order with three values each, matching saveMap; the bounds
        // are the statics initSize just set.
        int u;
        for (u = 0; u <= columns -1; u++)
        {
            int d;
            for (d = 0; d <= rows -1; d++)
            {
                m.tileTypes[u][d] = q.readCell();
                m.objectTypes[u][d] = q.readCell();
                m.lightLevel[u][d] = q.readCell();
            }
        }

        // The new map replaces the global world only after every value has been read.
        GameState.gameState.world = m;
        return 0;
    }

    public static void initScale()
    {
        // picks the tile size that fits the screen and sets up the scale globals
        int[] arw = new int[5];
        int[] arh = new int[5];
        // Tries 128, 96, 64, 48 and 32 pixel tiles in order and stops at the first that splits the
        // screen into exactly 15 by 10, leaving i as that 1-based choice; with no exact fit i
        // becomes 0. Example: 1920x1280 gives 15x10 at 128, so i = 1.
        int[] arr = {128, 96, 64, 48, 32};
        int i = 0;

        while (true)
        {
            if (i > 4) { i = 0; break; }
            arw[i] = Engine.screenWidth / arr[i];
            arh[i] = Engine.screenHeight / arr[i];
            if (arw[i] == 15)
                if (arh[i] == 10) { i++; break; }
            i++;
        }

        // otherwise take the first size that still fits ten rows
        if (i == 0) {int s; for (s = 0; s <= 4; s++) {i = s + 1; if (arh[s] >= 10) break;}}

        // If even 32-pixel tiles give fewer than ten rows, i ends at 5. Example: 1280x800 has no
        // exact fit, and heights 6, 8 and 12 select 64-pixel tiles (i = 3).
        gridScale= 0.015625F;
        if (i == 1) {tileSize = 128; cellScale= 2.0F; inverseTileSize= 1.0F/tileSize; SpriteDef.setScale(2.0F);}
        else if (i == 2)
        {tileSize = 96; cellScale= 1.5F; inverseTileSize= 1.0F/tileSize; SpriteDef.setScale(1.5F);}
        else if (i == 3)
        {tileSize = 64; cellScale= 1.0F; inverseTileSize= 1.0F/tileSize; SpriteDef.setScale(1.0F);}
        else if (i == 4)
        {tileSize = 48; cellScale= 0.75F; inverseTileSize= 1.0F/tileSize; SpriteDef.setScale(0.75F);}
        else if (i == 5)
        {tileSize = 32; cellScale= 0.5F; inverseTileSize= 1.0F/tileSize; SpriteDef.setScale(0.5F);}

        // The half-size values serve drawTiles, which draws each cell at half its normal size and
        // spacing.
        halfCellScale = cellScale *0.5F;
        halfTileSize = tileSize /2;
        inverseHalfTile = 1.0F/halfTileSize;
    }

    /**
     * The chained conditions keep only offsets with |a| + |b| at most 2, a 13-cell diamond around
     * (i, j), and each in-grid cell loses one level. A cell raised from 0 to 2 by lightKnightArea
     * drops to 1, not back to 0.
     */
    public final int dimKnightArea(int i, int j)
    {
        int a; int b;
        for (a = -2; a <= 2; a++)
            for (b = -2; b <= 2; b++)
            {
                if (a != -2 || (b != -2&&b!=2&&b!=1&&b!=-1)) if(a!=-1||(b!=-2&&b!=2))
                if (   a != 2   ||  (b != -2 && b != 2 && b != 1 && b != -1)) if(a!=1||(b!=-2&&b!=2))
                {
                    if (i + a >= 0 && i + a <= columns - 1)
                        if (j + b >= 0 && j + b <= rows - 1)
                            lightLevel[i + a][j + b]--;
                }
            }

        return 0;
    }

    /**
     * Lights the same 13-cell diamond as dimKnightArea: cells below 2 jump to 2 and lit cells gain
     * one, so lights stack. Example: an unseen cell lit twice reaches 3, and one dimKnightArea
     * call brings it to 2.
     */
    public final int lightKnightArea(int i, int j, int flag)
    {
        int a; int b;
        for (a = -2; a <= 2; a++)
            for (b = -2; b <= 2; b++)
            {
                if (a != -2 || ((b != -2) && (b != 2) && (b != 1) && (b != -1))) {if(a!=-1||((b!=-2)&&(b!=2)))
                if ((a != 2) ||  (b != -2 && b != 2 && b != 1 && b != -1)) if(a!=1||((b!=-2)&&(b!=2)))
                {
                    if (i + a >= 0 && i + a <= columns - 1)
                        if (j + b >= 0 && j + b <= rows - 1)
                        {
                            if (lightLevel[i + a][j + b] < 2)
                                lightLevel[i + a][j + b] = 2;
                            else
                                lightLevel[i + a][j + b]++;
                        }
                }}
            }

        return 0;
    }

    /**
     * Draws the inclusive block of columns a..b and rows iy..j at half spacing, shifted by (u, v);
     * indices are not clamped, so callers must keep them inside the grid. Cells at level 1 or more
     * show their tile and object, and unseen cells show the shadow sprite.
     */
    public final int drawTiles(int a, int b, int iy, int j, float u, float v)
    {
        int d;
        for (d = a; d <= b; d++)
        {
            int p;
            for (p = iy; p <= j; p++)
            {
                if (tileTypes[d][p] != -1)
                {
                    if (lightLevel[d][p] > 0)
                    {
                        Graphics.drawRotated(
                                TileSet.current.sprites[tileTypes[d][p]],
                                (float)(halfTileSize * d) - u,
                                (float)(halfTileSize* p) - v,
                                0.0f, halfCellScale,
                                halfCellScale,
                                TileSet.current.damageLevels[tileTypes[d][p]]);

                        if (objectTypes[d][p] > 0)
                            Graphics.drawRotated(
                                    TileSet.current.sprites[objectTypes[d][p]],
                                    (float)(halfTileSize * d) - u,
                                    (float)(halfTileSize* p) - v,
                                    0.0f, halfCellScale,
                                    halfCellScale,
                                    TileSet.current.damageLevels[objectTypes[d][p]]);
                    }
                    else
                    {
                        Graphics.drawRotated(
                                TileSet.current.sprites[TileSet.shadowIndex],
                                (float)(halfTileSize * d) - u,
                                (float)(halfTileSize* p) - v,
                                0.0f,
                                halfCellScale,
                                halfCellScale,
                                0);
                    }
                }
            }
        }

        return 0;
    }

    /**
     * scrollOffset keeps how far the wanted view ran past a horizontal edge, negative on the left
     * and positive on the right. Example: centerX 300 on a 960-wide screen wants viewX -180, so
     * viewX becomes 0 and scrollOffset -180.
     */
    public final int updateView(final AnimationState k)
    {
        clippedTop = false;
        scrollOffset = 0;

        TileSet.current.updateGroups();

        viewX = (float)(k.centerX - Engine.screenWidth / 2);
        viewY = (float)(k.centerY - Engine.screenHeight / 2);
        if (viewX < 0.0f) { scrollOffset = (int)viewX; viewX = 0.0f; }
        if (viewX + Engine.screenWidth > pixelWidth)
        {
            scrollOffset = (int)(viewX + Engine.screenWidth - pixelWidth);
            viewX = (float)(pixelWidth) - (float)(Engine.screenWidth);
        }

        firstCol = (int)viewX;
        lastCol = (int)(viewX + Engine.screenWidth);
        firstRowPx = (int)viewY;
        lastRowPx = (int)(viewY + Engine.screenHeight);
        // 0 at the left edge and 1 at the right; a map exactly screen wide stays at 0.
        scrollRatio = pixelWidth > Engine.screenWidth ? viewX / (float)(pixelWidth - Engine.screenWidth) : 0.0f;
        // Multiplying by inverseTileSize turns pixels into tile indices. Example: 64-pixel tiles,
        // viewX 200 and a 960 screen give columns 3 to 18.
        minCol = (int)(firstCol * inverseTileSize);
        maxCol = (int)(lastCol * inverseTileSize);
        minRow = (int)(firstRowPx * inverseTileSize);
        maxRow = (int)(lastRowPx * inverseTileSize);
        if (minCol < 0) minCol = 0;
        if (minRow < 0) minRow = 0;
        if (maxCol > columns - 1) maxCol = columns - 1;
        if (maxRow > rows - 1) maxRow = rows - 1;

        if (minRow < 1) // view reaches the top row
        {
            clippedTop = true;
            // Works out to fade = 1 - clamp(D(centerY) / D(referenceY)), with D(y) = y - tileSize
            // - screenHeight / 2. Example: tileSize 64 and height 640 give D(y) = y - 384, so with
            // referenceY 184 fade is 0 at centerY 184, 0.5 at 284 and 1 at 384.
            fade = -(k.referenceY - tileSize - Engine.screenHeight / 2);
            fade = -(k.centerY - tileSize - Engine.screenHeight / 2) / fade;
            if (fade > 1.0f) fade = 1.0f;
            if (fade < 0.0f) fade = 0.0f;
            fade = 1.0f - fade;
            chunkFirst = (int)(firstCol * chunkScale);
            chunkLast = (int)(lastCol * chunkScale);
            // skyRows counts the pixels of row 0 on screen, and skyBand is that height in chunk
            // heights, plus one.
            skyRows = (int)(tileSize - viewY);
            skyBand = (int)(skyRows * (float)invChunkHeight);
            skyBand++;
            if (chunkFirst < 0) chunkFirst = 0;
            if (chunkLast > chunkCount - 1) chunkLast = chunkCount - 1;
            // Since viewY is centerY - screenHeight / 2, undergroundOffset equals skyRows + 80, so
            // depthRatio is 80 / (skyRows + 80), for example 0.5 when 80 sky pixels show.
            undergroundOffset = 0 - (k.centerY - Engine.screenHeight / 2 - 80) + tileSize;
            depthRatio = 1.0f - (float)skyRows / undergroundOffset;
            if (depthRatio < 0.0f) depthRatio = 0.0f;
            if (depthRatio > 1.0f) depthRatio = 1.0f;
            // The renderer reads the fields set just above, so this call must stay after them.
            GameState.gameState.worldRenderer.updateLayers(this);
        }
        else {fade= 0.0F;}

        return 0;
    }

    /**
     * Appends b, stores its 1-based number in spareCount and writes that number into layerIndex
     * for the span columns starting at h. Example: a second layer with span 3 at h 5 sets entries
     * 5 to 7 to 2. h + span must not exceed columns.
     */
    public final int addLayer(MapBuilding b, int h)
    {
        layerCount++;
        layers = (MapBuilding[])
                ArrayUtil.resizeArray(layers, layerCount, MapBuilding.class);
        layers[layerCount-1] = b;
        layers[layerCount-1].spareCount = layerCount;
        int i;
        for (i = h; i <= (layers[layerCount - 1].span+(h))-1; i++)
        {
            layerIndex[i] = layerCount;
        }
        return layerCount;
    }

    /**
     * Sets the light level to i for every cell holding the subtype-5 tile of item s, over columns
     * 2 to columns - 3 and rows max(1, (a - 1) * 20) to (b - 1) * 20 inclusive. Example: a 2 and b
     * 3 cover rows 20 to 40. An id of 0 or below changes nothing.
     */
    public final int markTilesByName(String s, int a, int b, int i)
    {
        int t = ShopItem.idOf(s);
        if (t > 0)
        {
            int mc = TileSet.current.findBySubtype(t, 5);
            int c;
            for (c = 2; c <= columns - 2 - 1; c++)
            {
                int ml = (a - 1) * 20; if (ml < 1) ml = 1;
                int mh = (b - 1) * 20;
                int h;
                for (h = ml; h <= mh; h++)
                {
                    if (tileTypes[c][h] == mc)
                    {
                        lightLevel[c][h] = i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Picks one random type-2 tile for the whole column, whereas clearTile picks per cell; rows 2
     * to rows - 2 also get the first type-20 object.
     */
    public final void fillColumn(int i)
    {
        int gt = TileSet.current.randomIndexOfType(2);
        int t;
        for (t = 2; t <= rows - 2; t++)
        {
            tileTypes[i][t] = gt;
            objectTypes[i][t] = TileSet.current.firstIndexOfType(20);
        }
    }

    /**
     * Object index 0 means no object and maps to -1 without calling typeOf.
     */
    public final int getObjectType(int i, int j)
    {
        if (objectTypes[i][j] == 0)
            return -1;
        else
            return TileSet.current.typeOf(objectTypes[i][j]);
    }

    /**
     * Returns 1 only when an object is placed, and only negative coordinates are rejected. Type 26
     * may go on any tile; other types are refused on tile types 11, 12, 13 and 109. An occupied
     * cell or a type-108 tile shows the objinfo prompt instead. Only types 20, 21, 22, 25 and 26
     * are placed, and 21 also lights the diamond around the cell.
     */
    public final int placeObjectIfEmpty(int a, int b, int a2)
    {
        int r = 0;
        if (a>=0)
            if (b>=0)
            {
                int tt = TileSet.current.typeOf(tileTypes[a][b]);
                if (a2 == 26 || (tt != 11 && tt != 12 && tt != 13 && tt != 109))
                {
                    if (objectTypes[a][b] > 0 || tt == 108)
                        App.highScores.showPrompt("objinfo", false);
                    else
                    {
                        int lg = 0;
                        if (a2 == 22)
                            lg = 1;
                        else if (a2 == 20)
                            lg = 1;
                        else if (a2 == 25)
                            lg = 1;
                        else if (a2 == 26)
                            lg = 1;
                        else if (a2 == 21)
                        {lg = 1; lightKnightArea(a, b, 1);}

                        if (lg == 1)
                        {
                            objectTypes[a][b] = TileSet.current.firstIndexOfType(a2);
                            r = 1;
                        }
                    }
                }
            }
        return r;
    }

    /**
     * Walks the range set by updateView at full scale. A tile is drawn when it is at level 2 or
     * more, in row 0 or 1, or inside the brush rectangle of ks, so dark cells under the brush
     * still show.
     */
    public final int drawVisibleTiles(AnimationState ks)
    {
        int s;
        for (s = minCol; s <= maxCol; s++)
            for (int m = minRow; m <= maxRow; m++)
            {
                if (tileTypes[s][m] != -1)
                {
                    if (lightLevel[s][m] > 1 || m < 2)
                    {
                        Graphics.drawRotated(
                                TileSet.current.sprites[tileTypes[s][m]],
                                (float)(tileSize *s) - viewX,
                                (float)(tileSize *m) - viewY,
                                0.0f, cellScale, cellScale,
                                TileSet.current.damageLevels[tileTypes[s][m]]);

                        if (objectTypes[s][m] > 0)
                            Graphics.drawRotated(
                                    TileSet.current.sprites[objectTypes[s][m]],
                                    (float)(tileSize *s) - viewX,
                                    (float)(tileSize *m) - viewY,
                                    0.0f, cellScale, cellScale,
                                    TileSet.current.damageLevels[objectTypes[s][m]]);
                    }
                    else
                    {
                        if (s >= ks.brush.minX && s <= ks.brush.maxX)
                            if (m >= ks.brush.minY && m <= ks.brush.maxY)
                            {
                                Graphics.drawRotated(
                                        TileSet.current.sprites[tileTypes[s][m]],
                                        (float)(tileSize *s) - viewX,
                                        (float)(tileSize *m) - viewY,
                                        0.0f, cellScale, cellScale,
                                        TileSet.current.damageLevels[tileTypes[s][m]]);

                                if (objectTypes[s][m] > 0)
                                    Graphics.drawRotated(TileSet.current.sprites[objectTypes[s][m]],
                                            (float)(tileSize *s) - viewX,
                                            (float)(tileSize *m) - viewY,
                                            0.0f, cellScale, cellScale,
                                            TileSet.current.damageLevels[objectTypes[s][m]]);
                            }
                    }
                }
            }

        return 0;
    }

    /**
     * Writes columns, rows, then layerCount * 100 as the marker loadMap tests, then each layer's
     * tileY and type, then three values per cell in column-major order; loadMap depends on exactly
     * this order.
     */
    public final void saveMap(DataStream f)
    {
        int i;
        f.writeInt(columns);
        f.writeInt(rows);

        f.writeInt(layerCount *100);
        for (i = 0; i <= layerCount -1; i++)
        {
            f.writeInt(layers[i].tileY);
            f.writeInt(layers[i].type);
        }
        for (i = 0; i <= columns -1; i++)
        {
            int t;
            for (t = 0; t <= rows -1; t++)
            {
                f.writeCell(tileTypes[i][t]);
                f.writeCell(objectTypes[i][t]);
                f.writeCell(lightLevel[i][t]);

            }
        }
    }

    public final int getObjectValue(int d, int i, int b)
    {
        int a = TileSet.current.damageOrdinal(objectTypes[d][i]);
        return a;
    }

    /**
     * Shades rows 2 and below in the visible range while previewing k's brush. Outside the brush,
     * cells below level 2 get the shadow sprite. In an edge brush, a true resolveEdge draws the
     * shadow through drawTop when leftValue is 0 and through drawBottom otherwise, and a false one
     * takes cornerState. A plain brush takes the mask entry, and a dark cell is shaded only when
     * that value is 0.
     */
    public final int drawSelection(AnimationState k)
    {
        int j;
        for (j = minCol; j <= maxCol; j++)
        {
            for (int m = minRow; m <= maxRow; m++)
            {
                if (tileTypes[j][m] != -1 && m >= 2)
                {
                    int l = lightLevel[j][m];
                    int ld = -1;
                    int ly = 1;
                    int ls = 0;

                    if (j >= k.brush.minX && j <= k.brush.maxX && m >= k.brush.minY && m <= k.brush.maxY)
                    {
                        int fx = j - k.brush.minX;
                        int fy = m - k.brush.minY;

                        if (k.brush.isEdge)
                        {
                            if (k.brush.resolveEdge(fx, fy, lightLevel[j][m]))
                            {
                                l = l + k.brush.rightValue;
                                ls = 1;
                            }
                            else
                            {
                                ld= k.brush.cornerState;
                            }
                        }
                        else
                        {
                            l = l + k.brush.mask[fx][fy];
                            ld= k.brush.mask[fx][fy];
                        }

                    }
                    else ly= 0;

                    if (ls == 1)
                    {
                        if (k.brush.leftValue == 0)
                        {
                            k.brush.drawTop(
                                    TileSet.current.sprites[TileSet.shadowIndex],
                                    (int)((float)(tileSize * j) - viewX),
                                    (int)((float)(tileSize * m) - viewY));
                        }
                        else
                        {
                            k.brush.drawBottom(
                                    TileSet.current.sprites[TileSet.shadowIndex],
                                    (int)((float)(tileSize * j) - viewX),
                                    (int)((float)(tileSize * m) - viewY));
                        }
                    }
                    else
                    {
                        if (ly == 0)
                        {
                            if (lightLevel[j][m] < 2)
                            {
                                Graphics.drawRotated(TileSet.current.sprites[TileSet.shadowIndex],
                                        (float)(tileSize * j) - viewX,
                                        (float)(tileSize *m) - viewY,
                                        0.0f, cellScale, cellScale, 0);
                            }
                        }
                        else
                        {
                            if (ld == 0 && lightLevel[j][m] < 2)
                            {
                                Graphics.drawRotated(TileSet.current.sprites[TileSet.shadowIndex],
                                        (float)(tileSize * j) - viewX,
                                        (float)(tileSize *m) - viewY,
                                        0.0f, cellScale, cellScale, 0);
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * initScale must run first, because the 382 by 190 chunk size is scaled by cellScale. Adds 4
     * columns and 2 rows to a and n, allocates every grid and counts chunks rounding up. Example:
     * 64-pixel tiles and 40 columns give 2560 pixels and ceil(2560 / 382) = 7 chunks. Returns this
     * so loadMap can chain the call.
     */
    public final TileMap initSize(int a, int n)
    {
        chunkWidthPx = (int)(((float) 382)* cellScale);
        chunkHeightPx = (int)(((float) 190)* cellScale);
        chunkScale = 1.0f / ((float)(chunkWidthPx));
        invChunkHeight = 1.0f / ((float)(chunkHeightPx));
        columns = a+4;
        rows = n+2;
        pixelWidth = tileSize * columns;
        heightPx = tileSize * rows;
        tileTypes= ArrayFactory.newIntGrid(columns, rows);
        objectTypes= ArrayFactory.newIntGrid(columns, rows);
        revealed= ArrayFactory.newBooleanGrid(columns, rows);
        lightLevel= ArrayFactory.newIntGrid(columns, rows);
        chunkCount = (int)((float)(Math.ceil ((double)(((float)(pixelWidth)) /
                ((float)(chunkWidthPx))))));
        layerIndex = (int[]) ArrayUtil.resizeArray(layerIndex, columns, int.class);
        layerCount = 0;

        return this;
    }

    public final void revealNeighbors(int x, int y)
    {
        int last; int lm; int lv; int lz;

        // Reveal the surrounding tiles, corners excluded, if they haven't been already
        lm = x - 1; lv = y - 1; lz = x + 1; last = y + 1;
        if (lm < 0) lm = 0;
        if (lv < 0) lv = 0;
        if (lz > columns - 1) lz = columns - 1;
        if (last > rows - 1) last = rows - 1;

        int sx;
        for (sx = lm; sx <= lz; sx++)
        {
            int sy;
            for (sy = lv; sy <= last; sy++)
                if (sx == x || sy == y)
                {
                    // Only level 0 becomes 1, so lit cells keep their level; the centre cell is
                    // included.
                    if (lightLevel[sx][sy] == 0)
                    {
                        lightLevel[sx][sy] = 1;
                    }
                }
        }
    }

    /**
     * True when the object's type equals t; for t 20, object types 108 and 109 count as well.
     */
    public final boolean hasObjectType(int x, int y, int t)
    {
        boolean r = true;
        if (TileSet.current.typeOf(objectTypes[x][y]) != t)
        {
            if (t == 20)
            {
                int tt = TileSet.current.typeOf(objectTypes[x][y]);
                if (tt == 108 || tt == 109)
                    ;
                else
                    r = false;
            }
            else
                r = false;
        }
        return r;
    }

    public final boolean isImpassable(int i, int j)
    {
        int t = TileSet.current.typeOf(tileTypes[i][j]);
        int o = TileSet.current.typeOf(objectTypes[i][j]);
        return (t == 108 || t == 109 || o == 20);
    }

    /**
     * Checks the neighbour column, left for dir 1 and right for dir 2; any other dir, or a
     * neighbour outside the grid or on the last row, returns false. The neighbour and the cell
     * below it must both be type-2 tiles. An empty neighbour gets a random type-22 object, while a
     * type-20 object is replaced and its tile becomes a random type-108 tile. Any other object
     * leaves the map unchanged.
     */
    public final boolean tryPlaceSupport(int x, int y, int dir)
    {
        int lc = 0; int rc = 0; int lr = 0; int rr = 0;

        if (dir == 1)
        {
            x--;
            if (x >= 0 && y + 1 <= rows-1)
            {
                rc = 1;
            }
        }
        else if (dir == 2)
        {
            x++;
            if (x <= columns-1 && y + 1 <= rows - 1)
            {
                rc = 1;
            }
        }

        if (rc == 1)
        {
            lr = TileSet.current.typeOf(tileTypes[x][y]);
            rr = TileSet.current.typeOf(tileTypes[x][y+1]);
        }

        if (lr == 2 && rr == 2)
        {
            lc = 1;
        }
        boolean r = false;
        if (lc == 1)
        {
            if (objectTypes[x][y] == 0)
            {
                objectTypes[x][y] = TileSet.current.randomIndexOfType(22);
                r = true;
            }
            else
            {
                // A ladder object (type 20, any variant) becomes a support over a ladder tile.
                if (TileSet.current.typeOf(objectTypes[x][y]) == 20)
                {
                    objectTypes[x][y] = TileSet.current.randomIndexOfType(22);
                    tileTypes[x][y] = TileSet.current.randomIndexOfType(108);
                    r = true;
                }
            }
        }

        return r;
    }

    public final int clearTile(int x, int y)
    {
        tileTypes[x][y] = TileSet.current.randomIndexOfType(2);
        objectTypes[x][y] = 0;
        return 0;
    }

    /**
     * damageIndex returns -1 when t has no index, and the cell then keeps its object.
     */
    public final int setObject(int px, int py, int t)
    {
        int a = TileSet.current.damageIndex(t);
        if (a != -1)
            objectTypes[px][py] = a;

        return 0;
    }

    /**
     * Returns -1 unless the object is type 9, in which case the value comes from filterAt for that
     * object index.
     */
    public final int getOreAmount(int i, int j)
    {
        int a = -1;
        int t = TileSet.current.typeOf(objectTypes[i][j]);
        if (t == 9)
        {
            a = TileSet.current.filterAt(objectTypes[i][j]);
        }

        return a;
    }

    public final int getTileType(int dx, int dy)
    {
        return TileSet.current.typeOf(tileTypes[dx][dy]);
    }
}

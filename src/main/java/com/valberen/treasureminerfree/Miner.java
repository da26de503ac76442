package com.valberen.treasureminerfree;

class Miner extends AnimationState
{  
  // ----- player state machine constants -----
  public static final int STATE_IDLE         = 1;   // standing still on a tile
  public static final int STATE_MOVING       = 2;   // walking to the adjacent cell
  public static final int STATE_DRILLING     = 3;   // actively digging a block
  public static final int STATE_FALLING      = 4;   // gravity pulling downward
  public static final int STATE_ELEVATOR     = 5;   // riding an elevator up or down
  public static final int STATE_LORE         = 6;   // riding the lore

  // facing direction values
  public static final int FACE_LEFT          = 1;
  public static final int FACE_RIGHT         = 2;
  public static final int FACE_UP            = 3;
  public static final int FACE_DOWN          = 4;
  
  public static final int CELL_INSET         = 8;   // pixel inset for player hitbox width

  int  hitCount        = 0;
  int  facing          = 0;
  
  EnergyMeter  tool           = null;
  ShoeStats    movement       = null;
  UpgradeCategory      equipped       = null;

  /** direction of current move/dig action, uses FACE_* constants */
  int  moveDir         = 0;
  boolean idleReady     = false;
  /** tile type id we are about to mine or walk into */
  int  targetTile      = 0;
  int  targetKind              = 0;
  /** total work required to break the target tile */
  int  requiredProgress  = 0;
  int  targetType              = 0;
  int  targetItem              = 0;
  int  lastHitTime     = 0;
  /** crack stage shown on the target tile so far */
  int  progressStage   = 0;
  /** accumulated work on the target tile so far */
  int  workDone        = 0;
  /** time between two hits */
  int  hitInterval             = 0;
  /** work added per hit */
  int  workPerHit      = 0;
  /** energy drained per hit */
  float drillSpeed     = 0.0F;
  boolean wasMoving             = false;
  int  blocksMined     = 0;
  int  totalCells              = 0;
  float progressPercent        = 0.0F;

  /**
   * Adds the given item to the player's inventory and spawns a pickup sprite at
   * the tile position. If the storage is full nothing is collected and -1 is returned.
   */
  public final int collectItem(ShopItem item, int col, int row)
  {
    // A missing or id -1 item returns 0, the same as a successful pickup; only a full storage
    // returns -1.
    if(item == null || item.uniqueId == -1)
    {
      return 0;
    }

    if(AppHolder.game.inventory.storage.isFull())
    {
      com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", AppHolder.game.effectLayer,
          (int)(col * TileMap.tileSize + spriteWidth * 0.5F), (int)(row * TileMap.tileSize + spriteHeight * 0.5F), 0, 22);
      HelpTracker.tryMark(12);
      return -1;
    }

    AppHolder.game.inventory.storage.add(item.uniqueId, 1);
    AppHolder.game.hud.markOwned(item.uniqueId);
    Engine.playSound("item", false, true);
    com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", AppHolder.game.effectLayer,
        (int)(col * TileMap.tileSize + spriteWidth * 0.5F), (int)(row * TileMap.tileSize + spriteHeight * 0.5F), 0, item.priority);

    // Storage is checked again after adding so the full-storage hint appears as soon as the last
    // slot is taken.
    if(AppHolder.game.inventory.storage.isFull())
    {
      HelpTracker.tryMark(12);
    }

    return 0;
  }

  /** Initializes the miner at the given tile position with default animation and stats. */

  public final Miner init(int col, int row)
  {
    super.self();
    this.tileCol      = col;
    this.tileRow      = row;
    this.state        = Miner.STATE_IDLE;
    this.setAnimation("playerleft", 0);
    this.facing       = Miner.FACE_LEFT;

    Texture sp = Dialogs.assets.frames[this.spriteIndex];
    this.spriteWidth  = (int)(sp.getWidth()  * TileMap.cellScale);
    this.spriteHeight = (int)(sp.getHeight() * TileMap.cellScale);
    this.halfWidth    = (int)(this.spriteWidth  * 0.5F);
    this.halfHeight   = (int)(this.spriteHeight * 0.5F);

    this.movement = new ShoeStats().equipShoe();
    this.tool     = new EnergyMeter().initialize();
    this.equipped = new UpgradeCategory().load(60);

    this.brush = new TileBrush().buildMask(3);
    return this;
  }
  public final void playToolSound(int toolId)
  {
    int soundIdx = -1;
    if(toolId == 6) { soundIdx = 19; }
    else if(toolId == 1) { soundIdx = 18; }
    else if(toolId == 2) { soundIdx = 21; }
    else if(toolId == 8) { soundIdx = 20; }

    if(soundIdx != -1)
    {
      com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", AppHolder.game.effectLayer,
          (int)(this.tileCol * TileMap.tileSize + spriteWidth * 0.5F),
          (int)(this.tileRow * TileMap.tileSize + spriteHeight * 0.5F), 0, soundIdx);
    }
  }
  public final void checkHazard(int propX, int propY, int propW, int propH)
  {
    if(ArrayFactory.overlaps(propX, propY, propW, propH,
      this.boundsX - this.spriteWidth / 2, this.spriteWidth,
      this.boundsY - this.spriteHeight / 2, this.spriteHeight))
    {
      this.die();
    }
  }

  /** Per-frame update - runs the state machine, falling, elevator and lore rides, and animation. */

  @Override
  public final int getFrameCount()
  {
    this.wasMoving = false;
    // While input 112 is held, the miner's column is filled every frame.
    if(Input.isDown(112) != 0)
    {
      AppHolder.game.tileMap.fillColumn(this.tileCol);
    }

    if(this.idleReady)
    {
      this.idleReady = false;
      Engine.playSoundOnce("walking");
      if(this.state == Miner.STATE_IDLE)
      {
        if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("playerleft",  0); }
        else if(this.facing == Miner.FACE_RIGHT) { this.setAnimation("playerright", 0); }
      }
    }

    if(this.state != STATE_IDLE)
    {
      int _st = this.state;
      if(_st == STATE_DRILLING)
      {
        // The hit sound has its own 320 ms throttle, apart from hitInterval, so it does not follow
        // the pace of the tool.
        if(Engine.activeTime - this.lastHitTime >= 320)
        {
          this.lastHitTime = Engine.activeTime;
          if(this.equipped.active.currentId() == 60)
          {
            Engine.playSound("blockhit", false, true);
          }
        }

        // Work is only added once per hitInterval, however many frames pass between hits.
        if(Engine.currentTimeMs - this.timer >= this.hitInterval)
        {
          this.tool.drainOverTime(this.drillSpeed);
          Effects.dig(this.tileCol * TileMap.tileSize, this.tileRow * TileMap.tileSize, this.moveDir);
          this.timer     = Engine.currentTimeMs;
          this.workDone += this.workPerHit;

          if(this.workDone >= this.requiredProgress)
          {
            if(this.equipped.active.currentId() == 61)
            {
              Engine.playSoundOnce("tooldrill");
            }

            // Neighbours are revealed before the tile is cleared, and the miner stays on its own
            // tile; only target coordinates are used here.
            AppHolder.game.tileMap.revealNeighbors(this.targetCol, this.targetRow);
            AppHolder.game.tileMap.clearTile(this.targetCol, this.targetRow);
            ++this.blocksMined;
            if(this.targetItem == -1)
            {
              AppHolder.game.hud.finishDig();
            }
            else
            {
              int _dt = this.targetType;
              if(_dt == 5)
              {
                ShopItem item    = ShopItem.findById(this.targetItem);
                int objType = TileSet.current.findBySubtype(this.targetItem, 107);
                AppHolder.game.hud.finishDig();
                if(objType == -1)
                {
                }
                else
                {
                  boolean classSet = true;
                  // An object of kind 3 directly above the dug tile makes the item be collected
                  // straight away instead of being placed in the hole. Rows 1 and 0 are never
                  // checked.
                  if(this.targetRow - 1 > 1)
                  {
                    int above = AppHolder.game.tileMap.objectTypes[this.targetCol][this.targetRow - 1];
                    if(TileSet.current.typeOf(above) == 3)
                    {
                      this.collectItem(item, this.targetCol, this.targetRow);
                      classSet = false;
                    }
                  }
                  // When digging upward the item is collected into storage. If storage is full it
                  // is dropped on the miner's own tile, but only when that background has kind 2.
                  if(this.targetRow < this.tileRow)
                  {
                    if(this.collectItem(item, this.targetCol, this.targetRow) == -1)
                    {
                      int behind = AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow];
                      if(TileSet.current.typeOf(behind) == 2)
                      {
                        AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] = objType;
                        classSet = false;
                      }
                    }
                    else
                    {
                      classSet = false;
                    }
                  }
                  // The object is placed in the dug tile only when none of the branches above has
                  // already collected or placed it.
                  if(classSet == true)
                  {
                    AppHolder.game.tileMap.objectTypes[this.targetCol][this.targetRow] = objType;
                  }
                }
              }
              else if(_dt == 15)
              {
                int typeId = ItemDefinition2.getTypeId(this.targetItem);
                if(typeId != -1)
                {
                  AppHolder.game.hud.takeItem(this.targetItem);
                  this.useItem(typeId);
                  Effects.pop((int)(this.tileCol * TileMap.tileSize + TileMap.tileSize * 0.5F),
                              (int)(this.tileRow * TileMap.tileSize + TileMap.tileSize * 0.5F));
                  Engine.playSound("item", false, true);
                }
              }
              else if(_dt == 16)
              {
                ItemDefinition def = ItemDefinition.findItemById(this.targetItem);
                if(def != null)
                {
                  int tileValue = def.value;
                  if(tileValue > 0)
                  {
                    AppHolder.game.handler.reset();
                    AppHolder.game.hud.addValue(tileValue);
                    if(AppHolder.app.isFree())
                    {
                      Dialogs.dialog.show("rmsg", false);
                    }
                  }
                  AppHolder.game.overlay.refresh();
                }
                AppHolder.game.hud.markSeen(this.targetItem);
                Engine.playSound("newstar", false, true);
              }
            }

            // After a dig the target is reset to the miner's own tile before startFall, which
            // overwrites targetRow with the row below.
            Markers.clear(this.targetCol, this.targetRow);
            this.state = Miner.STATE_IDLE;
            this.targetCol = this.tileCol;
            this.targetRow = this.tileRow;
            this.startFall(0);
          }
          else
          {
            // Crack stage runs 0..4 in steps of 20 percent of the required work; e.g. workDone 70
            // of 100 gives 70 / 20 = 3. The division needs requiredProgress above zero, and 100
            // percent would give 5, so it is clamped to 4.
            int pct = this.workDone * 100 / this.requiredProgress;
            if(pct > 0)
            {
              pct /= 20;
              if(pct == 5)
              {
                pct = 4;
              }
            }
            // The stage only ever rises, so the tile overlay is rewritten once per new stage and
            // not on every hit.
            if(pct > this.progressStage)
            {
              this.progressStage = pct;
              AppHolder.game.tileMap.setObject(this.targetCol, this.targetRow, this.progressStage);
            }
          }
        }
      }
      else if(_st == STATE_FALLING)
      {
        // Falling speed is scaled by cellScale while walking is not, so a fall covers a tile at
        // 480 scaled units per second.
        this.timer += this.moveSpeed * TileMap.cellScale * Engine.deltaSeconds;
        if(this.timer >= this.moveLength)
        {
          this.tileRow = this.targetRow;
          this.pickUpTileItem();
          AppHolder.game.hud.setDepth(this.tileRow);
          // Each tile fallen without landing counts as a hit; a fourth tile in one chain calls
          // die().
          ++this.hitCount;
          int savedHits = this.hitCount;
          if(this.hitCount > 3)
          {
            this.die();
          }

          // Leftover distance from the tile just crossed is carried into the next fall so the
          // motion stays smooth. startFall resets hitCount to 0, so the saved count is put back to
          // keep counting across the chain.
          if(!this.startFall((int)(this.timer - this.moveLength)))
          {
            this.slideX = this.slideY = 0;
            this.state = Miner.STATE_IDLE;
            // Landing resets the slide offsets before the brush is re-clipped, so the sprite does
            // not jump by the leftover offset.
            this.brush.clipBounds(this.tileCol, this.tileRow);
          }
          else
          {
            this.hitCount = savedHits;
          }
        }
        else
        {
          // The fall offset is written straight from the timer; the + 0.0F only forces float
          // arithmetic before the cast.
          this.slideY = (int)(this.timer + 0.0F);
          this.brush.setupDirectional(this.tileCol, this.tileRow, Miner.FACE_DOWN, (int)this.timer);
        }
      }
      else if(_st == STATE_MOVING)
      {
        this.timer += this.moveSpeed * Engine.deltaSeconds;
        if(this.timer >= this.moveLength)
        {
          this.slideX = this.slideY = 0;
          this.tileCol = this.targetCol;
          this.tileRow = this.targetRow;
          this.state  = Miner.STATE_IDLE;
          AppHolder.game.hud.setDepth(this.tileRow);
          this.brush.clipBounds(this.tileCol, this.tileRow);
          // Every completed step costs tool energy equal to the shoe's energyBonus.
          this.tool.drainOverTime(this.movement.energyBonus);
          this.pickUpTileItem();
          // Every completed step ends by checking for a fall, so stepping onto an empty tile drops
          // the miner.
          this.startFall(0);
        }
        else
        {
          if(this.moveDir == Miner.FACE_LEFT)
          {
            this.slideX = (int)(0.0F - this.timer);
          }
          else if(this.moveDir == Miner.FACE_RIGHT)
          {
            this.slideX = (int)(this.timer + 0.0F);
          }
          else if(this.moveDir == Miner.FACE_UP)
          {
            this.slideY = (int)(0.0F - this.timer);
          }
          else if(this.moveDir == Miner.FACE_DOWN)
          {
            this.slideY = (int)(this.timer + 0.0F);
          }
          this.brush.setupDirectional(this.tileCol, this.tileRow, this.moveDir, (int)this.timer);
        }
      }
      else if(_st == STATE_ELEVATOR)
      {
        this.timer += this.moveSpeed * TileMap.cellScale * Engine.deltaSeconds;
        if(this.timer >= this.moveLength)
        {
          this.slideX = this.slideY = 0;
          this.tileCol = this.targetCol;
          this.tileRow = this.targetRow;
          this.state  = Miner.STATE_IDLE;
          AppHolder.game.hud.setDepth(this.tileRow);
          this.brush.clipBounds(this.tileCol, this.tileRow);
          if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("playerleft",  0); }
          else if(this.facing == Miner.FACE_RIGHT) { this.setAnimation("playerright", 0); }
          Engine.playSoundOnce("elevatormove");
          this.startFall(0);
        }
        else
        {
          // The timer counts pixels travelled; whole tiles passed are turned into the row the
          // brush clips at, and the rest is the pixel offset inside that tile. For example, a tile
          // size of 64 and a timer of 150 give 2 tiles and 22 pixels.
          int totalDist = (int)(this.timer / TileMap.tileSize);
          int pixelDist = (int)(this.timer - TileMap.tileSize * totalDist);
          int clipRow   = totalDist;
          if(this.moveDir == FACE_DOWN)
          {
            this.slideY = (int)(this.timer + 0.0F);
            clipRow += this.tileRow;
          }
          else if(this.moveDir == FACE_UP)
          {
            this.slideY = (int)(0.0F - this.timer);
            clipRow = this.tileRow - clipRow;
          }
          this.brush.setupDirectional(this.tileCol, clipRow, this.moveDir, pixelDist);
        }
      }
      else if(_st == STATE_LORE)
      {
        // In lore mode 1 the timer moves the lore sideways. When the step ends the mode drops to 0
        // but the state stays STATE_LORE until exitLore.
        if(this.loreMode == 1)
        {
          this.timer += this.moveSpeed * TileMap.cellScale * Engine.deltaSeconds;
          if(this.timer >= this.moveLength)
          {
            this.slideX = this.slideY = 0;
            this.tileCol = this.targetCol;
            this.tileRow = this.targetRow;
            this.loreMode = 0;
            this.brush.clipBounds(this.tileCol, this.tileRow);
          }
          else
          {
            if(this.moveDir == Miner.FACE_LEFT)
            {
              this.slideX = (int)(0.0F - this.timer);
            }
            else if(this.moveDir == Miner.FACE_RIGHT)
            {
              this.slideX = (int)(this.timer + 0.0F);
            }
            this.brush.setupDirectional(this.tileCol, this.tileRow, this.moveDir, (int)this.timer);
          }
        }
      }
      // idleReady is set here so that the idle animation and sound reset happen at the start of
      // the next frame.
      if(this.state == Miner.STATE_IDLE)
      {
        this.idleReady = true;
      }
    }
    else
    {
      this.brush.clipBounds(this.tileCol, this.tileRow);
    }

    // Row 0 is the surface; the tool is stopped every frame while the miner is there.
    if(this.tileRow == 0)
    {
      this.stopTool();
    }
    else if(this.tileRow == 50)
    {
      HelpTracker.tryMark(15);
    }

    if(this.animating && Engine.activeTime - this.lastFrameTime >= this.frameDelay)
    {
      this.lastFrameTime = Engine.activeTime;
      ++this.frameIndex;
      if(this.frameIndex > this.frameCount - 1)
      {
        this.frameIndex = 0;
      }
    }

    this.totalCells      = TileMap.rows * TileMap.columns;
    // The percentage is blocks mined over all cells; e.g. 30 of 3000 cells gives 1.0.
    this.progressPercent = 100.0F * this.blocksMined / this.totalCells;

    // During an elevator ride the sprite is placed without the cell inset, and its bounds centre
    // is a fixed 32 scaled pixels in.
    if(this.state == Miner.STATE_ELEVATOR)
    {
      this.pixelX  = this.tileCol * TileMap.tileSize + this.slideX;
      this.pixelY  = this.tileRow * TileMap.tileSize + this.slideY;
      this.boundsX = (int)(this.pixelX + 32.0F * TileMap.cellScale);
      this.boundsY = (int)(this.pixelY + 32.0F * TileMap.cellScale);
    }
    else
    {
      this.pixelX  = this.tileCol * TileMap.tileSize + Miner.CELL_INSET * TileMap.cellScale + this.slideX;
      this.pixelY  = this.tileRow * TileMap.tileSize + this.slideY;
      this.boundsX = (int)(this.pixelX + this.halfWidth);
      this.boundsY = (int)(this.pixelY + this.halfHeight);
    }

    AppHolder.game.hud.row = this.tileRow;

    // A depleted tool kills the miner, which also resets the tool through die().
    if(this.tool.isDepleted())
    {
      this.die();
    }

    return 0;
  }

  /** Snaps the miner to the given tile position and reveals the surrounding map area. */

  public final void moveTo(int col, int row)
  {
    this.tileCol = col;
    this.tileRow = row;
    AppHolder.game.hud.setDepth(this.tileRow);
    AppHolder.game.tileMap.revealNeighbors(this.tileCol, this.tileRow);
  }

  /**
   * Checks whether the tile beneath us is empty and starts a fall animation.
   * Returns true if falling began, or false if there is solid ground.
   */
  public final boolean startFall(int startValue)
  {
    boolean result = false;
    this.targetRow = this.tileRow + 1;
    // The last row never starts a fall, which keeps targetRow inside the map arrays.
    if(this.targetRow < TileMap.rows - 1)
    {
      int curObj  = AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow];
      int objKind = TileSet.current.typeOf(curObj);
      int curBg   = AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow];
      int bgKind  = TileSet.current.typeOf(curBg);
      // The miner stands on these object and background kinds without falling, for example when on
      // an elevator of kind 9.
      if(objKind == 20 || bgKind == 18 || objKind == 9
         || bgKind == 11 || bgKind == 12 || bgKind == 13
         || objKind == 22 || bgKind == 109 || bgKind == 108)
      {
      }
      else
      {
        int belowBg  = AppHolder.game.tileMap.tileTypes[this.tileCol][this.targetRow];
        int belowBgK = TileSet.current.typeOf(belowBg);
        int belowObj = AppHolder.game.tileMap.objectTypes[this.tileCol][this.targetRow];
        int belowObK = TileSet.current.typeOf(belowObj);
        // A fall happens only into an open background kind with no object of kind 20 or 3 below.
        if((belowBgK == 2 || belowBgK == 11 || belowBgK == 12 || belowBgK == 13)
           && belowObK != 20 && belowObK != 3)
        {
          this.state  = Miner.STATE_FALLING;
          this.slideX = this.slideY = 0;
          this.moveLength = TileMap.tileSize;
          this.moveSpeed  = 480.0F;
          this.timer      = startValue;
          this.hitCount   = 0;
          result = true;
        }
      }
    }
    return result;
  }

  /** Draws the player sprite at its current world position minus the camera scroll. */

  @Override
  public final int getLoopCount()
  {
    Renderer.draw(
      Dialogs.assets.frames[this.spriteIndex],
      this.pixelX - AppHolder.game.tileMap.viewX,
      this.pixelY - AppHolder.game.tileMap.viewY,
      0.0F, TileMap.cellScale, TileMap.cellScale, this.frameIndex);
    return 0;
  }

  /** Applies the effect of using the given item. Returns 15 or 99 for some items, else 0. */

  public final int useItem(int itemDefId)
  {
    int result = 0;

    if(itemDefId == 2)
    {
      if(this.tileRow > 0)
      {
        int col = AppHolder.game.tileMap.placeObjectIfEmpty(this.tileCol, this.tileRow, 21);
        if(col == 1)
        {
          AppHolder.game.inventory.useItem(2);
          Engine.playSound("ladder", false, true);
        }
      }
    }
    else if(itemDefId == 3)
    {
      if(AppHolder.game.inventory.useItem(3))
      {
        this.tool.recharge();
      }
    }
    else if(itemDefId == 80)
    {
      if(TileSnake.hasRoomAhead(this.tileCol, this.tileRow))
      {
        new TileSnake().init(this.tileCol, this.tileRow, 80);
        AppHolder.game.inventory.useItem(80);
        result = 99;
      }
    }
    else if(itemDefId == 81)
    {
      if(TileSnake.hasRoomAhead(this.tileCol, this.tileRow))
      {
        new TileSnake().init(this.tileCol, this.tileRow, 81);
        AppHolder.game.inventory.useItem(81);
        result = 99;
      }
    }
    else if(itemDefId == 82)
    {
      int t = AppHolder.game.tileMap.getOreAmount(this.tileCol, this.tileRow);
      // t != -1 is already implied by t == 1.
      if(t != -1 && t == 1)
      {
        Elevators.open(this.tileCol, this.tileRow);
        AppHolder.game.inventory.useItem(82);
      }
    }
    else if(itemDefId == 6)
    {
      if(AppHolder.game.tileMap.tryPlaceSupport(this.tileCol, this.tileRow, this.facing))
      {
        AppHolder.game.inventory.useItem(6);
        Engine.playSound("ladder", false, true);
      }
    }
    else if(itemDefId == 8)
    {
      // Tile object id 0 counts as empty; an empty tile or an object of kind 25 gives 15.
      if(AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] == 0)
      {
        result = 15;
      }
      else
      {
        int objKind = TileSet.current.typeOf(AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow]);
        if(objKind == 25)
        {
          result = 15;
        }
      }
    }
    else if(itemDefId == 85)
    {
      if(Caterpillar.hasClearRun(this.tileCol, this.tileRow))
      {
        AppHolder.game.inventory.useItem(85);
        new Caterpillar().configure(this.tileCol, this.tileRow, this.facing, 85);
        result = 99;
      }
    }
    else if(itemDefId == 4)
    {
      if(this.tileRow > 0 && Explosion.canExplodeAt(this.tileCol, this.tileRow))
      {
        AppHolder.game.inventory.useItem(4);
        Explosion.spawn(2, this.tileCol, this.tileRow);
      }
    }
    else if(itemDefId == 5)
    {
      if(this.tileRow > 0 && Explosion.canExplodeAt(this.tileCol, this.tileRow))
      {
        AppHolder.game.inventory.useItem(5);
        Explosion.spawn(3, this.tileCol, this.tileRow);
      }
    }
    else if(itemDefId == 7)
    {
      if(this.tileRow > 0)
      {
        AppHolder.game.inventory.useItem(7);
        Bombs.arm(this.tileCol, this.tileRow);
        Effects.pop((int)(this.tileCol * TileMap.tileSize + TileMap.tileSize * 0.5F),
                    (int)(this.tileRow * TileMap.tileSize + TileMap.tileSize * 0.5F));
      }
    }
    else if(itemDefId == 12)
    {
      this.tool.recharge();
      AppHolder.game.overlay.refresh();
    }
    else if(itemDefId == 10)
    {
      Bombs.arm(this.tileCol, this.tileRow);
    }
    else if(itemDefId == 11)
    {
      int v = ItemDefinition2.getValueByType(11);
      if(v > 0)
      {
        AppHolder.game.hud.addValue(v);
      }
      AppHolder.game.overlay.refresh();
    }

    return result;
  }

  /** Starts moving the lore one tile left/right if the adjacent tile allows it. */

  public final int tryMove(int dx, int dy)
  {
    if(this.loreMode != 1)
    {
      if(dx != 0)
      {
        if(dx < 0)
        {
          this.facing  = Miner.FACE_LEFT;
          this.moveDir = Miner.FACE_LEFT;
        }
        if(dx > 0)
        {
          this.facing  = Miner.FACE_RIGHT;
          this.moveDir = Miner.FACE_RIGHT;
        }
        this.targetCol = this.tileCol + dx;
        this.targetRow = this.tileRow;
        // The target column is used as an array index without a bounds check, so dx must keep it
        // inside the map.
        int nextTile = AppHolder.game.tileMap.tileTypes[this.targetCol][this.targetRow];
        int nextKind = TileSet.current.typeOf(nextTile);
        boolean isSpace = false;
        if(this.moveDir == Miner.FACE_LEFT)
        {
          // Each direction accepts its own one-sided track kind, 11 to the left and 12 to the
          // right, plus kinds 13 and 109 both ways.
          if(nextKind == 11 || nextKind == 13 || nextKind == 109)
          {
            isSpace = true;
          }
        }
        else if(this.moveDir == Miner.FACE_RIGHT)
        {
          if(nextKind == 12 || nextKind == 13 || nextKind == 109)
          {
            isSpace = true;
          }
        }
        if(isSpace == true)
        {
          this.idleReady = false;
          this.loreMode  = 1;
          this.moveSpeed = 450.0F;
          this.moveLength = TileMap.tileSize;
          this.timer      = 0.0F;
          this.slideX     = this.slideY = 0;
          if(this.moveDir == Miner.FACE_RIGHT) { this.setAnimation("plloreright", 0); }
          else if(this.moveDir == Miner.FACE_LEFT)  { this.setAnimation("plloreleft", 0); }
        }
      }
    }
    return 0;
  }

  /** Central movement handler - decides whether to walk, dig, ride the elevator, or just update facing. */

  public final int handleMove(int dx, int dy)
  {
    if(this.state != STATE_IDLE)
    {
      int curSt = this.state;
      if(curSt == STATE_LORE)
      {
        this.tryMove(dx, dy);
        return 0;
      }
      else if(curSt == STATE_DRILLING)
      {
        int targetCol = this.tileCol + dx;
        int targetRow = this.tileRow + dy;
        // The direction rule is the same as for walking: vertical wins over horizontal. When dx
        // and dy are both 0 the result is 0, which differs from any moveDir that is set, so
        // drilling stops.
        int newDir  = Miner.FACE_LEFT;
        if(targetCol >= this.tileCol)
        {
          newDir = 0;
        }
        if(targetCol > this.tileCol)
        {
          newDir = Miner.FACE_RIGHT;
        }
        if(targetRow < this.tileRow)
        {
          newDir = Miner.FACE_UP;
        }
        if(targetRow > this.tileRow)
        {
          newDir = Miner.FACE_DOWN;
        }
        if(newDir != this.moveDir)
        {
          this.stopMoving();
        }
      }
    }
    else
    {
      int newCol = this.tileCol + dx;
      int newRow = this.tileRow + dy;
      // Columns 0 and 1, and the last two columns, are never entered. Rows run from 0 to rows - 1.
      if(newCol >= 2 && newRow >= 0)
      {
        if(newCol <= TileMap.columns - 2 - 1)
        {
          if(newRow <= TileMap.rows - 1)
          {
            if(newCol < this.tileCol)
            {
              this.moveDir = Miner.FACE_LEFT;
              this.facing  = Miner.FACE_LEFT;
            }
            if(newCol > this.tileCol)
            {
              this.moveDir = Miner.FACE_RIGHT;
              this.facing  = Miner.FACE_RIGHT;
            }
            if(newRow < this.tileRow)
            {
              this.moveDir = Miner.FACE_UP;
            }
            if(newRow > this.tileRow)
            {
              this.moveDir = Miner.FACE_DOWN;
            }
            int objCol = AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow];
            int objKind = TileSet.current.typeOf(objCol);
            // Up or down input while standing on an elevator object rides it; it is not a walk or
            // a dig.
            if(objKind == 9 && (this.moveDir == Miner.FACE_UP || this.moveDir == Miner.FACE_DOWN))
            {
              this.startElevator();
              return 0;
            }
            else
            {
              this.targetTile = AppHolder.game.tileMap.tileTypes[newCol][newRow];
              this.targetKind = TileSet.current.typeOf(this.targetTile);
              // typeOf returning -2 is treated as an empty tile and walked into.
              if(this.targetKind == -2)
              {
                this.targetKind = 0;
              }
              this.targetCol = newCol;
              this.targetRow = newRow;
              if(this.targetKind == 1)
              {
                this.startDrilling();
                return 0;
              }
              else if(this.targetKind == 5)
              {
                this.startDrilling();
                return 0;
              }
              else if(this.targetKind == 0)
              {
                this.startWalking();
                return 0;
              }
              else if(this.targetKind == 2)
              {
                int objAt = TileSet.current.typeOf(AppHolder.game.tileMap.objectTypes[newCol][newRow]);
                // Open ground with an object of kind 3 on it blocks walking. Both return values of
                // startWalking end the same way.
                if(objAt != 3)
                {
                  int walkRes = this.startWalking();
                  if(walkRes == 139)
                  {
                    return 0;
                  }
                  else
                  {
                    return 0;
                  }
                }
              }
              else if(this.targetKind == 4)
              {
              }
              else if(this.targetKind == 17)
              {
                this.startDrilling();
              }
              else if(this.targetKind == 3)
              {
              }
              else if(this.targetKind == 11)
              {
                this.startWalking();
              }
              else if(this.targetKind == 12)
              {
                this.startWalking();
              }
              else if(this.targetKind == 13)
              {
                this.startWalking();
              }
              else if(this.targetKind == 16)
              {
                this.startDrilling();
              }
              else if(this.targetKind == 15)
              {
                this.startDrilling();
              }
              else if(this.targetKind == 18)
              {
                this.startWalking();
              }
              else if(this.targetKind == 108)
              {
                this.startWalking();
              }
              else if(this.targetKind == 109)
              {
                this.startWalking();
              }
              else if(this.targetKind == 114)
              {
                this.startWalking();
              }
              return 0;
            }
          }
        }
      }
      return 0;
    }
    return 0;
  }

  /** Resets the player to the top spawn position. Called when the miner dies. */

  public final void die()
  {
    // The slide offsets are not reset before the position is rebuilt, so any leftover offset is
    // carried into the respawn pixel position.
    this.tileCol = AppHolder.game.hud.spawn.first;
    this.tileRow = 0;
    this.pixelX  = this.tileCol * TileMap.tileSize + Miner.CELL_INSET * TileMap.cellScale + this.slideX;
    this.pixelY  = this.tileRow * TileMap.tileSize + this.slideY;
    this.boundsX = (int)(this.pixelX + this.halfWidth);
    this.boundsY = (int)(this.pixelY + this.halfHeight);
    if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("playerleft",  0); }
    else if(this.facing == Miner.FACE_RIGHT) { this.setAnimation("playerright", 0); }
    Engine.playSoundOnce("walking");
    this.state   = Miner.STATE_IDLE;
    this.loreMode = 0;
    this.tool.self();
    Engine.playSound("gameover", false, true);
    // Returns how many items were lost; the amount is put into the "diedb" dialog text.
    int lost = AppHolder.game.inventory.loseAll();
    AppHolder.game.overlay.refresh();
    AppHolder.game.sidebar.refresh();
    AppHolder.game.hud.setDepth(0);
    AppHolder.game.hud.resetRound();
    // The death dialogs are shown only when help mark 11 does not return 1.
    if(HelpTracker.tryMark(11) != 1)
    {
      if(lost > 0)
      {
        Text.setReplaceRules("*verlust*", String.valueOf(lost));
        Dialogs.dialog.show("diedb", true);
      }
      else
      {
        Dialogs.dialog.show("dieda", false);
      }
      if(AppHolder.game.hud.mode == 3
         && BonusFlags.isRewardClaimed(120) == false)
      {
        Dialogs.dialog.show("lite/noticebiglatern", false);
      }
    }
  }

  /** Rebuilds the tile brush with mask 4. */


  public final void setViewWide()
  {
    this.brush = new TileBrush().buildMask(4);
  }


  /** Spawns pickup sprite 17 at the player's position. */

  public final void playBumpSound()
  {
    com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", AppHolder.game.effectLayer,
        (int)(this.tileCol * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileRow * TileMap.tileSize + spriteHeight * 0.5F), 0, 17);
  }


  /** Returns to the idle state. */

  public final int stopMoving()
  {
    int result = 0;
    this.state = Miner.STATE_IDLE;
    return result;
  }

  /** Initiates an elevator ride in the current direction (up or down). */

  public final int startElevator()
  {
    // The ride length is in pixels; targetRow moves by whole tiles. For example, 192 pixels with a
    // tile size of 64 gives 3 rows.
    this.moveLength = TileSnake.distanceToMarker(this.tileCol, this.tileRow, this.moveDir);
    this.state  = Miner.STATE_ELEVATOR;
    this.timer  = 0.0F;
    this.slideX = 0;
    this.slideY = 0;
    Engine.playSound("elevatormove", false, true);
    this.moveSpeed = Elevators.speedAt(this.tileCol, this.tileRow);
    this.setAnimation(Elevators.pickAnimation("plelevator1", "plelevator2", this.tileCol, this.tileRow), 0);
    this.targetCol = this.tileCol;
    if(this.moveDir == Miner.FACE_DOWN)
    {
      this.targetRow = this.tileRow + this.moveLength / TileMap.tileSize;
    }
    else if(this.moveDir == Miner.FACE_UP)
    {
      this.targetRow = this.tileRow - this.moveLength / TileMap.tileSize;
    }
    return 0;
  }

  /** Begins drilling the target tile if the active drill tool can handle its stratum. */


  public final int startDrilling()
  {
    if(AppHolder.game.digEnabled == true && this.equipped.isActive() == true)
    {
      this.requiredProgress = TileSet.current.stratumAt(this.targetTile);
      // The tile's stratum value is used both as the minimum tool level and as the work needed to
      // break the tile.
      if(this.equipped.active.requiredLevel >= this.requiredProgress)
      {
        this.targetType  = this.targetKind;
        if(this.targetKind == 16)
        {
          this.targetItem = TileSet.current.subtypeAt(this.targetTile);
        }
        else if(this.targetKind == 15)
        {
          this.targetItem = TileSet.current.subtypeAt(this.targetTile);
        }
        else if(this.targetKind == 5)
        {
          this.targetItem = TileSet.current.subtypeAt(this.targetTile);
        }
        else
        {
          this.targetItem = -1;
        }
        this.state = Miner.STATE_DRILLING;
        if(this.equipped.active.currentId() == 60)
        {
          if(this.facing == Miner.FACE_LEFT)
          {
            this.playAnimation("plworkleft", 180, true);
          }
          else if(this.facing == Miner.FACE_RIGHT)
          {
            this.playAnimation("plworkright", 180, true);
          }
        }
        else
        {
          if(this.moveDir == Miner.FACE_LEFT)
          {
            this.playAnimation("plleftdrill", 120, true);
          }
          else if(this.moveDir == Miner.FACE_RIGHT)
          {
            this.playAnimation("plrightdrill", 120, true);
          }
          else if(this.moveDir == Miner.FACE_UP)
          {
            this.playAnimation("plupdrill", 120, true);
          }
          else if(this.moveDir == Miner.FACE_DOWN)
          {
            this.playAnimation("pldowndrill", 120, true);
          }
          Engine.playSound("tooldrill", false, true);
        }
        // The timer is seeded from activeTime but compared against currentTimeMs in the drilling
        // branch, so the first hit's delay depends on how the two clocks relate.
        this.timer         = Engine.activeTime;
        // Setting the last hit 250 back means the first hit sound comes 70 ms after drilling
        // starts instead of a full 320 ms later.
        this.lastHitTime   = Engine.activeTime - 250;
        // A tile that was partly dug before keeps its crack stage, and the work already done is
        // rebuilt from it; e.g. stage 3 on a tile needing 100 gives 100 * 3 / 5 = 60.
        this.progressStage = AppHolder.game.tileMap.getObjectValue(this.targetCol, this.targetRow, 0);
        if(this.progressStage > 0)
        {
          // The float division keeps the fraction; integer progressStage / 5 would give 0 for
          // every stage below 5.
          this.workDone = (int)(this.requiredProgress * (this.progressStage / 5.0F));
        }
        else
        {
          this.workDone = 0;
        }
        this.hitInterval = this.equipped.active.interval;
        this.workPerHit  = this.equipped.active.workPerHit;
        // Energy drained per hit is a tenth of the tool's speed value; e.g. speed 15 gives 1.5.
        this.drillSpeed  = this.equipped.active.speed / 10.0F;
      }
      else
      {
        AppHolder.game.showHint((int)(this.tileCol * TileMap.tileSize + spriteWidth * 0.5F),
                           (int)(this.tileRow * TileMap.tileSize + spriteHeight * 0.5F));
      }
    }
    return 0;
  }


  /** Begins walking toward the target tile. Returns 139 if moving up is not possible here. */

  public final int startWalking()
  {
    int result = 0;
    // Moving up is allowed only from a tile that isImpassable reports true for; otherwise 139 is
    // returned and no state changes.
    if(this.moveDir == FACE_UP && AppHolder.game.tileMap.isImpassable(this.tileCol, this.tileRow) == false)
    {
      result = 139;
    }
    else
    {
      this.idleReady = false;
      Engine.playSound("walking", true, false);
      this.state = Miner.STATE_MOVING;
      this.moveSpeed = this.movement.speedBonus;
      this.moveLength = TileMap.tileSize;
      this.timer = 0;
      this.slideX = 0;
      this.slideY = 0;
      if(this.moveDir == FACE_UP)
      {
        this.playAnimation("playerup", 200, false);
      }
      else if(this.moveDir == FACE_LEFT)
      {
        this.playAnimation("playerleft", 200, false);
      }
      else if(this.moveDir == FACE_RIGHT)
      {
        this.playAnimation("playerright", 200, false);
      }
      else if(this.moveDir == FACE_DOWN)
      {
        this.playAnimation("playerup", 200, false);
      }
    }
    return result;
  }


  /** Climbs one tile up, consuming a ladder item. */

  public final void useLadder()
  {
    // The ladder item is used even if handleMove starts no walk; tryDigUp has already checked the
    // tile above.
    this.handleMove(0, -1);
    
    AppHolder.game.inventory.useItem(1);
    Engine.playSound("ladder", false, true);
    Effects.dig(this.tileCol * TileMap.tileSize, this.tileRow * TileMap.tileSize);

    if(AppHolder.game.inventory.countOf(1) <= 5)
    {
      com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", AppHolder.game.effectLayer,
          (int)(this.tileCol * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileRow * TileMap.tileSize + spriteHeight * 0.5F), 0, 23);
    }
  }

  /** Places a ladder on the current tile and climbs up. Returns -1 if blocked, else 0. */


  public final int tryDigUp()
  {
  int result = 0;

  // The row above must be greater than 0, so the climb can never reach the surface row.
  if(this.state == STATE_IDLE && this.tileRow - 1 > 0)
  {
    if(AppHolder.game.inventory.countOf(1) <= 0)
    {
      Dialogs.dialog.show("infokill", false);
    }
    else
    {
      int bg_up = TileSet.current.typeOf(AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow-1]);
      int bg_cur = TileSet.current.typeOf(AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow]);
      int obj_up = TileSet.current.typeOf(AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow-1]);

      if(obj_up == 9)
      {
        result = -1;
      }
      else if(bg_cur == 11 || bg_cur == 12)
      {
        result = -1;
      }
      else if(bg_up == 2 || bg_up == 0 || bg_up == 18 || bg_up == 13 || bg_up == 109 || bg_up == 108)
      {
        if(AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] > 0)
        {
          int obj_kind = TileSet.current.typeOf(AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow]);
          if(obj_kind == 22)
          {
            // Climbing from an object of kind 22 or 107 changes the background to kind 108 and
            // keeps the object.
            AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow] =
              TileSet.current.randomIndexOfType(108);
            this.useLadder();
          }
          else if(obj_kind == 107)
          {
            AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow] =
              TileSet.current.randomIndexOfType(108);
            this.useLadder();
          }
          else
          {
            Dialogs.dialog.show("objinfo", false);
          }
        }
        else
        {
          // A track tile of kind 13 becomes kind 109; any other tile gets a ladder object of kind
          // 20.
          if(TileSet.current.typeOf(AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow]) == 13)
          {
            AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow] =
              TileSet.current.randomIndexOfType(109);
            this.useLadder();
          }
          else
          {
            AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] =
              TileSet.current.randomIndexOfType(20);
            this.useLadder();
          }
        }
      }
      else
      {
        result = -1;
      }
    }
  }

  return result;
}

  /** Boards the lore if one stands on the current tile. */

  public final int startLore()
  {
    if(AppHolder.game.tileMap.hasObjectType(this.tileCol, this.tileRow, 26))
    {
      this.idleReady = false;
      this.state     = Miner.STATE_LORE;
      this.loreMode  = 1;
      if(this.facing == Miner.FACE_RIGHT)     { this.setAnimation("plloreright", 0); }
      else if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("plloreleft", 0); }
      // Boarding removes the lore object from the map; exitLore puts one back where the miner
      // stands.
      AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] = 0;
      this.timer      = 0.0F;
      this.loreActive = false;
      this.moveLength = 0;
      this.targetCol  = this.tileCol;
      this.targetRow  = this.tileRow;
      this.slideX     = this.slideY = 0;
    }
    return 0;
  }


  /** Exits lore mode and restores normal player control. */

  public final int exitLore()
  {
    int result = 0;
    this.state      = Miner.STATE_IDLE;
    this.loreMode   = 0;
    this.loreActive = false;
    AppHolder.game.tileMap.placeObjectIfEmpty(this.tileCol, this.tileRow, 26);
    if(this.facing == Miner.FACE_RIGHT)     { this.setAnimation("playerright", 0); }
    else if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("playerleft",  0); }
    return result;
  }


  /** Collects the item currently on the player's tile if one exists. */

  public final int pickUpTileItem()
  {
    if(AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] != 0)
    {
      int kind = TileSet.current.typeOf(AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow]);
      if(kind == 107)
      {
        int subIdx = TileSet.current.subtypeAt(
            AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow]);
        ShopItem item = ShopItem.findById(subIdx);
        boolean full = AppHolder.game.inventory.storage.isFull();
        // findById is used without a null check, unlike in collectItem.
        if(item.uniqueId != -1)
        {
          if(full)
          {
            com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", AppHolder.game.effectLayer,
                (int)(this.tileCol * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileRow * TileMap.tileSize + spriteHeight * 0.5F), 0, 22);
            HelpTracker.tryMark(12);
          }
          else
          {
            AppHolder.game.inventory.storage.add(item.uniqueId, 1);
            AppHolder.game.hud.markOwned(item.uniqueId);
            Engine.playSound("item", false, true);
            AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] = 0;
            // Taking an item from a kind 108 tile turns it back into open ground with a ladder
            // object.
            if(TileSet.current.typeOf(AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow]) == 108)
            {
              AppHolder.game.tileMap.tileTypes[this.tileCol][this.tileRow] =
                TileSet.current.randomIndexOfType(2);
              AppHolder.game.tileMap.objectTypes[this.tileCol][this.tileRow] =
                TileSet.current.randomIndexOfType(20);
            }
            com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", AppHolder.game.effectLayer,
                (int)(this.tileCol * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileRow * TileMap.tileSize + spriteHeight * 0.5F), 0, item.priority);
            if(AppHolder.game.inventory.storage.isFull())
            {
              HelpTracker.tryMark(12);
            }
          }
        }
      }
    }
    return 0;
  }


  /** Called each frame while the miner is on the surface row. */

  public final void stopTool()
  {
    this.tool.stopTool();
  }

  /** Rebuilds the tile brush with mask 3. */


  public final void setViewNormal()
  {
    this.brush = new TileBrush().buildMask(3);
  }
}

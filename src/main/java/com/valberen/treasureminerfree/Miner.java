/*
 * Drives the player character on the tile map as a state machine that walks, drills, falls, rides
 * elevators and rides the lore tile by tile, and applies items. Input entry points such as
 * handleMove, tryMove, tryDigUp, startLore and useItem look up the kinds in the world's tileTypes
 * and objectTypes grids. They start a state by setting targetCol/targetRow, moveLength, moveSpeed
 * and timer. getFrameCount is the per-frame step: it advances timer for the active state, snaps
 * the tile position on arrival, then chains startFall so the miner drops through open cells. init
 * must run first, because it creates the tool, shoe, upgrade and brush objects that every other
 * method dereferences.
 */
package com.valberen.treasureminerfree;

/**
 * Extends AnimationState; tileX/tileY, pixelX/pixelY, centerX/centerY, frame and
 * setAnimation/playAnimation are used through it, with getFrameCount overridden as the update and
 * getLoopCount as the draw.
 */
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

  /**
   * Rows landed on during the current fall; the fourth landing in one continuous fall calls die().
   */
  int  hitCount        = 0;
  /**
   * Sprite facing, only ever set to FACE_LEFT or FACE_RIGHT, while moveDir also takes up and down.
   */
  int  facing          = 0;
  
  /**
   * Energy drained per drill hit and per completed walk; getFrameCount kills the miner when it is
   * depleted and regenerates it while on row 0.
   */
  EnergyMeter  tool           = null;
  /**
   * Supplies speedBonus as the walking speed and energyBonus as the drain after each walked tile.
   */
  ShoeStats    movement       = null;
  /**
   * Holds the active upgrade whose maxStrength, speed, strength and energy set up drilling;
   * upgrade id 60 uses the work animation and hit sound, id 61 stops the drill sound on
   * completion.
   */
  UpgradeCategory      equipped       = null;

  /** direction of current move/dig action, uses FACE_* constants */
  int  moveDir         = 0;
  /**
   * Raised when a state returns to idle; the next frame consumes it to stop the walking sound and
   * reset the idle animation.
   */
  boolean idleReady     = false;
  /** tile type id we are about to mine or walk into */
  int  targetTile      = 0;
  /**
   * Kind of targetTile from TileSet.current.typeOf, with -2 folded to 0; handleMove branches on
   * it.
   */
  int  targetKind              = 0;
  /** total work required to break the target tile */
  int  requiredProgress  = 0;
  /**
   * Copy of targetKind taken when drilling starts; the completion branch of getFrameCount switches
   * on it (5, 15, 16) to handle the dug content.
   */
  int  targetType              = 0;
  /**
   * Subtype of the drilled tile for kinds 5, 15 and 16, otherwise -1.
   */
  int  targetItem              = 0;
  /**
   * Engine.activeTime of the last block-hit sound; kept apart from timer, which paces the actual
   * work on currentTimeMs.
   */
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
  /**
   * Counted once per completed dig and divided by totalCells each frame to give progressPercent.
   */
  int  blocksMined     = 0;
  int  totalCells              = 0;
  float progressPercent        = 0.0F;
  /** current state, uses STATE_* constants */
  int  state           = 0;
  /** tile the current move/dig/ride heads to */
  int  targetCol       = 0;
  int  targetRow       = 0;
  /** pixels travelled in the current move, or the time of the last hit while drilling */
  float timer          = 0.0F;
  float moveSpeed      = 0.0F;
  /**
   * Pixel length of the current move: one tile for walking, falling and lore steps, the distance
   * to the marker for an elevator ride, 0 when a lore ride is boarded.
   */
  int  moveLength      = 0;
  /** pixel offset from the tile position while moving */
  int  slideX          = 0;
  int  slideY          = 0;
  /**
   * 1 while a one-tile lore slide is running; tryMove refuses a new slide until it is back to 0.
   */
  int  loreMode        = 0;
  boolean loreActive   = false;
  /** scaled sprite size */
  int  spriteWidth     = 0;
  int  spriteHeight    = 0;
  /**
   * Half the scaled sprite size, added to pixelX/pixelY to get centerX/centerY outside elevator
   * rides and on respawn.
   */
  int  halfWidth       = 0;
  int  halfHeight      = 0;

  /**
   * Adds the given item to the player's inventory and spawns a pickup sprite at
   * the tile position. If the storage is full nothing is collected and -1 is returned.
   */
  public final int collectItem(ShopItem item, int col, int row)
  {
    if(item == null || item.uniqueId == -1)
    {
      return 0;
    }

    // Fullness is checked before adding, so a full store rejects the item and shows pickup sprite
    // 22 at the tile instead.
    if(GameState.gameState.inventory.provider.isFull())
    {
      com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer,
          (int)(col * TileMap.tileSize + spriteWidth * 0.5F), (int)(row * TileMap.tileSize + spriteHeight * 0.5F), 0, 22);
      HelpTracker.tryMark(12);
      return -1;
    }

    GameState.gameState.inventory.provider.addItem(item.uniqueId, 1);
    GameState.gameState.tips.collectItem(item.uniqueId);
    Engine.playSound("item", false, true);
    com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer,
        (int)(col * TileMap.tileSize + spriteWidth * 0.5F), (int)(row * TileMap.tileSize + spriteHeight * 0.5F), 0, item.priority);

    // Checked again after adding so help mark 12 is set as soon as this item fills the last slot.
    if(GameState.gameState.inventory.provider.isFull())
    {
      HelpTracker.tryMark(12);
    }

    return 0;
  }

  /** Initializes the miner at the given tile position with default animation and stats. */

  public final Miner init(int col, int row)
  {
    super.self();
    this.tileX      = col;
    this.tileY      = row;
    this.state        = Miner.STATE_IDLE;
    this.setAnimation("playerleft", 0);
    this.facing       = Miner.FACE_LEFT;

    // Size is read from the overlay picked by the setAnimation call above, so it is the playerleft
    // image scaled by cellScale; e.g. a 40-pixel-wide image at scale 1.5 gives spriteWidth 60 and
    // halfWidth 30.
    ImageInfo sp = App.timerModel.overlays[this.animIndex];
    this.spriteWidth  = (int)(sp.getWidth()  * TileMap.cellScale);
    this.spriteHeight = (int)(sp.getHeight() * TileMap.cellScale);
    this.halfWidth    = (int)(this.spriteWidth  * 0.5F);
    this.halfHeight   = (int)(this.spriteHeight * 0.5F);

    // These objects are created here; getFrameCount, startDrilling and die dereference them, so
    // init must precede any update.
    this.movement = new ShoeStats().equipShoe();
    this.tool     = new EnergyMeter().initialize();
    this.equipped = new UpgradeCategory().load(60);

    // Same mask as setViewNormal, so a fresh miner starts with the normal view.
    this.brush = new TileBrush().buildMask(3);
    return this;
  }
  /**
   * Maps tool ids 6, 1, 2 and 8 to pickup sprite indexes 19, 18, 21 and 20 spawned at the miner's
   * tile; any other id spawns nothing.
   */
  public final void playToolSound(int toolId)
  {
    int soundIdx = -1;
    if(toolId == 6) { soundIdx = 19; }
    else if(toolId == 1) { soundIdx = 18; }
    else if(toolId == 2) { soundIdx = 21; }
    else if(toolId == 8) { soundIdx = 20; }

    if(soundIdx != -1)
    {
      com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer,
          (int)(this.tileX * TileMap.tileSize + spriteWidth * 0.5F),
          (int)(this.tileY * TileMap.tileSize + spriteHeight * 0.5F), 0, soundIdx);
    }
  }
  /**
   * The miner's box comes from centerX/centerY minus half the scaled sprite size, i.e. the
   * position computed by the last getFrameCount; any overlap with the given rectangle calls die().
   */
  public final void checkHazard(int propX, int propY, int propW, int propH)
  {
    if(ArrayFactory.rectsOverlap(propX, propY, propW, propH,
      this.centerX - this.spriteWidth / 2, this.spriteWidth,
      this.centerY - this.spriteHeight / 2, this.spriteHeight))
    {
      this.die();
    }
  }

  /** Per-frame update - runs the state machine, falling, elevator and lore rides, and animation. */

  @Override
  public final int getFrameCount()
  {
    // Fixed order each frame: pending idle cleanup, the active state's step, surface and depth
    // checks, animation frame, progress, pixel position, then the energy check.
    this.wasMoving = false;
    if(Input.isKeyDown(112) != 0)
    {
      GameState.gameState.world.fillColumn(this.tileX);
    }

    // Handles the flag raised at the end of the previous frame; state is checked again so the idle
    // animation is not forced over a new action started in between.
    if(this.idleReady)
    {
      this.idleReady = false;
      Engine.stopSound("walking");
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
        // The hit sound plays at most every 320 units of activeTime; startDrilling sets
        // lastHitTime 250 back, so the first sound comes 70 later.
        if(Engine.activeTime - this.lastHitTime >= 320)
        {
          this.lastHitTime = Engine.activeTime;
          if(this.equipped.active.getUpgradeId() == 60)
          {
            Engine.playSound("blockhit", false, true);
          }
        }

        // Each hit drains drillSpeed energy and adds workPerHit; e.g. strength 10 against
        // requiredProgress 50 finishes on the fifth hit, which with speed 200 takes about a
        // second, rounded up to frame boundaries.
        if(Engine.currentTimeMs - this.timer >= this.hitInterval)
        {
          this.tool.drainOverTime(this.drillSpeed);
          EffectPlayer.playSpinEffects(this.tileX * TileMap.tileSize, this.tileY * TileMap.tileSize, this.moveDir);
          this.timer     = Engine.currentTimeMs;
          this.workDone += this.workPerHit;

          if(this.workDone >= this.requiredProgress)
          {
            if(this.equipped.active.getUpgradeId() == 61)
            {
              Engine.stopSound("tooldrill");
            }

            GameState.gameState.world.revealNeighbors(this.targetCol, this.targetRow);
            GameState.gameState.world.clearTile(this.targetCol, this.targetRow);
            ++this.blocksMined;
            // targetItem -1 means the dug tile carried no subtype, so only a craft record is kept.
            if(this.targetItem == -1)
            {
              GameState.gameState.tips.recordCraft();
            }
            else
            {
              int _dt = this.targetType;
              if(_dt == 5)
              {
                ShopItem item    = ShopItem.findById(this.targetItem);
                // objType is the tile-set entry of kind 107 whose subtype is this item; when none
                // exists the item is neither collected nor placed.
                int objType = TileSet.current.findBySubtype(this.targetItem, 107);
                GameState.gameState.tips.recordCraft();
                if(objType == -1)
                {
                }
                else
                {
                  boolean classSet = true;
                  // An object of kind 3 directly above the dug tile makes the item be collected
                  // straight away instead of being placed in the hole; with storage full it stays
                  // for the branches below. Rows 1 and 0 are never checked.
                  if(this.targetRow - 1 > 1)
                  {
                    int above = GameState.gameState.world.objectTypes[this.targetCol][this.targetRow - 1];
                    if(TileSet.current.typeOf(above) == 3)
                    {
                      if(this.collectItem(item, this.targetCol, this.targetRow) != -1)
                      {
                        classSet = false;
                      }
                    }
                  }
                  // When digging upward the item not yet collected is collected into storage. If
                  // storage is full it is dropped on the miner's own tile, but only when that
                  // background has kind 2.
                  if(classSet == true && this.targetRow < this.tileY)
                  {
                    if(this.collectItem(item, this.targetCol, this.targetRow) == -1)
                    {
                      int behind = GameState.gameState.world.tileTypes[this.tileX][this.tileY];
                      if(TileSet.current.typeOf(behind) == 2)
                      {
                        GameState.gameState.world.objectTypes[this.tileX][this.tileY] = objType;
                        classSet = false;
                      }
                    }
                    else
                    {
                      classSet = false;
                    }
                  }
                  if(classSet == true)
                  {
                    GameState.gameState.world.objectTypes[this.targetCol][this.targetRow] = objType;
                  }
                }
              }
              else if(_dt == 15)
              {
                // Kind 15 content is applied at once through useItem with the mapped type id
                // instead of being stored; an id of -1 yields nothing.
                int typeId = ItemDefinition2.getTypeId(this.targetItem);
                if(typeId != -1)
                {
                  GameState.gameState.tips.collectOre(this.targetItem);
                  this.useItem(typeId);
                  EffectPlayer.playRingEffect((int)(this.tileX * TileMap.tileSize + TileMap.tileSize * 0.5F),
                              (int)(this.tileY * TileMap.tileSize + TileMap.tileSize * 0.5F));
                  Engine.playSound("item", false, true);
                }
              }
              else if(_dt == 16)
              {
                // Kind 16 content adds its definition's value to sales when positive, and a locked
                // app also shows the rmsg prompt; collectGem and the sound run even without a
                // definition.
                ItemDefinition def = ItemDefinition.findItemById(this.targetItem);
                if(def != null)
                {
                  int tileValue = def.value;
                  if(tileValue > 0)
                  {
                    GameState.gameState.tips.addSales(tileValue);
                    if(!App.unlocked)
                    {
                      App.highScores.showPrompt("rmsg", false);
                    }
                  }
                  GameState.gameState.hudInput.refreshLabels();
                }
                GameState.gameState.tips.collectGem(this.targetItem);
                Engine.playSound("newstar", false, true);
              }
            }

            // With the content handled, the miner goes idle with its target reset to its own tile,
            // and startFall(0) lets it drop if the cell below is now open.
            ColumnProcessor.processColumn(this.targetCol, this.targetRow);
            this.state = Miner.STATE_IDLE;
            this.targetCol = this.tileX;
            this.targetRow = this.tileY;
            this.startFall(0);
          }
          else
          {
            // The crack stage is a fifth of the progress, 0 to 4 here; e.g. workDone 30 of 50
            // gives 60 percent and stage 3. The stage only rises and is written to the tile with
            // setObject, and startDrilling reads the same cell with getObjectValue to resume work.
            int pct = this.workDone * 100 / this.requiredProgress;
            if(pct > 0)
            {
              pct /= 20;
              if(pct == 5)
              {
                pct = 4;
              }
            }
            if(pct > this.progressStage)
            {
              this.progressStage = pct;
              GameState.gameState.world.setObject(this.targetCol, this.targetRow, this.progressStage);
            }
          }
        }
      }
      else if(_st == STATE_FALLING)
      {
        // Fall speed is the 480 set in startFall scaled by cellScale, and one row is moveLength
        // pixels.
        this.timer += this.moveSpeed * TileMap.cellScale * Engine.deltaSeconds;
        if(this.timer >= this.moveLength)
        {
          // On each row reached, anything there is picked up and the depth updated before deciding
          // whether the fall continues.
          this.tileY = this.targetRow;
          this.pickUpTileItem();
          GameState.gameState.tips.setCurrentDepth(this.tileY);
          ++this.hitCount;
          // startFall resets hitCount when it begins the next row, so the count is saved and
          // restored to keep counting across one continuous fall; a four-row drop reaches 4 on the
          // fourth landing and calls die().
          int savedHits = this.hitCount;
          if(this.hitCount > 3)
          {
            this.die();
          }

          // The overshoot past moveLength seeds the next row's timer so the fall keeps its speed
          // across row boundaries.
          if(!this.startFall((int)(this.timer - this.moveLength)))
          {
            this.slideX = this.slideY = 0;
            this.state = Miner.STATE_IDLE;
            this.brush.clipBounds(this.tileX, this.tileY);
          }
          else
          {
            this.hitCount = savedHits;
          }
        }
        else
        {
          // Only slideY changes while falling; tileY stays on the starting row until arrival.
          this.slideY = (int)(this.timer + 0.0F);
          this.brush.setupDirectional(this.tileX, this.tileY, Miner.FACE_DOWN, (int)this.timer);
        }
      }
      else if(_st == STATE_MOVING)
      {
        // Walking speed is the shoe's speedBonus without the cellScale factor that the fall,
        // elevator and lore rides use.
        this.timer += this.moveSpeed * Engine.deltaSeconds;
        if(this.timer >= this.moveLength)
        {
          // Arrival commits the target tile, drains energyBonus for the step, collects a tile
          // item, then starts a fall if nothing holds the miner up.
          this.slideX = this.slideY = 0;
          this.tileX = this.targetCol;
          this.tileY = this.targetRow;
          this.state  = Miner.STATE_IDLE;
          GameState.gameState.tips.setCurrentDepth(this.tileY);
          this.brush.clipBounds(this.tileX, this.tileY);
          this.tool.drainOverTime(this.movement.energyBonus);
          this.pickUpTileItem();
          this.startFall(0);
        }
        else
        {
          // slideX/slideY carry the signed pixel offset toward the target while tileX/tileY keep
          // the start tile.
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
          this.brush.setupDirectional(this.tileX, this.tileY, this.moveDir, (int)this.timer);
        }
      }
      else if(_st == STATE_ELEVATOR)
      {
        this.timer += this.moveSpeed * TileMap.cellScale * Engine.deltaSeconds;
        if(this.timer >= this.moveLength)
        {
          this.slideX = this.slideY = 0;
          this.tileX = this.targetCol;
          this.tileY = this.targetRow;
          this.state  = Miner.STATE_IDLE;
          GameState.gameState.tips.setCurrentDepth(this.tileY);
          this.brush.clipBounds(this.tileX, this.tileY);
          if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("playerleft",  0); }
          else if(this.facing == Miner.FACE_RIGHT) { this.setAnimation("playerright", 0); }
          Engine.stopSound("elevatormove");
          this.startFall(0);
        }
        else
        {
          // Splits the travelled distance into whole rows and a remainder so the brush clips
          // around the row being passed; with a tile size of 64 and timer 150, two rows are passed
          // with 22 pixels over, giving clip row tileY+2 when going down.
          int totalDist = (int)(this.timer / TileMap.tileSize);
          int pixelDist = (int)(this.timer - TileMap.tileSize * totalDist);
          int clipRow   = totalDist;
          if(this.moveDir == FACE_DOWN)
          {
            this.slideY = (int)(this.timer + 0.0F);
            clipRow += this.tileY;
          }
          else if(this.moveDir == FACE_UP)
          {
            this.slideY = (int)(0.0F - this.timer);
            clipRow = this.tileY - clipRow;
          }
          this.brush.setupDirectional(this.tileX, clipRow, this.moveDir, pixelDist);
        }
      }
      else if(_st == STATE_LORE)
      {
        // Only loreMode 1 advances; between slides the miner stays still in STATE_LORE.
        if(this.loreMode == 1)
        {
          this.timer += this.moveSpeed * TileMap.cellScale * Engine.deltaSeconds;
          // Arrival snaps to the target and clears loreMode but keeps STATE_LORE, so handleMove
          // keeps routing input to tryMove.
          if(this.timer >= this.moveLength)
          {
            this.slideX = this.slideY = 0;
            this.tileX = this.targetCol;
            this.tileY = this.targetRow;
            this.loreMode = 0;
            this.brush.clipBounds(this.tileX, this.tileY);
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
            this.brush.setupDirectional(this.tileX, this.tileY, this.moveDir, (int)this.timer);
          }
        }
      }
      // Any branch that ended in idle raises idleReady, handled at the top of the next frame.
      if(this.state == Miner.STATE_IDLE)
      {
        this.idleReady = true;
      }
    }
    else
    {
      this.brush.clipBounds(this.tileX, this.tileY);
    }

    // On row 0 the tool regenerates every frame; reaching row 50 sets help mark 15.
    if(this.tileY == 0)
    {
      this.stopTool();
    }
    else if(this.tileY == 50)
    {
      HelpTracker.tryMark(15);
    }

    // Advances one frame per interval of activeTime, wrapping to 0 after the last of frameTotal
    // frames.
    if(this.playing && Engine.activeTime - this.startTime >= this.interval)
    {
      this.startTime = Engine.activeTime;
      ++this.frame;
      if(this.frame > this.frameTotal - 1)
      {
        this.frame = 0;
      }
    }

    // Recomputed every frame; e.g. 50 mined blocks on a 2000-cell map gives 2.5 percent, and the
    // 100.0F factor keeps the division in floating point.
    this.totalCells      = TileMap.rows * TileMap.columns;
    this.progressPercent = 100.0F * this.blocksMined / this.totalCells;

    // An elevator ride centres the sprite with a fixed 32-unit offset scaled by cellScale;
    // otherwise pixelX is inset by CELL_INSET scaled units and the centre is half the sprite size
    // further.
    if(this.state == Miner.STATE_ELEVATOR)
    {
      this.pixelX  = this.tileX * TileMap.tileSize + this.slideX;
      this.pixelY  = this.tileY * TileMap.tileSize + this.slideY;
      this.centerX = (int)(this.pixelX + 32.0F * TileMap.cellScale);
      this.centerY = (int)(this.pixelY + 32.0F * TileMap.cellScale);
    }
    else
    {
      this.pixelX  = this.tileX * TileMap.tileSize + Miner.CELL_INSET * TileMap.cellScale + this.slideX;
      this.pixelY  = this.tileY * TileMap.tileSize + this.slideY;
      this.centerX = (int)(this.pixelX + this.halfWidth);
      this.centerY = (int)(this.pixelY + this.halfHeight);
    }

    GameState.gameState.tips.row = this.tileY;

    // Checked after the state step, so energy spent this frame by a hit or a walk can end in death
    // on the same frame.
    if(this.tool.isDepleted())
    {
      this.die();
    }

    return 0;
  }

  /** Snaps the miner to the given tile position and reveals the surrounding map area. */

  public final void moveTo(int col, int row)
  {
    // Only the tile coordinates change; pixel position and centre follow on the next
    // getFrameCount.
    this.tileX = col;
    this.tileY = row;
    GameState.gameState.tips.setCurrentDepth(this.tileY);
    GameState.gameState.world.revealNeighbors(this.tileX, this.tileY);
  }

  /**
   * Checks whether the tile beneath us is empty and starts a fall animation.
   * Returns true if falling began, or false if there is solid ground.
   */
  public final boolean startFall(int startValue)
  {
    boolean result = false;
    // targetRow is overwritten even when no fall begins; on the last row the miner never falls.
    this.targetRow = this.tileY + 1;
    if(this.targetRow <= TileMap.rows - 1)
    {
      int curObj  = GameState.gameState.world.objectTypes[this.tileX][this.tileY];
      int objKind = TileSet.current.typeOf(curObj);
      int curBg   = GameState.gameState.world.tileTypes[this.tileX][this.tileY];
      int bgKind  = TileSet.current.typeOf(curBg);
      // The miner is held in place when its own tile has object kind 20, 9 or 22 or background
      // kind 18, 11, 12, 13, 109 or 108.
      if(objKind == 20 || bgKind == 18 || objKind == 9
         || bgKind == 11 || bgKind == 12 || bgKind == 13
         || objKind == 22 || bgKind == 109 || bgKind == 108)
      {
      }
      else
      {
        int belowBg  = GameState.gameState.world.tileTypes[this.tileX][this.targetRow];
        int belowBgK = TileSet.current.typeOf(belowBg);
        int belowObj = GameState.gameState.world.objectTypes[this.tileX][this.targetRow];
        int belowObK = TileSet.current.typeOf(belowObj);
        // Falls only into a cell whose background kind is 2, 11, 12 or 13 and whose object kind is
        // neither 20 nor 3.
        if((belowBgK == 2 || belowBgK == 11 || belowBgK == 12 || belowBgK == 13)
           && belowObK != 20 && belowObK != 3)
        {
          this.state  = Miner.STATE_FALLING;
          this.slideX = this.slideY = 0;
          this.moveLength = TileMap.tileSize;
          this.moveSpeed  = 480.0F;
          // startValue carries the overshoot from a previous row; hitCount is reset here and the
          // falling branch restores it for chained rows.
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
    // Draws the current frame of the selected overlay offset by the world view, with cellScale on
    // both axes.
    Graphics.drawRotated(
      App.timerModel.overlays[this.animIndex],
      this.pixelX - GameState.gameState.world.viewX,
      this.pixelY - GameState.gameState.world.viewY,
      0.0F, TileMap.cellScale, TileMap.cellScale, this.frame);
    return 0;
  }

  /** Applies the effect of using the given item. Returns 15 or 99 for some items, else 0. */

  public final int useItem(int itemDefId)
  {
    // 99 is returned only when a TileSnake or Caterpillar was spawned, 15 only for item 8 on an
    // empty tile or one holding object kind 25. Also reached from the drilling branch for dug kind
    // 15 content.
    int result = 0;

    // Item 2 needs a row below the surface and is consumed only when placeObjectIfEmpty returns 1.
    if(itemDefId == 2)
    {
      if(this.tileY > 0)
      {
        int col = GameState.gameState.world.placeObjectIfEmpty(this.tileX, this.tileY, 21);
        if(col == 1)
        {
          GameState.gameState.inventory.removeItem(2);
          Engine.playSound("ladder", false, true);
        }
      }
    }
    else if(itemDefId == 3)
    {
      // removeItem's result gates the recharge, so without item 3 in stock nothing happens.
      if(GameState.gameState.inventory.removeItem(3))
      {
        this.tool.recharge();
      }
    }
    else if(itemDefId == 80)
    {
      if(TileSnake.hasRoomAhead(this.tileX, this.tileY))
      {
        new TileSnake().init(this.tileX, this.tileY, 80);
        GameState.gameState.inventory.removeItem(80);
        result = 99;
      }
    }
    else if(itemDefId == 81)
    {
      if(TileSnake.hasRoomAhead(this.tileX, this.tileY))
      {
        new TileSnake().init(this.tileX, this.tileY, 81);
        GameState.gameState.inventory.removeItem(81);
        result = 99;
      }
    }
    else if(itemDefId == 82)
    {
      // Item 82 acts only where getOreAmount reports 1.
      int t = GameState.gameState.world.getOreAmount(this.tileX, this.tileY);
      if(t != -1 && t == 1)
      {
        TileRules.dropTiles(this.tileX, this.tileY);
        GameState.gameState.inventory.removeItem(82);
      }
    }
    else if(itemDefId == 6)
    {
      if(GameState.gameState.world.tryPlaceSupport(this.tileX, this.tileY, this.facing))
      {
        GameState.gameState.inventory.removeItem(6);
        Engine.playSound("ladder", false, true);
      }
    }
    else if(itemDefId == 8)
    {
      if(GameState.gameState.world.objectTypes[this.tileX][this.tileY] == 0)
      {
        result = 15;
      }
      else
      {
        int objKind = TileSet.current.typeOf(GameState.gameState.world.objectTypes[this.tileX][this.tileY]);
        if(objKind == 25)
        {
          result = 15;
        }
      }
    }
    else if(itemDefId == 85)
    {
      if(Caterpillar.hasClearRun(this.tileX, this.tileY))
      {
        GameState.gameState.inventory.removeItem(85);
        new Caterpillar().configure(this.tileX, this.tileY, this.facing, 85);
        result = 99;
      }
    }
    else if(itemDefId == 4)
    {
      if(this.tileY > 0 && Explosion.canExplodeAt(this.tileX, this.tileY))
      {
        GameState.gameState.inventory.removeItem(4);
        Explosion.spawn(2, this.tileX, this.tileY);
      }
    }
    else if(itemDefId == 5)
    {
      if(this.tileY > 0 && Explosion.canExplodeAt(this.tileX, this.tileY))
      {
        GameState.gameState.inventory.removeItem(5);
        Explosion.spawn(3, this.tileX, this.tileY);
      }
    }
    else if(itemDefId == 7)
    {
      if(this.tileY > 0)
      {
        GameState.gameState.inventory.removeItem(7);
        TileMarker.markReachableTiles(this.tileX, this.tileY);
        EffectPlayer.playRingEffect((int)(this.tileX * TileMap.tileSize + TileMap.tileSize * 0.5F),
                    (int)(this.tileY * TileMap.tileSize + TileMap.tileSize * 0.5F));
      }
    }
    else if(itemDefId == 12)
    {
      // Items 12, 10 and 11 take nothing from the inventory here.
      this.tool.recharge();
      GameState.gameState.hudInput.refreshLabels();
    }
    else if(itemDefId == 10)
    {
      TileMarker.markReachableTiles(this.tileX, this.tileY);
    }
    else if(itemDefId == 11)
    {
      int v = ItemDefinition2.getValueByType(11);
      if(v > 0)
      {
        GameState.gameState.tips.addSales(v);
      }
      GameState.gameState.hudInput.refreshLabels();
    }

    return result;
  }

  /** Starts moving the lore one tile left/right if the adjacent tile allows it. */

  public final int tryMove(int dx, int dy)
  {
    // Reached from handleMove while in STATE_LORE; a slide already running ignores input, and an
    // input with dx 0 does nothing.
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
        this.targetCol = this.tileX + dx;
        this.targetRow = this.tileY;
        int nextTile = GameState.gameState.world.tileTypes[this.targetCol][this.targetRow];
        int nextKind = TileSet.current.typeOf(nextTile);
        boolean isSpace = false;
        // Leftward slides accept kinds 11, 13 and 109 and rightward ones 12, 13 and 109, so 13 and
        // 109 pass both ways.
        if(this.moveDir == Miner.FACE_LEFT)
        {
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
          // Speed 450, scaled by cellScale in the lore branch, over one tile; the
          // targetCol/targetRow set above are committed on arrival.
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
    // Non-idle states other than lore and drilling ignore input, so a walk, fall or elevator ride
    // can't be redirected.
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
        int targetCol = this.tileX + dx;
        int targetRow = this.tileY + dy;
        // Left by default, cleared to 0 when not left, then right, up or down with vertical
        // winning. A direction other than the drilling one, including 0 from a zero input, cancels
        // the dig and leaves the crack stage stored on the tile.
        int newDir  = Miner.FACE_LEFT;
        if(targetCol >= this.tileX)
        {
          newDir = 0;
        }
        if(targetCol > this.tileX)
        {
          newDir = Miner.FACE_RIGHT;
        }
        if(targetRow < this.tileY)
        {
          newDir = Miner.FACE_UP;
        }
        if(targetRow > this.tileY)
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
      int newCol = this.tileX + dx;
      int newRow = this.tileY + dy;
      // Playable bounds are columns 2 to columns-3 and rows 0 to rows-1; e.g. with 20 columns,
      // columns 2 to 17. Moves outside are ignored.
      if(newCol >= 2 && newRow >= 0)
      {
        if(newCol <= TileMap.columns - 2 - 1)
        {
          if(newRow <= TileMap.rows - 1)
          {
            // With both dx and dy set, moveDir ends vertical while facing follows the horizontal
            // part.
            if(newCol < this.tileX)
            {
              this.moveDir = Miner.FACE_LEFT;
              this.facing  = Miner.FACE_LEFT;
            }
            if(newCol > this.tileX)
            {
              this.moveDir = Miner.FACE_RIGHT;
              this.facing  = Miner.FACE_RIGHT;
            }
            if(newRow < this.tileY)
            {
              this.moveDir = Miner.FACE_UP;
            }
            if(newRow > this.tileY)
            {
              this.moveDir = Miner.FACE_DOWN;
            }
            int objCol = GameState.gameState.world.objectTypes[this.tileX][this.tileY];
            int objKind = TileSet.current.typeOf(objCol);
            // Object kind 9 on the current tile turns a vertical move into an elevator ride
            // instead of a dig or walk.
            if(objKind == 9 && (this.moveDir == Miner.FACE_UP || this.moveDir == Miner.FACE_DOWN))
            {
              this.startElevator();
              return 0;
            }
            else
            {
              this.targetTile = GameState.gameState.world.tileTypes[newCol][newRow];
              this.targetKind = TileSet.current.typeOf(this.targetTile);
              // A typeOf result of -2 is handled as kind 0 and walked into.
              if(this.targetKind == -2)
              {
                this.targetKind = 0;
              }
              this.targetCol = newCol;
              this.targetRow = newRow;
              // Kinds 1, 5, 15, 16 and 17 are drilled; 0, 11, 12, 13, 18, 108, 109 and 114 are
              // walked, and 2 only when its object is not kind 3; kinds 3, 4 and unlisted ones do
              // nothing.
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
                int objAt = TileSet.current.typeOf(GameState.gameState.world.objectTypes[newCol][newRow]);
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
    // The slide offsets are reset before the position is rebuilt, so no leftover offset is
    // carried into the respawn pixel position.
    this.slideX = this.slideY = 0;
    // Respawn column comes from tips.cursorPos.first at row 0; pixel and centre use the same
    // formula as the non-elevator case in getFrameCount.
    this.tileX = GameState.gameState.tips.cursorPos.first;
    this.tileY = 0;
    this.pixelX  = this.tileX * TileMap.tileSize + Miner.CELL_INSET * TileMap.cellScale + this.slideX;
    this.pixelY  = this.tileY * TileMap.tileSize + this.slideY;
    this.centerX = (int)(this.pixelX + this.halfWidth);
    this.centerY = (int)(this.pixelY + this.halfHeight);
    if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("playerleft",  0); }
    else if(this.facing == Miner.FACE_RIGHT) { this.setAnimation("playerright", 0); }
    Engine.stopSound("walking");
    // State and lore mode are cleared so no move in progress resumes at the spawn.
    this.state   = Miner.STATE_IDLE;
    this.loreMode = 0;
    this.tool.reset();
    Engine.playSound("gameover", false, true);
    // loseAll's count picks the prompt: diedb with the count substituted for the *verlust*
    // placeholder, or dieda when nothing was lost. These prompts show only when
    // HelpTracker.tryMark(11) does not return 1.
    int lost = GameState.gameState.inventory.loseAll();
    GameState.gameState.hudInput.refreshLabels();
    GameState.gameState.inventory.refresh();
    GameState.gameState.tips.setCurrentDepth(0);
    GameState.gameState.tips.recordDeath();
    if(HelpTracker.tryMark(11) != 1)
    {
      if(lost > 0)
      {
        ScriptParser.setReplaceRules("*verlust*", String.valueOf(lost));
        App.highScores.showPrompt("diedb", true);
      }
      else
      {
        App.highScores.showPrompt("dieda", false);
      }
      if(this.brush.radius == 3
         && BonusFlags.isRewardClaimed(120) == false)
      {
        App.highScores.showPrompt("lite/noticebiglatern", false);
      }
    }
  }

  /** Rebuilds the tile brush with mask 4. */


  public final void setViewWide()
  {
    // Replaces the brush object; the clipBounds and setupDirectional calls in getFrameCount use
    // whichever brush is current, and die() reads its radius.
    this.brush = new TileBrush().buildMask(4);
  }


  /** Spawns pickup sprite 17 at the player's position. */

  public final void playBumpSound()
  {
    com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer,
        (int)(this.tileX * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileY * TileMap.tileSize + spriteHeight * 0.5F), 0, 17);
  }


  /** Returns to the idle state. */

  public final int stopMoving()
  {
    // Used by handleMove to cancel drilling; idleReady makes the next frame reset the idle
    // animation.
    int result = 0;
    this.state = Miner.STATE_IDLE;
    this.idleReady = true;
    return result;
  }

  /** Initiates an elevator ride in the current direction (up or down). */

  public final int startElevator()
  {
    // moveLength is the pixel distance to the marker in moveDir, and the target row is that
    // distance in whole tiles; e.g. 192 pixels with a tile size of 64 ends 3 rows away.
    this.moveLength = TileSnake.distanceToMarker(this.tileX, this.tileY, this.moveDir);
    this.state  = Miner.STATE_ELEVATOR;
    this.timer  = 0.0F;
    this.slideX = 0;
    this.slideY = 0;
    Engine.playSound("elevatormove", false, true);
    // Ride speed comes from getTileDelay at the start tile and is scaled by cellScale each frame.
    this.moveSpeed = TileRules.getTileDelay(this.tileX, this.tileY);
    this.setAnimation(TileRules.pickTileText("plelevator1", "plelevator2", this.tileX, this.tileY), 0);
    this.targetCol = this.tileX;
    if(this.moveDir == Miner.FACE_DOWN)
    {
      this.targetRow = this.tileY + this.moveLength / TileMap.tileSize;
    }
    else if(this.moveDir == Miner.FACE_UP)
    {
      this.targetRow = this.tileY - this.moveLength / TileMap.tileSize;
    }
    return 0;
  }

  /** Begins drilling the target tile if the active drill tool can handle its stratum. */


  public final int startDrilling()
  {
    // Nothing happens unless the game is enabled and an upgrade is active.
    if(GameState.gameState.enabled == true && this.equipped.isActive() == true)
    {
      // The tile's stratum is both the tool strength required and the total work to break it; a
      // weaker tool only gets the effect at the miner's position.
      this.requiredProgress = TileSet.current.stratumAt(this.targetTile);
      if(this.equipped.active.maxStrength >= this.requiredProgress)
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
        // Upgrade 60 picks a work animation by facing, so up or down digs keep the previous
        // animation; other upgrades pick a drill animation by moveDir and start the drill sound.
        if(this.equipped.active.getUpgradeId() == 60)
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
        // The timer is seeded from the same clock the drilling branch compares it with, so the
        // first hit comes one hitInterval after drilling starts.
        this.timer         = Engine.currentTimeMs;
        this.lastHitTime   = Engine.activeTime - 250;
        // Resumes a partly dug tile from its stored crack stage: stage 3 of a 50-work tile
        // restarts at 30, which maps back to stage 3, so no stage is skipped.
        this.progressStage = GameState.gameState.world.getObjectValue(this.targetCol, this.targetRow, 0);
        if(this.progressStage > 0)
        {
          this.workDone = (int)(this.requiredProgress * (this.progressStage / 5.0F));
        }
        else
        {
          this.workDone = 0;
        }
        this.hitInterval = this.equipped.active.speed;
        this.workPerHit  = this.equipped.active.strength;
        // Energy drained per hit is a tenth of the tool's energy value; e.g. energy 15 gives 1.5.
        this.drillSpeed  = this.equipped.active.energy / 10.0F;
      }
      else
      {
        GameState.gameState.spawnPickupEffect((int)(this.tileX * TileMap.tileSize + spriteWidth * 0.5F),
                           (int)(this.tileY * TileMap.tileSize + spriteHeight * 0.5F));
      }
    }
    return 0;
  }


  /** Begins walking toward the target tile. Returns 139 if moving up is not possible here. */

  public final int startWalking()
  {
    int result = 0;
    // Moving up needs isImpassable to report true for the current tile; otherwise 139 is returned
    // and the state is untouched. Moving down reuses the playerup animation.
    if(this.moveDir == FACE_UP && GameState.gameState.world.isImpassable(this.tileX, this.tileY) == false)
    {
      result = 139;
    }
    else
    {
      this.idleReady = false;
      Engine.playSound("walking", true, false);
      this.state = Miner.STATE_MOVING;
      // The walk ends after moveLength pixels in the MOVING branch of getFrameCount.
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
    // The effects below play at the start tile, because tileY changes only on arrival of the walk
    // this call starts.
    this.handleMove(0, -1);
    
    GameState.gameState.inventory.removeItem(1);
    Engine.playSound("ladder", false, true);
    EffectPlayer.playSmogEffects(this.tileX * TileMap.tileSize, this.tileY * TileMap.tileSize);

    // Counted after the removal, so warning sprite 23 shows once five or fewer ladders remain.
    if(GameState.gameState.inventory.getCount(1) <= 5)
    {
      com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer,
          (int)(this.tileX * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileY * TileMap.tileSize + spriteHeight * 0.5F), 0, 23);
    }
  }

  /** Places a ladder on the current tile and climbs up. Returns -1 if blocked, else 0. */


  public final int tryDigUp()
  {
  int result = 0;

  // Requires idle and tileY of at least 2, so a ladder can't be set from rows 0 or 1.
  if(this.state == STATE_IDLE && this.tileY - 1 > 0)
  {
    if(GameState.gameState.inventory.getCount(1) <= 0)
    {
      App.highScores.showPrompt("infokill", false);
    }
    else
    {
      int bg_up = TileSet.current.typeOf(GameState.gameState.world.tileTypes[this.tileX][this.tileY-1]);
      int bg_cur = TileSet.current.typeOf(GameState.gameState.world.tileTypes[this.tileX][this.tileY]);
      int obj_up = TileSet.current.typeOf(GameState.gameState.world.objectTypes[this.tileX][this.tileY-1]);

      // Refused with -1 when an object of kind 9 is above, the current background is kind 11 or
      // 12, or the background above is not one of kinds 2, 0, 18, 13, 109 or 108.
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
        // The current tile is changed before useLadder so the upward check in startWalking sees
        // it: objects of kind 22 or 107 stay and get a kind 108 background, other objects block
        // with a prompt.
        if(GameState.gameState.world.objectTypes[this.tileX][this.tileY] > 0)
        {
          int obj_kind = TileSet.current.typeOf(GameState.gameState.world.objectTypes[this.tileX][this.tileY]);
          if(obj_kind == 22)
          {
            GameState.gameState.world.tileTypes[this.tileX][this.tileY] =
              TileSet.current.randomIndexOfType(108);
            this.useLadder();
          }
          else if(obj_kind == 107)
          {
            GameState.gameState.world.tileTypes[this.tileX][this.tileY] =
              TileSet.current.randomIndexOfType(108);
            this.useLadder();
          }
          else
          {
            App.highScores.showPrompt("objinfo", false);
          }
        }
        else
        {
          // An empty tile gets a kind 109 background over kind 13, or a kind 20 object otherwise.
          if(TileSet.current.typeOf(GameState.gameState.world.tileTypes[this.tileX][this.tileY]) == 13)
          {
            GameState.gameState.world.tileTypes[this.tileX][this.tileY] =
              TileSet.current.randomIndexOfType(109);
            this.useLadder();
          }
          else
          {
            GameState.gameState.world.objectTypes[this.tileX][this.tileY] =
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
    // The kind 26 object is lifted off the map for the ride, and exitLore puts it back where the
    // miner stops.
    if(GameState.gameState.world.hasObjectType(this.tileX, this.tileY, 26))
    {
      this.idleReady = false;
      this.state     = Miner.STATE_LORE;
      this.loreMode  = 1;
      if(this.facing == Miner.FACE_RIGHT)     { this.setAnimation("plloreright", 0); }
      else if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("plloreleft", 0); }
      GameState.gameState.world.objectTypes[this.tileX][this.tileY] = 0;
      this.timer      = 0.0F;
      this.loreActive = false;
      // moveLength 0 makes the first lore frame arrive at once on this tile, leaving loreMode 0
      // ready for tryMove.
      this.moveLength = 0;
      this.targetCol  = this.tileX;
      this.targetRow  = this.tileY;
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
    // Restores the ride object removed in startLore, at the tile where the ride ends.
    GameState.gameState.world.placeObjectIfEmpty(this.tileX, this.tileY, 26);
    if(this.facing == Miner.FACE_RIGHT)     { this.setAnimation("playerright", 0); }
    else if(this.facing == Miner.FACE_LEFT)  { this.setAnimation("playerleft",  0); }
    return result;
  }


  /** Collects the item currently on the player's tile if one exists. */

  public final int pickUpTileItem()
  {
    // Only kind 107 objects are collected; it runs on arrival after a walk and after each fallen
    // row.
    if(GameState.gameState.world.objectTypes[this.tileX][this.tileY] != 0)
    {
      int kind = TileSet.current.typeOf(GameState.gameState.world.objectTypes[this.tileX][this.tileY]);
      if(kind == 107)
      {
        int subIdx = TileSet.current.subtypeAt(
            GameState.gameState.world.objectTypes[this.tileX][this.tileY]);
        ShopItem item = ShopItem.findById(subIdx);
        boolean full = GameState.gameState.inventory.provider.isFull();
        if(item.uniqueId != -1)
        {
          // With storage full the object stays on the tile and sprite 22 warns, so it can be
          // collected on a later visit.
          if(full)
          {
            com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer,
                (int)(this.tileX * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileY * TileMap.tileSize + spriteHeight * 0.5F), 0, 22);
            HelpTracker.tryMark(12);
          }
          else
          {
            GameState.gameState.inventory.provider.addItem(item.uniqueId, 1);
            GameState.gameState.tips.collectItem(item.uniqueId);
            Engine.playSound("item", false, true);
            GameState.gameState.world.objectTypes[this.tileX][this.tileY] = 0;
            // A kind 108 background is what tryDigUp sets under a ladder placed over a kind 107
            // object; once the item is taken it becomes a kind 2 background with a kind 20 object.
            if(TileSet.current.typeOf(GameState.gameState.world.tileTypes[this.tileX][this.tileY]) == 108)
            {
              GameState.gameState.world.tileTypes[this.tileX][this.tileY] =
                TileSet.current.randomIndexOfType(2);
              GameState.gameState.world.objectTypes[this.tileX][this.tileY] =
                TileSet.current.randomIndexOfType(20);
            }
            com.valberen.treasureminerfree.SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer,
                (int)(this.tileX * TileMap.tileSize + spriteWidth * 0.5F), (int)(this.tileY * TileMap.tileSize + spriteHeight * 0.5F), 0, item.priority);
            if(GameState.gameState.inventory.provider.isFull())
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
    this.tool.regenerate();
  }

  /** Rebuilds the tile brush with mask 3. */


  public final void setViewNormal()
  {
    this.brush = new TileBrush().buildMask(3);
  }
}

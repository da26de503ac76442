/*
 * Runs the in-game screen as a frame-driven state machine: the state field picks how getCode
 * updates and how getStatus draws each frame, with 1 for play, 2 for the minimap, 3 for building,
 * 4 for saving and 5 for the break menu. During play, each HUD result from hudInput.update either
 * opens a sub-screen that setupGame registered by name or acts directly on the player and world,
 * and handleTouchMove turns the held touch into single-step moves. Tile removal goes through
 * applyTileAction, which can park an unconfirmed or blocked action in the pending fields for
 * retryPendingAction to replay. Paths that close a sub-screen return to state 1 and call
 * clearDrag, so a finger still held from the closed screen does not steer the miner.
 */
package com.valberen.treasureminerfree;

class GameScreen extends ScreenState
{
    /**
     * Mode read by getCode and getStatus. It starts at 0, which neither method handles, and onExit
     * sets it to 1.
     */
    int state = 0;
    /**
     * Set by clearDrag while a finger is down. handleTouchMove then ignores that touch until it is
     * released.
     */
    boolean dragCancelled = false;
    boolean cursorHidden = false;
    MinimapCamera minimap = null;
    Miner player = null;
    TileMap world = null;
    Scene worldRenderer = null;
    ActionState buildAction = null;
    boolean exitRequested = false;
    /**
     * Engine.activeTime of the last dig effect. spawnDigEffect and spawnPickupEffect throttle on
     * these two fields, and onExit sets both to the current time so no effect fires right on
     * entry.
     */
    int lastSoundTime = 0;
    int lastPickupTime = 0;
    /**
     * Records a tile action that applyTileAction deferred, either for a full inventory or for a
     * confirmation prompt. retryPendingAction replays it with force set.
     */
    boolean actionPending = false;
    int pendingAction = 0;
    int pendingX = 0;
    int pendingY = 0;
    ItemBag inventory = null;
    SpritePool mapRenderer = null;
    /**
     * Set by setupGame. While set, getCode counts frames in tutorialTimer and clears it after 31
     * frames.
     */
    static boolean tutorialActive;
    static int tutorialTimer = 0;
    HudPanel hudInput = null;
    RunStats tips = null;
    HelpTracker helpTracker = null;
    TemperatureGauge temperature = null;
    LevelLoader levelLoader = null;
    /**
     * Read from the "appgamecontroll" pref, default 1. A value of 2 selects drag steering from the
     * touch start in handleTouchMove, and any other value steers from the screen centre.
     */
    int controlMode = 1;
    boolean workModeHelp = false;
    LevelBuilder levelBuilder = null;
    boolean enabled = true;
    /**
     * saveGame sets this to 0. State 4 waits until it is 1 again.
     */
    int savePhase = 1;
    /**
     * Cleared by startLore and exitLore, which makes handleTouchMove skip one frame of touch
     * handling.
     */
    boolean frameStarted = false;
    boolean touchHeld = false;
    int touchStartX = 0;
    int touchStartY = 0;
    int touchX = 0;
    int touchY = 0;
    boolean showDirection = false;
    /**
     * Frame of "imgdirection" drawn at the touch start in drag mode. 0 until an angle has been
     * resolved.
     */
    int directionIndex = 0;

    /**
     * Maps a tile type to one of three cases: an item (20, 108 and 109 give item 1, 21 gives 2, 25
     * gives 8, 22 gives 6), a lore segment (13) or a lift segment (9). Any other type only
     * triggers player.pickUpTileItem. With force false, a blocked item or any lore or lift removal
     * is stored as pending and a prompt is shown. With force true, the removal goes ahead. Always
     * returns 0.
     */
    public final int applyTileAction(int tileType, int x, int y, boolean force)
    {
        int loreType = -1;
        int liftType = -1;
        int itemType = -1;
        if (tileType == 20)
        {
            itemType = 1;
        }
        else if (tileType == 21)
        {
            itemType = 2;
        }
        else if (tileType == 25)
        {
            itemType = 8;
        }
        else if (tileType == 108)
        {
            itemType = 1;
        }
        else if (tileType == 109)
        {
            itemType = 1;
        }
        else if (tileType == 22)
        {
            itemType = 6;
        }
        else if (tileType == 13)
        {
            loreType = 1;
        }
        else if (tileType == 9)
        {
            liftType = 1;
        }

        if (itemType != -1)
        {
            // With force set, the add result is ignored and the tile is cleared even if the item
            // did not fit.
            if (!GameState.gameState.inventory.addItem(itemType, 1, false) && !force)
            {
                actionPending = true;
                pendingAction = tileType;
                pendingX = x;
                pendingY = y;
                // Only results 1 and 2 show a prompt, and both show the same one. Any other result
                // leaves the action pending without a message.
                int pendingResult = GameState.gameState.inventory.consumePending();
                if (pendingResult == 2)
                {
                    App.highScores.showPrompt("deconstinvfull", false);
                }
                else if (pendingResult == 1)
                {
                    App.highScores.showPrompt("deconstinvfull", false);
                }
            }
            else
            {
                if (!force)
                {
                    // The tool sound plays only for direct actions, not for forced replays.
                    GameState.gameState.player.playToolSound(itemType);
                }

                if (tileType == 20)
                {
                    // Looks at the tile under the player rather than at x, y. When that tile has
                    // type 109 or 108 it is swapped for a random tile of type 13 or 2, and the
                    // object at x, y is left in place.
                    int currentType = TileSet.current.typeOf(world.tileTypes[player.tileX][player.tileY]);
                    if (currentType == 109)
                    {
                        world.tileTypes[player.tileX][player.tileY] = TileSet.current.randomIndexOfType(13);
                    }
                    else if (currentType == 108)
                    {
                        world.tileTypes[player.tileX][player.tileY] = TileSet.current.randomIndexOfType(2);
                    }
                    else
                    {
                        GameState.gameState.world.objectTypes[x][y] = 0;
                    }
                }
                else
                {
                    GameState.gameState.world.objectTypes[x][y] = 0;
                }

                if (tileType == 21)
                {
                    GameState.gameState.world.dimKnightArea(x, y);
                }

                // Clearing types 20 or 22 can leave the miner unsupported, so a fall is started.
                if (tileType == 20 || tileType == 22)
                {
                    GameState.gameState.player.startFall(0);
                }

                GameState.gameState.hudInput.refreshLabels();
            }
        }
        else if (loreType != -1)
        {
            if (force)
            {
                Caterpillar.clearSegment(x, y);
            }
            else
            {
                actionPending = true;
                pendingAction = tileType;
                pendingX = x;
                pendingY = y;
                App.highScores.showPrompt("deconstlore", false);
            }
        }
        else if (liftType != -1)
        {
            if (force)
            {
                TileSnake.clearSegment(x, y);
            }
            else
            {
                actionPending = true;
                pendingAction = tileType;
                pendingX = x;
                pendingY = y;
                App.highScores.showPrompt("deconstlift", false);
            }
        }

        // Runs in every case, including deferred actions.
        player.pickUpTileItem();
        return 0;
    }

    /**
     * Spawns the "pickup" sprite at most once per 2000 units of Engine.activeTime. A call inside
     * that window does nothing.
     */
    public final void spawnPickupEffect(int x, int y)
    {
        if (Engine.activeTime - lastPickupTime > 2000)
        {
            lastPickupTime = Engine.activeTime;
            SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer, x, y, 0, 25);
        }

    }

    /**
     * Enters state 3 with the given action. An empty screenName opens no sub-screen, so getCode
     * can only end the build through its currentScreen branches once a screen is shown. flag true
     * selects arrow mode 1, false selects mode 2.
     */
    public final void startBuild(ActionState action, String screenName, boolean flag)
    {
        buildAction = action;
        state = 3;
        if (screenName.compareTo("") != 0)
        {
            show(screenName, false);
            if (flag)
            {
                currentScreen.showArrows(1);
            }
            else
            {
                currentScreen.showArrows(2);
            }
        }
    }

    public final void showMessage(String message, int money)
    {
        // The *money* token in message is replaced with the amount, for example 250 becomes "250",
        // before the message is queued.
        ScriptParser.setReplaceRules("*money*", String.valueOf(money));
        App.highScores.queueMessage(message, levelLoader.getBasePath(), true);
        if (!App.unlocked)
        {
            App.highScores.showPrompt("rmsg", false);
        }

    }

    /**
     * Passing true clears cursorHidden, which lets getStatus draw the HUD through
     * hudInput.setAlpha. Passing false hides it.
     */
    public final void setCursorHidden(boolean visible)
    {
        if (visible)
        {
            cursorHidden = false;
        }
        else
        {
            cursorHidden = true;
        }

    }

    /**
     * Handles this screen's result request according to the current state. In state 1 it closes an
     * open sub-screen, or opens the break menu if none is open. In state 5 it asks about
     * cancelling the game, and in state 2 it leaves the minimap. In state 3 it finishes the build
     * only when a sub-screen is open.
     */
    @Override
    public final int getResult()
    {
        int currentState = state;

        if (currentState == 1)
        {
            if (currentScreen != null)
            {
                currentScreen = null;
                clearDrag();
                // Passing true makes the HUD visible again after the sub-screen closes.
                setCursorHidden(true);
            }
            else
            {
                enterBreakMode();
            }
        }
        else if (currentState == 5)
        {
            App.highScores.showPrompt("cancelgame", false);
        }
        else if (currentState == 2)
        {
            resumeGame();
        }
        else if (currentState == 3 && currentScreen != null)
        {
            if (buildAction != null)
            {
                // Runs the same onStart call as the -1 result in getCode's build branch.
                buildAction.onStart();
            }

            currentScreen = null;
            state = 1;
            buildAction = null;
            clearDrag();
        }

        return 0;
    }

    /**
     * Must run before any show() of the names registered here, because show looks screens up by
     * those names. Clearing active lets getCode run its per-frame logic, since getCode returns at
     * once while active is set.
     */
    public final GameScreen setupGame(boolean withTutorial)
    {
        super.init();
        registerScreen("gameshop", (new ShopScreen2()).prepare());
        registerScreen("gameinventory", (new InventoryScreen()).create());
        registerScreen("gameminimap", (new MinimapScreen()).show());
        registerScreen("gamebuildmenu", (new BuildMenuScreen()).create());
        registerScreen("gamebuilt", (new BuildHintScreen()).create());
        registerScreen("gamegarage", (new ShopScreen()).setup());
        registerScreen("gamemine", (new MinerMenuScreen()).setupMenu());
        registerScreen("gameairmenu", (new AirMenuScreen()).activate());
        registerScreen("gamebreak", (new BreakMenuScreen()).activate());
        registerScreen("gamesignbuild", (new SignScreen()).create());
        exitRequested = false;
        active = false;
        if (withTutorial)
        {
            GameScreen.tutorialActive = true;
        }
        else
        {
            GameScreen.tutorialActive = false;
        }

        App.highScores.clearQueue();
        controlMode = GameState.soundAssets.prefs.getInt("appgamecontroll", 1);
        workModeHelp = GameState.soundAssets.prefs.getBool("appworkmodehelp", false);
        return this;
    }

    /**
     * Same throttle as spawnPickupEffect, with a 1000-unit window and sprite argument 24.
     */
    public final void spawnDigEffect(int x, int y)
    {
        if (Engine.activeTime - lastSoundTime > 1000)
        {
            lastSoundTime = Engine.activeTime;
            SpriteDef.spawnSprite("pickup", GameState.gameState.mapRenderer, x, y, 0, 24);
        }

    }

    /**
     * Sets the open sub-screen's arrow mode to 1 when on is true and to 2 otherwise, the same
     * mapping startBuild uses for flag. Does nothing without a sub-screen.
     */
    public final void toggleMusic(boolean on)
    {
        if (currentScreen != null)
        {
            if (!on)
            {
                currentScreen.showArrows(2);
            }
            else
            {
                currentScreen.showArrows(1);
            }
        }

    }

    /**
     * Puts the screen into play state and restarts the tutorial countdown. tutorialActive itself
     * is left as setupGame set it.
     */
    @Override
    public final void onExit()
    {
        state = 1;
        exitRequested = false;
        tutorialTimer = 0;
        lastSoundTime = Engine.activeTime;
        lastPickupTime = Engine.activeTime;
    }

    /**
     * Called once per frame. Returns -1 once requestExit has run and 0 otherwise. Each state
     * consumes its own input and may switch state. A sub-screen that is open in play or break
     * state takes all input for that frame.
     */
    @Override
    public final int getCode()
    {
        if (exitRequested)
        {
            if (currentScreen != null)
            {
                currentScreen = null;
            }

            return -1;
        }
        else
        {
            if (Input.isKeyDown(78) != 0)
            {
                // Debug key that prints the serialized prefs.
                ArrayUtil.printLine(GameState.soundAssets.prefs.serialize());
            }

            if (GameScreen.tutorialActive)
            {
                // Counts frames, so the tutorial ends and the first help appears on the 31st frame
                // after onExit, but only if no help tracker exists yet.
                ++GameScreen.tutorialTimer;
                if (GameScreen.tutorialTimer > 30)
                {
                    GameScreen.tutorialActive = false;
                    if (GameState.gameState.helpTracker == null)
                    {
                        HelpTracker.showFirstHelp();
                    }
                }
            }

            if (active)
            {
                return 0;
            }
            else
            {
                // Advances sprites before any state logic, so they animate even while paused in a
                // sub-screen or the minimap.
                mapRenderer.update();
                int result;
                if (state == 1)
                {
                    if (currentScreen != null)
                    {
                        if (!App.highScores.isDialogOpen() && currentScreen.isBusy())
                        {
                            // Only starts when no dialog is open and the sub-screen reports busy.
                            TimedGate.start();
                        }

                        result = pollBuildResult();
                        // -1 closes the sub-screen. 15 swaps it for the sign-building screen. Any
                        // other value keeps it open.
                        if (result == -1)
                        {
                            if (currentScreen != null)
                            {
                                currentScreen.onClose();
                            }

                            currentScreen = null;
                            clearDrag();
                        }
                        else if (result == 15)
                        {
                            show("gamesignbuild", false);
                        }

                        return 0;
                    }

                    if (Input.isKeyDown(88) != 0)
                    {
                        // Debug dump of the tile column under the player for rows 0 through 200,
                        // so the map must have at least 201 rows.
                        for (int row = 0; row <= 200; ++row)
                        {
                            ArrayUtil.printLine("Map [" + String.valueOf(row) + "] =" + String.valueOf(world.tileTypes[player.tileX][row]));
                        }
                    }

                    // The tips timer only ticks while an update is pending.
                    if (tips.hasPendingUpdate)
                    {
                        tips.tickTimer();
                    }

                    result = hudInput.update();
                    if (result != 0)
                    {
                        if (result == 1)
                        {
                            // Result 1 acts on whatever building stands in the player's column.
                            // Types with no branch here do nothing.
                            int building = MapBuilding.getBuildingType(player.tileX);
                            if (building == 3)
                            {
                                show("gameshop", false);
                            }
                            else if (building == 69)
                            {
                                show("gamegarage", false);
                            }
                            else if (building == 1)
                            {
                                show("gamemine", false);
                            }
                            else if (building == 2)
                            {
                                saveGame();
                            }
                            else if (building == 7)
                            {
                                App.highScores.showPrompt("box1", false);
                            }
                            else if (building == 72)
                            {
                                show("gameairmenu", false);
                            }
                            else if (building == 88 && GameState.gameState.player.state == 1)
                            {
                                // -1 means no row was found, and the player stays put without the
                                // elevator sound.
                                int spawnRow = BlockPlacer.findSpawnRow(GameState.gameState.player.tileX);
                                if (spawnRow != -1)
                                {
                                    Engine.playSound("elevator", false, true);
                                    GameState.gameState.player.moveTo(GameState.gameState.player.tileX, spawnRow);
                                }
                            }
                        }
                        else if (result == 6)
                        {
                            // Results 6, 5, 12, 7 and 8 return at once, which skips touch movement
                            // and the world update for this frame.
                            clearDrag();
                            show("gamebuildmenu", false);
                            return 0;
                        }
                        else if (result == 3)
                        {
                            player.tryDigUp();
                            hudInput.refreshLabels();
                        }
                        else if (result == 4)
                        {
                            if (currentScreen == null)
                            {
                                show("gameinventory", false);
                            }
                        }
                        else if (result == 5)
                        {
                            showMinimap();
                            return 0;
                        }
                        else if (result == 15)
                        {
                            show("gamesignbuild", false);
                        }
                        else if (result == 12)
                        {
                            enterBreakMode();
                            return 0;
                        }
                        else if (result == 16)
                        {
                            // Forced, so it never prompts or defers.
                            applyTileAction(20, player.tileX, player.tileY, true);
                        }
                        else if (result == 7)
                        {
                            player.startLore();
                            frameStarted = false;
                            return 0;
                        }
                        else if (result == 8)
                        {
                            player.exitLore();
                            frameStarted = false;
                            return 0;
                        }
                        else if (result == 10)
                        {
                            player.moveTo(player.tileX, 0);
                            Engine.playSound("elevator", false, true);
                        }
                        else if (result == 11)
                        {
                            // Unforced, so it may become a pending action with a prompt.
                            applyTileAction(GameState.gameState.hudInput.clearTarget, GameState.gameState.player.tileX, GameState.gameState.player.tileY, false);
                        }
                    }

                    // Per-frame world advance: touch steering first, then the player, then the
                    // view following the player, then objects, then the buildings in the visible
                    // column range computed by updateView.
                    handleTouchMove();
                    player.getFrameCount();
                    world.updateView(player);
                    GameObject.updateAll();
                    MapBuilding.advanceRange(world.minCol, world.maxCol);
                    return 0;
                }
                else
                {
                    if (state == 5)
                    {
                        if (currentScreen != null)
                        {
                            result = pollBuildResult();
                            // Only 13 leaves the break menu and resumes the engine. Every other
                            // result keeps it open.
                            if (result != -1 && result == 13)
                            {
                                currentScreen = null;
                                clearDrag();
                                resetToMain();
                            }

                            return 0;
                        }
                    }
                    else if (state == 2)
                    {
                        if (minimap != null)
                        {
                            // A -1 from the camera drops the minimap, and the sub-screen is not
                            // polled that frame.
                            result = minimap.update();
                            if (result == -1)
                            {
                                minimap = null;
                            }
                            else if (currentScreen != null)
                            {
                                result = currentScreen.update();
                                // -2 from the minimap sub-screen returns to play.
                                if (result == -2)
                                {
                                    resumeGame();
                                }
                            }
                        }

                        return 0;
                    }
                    else if (state == 4)
                    {
                        // SaveInfoAction sets savePhase back to 1 when the save has finished; the
                        // game then returns to play.
                        if (savePhase == 1)
                        {
                            state = 1;
                        }

                        return 0;
                    }

                    if (state == 3)
                    {
                        if (currentScreen != null)
                        {
                            result = currentScreen.update();
                            if (result == -1)
                            {
                                // A -1 from the build sub-screen still runs the action's onStart
                                // before returning to play.
                                buildAction.onStart();
                                currentScreen = null;
                                state = 1;
                                buildAction = null;
                                clearDrag();
                                return 0;
                            }

                            // Result 1 finishes the build only once buildAction reports done.
                            // Until then the build stays open.
                            if (result == 1 && buildAction.isDone())
                            {
                                currentScreen = null;
                                state = 1;
                                buildAction = null;
                                Engine.playSound("build", false, true);
                                clearDrag();
                                return 0;
                            }
                        }

                        if (buildAction != null)
                        {
                            if (buildAction.getFrameCount() == 1)
                            {
                            }

                            // While building, the view follows the build action instead of the
                            // player.
                            world.updateView(buildAction);
                        }
                    }

                    return 0;
                }
            }
        }
    }

    /**
     * Draws one frame for the current state. The order within each state sets the layering:
     * background and tiles first, then the player, objects and selection, then the HUD, sprites
     * and direction arrow, with the sub-screen drawn last on top. State 3 skips objects, selection
     * and HUD. State 4 skips objects. State 2 draws only the minimap and its sub-screen.
     */
    @Override
    public final int getStatus()
    {
        if (state == 1)
        {
            // With clippedTop set, the background layers and buildings are drawn around the tiles.
            // Otherwise only the tiles are drawn.
            if (TileMap.clippedTop)
            {
                worldRenderer.drawLayers();
                world.drawVisibleTiles(player);
                MapBuilding.drawRange(world.minCol, world.maxCol);
            }
            else
            {
                world.drawVisibleTiles(player);
            }

            player.getLoopCount();
            GameObject.drawAll();
            world.drawSelection(player);
            if (!cursorHidden)
            {
                hudInput.setAlpha();
            }

            // The view offsets are truncated to int, for example 12.8 draws at 12.
            mapRenderer.draw((int)GameState.gameState.world.viewX, (int)GameState.gameState.world.viewY);
            if (showDirection)
            {
                // Only in drag mode, drawn at the touch start and scaled by cellScale.
                Graphics.drawRotated(Engine.textureMap.get("imgdirection"), touchStartX, touchStartY, 0.0F, TileMap.cellScale, TileMap.cellScale, directionIndex);
            }

            if (currentScreen != null)
            {
                currentScreen.render();
            }
        }
        else if (state == 3)
        {
            if (TileMap.clippedTop)
            {
                worldRenderer.drawLayers();
                world.drawVisibleTiles(player);
                MapBuilding.drawRange(world.minCol, world.maxCol);
            }
            else
            {
                world.drawVisibleTiles(player);
            }

            player.getLoopCount();
            mapRenderer.draw((int)GameState.gameState.world.viewX, (int)GameState.gameState.world.viewY);
            if (currentScreen != null)
            {
                currentScreen.render();
            }

            if (buildAction != null)
            {
                buildAction.getLoopCount();
            }
        }
        else if (state == 2)
        {
            if (minimap != null)
            {
                minimap.draw();
                if (currentScreen != null)
                {
                    currentScreen.render();
                }
            }
        }
        else if (state == 5)
        {
            if (TileMap.clippedTop)
            {
                worldRenderer.drawLayers();
                world.drawVisibleTiles(player);
                MapBuilding.drawRange(world.minCol, world.maxCol);
            }
            else
            {
                world.drawVisibleTiles(player);
            }

            player.getLoopCount();
            GameObject.drawAll();
            world.drawSelection(player);
            mapRenderer.draw((int)GameState.gameState.world.viewX, (int)GameState.gameState.world.viewY);
            if (currentScreen != null)
            {
                currentScreen.render();
            }
        }
        else if (state == 4)
        {
            if (TileMap.clippedTop)
            {
                worldRenderer.drawLayers();
                world.drawVisibleTiles(player);
                MapBuilding.drawRange(world.minCol, world.maxCol);
            }
            else
            {
                world.drawVisibleTiles(player);
            }

            player.getLoopCount();
            world.drawSelection(player);
            mapRenderer.draw((int)GameState.gameState.world.viewX, (int)GameState.gameState.world.viewY);
            if (!cursorHidden)
            {
                hudInput.setAlpha();
            }

            if (currentScreen != null)
            {
                currentScreen.render();
            }
        }

        return 0;
    }

    /**
     * Only marks the drag as cancelled when a finger is down. With no touch there is nothing to
     * suppress.
     */
    public final void clearDrag()
    {
        if (Input.touchDown(0) != 0)
        {
            dragCancelled = true;
        }

    }

    /**
     * Saves scores and pauses the engine before showing the break menu. resetToMain and
     * requestExit resume the engine.
     */
    public final void enterBreakMode()
    {
        ScoreTracker.saveAll();
        state = 5;
        Engine.pause();
        show("gamebreak", false);
    }

    public final void resumeGame()
    {
        state = 1;
        minimap = null;
        // Re-centres the view on the player after the minimap.
        world.updateView(player);
        if (currentScreen != null)
        {
            currentScreen = null;
        }

        clearDrag();
    }

    /**
     * Clears the flag before replaying, so the forced call cannot leave it set. force also skips
     * every prompt.
     */
    public final void retryPendingAction()
    {
        if (actionPending)
        {
            actionPending = false;
            applyTileAction(pendingAction, pendingX, pendingY, true);
        }

    }

    /**
     * getCode returns -1 on its next call. Trophies are updated, and the engine paused by
     * enterBreakMode is resumed.
     */
    public final void requestExit()
    {
        exitRequested = true;
        if (TrophyManager.instance != null)
        {
            TrophyManager.instance.updateAll();
        }

        Engine.resume();
    }

    /**
     * Requires currentScreen to be non-null.
     */
    public final int pollBuildResult()
    {
        int result = currentScreen.update();
        return result;
    }

    public final void saveGame()
    {
        savePhase = 0;
        state = 4;
        GameState.soundAssets.screen.resetStep();
        // State 4 holds play until savePhase returns to 1.
        App.highScores.showDialog("savewaitinfo", (new SaveInfoAction()).init());
    }

    public final void showMinimap()
    {
        state = 2;
        minimap = MinimapCamera.create(player.tileX, player.tileY);
        // One update before the first draw, so getStatus has camera data on the first frame.
        minimap.update();
        show("gameminimap", false);
    }

    /**
     * Turns the held touch on pointer 0 into at most one player.handleMove per frame and always
     * returns 0. The call that finds frameStarted cleared only sets it and handles no touch.
     */
    public final int handleTouchMove()
    {
        if (!frameStarted)
        {
            frameStarted = true;
        }
        else
        {
            if (Input.touchDown(0) != 0)
            {
                if (!dragCancelled)
                {
                    // The first frame of a hold records the start point. Later frames only update
                    // the current point.
                    if (!touchHeld)
                    {
                        touchHeld = true;
                        touchStartX = (int)Input.touchX(0);
                        touchStartY = (int)Input.touchY(0);
                        touchX = (int)Input.touchX(0);
                        touchY = (int)Input.touchY(0);
                    }
                    else
                    {
                        touchX = (int)Input.touchX(0);
                        touchY = (int)Input.touchY(0);
                    }
                }
                else
                {
                    touchHeld = false;
                }
            }
            else
            {
                // Releasing the finger ends both the hold and any cancellation from clearDrag.
                touchHeld = false;
                dragCancelled = false;
            }

            int direction;
            if (touchHeld)
            {
                if (hudInput.isOverlapping())
                {
                    // A touch over the HUD does not steer, and showDirection keeps its previous
                    // value.
                    return 0;
                }

                int centerX = Engine.screenWidth / 2 + TileMap.scrollOffset;
                int centerY = Engine.screenHeight / 2;
                int angle;
                // Drag mode measures from the touch start, otherwise from the screen centre to the touch
                if (controlMode == 2)
                {
                    showDirection = true;
                    directionIndex = 0;
                    if (touchStartX == touchX && touchStartY == touchY)
                    {
                        return 0;
                    }

                    int startX = touchStartX;
                    int startY = touchStartY;
                    // Dead zone scales with cell size. For example, with halfCellScale 1.5 it is
                    // 12 pixels, so a drag under 12 on both axes is ignored.
                    int deadZone = (int)(8.0F * TileMap.halfCellScale);
                    if (MathUtil.abs(startX - touchX) < deadZone && MathUtil.abs(startY - touchY) < deadZone)
                    {
                        return 0;
                    }

                    angle = ArrayFactory.angleBetween(startX, startY, touchX, touchY);
                }
                else
                {
                    // Centre mode uses where the finger is now, so sliding it turns the miner.
                    angle = ArrayFactory.angleBetween(centerX, centerY, touchX, touchY);
                    showDirection = false;
                }

                // Angle buckets: 45–135 steps (1,0), 135–225 steps (0,1), 225–315 steps (-1,0),
                // and 315–360 or 0–45 steps (0,-1). For example, 90 gives directionIndex 2 and
                // handleMove(1,0). An angle outside 0–360 gives no move.
                if (angle >= 45 && angle < 135)
                {
                    directionIndex = 2;
                    direction = 2;
                }
                else if (angle >= 135 && angle < 225)
                {
                    directionIndex = 3;
                    direction = 4;
                }
                else if (angle >= 225 && angle < 315)
                {
                    directionIndex = 4;
                    direction = 1;
                }
                else if (angle >= 315 && angle < 360)
                {
                    directionIndex = 1;
                    direction = 3;
                }
                else if (angle >= 0 && angle < 45)
                {
                    directionIndex = 1;
                    direction = 3;
                }
                else
                {
                    direction = -1;
                }
            }
            else
            {
                showDirection = false;
                direction = -1;
            }

            if (direction != -1)
            {
                if (direction == 4)
                {
                    player.handleMove(0, 1);
                }
                else if (direction == 3)
                {
                    player.handleMove(0, -1);
                }
                else if (direction == 1)
                {
                    player.handleMove(-1, 0);
                }
                else if (direction == 2)
                {
                    player.handleMove(1, 0);
                }
            }

        }

        return 0;
    }

    /**
     * Leaves the break menu for play and resumes the engine paused by enterBreakMode.
     */
    public final void resetToMain()
    {
        state = 1;
        Engine.resume();
    }
}

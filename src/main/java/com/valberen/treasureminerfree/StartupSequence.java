/*
 * Runs numbered loading steps one at a time, spread across repeated calls. start clears bonus
 * state, fills the queue and records the total. Each processNext runs the step at the head and
 * removes it only when runStep returns true, so a step that waits or builds in pieces is simply
 * retried on the next call. The steps build GameState.gameState in sequence. Once setError fires,
 * every step returns false, processNext keeps returning 0 and the queue never drains, so callers
 * must watch hasError. processNext returns -1 only when the queue is empty.
 */
package com.valberen.treasureminerfree;

class StartupSequence {
    StepQueue queue = null;
    /**
     * Sub-step of the id 21 chain, from 1 to 9. It is set to 1 only when queueSteps adds id 21.
     */
    int step = 0;
    /**
     * Millisecond time at which the current id 21 sub-step began, as returned by
     * AssetLoader2.millisecs.
     */
    int stepStart = 0;
    int total = 0;
    float progress = 0f;
    int currentStep = 0;
    boolean hasError = false;
    String errorMessage = "";
    /**
     * Number of steps finished so far. It is compared with total to compute progress.
     */
    int completed = 0;

    /**
     * Static, so it outlives any single sequence: once id 21 has finished, later calls to
     * queueSteps in the same process stop adding it.
     */
    static boolean tutorialDone = false;

    /**
     * The order of ids matters: later steps read what earlier ones set on GameState.gameState, such
     * as id 9 setting levelLoader before ids 7 and 12 read paths from it.
     */
    public final void queueSteps(boolean isNewGame) {
        // With false, the queue builds a fresh world. Id 1 creates the game, 9, 7 and 12 load the
        // level data, 5 and 6 generate the map, 18 marks tiles, 8 creates the player and a
        // starting inventory, 10 places buildings and 13 tidies up. Id 1 must come before 9, since
        // 9 writes into the gameState that 1 creates.
        if (!isNewGame) {
            queue.add(1);
            queue.add(3);
            queue.add(9);
            queue.add(7);
            queue.add(12);
            queue.add(5);
            queue.add(11);
            queue.add(6);
            queue.add(18);
            queue.add(8);
            queue.add(10);
            queue.add(13);

            ArrayUtil.printLine("Precachen?");

            // id 21 goes last, after the world is ready, and step = 1 puts its chain at the first
            // sub-step.
            if (!tutorialDone) {
                ArrayUtil.printLine("ja");
                ArrayUtil.printLine("adde");
                queue.add(21);
                step = 1;
                stepStart = 0;
            }
        } else {
            // With true, the queue reads from GameState.soundAssets.screen. Id 19 creates the
            // game, 14 waits for the file to open, 15 loads map and tips, 16 reads the rest and
            // closes the file, and 17 places the player at the stored cursor. Id 16 must come
            // after 15, and 17 after 16.
            queue.add(3);
            queue.add(19);
            queue.add(9);
            queue.add(7);
            queue.add(12);
            queue.add(14);
            queue.add(15);
            queue.add(20);
            queue.add(16);
            queue.add(17);
            queue.add(11);
            queue.add(13);

            if (!tutorialDone) {
                queue.add(21);
                step = 1;
                stepStart = 0;
            }
        }
    }

    public final void resetProgress() {
        // Must run after queueSteps, because total is the queue size at that moment. For example,
        // 13 ids give a total of 13.
        total = queue.size();
        completed = 0;
        progress = 0f;
    }

    public final void setError(String msg) {
        // Once set, runStep returns false for every id, so the head step stays queued. Only start
        // clears the flag; errorMessage keeps its text.
        hasError = true;
        errorMessage = "[Fehler] " + msg;
    }

    public final boolean runStep(int id) {
        // True means the step is finished and can be dequeued. False means it should run again on
        // the next call.
        boolean advance = false;
        if (!hasError) {
            if (id == 21) {
                // Tutorial assets are prepared one part at a time, at least 100 ms apart
                if (step == 1) {
                    // Sub-step 1 only records the time and sets the notice. Each of sub-steps 2
                    // through 9 waits 100 ms from the previous stepStart, so the chain takes at
                    // least 8 × 100 = 800 ms over many calls.
                    stepStart = AssetLoader2.millisecs();
                    step = 2;
                    GameState.imageAssets.setNotice();
                } else if (step == 2) {
                    int el = AssetLoader2.millisecs() - stepStart;
                    if (el >= 100) {
                        step = 3;
                        stepStart = AssetLoader2.millisecs();
                        GameState.imageAssets.setSprite("atltutorial");
                    }
                } else if (step == 3) {
                    if (AssetLoader2.millisecs() - stepStart >= 100) {
                        step = 4;
                        stepStart = AssetLoader2.millisecs();
                        GameState.imageAssets.setText("screenshop");
                    }
                } else if (step == 4) {
                    if (AssetLoader2.millisecs() - stepStart >= 100) {
                        step = 5;
                        stepStart = AssetLoader2.millisecs();
                        GameState.imageAssets.setText("screeninventory");
                    }
                } else if (step == 5) {
                    if (AssetLoader2.millisecs() - stepStart >= 100) {
                        step = 6;
                        stepStart = AssetLoader2.millisecs();
                        GameState.imageAssets.setEffect();
                    }
                } else if (step == 6) {
                    if (AssetLoader2.millisecs() - stepStart >= 100) {
                        step = 7;
                        stepStart = AssetLoader2.millisecs();
                        GameState.imageAssets.setPanel();
                    }
                } else if (step == 7) {
                    if (AssetLoader2.millisecs() - stepStart >= 100) {
                        step = 8;
                        stepStart = AssetLoader2.millisecs();
                        GameState.imageAssets.setAnimation("upgradesymbol", 0);
                    }
                } else if (step == 8) {
                    if (AssetLoader2.millisecs() - stepStart >= 100) {
                        step = 9;
                        stepStart = AssetLoader2.millisecs();
                        GameState.imageAssets.clear();
                    }
                } else if (step == 9) {
                    if (AssetLoader2.millisecs() - stepStart >= 100) {
                        // Only this last sub-step reports true. Every earlier sub-step returns
                        // false, which keeps id 21 at the head of the queue.
                        tutorialDone = true;
                        advance = true;
                    }
                }
            } else if (id == 14) {
                // open() is polled: until it returns true, id 14 stays queued and nothing after it
                // runs.
                if (GameState.soundAssets.screen.open()) {
                    advance = true;
                }
            } else if (id == 15) {
                // tips gets a fresh RunStats here, so step 16 can load into it and step 17 can
                // read its cursorPos.
                GameState.gameState.tips = new RunStats().reset();
                TileMap.loadMap(GameState.soundAssets.screen.file);
                advance = true;
            } else if (id == 20) {
                // The tile set is rebuilt only when one was already initialized. In either case
                // the step advances.
                if (LegacyTileSet.isInitialized()) {
                    LegacyTileSet.initialized = false;
                    LegacyTileSet ts = new LegacyTileSet().reload();
                    ts.remapTiles();
                }
                advance = true;
            } else if (id == 16) {
                // All reads from the screen file happen before close(). The refresh and reload
                // calls afterwards only derive runtime state from what was read.
                GameState.gameState.inventory = ItemBag.create();
                // The player starts in the middle column: 41 columns give (41 - 1) / 2 = 20.
                GameState.gameState.player = new Miner().init((int)((TileMap.columns - 1) / 2), 0);
                GameState.gameState.hudInput = new HudPanel().create();
                GameState.gameState.temperature = new TemperatureGauge().init();
                GameState.gameState.inventory.load(GameState.soundAssets.screen.file);
                GameState.gameState.inventory.provider.readFrom(GameState.soundAssets.screen.file);
                GameState.gameState.tips.load(GameState.soundAssets.screen.file);
                ItemDef.loadUpgrades(GameState.soundAssets.screen.file);
                HelpTracker.load(GameState.soundAssets.screen.file);
                GameState.soundAssets.screen.close();
                GameState.gameState.inventory.provider.refreshConfig();
                GameState.gameState.player.equipped.refresh();
                GameState.gameState.player.movement.reapplyStats();
                GameState.gameState.player.tool.reload();
                GameState.gameState.temperature.loadDepth();
                advance = true;
            } else if (id == 17) {
                TrophyManager.instance.refreshTrophies(true);
                // Needs the player from step 16 and the tips cursor loaded there, which is why id
                // 17 is queued after 16.
                GameState.gameState.player.moveTo(GameState.gameState.tips.cursorPos.first, GameState.gameState.tips.cursorPos.second);
                GameState.gameState.hudInput.refreshLabels();
                advance = true;
            } else if (id == 1) {
                // Replaces any current gameState with a new GameScreen and resets shop ownership
                // and item overrides. Id 19 does the same but passes false to setupGame.
                if (GameState.gameState != null) {
                    GameState.gameState = null;
                }
                GameState.gameState = new GameScreen().setupGame(true);
                // Sprite pool for the map, created with a size of 150.
                GameState.gameState.mapRenderer = new SpritePool().initPool(150, 0);
                ShopItem.resetOwned();
                ItemDefinition2.resetOverrides();
                ItemDefinition.reset();
                advance = true;
            } else if (id == 19) {
                if (GameState.gameState != null) {
                    GameState.gameState = null;
                }
                GameState.gameState = new GameScreen().setupGame(false);
                GameState.gameState.mapRenderer = new SpritePool().initPool(150, 0);
                ShopItem.resetOwned();
                ItemDefinition2.resetOverrides();
                ItemDefinition.reset();
                advance = true;
            } else if (id == 3) {
                // A failed TileSet load sets the error flag, which halts every later step.
                if (TileSet.load(1)) {
                    advance = true;
                } else {
                    setError("Tileset kann nicht geladen werden");
                }
            } else if (id == 7) {
                ItemDef.loadDefinitions(GameState.gameState.levelLoader.getUpgradesPath());
                advance = true;
            } else if (id == 12) {
                TrophyManager.loadTrophies(GameState.gameState.levelLoader.getTrophyPath());
                advance = true;
            } else if (id == 9) {
                // Later steps read paths and ore data from levelLoader. If it is not valid, the
                // error flag stops the sequence here.
                GameState.gameState.levelLoader = new LevelLoader().load(101);
                if (GameState.gameState.levelLoader.isValid()) {
                    advance = true;
                } else {
                    setError("Level nicht lesbar");
                }
            } else if (id == 5) {
                // The world size comes from levelLoader, and levelBuilder is created here for id 6
                // to use.
                GameState.gameState.world = GameState.gameState.levelLoader.createMapSize();
                GameState.gameState.levelBuilder = new LevelBuilder().start();
                advance = true;
            } else if (id == 6) {
                // Returns the builder's own result, so id 6 runs again on each processNext until
                // step() reports true.
                advance = GameState.gameState.levelBuilder.step(GameState.gameState.world, GameState.gameState.levelLoader.oreTable);
            } else if (id == 18) {
                GameState.gameState.world.markTilesByName("waste", 1, 3, 1);
                advance = true;
            } else if (id == 8) {
                GameState.gameState.inventory = ItemBag.create();
                GameState.gameState.inventory.addItem(1, 18, false);
                GameState.gameState.player = new Miner().init((int)((TileMap.columns - 1) / 2), 0);
                GameState.gameState.hudInput = new HudPanel().create();
                GameState.gameState.temperature = new TemperatureGauge().init();
                // On this path tips starts empty, whereas the other path loads it from the file.
                GameState.gameState.tips = new RunStats().reset();
                GameState.gameState.hudInput.refreshLabels();
                advance = true;
            } else if (id == 10) {
                // The placement arguments are offsets from midX. With 41 columns midX is 20, which
                // gives 9, 12, 17, 20 and 24, followed by 0 and 41 - 3 = 38 at the edges.
                int midX = (int)((TileMap.columns - 1) / 2);
                int startY = midX - 5;
                MapBuilding.placeBuilding(GameState.gameState.world, 7, midX - 11);
                MapBuilding.placeBuilding(GameState.gameState.world, 1, midX - 8);
                MapBuilding.placeBuilding(GameState.gameState.world, 3, midX - 3);
                MapBuilding.placeBuilding(GameState.gameState.world, 70, midX);
                MapBuilding.placeBuilding(GameState.gameState.world, 2, midX + 4);
                MapBuilding.placeBuilding(GameState.gameState.world, 188, 0);
                MapBuilding.placeBuilding(GameState.gameState.world, 189, TileMap.columns - 3);
                advance = true;
            } else if (id == 11) {
                // The world renderer is created and loaded once the world and player exist.
                GameState.gameState.worldRenderer = new Scene().self();
                GameState.gameState.worldRenderer.load();
                advance = true;
            } else if (id == 13) {
                // levelBuilder is dropped here, after step 6 no longer needs the generator.
                BonusFlags.syncOwnedBonuses();
                GameState.gameState.levelBuilder = null;
                advance = true;
            }
        }
        return advance;
    }

    public final int processNext() {
        // Returns 0 whenever steps remain, even when the head step did not finish.
        if (queue.size() > 0) {
            // Only the head runs. It is removed by its id, and each id appears in the queue once.
            currentStep = queue.peek();
            if (runStep(currentStep)) {
                queue.remove(currentStep);
                completed++;
                // For example, with a total of 13, four completions give 4 / 13 ≈ 0.31, and the
                // last completion sets progress to exactly 1.
                if (completed >= total) {
                    progress = 1f;
                } else {
                    progress = (float)completed * 1f / (float)total;
                }
            }
            return 0;
        }
        return -1;
    }

    public final StartupSequence start(boolean isNewGame) {
        // The order matters: the queue must exist before queueSteps fills it, and resetProgress
        // reads its size afterwards.
        BonusFlags.resetStates();
        hasError = false;
        queue = new StepQueue().init();
        queueSteps(isNewGame);
        resetProgress();
        return this;
    }
}

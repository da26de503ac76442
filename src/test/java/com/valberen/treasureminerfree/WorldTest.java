/*
 * Checks the game world by editing the map arrays directly and then letting frames run the game.
 * The Play field is created with each test instance, and @Before starts a new game in slot 1 that
 * is read through GameState.gameState. shaft and place build a small test site and put the miner
 * on it. steer taps relative to the screen centre. kind and objectKind map the indexes in
 * tileTypes and objectTypes to kinds through TileSet.current. In the assertions kind 1 is rock, 2
 * is open ground, 3 is a stone, 5 is ore and 107 is the treasure block that drilling leaves.
 */
package com.valberen.treasureminerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game world through GameActivity: new game, mining, falls, ladders, lifts, carts, saving. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
    Play game = new Play();
    GameScreen g;
    Miner miner;

    /** Starts the program and a new game in slot 1, as a player does from the main menu. */
    @Before
    public void newGame() {
        game.start();
        game.frames(300);
        MenuScreen menu = (MenuScreen) App.highScores.menuState;
        game.tapButton(menu.scene, "btnmenu1");
        game.frames(40);
        game.tapButton(menu.scene, "slotitem1");
        // Waits in steps of 10 frames, up to 400 frames, for mode 2 (play), so a slow load cannot
        // hang the test.
        for (int n = 0; App.highScores.mode != 2 && n < 40; n++) {
            game.frames(10);
        }
        game.frames(40);
        g = GameState.gameState;
        miner = g.player;
    }

    /** A tile index of the given kind that the equipped tool can (or cannot) break. */
    int tile(int kind, boolean breakable) {
        TileSet set = TileSet.current;
        for (int i = 0; i < set.tileCount; i++) {
            // A tile counts as breakable when its stratum is at most the equipped tool's
            // maxStrength; the first index that matches both the kind and the breakable answer is
            // returned.
            if (set.typeIds[i] == kind && (set.stratumAt(i) <= miner.equipped.active.maxStrength) == breakable) {
                return i;
            }
        }
        // Fails the test at once when the tile set has no tile of that kind.
        throw new AssertionError("no tile of kind " + kind);
    }

    /** Opens rows row..row+n of a column (open ground, no objects) over solid ground. */
    void shaft(int col, int row, int n) {
        // Opens n + 1 rows. Example: shaft(30, 10, 4) opens rows 10–14 and puts breakable rock on
        // row 15, so a miner falling from row 10 lands on row 14.
        for (int r = row; r <= row + n; r++) {
            g.world.tileTypes[col][r] = TileSet.current.randomIndexOfType(2);
            g.world.objectTypes[col][r] = 0;
        }
        g.world.tileTypes[col][row + n + 1] = tile(1, true);
    }

    void place(int col, int row) {
        // The miner's tile is set directly with no movement; the two frames let the game pick up
        // the new position.
        miner.tileX = col;
        miner.tileY = row;
        game.frames(2);
    }

    int kind(int col, int row) {
        return TileSet.current.typeOf(g.world.tileTypes[col][row]);
    }

    int objectKind(int col, int row) {
        return TileSet.current.typeOf(g.world.objectTypes[col][row]);
    }

    /** Steers in control mode 1: a tap away from the screen centre. */
    void steer(int dx, int dy) {
        // A step of ±1 in dx or dy puts the tap 250 px from the centre (480, 320).
        game.tap(480 + dx * 250, 320 + dy * 250);
    }

    void waitIdle() {
        // Bounded to 60 × 5 frames, so a miner that never stops cannot hang the test.
        for (int n = 0; miner.state != Miner.STATE_IDLE && n < 60; n++) {
            game.frames(5);
        }
    }

    /** Answers every open alert with its OK button. */
    void closeDialogs() {
        // Answers at most five alerts.
        for (int i = 0; i < 5 && App.highScores.dialog != null; i++) {
            game.tapButton(App.highScores.dialog.transitionTarget, "btntrue");
            game.frames(20);
        }
    }

    // ----- one test per job -----

    @Test
    public void newGameBuildsWorldAndHud() {
        assertEquals(2, App.highScores.mode);
        assertEquals(1, g.state);
        assertEquals(0, miner.tileY);
        assertNotNull(g.hudInput.hud.getItemByName("btnladder"));
        int homes = 0, ore = 0, rock = 0;
        for (int c = 0; c < TileMap.columns; c++) {
            if (g.world.layerIndex[c] > 0 && MapBuilding.getBuildingType(c) == 2) homes++;
            for (int r = 1; r < TileMap.rows; r++) {
                if (kind(c, r) == 5) ore++;
                if (kind(c, r) == 1) rock++;
            }
        }
        assertTrue(homes > 0);
        assertTrue(ore > 10);
        // Rock must cover more than half of all cells, row 0 included in the total.
        assertTrue(rock > TileMap.columns * TileMap.rows / 2);
    }

    @Test
    public void digOreAndCollectItIntoTheBag() {
        shaft(30, 10, 0);
        g.world.tileTypes[31][10] = tile(5, true);
        place(30, 10);
        float energy = miner.tool.energy;
        steer(1, 0);
        int crack = 0;
        // Records the highest crack stage seen while drilling, since the stage is no longer
        // visible once drilling ends.
        for (int n = 0; miner.state == Miner.STATE_DRILLING && n < 60; n++) {
            game.frames(3);
            crack = Math.max(crack, miner.progressStage);
        }
        assertTrue("crack stages shown", crack > 0);
        // Drilling out the ore leaves a treasure block (kind 107) in the cell.
        assertEquals(107, objectKind(31, 10));
        assertTrue(miner.tool.energy < energy);
        closeDialogs();
        // A second steer walks into the cell, which collects the treasure into the bag.
        steer(1, 0);
        waitIdle();
        assertEquals(31, miner.tileX);
        assertEquals(1, g.inventory.provider.getUsed());
    }

    /** Drills until the drill ends. */
    void drill() {
        for (int n = 0; miner.state == Miner.STATE_DRILLING && n < 60; n++) {
            game.frames(3);
        }
    }

    @Test
    public void treasureUnderAStoneIsCollectedOnceOrLeftInTheHole() {
        // Ore at (30, 11) lies under a stone at (30, 10), and drilling upward from row 12 collects
        // it.
        shaft(30, 12, 0);
        g.world.tileTypes[30][11] = tile(5, true);
        g.world.tileTypes[30][10] = TileSet.current.randomIndexOfType(2);
        g.world.objectTypes[30][10] = TileSet.current.randomIndexOfType(3);
        place(30, 12);
        steer(0, -1);
        drill();
        assertEquals(1, g.inventory.provider.getUsed());
        closeDialogs();

        while (!g.inventory.provider.isFull()) g.inventory.provider.addItem(1, 1);
        shaft(20, 10, 0);
        g.world.tileTypes[21][10] = tile(5, true);
        g.world.tileTypes[21][9] = TileSet.current.randomIndexOfType(2);
        g.world.objectTypes[21][9] = TileSet.current.randomIndexOfType(3);
        place(20, 10);
        steer(1, 0);
        drill();
        // With the bag full, the treasure block stays in the hole.
        assertEquals(107, objectKind(21, 10));
    }

    @Test
    public void fallOfFourTilesKillsAndLosesTheBag() {
        g.inventory.provider.addItem(1, 1);
        g.inventory.provider.addItem(1, 1);
        // Rows 10–15 are open with the floor at 16, so the miner falls five rows, from 10 to 15.
        shaft(30, 10, 5);
        place(30, 10);
        steer(0, 1);
        game.frames(60);
        // After the death the miner is back on the surface at the cursorPos column, the bag is
        // empty and the alert reports the two pieces added above.
        assertEquals(g.tips.cursorPos.first, miner.tileX);
        assertEquals(0, miner.tileY);
        assertEquals(0, g.inventory.provider.getUsed());
        assertEquals(1, g.tips.deaths);
        assertEquals("2 pieces", App.highScores.dialog.source.pages[0].choices[2]);
    }

    @Test
    public void ladderButtonClimbs() {
        // Rows 10–11 are open; from row 11 the ladder lifts the miner to row 10 and leaves object
        // kind 20 behind.
        shaft(34, 10, 1);
        place(34, 11);
        int ladders = g.inventory.getCount(1);
        game.tapButton(g.hudInput.hud, "btnladder");
        game.frames(40);
        assertEquals(10, miner.tileY);
        assertEquals(ladders - 1, g.inventory.getCount(1));
        assertEquals(20, objectKind(34, 11));
    }

    @Test
    public void saveAtTheHomeBuildingReturnsToPlay() {
        int home = -1;
        // Keeps the last column that passes the home test.
        for (int c = 0; c < TileMap.columns; c++) {
            if (g.world.layerIndex[c] > 0 && MapBuilding.getBuildingType(c) == 2) home = c;
        }
        place(home, 0);
        game.frames(60);
        game.tapButton(g.hudInput.hud, "btnaction");
        game.frames(20);
        // State 4 lasts while saving; after 60 more frames slot 1 is marked used with a saved time
        // above 0.
        assertEquals(4, g.state);
        game.frames(60);
        SaveSlot slot = GameState.soundAssets.screen;
        assertTrue(GameState.soundAssets.screenLoader.isSlotUsed(1, slot.world));
        assertTrue(GameState.soundAssets.screenLoader.getSlotTime(slot.world, 1) > 0);
        closeDialogs();
        game.frames(2);
        assertEquals(1, g.state);
        assertNull(App.highScores.dialog);
    }

    // ----- the rules they rest on -----

    @Test
    public void toolTooWeakForTheStratumDoesNotDrill() {
        shaft(30, 10, 0);
        // A rock tile stronger than the tool allows: the miner stays idle and the tile stays rock.
        g.world.tileTypes[31][10] = tile(1, false);
        place(30, 10);
        steer(1, 0);
        game.frames(30);
        assertEquals(Miner.STATE_IDLE, miner.state);
        assertEquals(1, kind(31, 10));
    }

    @Test
    public void fallOfThreeTilesIsSurvived() {
        shaft(30, 10, 4);
        place(30, 10);
        steer(0, 1);
        game.frames(60);
        assertEquals(30, miner.tileX);
        assertEquals(14, miner.tileY);
        assertEquals(0, g.tips.deaths);
    }

    @Test
    public void slidingTheFingerPastTheCentreTurnsTheMiner() {
        // Opens columns 26–34 on row 10 so the miner has room to walk left.
        for (int c = 26; c <= 34; c++) shaft(c, 10, 0);
        place(30, 10);
        // The finger first touches right of the 480 px centre, then at 230, left of it, and the
        // miner must end up left of column 30.
        game.activity.host.touch(1, 0, 730, 320);
        game.frames(2);
        game.activity.host.touch(3, 0, 230, 320);
        game.frames(60);
        game.activity.host.touch(2, 0, 230, 320);
        assertTrue(miner.tileX < 30);
    }

    @Test
    public void dragSteersInControlMode2() {
        // In control mode 2 a drag steers the miner; a 100 px drag to the right moves it one
        // column, onto the floor at (31, 11).
        g.controlMode = 2;
        shaft(30, 10, 0);
        g.world.tileTypes[31][10] = TileSet.current.randomIndexOfType(2);
        g.world.tileTypes[31][11] = tile(1, true);
        place(30, 10);
        game.drag(200, 300, 300, 300, 4);
        waitIdle();
        assertEquals(31, miner.tileX);
    }

    @Test
    public void temperatureRisesWithDepth() {
        int surface = g.temperature.lastLevel;
        shaft(30, 40, 0);
        place(30, 40);
        game.frames(5);
        // At row 40 the temperature level must be above its surface value and above 0.
        assertTrue(g.temperature.lastLevel > surface);
        assertTrue(g.temperature.lastLevel > 0);
    }

    @Test
    public void underminedStoneFalls() {
        shaft(30, 10, 0);
        g.world.tileTypes[31][9] = TileSet.current.randomIndexOfType(2);
        // A stone rests on open ground at (31, 9) above rock at (31, 10); drilling the rock away
        // lets the stone fall one row.
        g.world.objectTypes[31][9] = TileSet.current.randomIndexOfType(3);
        g.world.tileTypes[31][10] = tile(1, true);
        place(30, 10);
        steer(1, 0);
        game.frames(120);
        assertNotEquals(3, objectKind(31, 9));
        assertEquals(3, objectKind(31, 10));
    }

    /** With the bottom border dug open, a stone and a treasure block come to rest on the last row. */
    @Test
    public void fallingObjectsStopOnTheLastRow() {
        int last = TileMap.rows - 1;
        int[] kinds = {3, 107};
        for (int i = 0; i < 2; i++) {
            int col = 10 + 2 * i;
            for (int r = last - 3; r <= last; r++) {
                g.world.tileTypes[col][r] = TileSet.current.randomIndexOfType(2);
                g.world.objectTypes[col][r] = 0;
            }
            g.world.objectTypes[col][last - 3] = TileSet.current.firstIndexOfType(kinds[i]);
            // Each column is processed from the row below its object, so the object starts to
            // fall.
            ColumnProcessor.processColumn(col, last - 2);
        }
        game.frames(150);
        // The stone and the treasure block stop on the last row; they never move past it.
        assertEquals(3, objectKind(10, last));
        assertEquals(107, objectKind(12, last));
    }

    @Test
    public void explosionClearsTheTilesAround() {
        shaft(30, 10, 0);
        g.inventory.addItem(4, 1, false);
        place(30, 10);
        // The explosive (item 4) is used, then the miner is moved away from the blast.
        miner.useItem(4);
        shaft(20, 10, 0);
        place(20, 10);
        game.frames(150);
        // After 150 frames the neighbour is still rock; after another 120 frames both sides are
        // open ground.
        assertEquals(1, kind(31, 10));
        game.frames(120);
        assertEquals(2, kind(31, 10));
        assertEquals(2, kind(29, 10));
    }

    @Test
    public void gameScreenCoversLeftEdgeAndTakesEffectBursts() {
        // At the map's left edge the front hills start left of the screen, as its first tile does.
        miner.tileX = 0;
        game.frames(2);
        for (SceneLayer layer : g.worldRenderer.layers) {
            if (layer instanceof ScrollingLayer) {
                ScrollingLayer s = (ScrollingLayer) layer;
                // Each scrolling layer's first drawn tile starts at or left of screen x 0.
                assertTrue(s.firstTile * s.tileWidth - s.drawX <= 0);
            }
        }
        // More sprites than the pool holds: the pool stays full and the game runs on.
        for (int i = 0; i < 200; i++) {
            SpriteDef.spawnSprite("pickup", g.mapRenderer, 100, 100, 0, 0);
        }
        game.frames(2);
        // 200 sprites are requested, but the active count stops at 150 and the game keeps running.
        assertEquals(150, g.mapRenderer.activeCount);
    }
}

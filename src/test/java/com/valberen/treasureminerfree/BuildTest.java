package com.valberen.treasureminerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lifts, carts and the lift tower placed through the build hint, and a tool equipped in the inventory, driven through GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    Play game;
    GameScreen g;

    /** Main menu "Play" → slot 1 → new game; the player stands on the surface. */
    @Before
    public void newGame() throws Exception {
        game = new Play();
        game.start();
        game.frames(300);
        game.tap(480, 190);
        game.frames(40);
        game.tap(400, 270);
        game.frames(120);
        // Read only after the frames above, once the new game is running.
        g = GameState.gameState;
        assertEquals(1, g.state);
    }

    SceneView screen() {
        return g.currentScreen.transitionTarget;
    }

    void tap(SceneView scene, String button) {
        game.tapButton(scene, button);
        game.frames(20);
    }

    /** Taps the middle of a radio button of the open screen. */
    void radio(String name) {
        SceneItem b = screen().getItemByName(name);
        // Tapping the centre avoids the edges: a button at x 100 with width 60 is tapped at x 130.
        game.tap(b.x + b.width / 2, b.y + b.height / 2);
        game.frames(20);
    }

    int kind(int col, int row) {
        return TileSet.current.typeOf(g.world.tileTypes[col][row]);
    }

    int objectKind(int col, int row) {
        return TileSet.current.typeOf(g.world.objectTypes[col][row]);
    }

    /** Buys garage item n with the garage standing at column 30. */
    void buyInGarage(String item) {
        MapBuilding.placeBuilding(g.world, 69, 30);
        // Moving to column 31, row 0 and running 5 frames lets btnaction open the ShopScreen
        // asserted below.
        g.player.moveTo(31, 0);
        game.frames(5);
        tap(g.hudInput.hud, "btnaction");
        assertTrue(g.currentScreen instanceof ShopScreen);
        tap(screen(), item);
        // back() closes the shop; 20 frames let the screen change finish.
        game.back();
        game.frames(20);
    }

    /** Opens the inventory at (col,row) on open ground over rock and taps the slot holding the item. */
    void useItem(int item, int col, int row) {
        // Nine cells, col - 4 to col + 4, are cleared so the row holds no objects.
        for (int c = col - 4; c <= col + 4; c++) {
            g.world.tileTypes[c][row] = TileSet.current.randomIndexOfType(2);
            g.world.objectTypes[c][row] = 0;
        }
        g.player.moveTo(col, row);
        game.frames(5);
        tap(g.hudInput.hud, "btninventory");
        ItemSlot[] items = g.inventory.getItems();
        int slot = 0;
        while (items[slot].itemId != item) slot++;
        // Slots count from 0 but button names from 1: slot 0 taps btnitem1.
        tap(screen(), "btnitem" + (slot + 1));
    }

    void steer(int dx, int dy) {
        // Taps 250 pixels from (480, 320) in the given direction; steer(0, 1) taps (480, 570).
        game.tap(480 + dx * 250, 320 + dy * 250);
    }

    void waitIdle() {
        // Gives up after 60 × 5 = 300 frames, so a stuck player fails the next assert instead of
        // hanging.
        for (int n = 0; g.player.state != Miner.STATE_IDLE && n < 60; n++) {
            game.frames(5);
        }
    }

    // --- one test per job ---

    @Test
    public void liftIsBoughtPlacedAndRidden() throws Exception {
        g.tips.cash = 600;
        buyInGarage("shopitem1");
        // 600 down to 100: shopitem1 costs 500.
        assertEquals(100, g.tips.cash);
        for (int r = 31; r <= 40; r++) {
            // Rows 31 to 39 get type 2 and row 40 type 1; the ride below is expected to end at row
            // 39.
            g.world.tileTypes[20][r] = TileSet.current.randomIndexOfType(r < 40 ? 2 : 1);
            g.world.objectTypes[20][r] = 0;
        }
        useItem(80, 20, 30);
        // useItem leaves the game in state 3; building returns it to 1, as after newGame.
        assertEquals(3, g.state);
        assertTrue(g.buildAction instanceof TileSnake);
        game.shot("lift-hint");
        tap(screen(), "btnbuild");
        assertEquals(1, g.state);
        assertEquals(0, g.inventory.getCount(80));
        // The shaft spans rows 30 to 39: kind 9 at both ends and 10 between them.
        assertEquals(9, objectKind(20, 30));
        assertEquals(10, objectKind(20, 31));
        assertEquals(9, objectKind(20, 39));
        steer(0, 1);
        waitIdle();
        assertEquals(39, g.player.tileY);
    }

    @Test
    public void cartTrackIsBoughtPlacedAndRidden() throws Exception {
        g.tips.cash = 1000;
        buyInGarage("shopitem3");
        // 1000 down to 200: shopitem3 costs 800.
        assertEquals(200, g.tips.cash);
        useItem(85, 20, 30);
        assertEquals(3, g.state);
        Caterpillar cart = (Caterpillar) g.buildAction;
        for (int i = 0; i < 2; i++) {
            // Taps on the side the track runs, left for direction 1, lengthen it; two taps give
            // length 5.
            game.tap(480 + (cart.direction == 1 ? -250 : 250), 320);
        }
        assertEquals(5, cart.length);
        game.shot("cart-hint");
        tap(screen(), "btnbuild");
        assertEquals(1, g.state);
        assertEquals(0, g.inventory.getCount(85));
        assertEquals(26, objectKind(20, 30));
        // The far end lies four columns away; (20 + 16) / 2 = 18 samples a cell halfway along.
        int end = cart.direction == 1 ? 16 : 24;
        assertEquals(13, kind((20 + end) / 2, 30));
        tap(g.hudInput.hud, "btnaction");
        assertEquals(Miner.STATE_LORE, g.player.state);
        steer(cart.direction == 1 ? -1 : 1, 0);
        game.frames(30);
        assertTrue(g.player.tileX != 20);
    }

    @Test
    public void liftTowerIsPlacedPaidAndRidden() throws Exception {
        g.tips.cash = 5000;
        tap(g.hudInput.hud, "btnbuild");
        assertTrue(g.currentScreen instanceof BuildMenuScreen);
        tap(screen(), "btnbuilding3");
        BlockPlacer tower = (BlockPlacer) g.buildAction;
        // Unbounded; it ends only once placeable turns true.
        while (!tower.placeable) {
            game.tap(900, 320);
            game.frames(2);
        }
        // The column is fixed by the first btnbuild and the row chosen in phase 2, so each is read
        // after its own loop.
        int col = tower.tileX;
        tap(screen(), "btnbuild");
        assertEquals(2, tower.phase);
        while (!tower.placeable) {
            game.tap(480, 100);
            game.frames(2);
        }
        int row = tower.tileY;
        game.shot("tower-hint");
        tap(screen(), "btnbuild");
        assertEquals(1, g.state);
        assertEquals(88, MapBuilding.getBuildingType(col));
        // 5000 down to 2000: the tower costs 3000, charged only when built, as the cancel test
        // keeps 5000.
        assertEquals(2000, g.tips.cash);
        assertEquals(18, kind(col, row));
        g.player.moveTo(col, 0);
        game.frames(5);
        game.shot("tower-placed");
        tap(g.hudInput.hud, "btnaction");
        assertEquals(row, g.player.tileY);
        // the ride up from a hot row, and a respawn after a heat death, leave no heat at the surface
        game.frames(40);
        tap(g.hudInput.hud, "btnaction");
        assertEquals(0, g.player.tileY);
        // Energy measured at the surface must not drop over the next 60 frames.
        float energy = g.player.tool.energy;
        game.frames(60);
        assertTrue(g.player.tool.energy >= energy);
        tap(g.hudInput.hud, "btnaction");
        // Waits up to 40 × 10 = 400 frames for the first death.
        for (int n = 0; g.tips.deaths == 0 && n < 40; n++) game.frames(10);
        SaveTest.closeDialogs(game);
        game.frames(5);
        assertEquals(0, g.temperature.lastLevel);
    }

    // --- the rules they rest on ---

    /** The tower's column marking at either map edge touches the columns only inside the map, and is undone on cancel. */
    @Test
    public void liftTowerAtTheMapEdgesIsMarkedAndUndoneOnCancel() throws Exception {
        g.tips.cash = 5000;
        tap(g.hudInput.hud, "btnbuild");
        tap(screen(), "btnbuilding3");
        BlockPlacer tower = (BlockPlacer) g.buildAction;
        int last = TileMap.columns - 1;
        // the edge building taken away, so the last column is free
        g.world.layerIndex[last] = 0;
        while (tower.tileX < last) {
            game.tap(900, 320);
        }
        // Both the last column's tile and the light one column in must be back after cancel.
        int tile = g.world.tileTypes[last][160];
        int light = g.world.lightLevel[last - 1][160];
        tap(screen(), "btnbuild");
        assertEquals(2, tower.phase);
        tap(screen(), "btnquit");
        assertEquals(1, g.state);
        assertEquals(tile, g.world.tileTypes[last][160]);
        assertEquals(light, g.world.lightLevel[last - 1][160]);
        // Cancelling in phase 2 charges nothing.
        assertEquals(5000, g.tips.cash);
        // and at the left edge, where the column's own light is kept for the restore as well
        tap(g.hudInput.hud, "btnbuild");
        tap(screen(), "btnbuilding3");
        tower = (BlockPlacer) g.buildAction;
        g.world.layerIndex[1] = 0;
        while (tower.tileX > 1) {
            game.tap(60, 320);
        }
        light = g.world.lightLevel[1][160];
        tap(screen(), "btnbuild");
        tap(screen(), "btnquit");
        assertEquals(light, g.world.lightLevel[1][160]);
    }

    /** Turning a three-cell track around leaves the light of its start column as it was. */
    @Test
    public void cartTrackTurnedAroundKeepsTheStartLight() throws Exception {
        g.inventory.addItem(85, 1, false);
        useItem(85, 20, 30);
        Caterpillar cart = (Caterpillar) g.buildAction;
        int direction = cart.direction;
        int light = g.world.lightLevel[20][30];
        // Tapping the side opposite the track's direction turns it around instead of lengthening
        // it.
        game.tap(480 + (direction == 1 ? 250 : -250), 320);
        assertTrue(cart.direction != direction);
        tap(screen(), "btnbuild");
        assertEquals(light, g.world.lightLevel[20][30]);
    }

    /** A lift shaft that reaches the last map row is laid, cancelled and built inside the map. */
    @Test
    public void liftDownToTheLastRowIsPlacedInsideTheMap() throws Exception {
        int last = TileMap.rows - 1;
        // the bottom border turned to rock, so the shaft can run to the last row
        for (int r = last - 6; r <= last; r++) {
            g.world.tileTypes[20][r] = TileSet.current.randomIndexOfType(1);
            g.world.objectTypes[20][r] = 0;
        }
        g.inventory.addItem(80, 1, false);
        useItem(80, 20, last - 6);
        assertTrue(g.buildAction instanceof TileSnake);
        tap(screen(), "btnquit");
        // Cancelling returns the item, so the count stays 1.
        assertEquals(1, g.inventory.getCount(80));
        useItem(80, 20, last - 6);
        tap(screen(), "btnbuild");
        assertEquals(1, g.state);
        assertEquals(9, objectKind(20, last));
    }

    /** Clearing a track whose end is missing scans only up to the map edge. */
    @Test
    public void trackWithoutEndIsClearedInsideTheMap() throws Exception {
        int col = TileMap.columns - 5;
        g.world.tileTypes[col][30] = TileSet.current.randomIndexOfType(11);
        g.world.tileTypes[col + 1][30] = TileSet.current.randomIndexOfType(13);
        // Must return without scanning past the last column; state 1 afterwards shows play went
        // on.
        g.applyTileAction(13, col, 30, true);
        game.frames(2);
        assertEquals(1, g.state);
    }
}

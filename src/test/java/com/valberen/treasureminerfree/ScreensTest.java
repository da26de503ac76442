/*
 * Checks each in-game screen by starting a new game before every test and then tapping named
 * buttons through small helpers. hud() and screen() return the scene that receives taps, and each
 * tap is followed by frames so the screen can react. The tests read g.state as 1 during play, 2 on
 * the minimap, 3 while placing a building and 5 in the break menu. They also check cash, inventory
 * counts and which alert script is open. The first group exercises each screen's job, and the
 * second group the refusals that the screens rest on.
 */
package com.valberen.treasureminerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-game screens (shop, garage, mine office, air station, inventory, build, sign, minimap, break menu), driven through GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Play game;
    GameScreen g;

    /** Main menu "Play" → slot 1 → new game; the player stands on the surface. */
    @Before
    public void newGame() throws Exception {
        // The new game is started by tapping fixed screen coordinates, not named buttons.
        game = new Play();
        game.start();
        game.frames(300);
        game.tap(480, 190);
        game.frames(40);
        game.tap(400, 270);
        game.frames(120);
        g = GameState.gameState;
        // Every test begins in play state 1, with no screen open.
        assertEquals(1, g.state);
    }

    SceneView hud() {
        return g.hudInput.hud;
    }

    SceneView screen() {
        // The scene of the screen currently open; tap() sends its button names here.
        return g.currentScreen.transitionTarget;
    }

    /** Stands the player on the surface at a column and taps the action button. */
    void enter(int col) {
        // Row 0 is the surface, where the buildings are entered.
        g.player.moveTo(col, 0);
        game.frames(5);
        // An alert raised on arrival is answered first, so the action tap is not made beneath it.
        if (App.highScores.isDialogOpen()) {
            confirm();
        }
        game.tapButton(hud(), "btnaction");
        game.frames(20);
    }

    void tap(String button) {
        game.tapButton(screen(), button);
        game.frames(20);
    }

    /** Answers the open alert with its "btntrue" button. */
    void confirm() {
        game.frames(10);
        game.tapButton(App.highScores.dialog.transitionTarget, "btntrue");
        game.frames(20);
    }

    int count(int item) {
        // Counts the units of one item id across the inventory.
        return g.inventory.getCount(item);
    }

    boolean alert(String name) {
        // Identifies the open alert by the script file its source was loaded from; with no dialog
        // open the answer is false.
        return App.highScores.dialog != null && App.highScores.dialog.source.path.endsWith("/" + name + ".txt");
    }

    // --- one test per screen's job ---

    @Test
    public void shopBuysAnItemIntoTheInventory() throws Exception {
        g.tips.cash = 1000;
        int ladders = count(1);
        enter(19);
        assertTrue(g.currentScreen instanceof ShopScreen2);
        tap("shopitem1");
        // Example: 1000 − 950 means shopitem1 costs 50 and adds 5 units of item 1.
        assertEquals(950, g.tips.cash);
        assertEquals(ladders + 5, count(1));
    }

    @Test
    public void mineOfficeSellsTheBagAndShowsStatistics() throws Exception {
        // Two units go into the bag so that entering the mine office at column 14 has something to
        // sell; the bag then ends empty and cash rises above 0.
        g.inventory.provider.addItem(1, 1);
        g.inventory.provider.addItem(1, 1);
        enter(14);
        assertEquals(0, g.inventory.provider.getUsed());
        assertTrue(g.tips.cash > 0);
        assertTrue(g.currentScreen instanceof MinerMenuScreen);
        // These two taps switch tabs by screen position before each screenshot.
        game.tap(480, 166);
        game.frames(20);
        game.shot("mine-trophies");
        game.tap(680, 166);
        game.frames(20);
        game.shot("mine-stats");
    }

    @Test
    public void airStationBuysTheNextLevel() throws Exception {
        // A building is placed so that column 31 opens the air station menu.
        MapBuilding.placeBuilding(g.world, 72, 30);
        g.tips.cash = 1000;
        ItemDef air = ItemDef.findById(180);
        int level = air.level;
        // Level and cost are read before buying, because the purchase raises the level and may
        // change the cost.
        int cost = air.getUpgradeCost();
        enter(31);
        assertTrue(g.currentScreen instanceof AirMenuScreen);
        tap("shopitem1");
        assertEquals(level + 1, air.level);
        // The bought level must be passed on to the temperature's maxDepth.
        assertEquals(air.getUpgradeValue("depth"), g.temperature.maxDepth);
        assertTrue(cost > 0);
        assertEquals(1000 - cost, g.tips.cash);
    }

    @Test
    public void inventoryUsesAnItemAndEquipsATool() throws Exception {
        g.inventory.addItem(3, 1, false);
        // Energy starts at 10, so using item 3 must raise it.
        g.player.tool.energy = 10;
        game.tapButton(hud(), "btninventory");
        game.frames(20);
        assertTrue(g.currentScreen instanceof InventoryScreen);
        game.shot("inventory");
        ItemSlot[] items = g.inventory.getItems();
        int slot = 0;
        while (items[slot].itemId != 3) slot++;
        tap("btnitem" + (slot + 1));
        assertEquals(0, count(3));
        assertTrue(g.player.tool.energy > 10);
        // Using the item closes the inventory screen.
        assertNull(g.currentScreen);
    }

    @Test
    public void buildMenuPlacesAndPaysABuilding() throws Exception {
        g.tips.cash = 2000;
        game.tapButton(hud(), "btnbuild");
        game.frames(20);
        assertTrue(g.currentScreen instanceof BuildMenuScreen);
        tap("btnbuilding1");
        assertEquals(3, g.state);
        assertTrue(g.currentScreen instanceof BuildHintScreen);
        // While placing (state 3), buildAction holds the candidate tile.
        BuildableTile tile = (BuildableTile) g.buildAction;
        // Taps at one screen point until the candidate tile becomes a valid site.
        while (!tile.valid) {
            game.tap(900, 320);
            game.frames(2);
        }
        int col = tile.tileX;
        game.shot("build-hint");
        tap("btnbuild");
        assertEquals(1, g.state);
        assertEquals(69, MapBuilding.getBuildingType(col));
        // 2000 − 500 means the first building costs 1500.
        assertEquals(500, g.tips.cash);
    }

    @Test
    public void signIsPlacedFromTheInventory() throws Exception {
        g.inventory.addItem(8, 1, false);
        g.player.moveTo(5, 3);
        // The object at (5, 3) is cleared, so the sign has an empty cell to go into.
        g.world.objectTypes[5][3] = 0;
        game.frames(5);
        game.tapButton(hud(), "btninventory");
        game.frames(20);
        ItemSlot[] items = g.inventory.getItems();
        int slot = 0;
        while (items[slot].itemId != 8) slot++;
        tap("btnitem" + (slot + 1));
        assertTrue(g.currentScreen instanceof SignScreen);
        tap("btnsign3");
        // The sign's object index must map to filter 3, the number of the button tapped.
        assertEquals(3, TileSet.current.filterAt(g.world.objectTypes[5][3]));
        assertEquals(0, count(8));
    }

    @Test
    public void minimapScrollsByDragAndQuits() throws Exception {
        ItemDef.findById(170).levelUp();
        // The labels are refreshed so the HUD reflects item 170's new level before btnmap is
        // tapped.
        g.hudInput.refreshLabels();
        game.frames(5);
        game.tapButton(hud(), "btnmap");
        game.frames(20);
        assertEquals(2, g.state);
        game.shot("minimap");
        int x = g.minimap.posX, y = g.minimap.posY;
        game.drag(480, 400, 300, 200, 10);
        game.frames(5);
        // The drag must change at least one of the two coordinates.
        assertTrue(g.minimap.posX != x || g.minimap.posY != y);
        tap("btnquit");
        game.frames(20);
        assertEquals(1, g.state);
    }

    @Test
    public void breakMenuEndsTheGameIntoTheMenu() throws Exception {
        game.tapButton(hud(), "btnbreak");
        game.frames(20);
        assertEquals(5, g.state);
        tap("btnend");
        assertTrue(alert("cancelgame"));
        confirm();
        game.frames(60);
        // Mode 1 is the menu; WorldTest shows mode 2 during play.
        assertEquals(1, App.highScores.mode);
    }

    @Test
    public void backClosesAScreenThenOpensTheBreakMenu() throws Exception {
        enter(19);
        assertNotNull(g.currentScreen);
        // The first back closes the shop and shows the cursor again. The second opens the break
        // menu (state 5). The third raises the cancel alert.
        game.back();
        game.frames(5);
        assertNull(g.currentScreen);
        assertFalse(g.cursorHidden);
        game.back();
        game.frames(5);
        assertEquals(5, g.state);
        game.back();
        game.frames(20);
        assertTrue(alert("cancelgame"));
    }

    /** Item 120 reads LIKE ME until the page's OK claims the big lantern; later taps turn it off and on. */
    @Test
    public void shareRewardIsClaimedOnThePageThenToggles() throws Exception {
        int normal = g.player.brush.radius;
        enter(19);
        // Five right taps bring the page with shopitem2's LIKE ME cost into view.
        for (int page = 1; page < 6; page++) tap("btnright");
        assertEquals("LIKE ME", ((TextLabel) screen().getItemByName("shopcost2")).text);
        tap("shopitem2");
        assertTrue(alert("fblikepage"));
        confirm();
        // Confirming stores the done flag in the prefs and starts an activity, whose data string
        // is checked next.
        assertTrue(GameState.soundAssets.prefs.getBool("gamesharer_done", false));
        assertEquals("http://www.facebook.com/examplepage", shadowOf(game.activity).getNextStartedActivity().getDataString());
        assertTrue(g.player.brush.radius > normal);
        // Later taps turn the brush radius back to normal and up again, with no further alert.
        tap("shopitem2");
        assertEquals(normal, g.player.brush.radius);
        tap("shopitem2");
        assertTrue(g.player.brush.radius > normal);
    }

    /** The mine office shows the map and respick orders' progress, and the gold order once 10 iron are collected. */
    @Test
    public void mineOfficeShowsOrderTypesAndTheAvailableOrderLater() throws Exception {
        // Sets cleared cells to the amount that the order6 check below expects to read as 50.
        g.tips.cellsCleared = (TileMap.columns - 4) * (TileMap.rows - 2) / 200;
        ShopItem iron = ShopItem.findById(ShopItem.idOf("iron"));
        for (int n = 9; n <= 10; n++) {
            while (g.tips.getItemCount(iron.uniqueId) < n) g.player.collectItem(iron, 5, 5);
            game.frames(60);
            SaveTest.closeDialogs(game);
            enter(14);
            Map<String, Integer> progress = new HashMap<>();
            for (Label order : ((MinerMenuScreen) g.currentScreen).trophies) progress.put(order.tooltip, order.value);
            assertEquals(50, (int) progress.get("order6"));
            // Integer progress: 9 * 100 / 30 = 30 and 10 * 100 / 30 = 33.
            assertEquals(n * 100 / 30, (int) progress.get("order7"));
            // order8 appears only once 10 iron have been collected.
            assertEquals(n == 10, progress.containsKey("order8"));
            tap("btnquit");
        }
    }

    // --- the rules the screens rest on ---

    @Test
    public void buyingWithoutMoneyIsRefused() throws Exception {
        // 10 is below the cost of 50 for shopitem1 seen in the first test.
        g.tips.cash = 10;
        int ladders = count(1);
        enter(19);
        tap("shopitem1");
        assertTrue(alert("nomoney"));
        assertEquals(10, g.tips.cash);
        assertEquals(ladders, count(1));
        // The alert is closed without its button, and back leaves the shop before the build menu
        // is opened.
        App.highScores.closeDialog(true);
        game.back();
        game.tapButton(hud(), "btnbuild");
        game.frames(20);
        tap("btnbuilding1");
        assertTrue(alert("nomoney"));
        // Refused for lack of money, the build menu never enters placement state 3.
        assertEquals(1, g.state);
    }

    @Test
    public void fullInventoryRefusesAndCostsNothing() throws Exception {
        g.tips.cash = 1000;
        // 1000 units of item 1 are enough to trigger the per-item refusal (invitemfull) when more
        // are bought.
        g.inventory.addItem(1, 1000, true);
        enter(19);
        tap("shopitem1");
        assertTrue(alert("invitemfull"));
        assertEquals(1000, g.tips.cash);
        App.highScores.closeDialog(true);
        // Adds one unit of each further id until every slot is used; id starts at 2 because item 1
        // already holds a slot.
        for (int id = 2; g.inventory.usedSlots < g.inventory.maxItems; id++) {
            g.inventory.addItem(id, 1, true);
        }
        game.frames(10);
        tap("btnright");
        tap("shopitem3");
        // A full inventory gives a different alert (invfull) from a full item stack, and cash is
        // still unchanged.
        assertTrue(alert("invfull"));
        assertEquals(1000, g.tips.cash);
    }

    @Test
    public void soldOutItemIsMarkedAndNotCharged() throws Exception {
        g.tips.cash = 5000;
        ItemDef map = ItemDef.findById(170);
        // After one levelUp, item 170 is at its maxLevel.
        map.levelUp();
        enter(19);
        tap("btnright");
        tap("btnright");
        tap("btnright");
        // Three right taps reach the page with item 170, where the sold-out overlay is shown.
        assertFalse(screen().getItemByName("shopimageover3").disabled);
        tap("shopitem3");
        assertEquals(5000, g.tips.cash);
        assertEquals(map.maxLevel, map.level);
    }

    /** Megadynamite and the statue show their lock and cost nothing; the respick order's reward unlocks megadynamite. */
    @Test
    public void lockedItemsAreRefusedUntilTheUnlockOrder() throws Exception {
        g.tips.cash = 6000;
        game.tapButton(hud(), "btnbuild");
        game.frames(20);
        tap("btnright");
        // The lock overlay on the second build page is shown before the tap.
        assertFalse(screen().getItemByName("buildingoverlay1").disabled);
        tap("btnbuilding1");
        assertTrue(alert("buildinglocked"));
        confirm();
        tap("btnquit");
        enter(19);
        tap("btnright");
        assertEquals("imglocked", screen().getItemByName("shopimageover2").texture);
        tap("shopitem2");
        assertTrue(alert("itemlocked"));
        assertEquals(6000, g.tips.cash);
        confirm();
        tap("btnquit");
        // Collecting and selling 10 each of coal, copper and iron completes the order whose reward
        // unlocks megadynamite.
        for (String ore : new String[] {"coal", "copper", "iron"}) {
            for (int i = 0; i < 10; i++) g.player.collectItem(ShopItem.findById(ShopItem.idOf(ore)), 5, 5);
            g.inventory.provider.sellAll();
        }
        game.frames(60);
        SaveTest.closeDialogs(game);
        int cash = g.tips.cash;
        enter(19);
        tap("shopitem2");
        // Once unlocked, shopitem2 costs 300 and adds one unit of item 5.
        assertEquals(cash - 300, g.tips.cash);
        assertEquals(1, count(5));
    }

    @Test
    public void breakMenuResumesPlay() throws Exception {
        game.tapButton(hud(), "btnbreak");
        game.frames(20);
        tap("btnplay");
        assertEquals(1, g.state);
        assertNull(g.currentScreen);
    }

}

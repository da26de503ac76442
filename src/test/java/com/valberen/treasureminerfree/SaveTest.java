/*
 * Drives a Play harness under Robolectric through the menu and game screens to check what survives
 * a save or a restart. One test saves at a home building, restarts and compares the continued slot
 * with values captured before the restart. Other tests cover preferences written to text and read
 * back, an order reward that is paid only once, and purchase flags that start unset. Each test
 * builds and starts its own Play, and frames(n) advances the game between inputs. closeDialogs is
 * also called from ScreensTest.
 */
package com.valberen.treasureminerfree;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /** Main menu → slot list → slot 1 (a new game, or continue when used). */
    static GameScreen openSlot1(Play game) {
        // The main menu must be showing before its buttons are tapped, because menuState is cast
        // to MenuScreen on the next line.
        game.frames(400);
        MenuScreen menu = (MenuScreen) App.highScores.menuState;
        game.tapButton(menu.scene, "btnmenu1");
        game.frames(60);
        game.tapButton(menu.scene, "slotitem1");
        game.frames(400);
        // On a used slot the same taps continue the saved game instead, which is how the restart
        // test gets its second screen.
        return GameState.gameState;
    }

    /** Closes the messages (finds, trophies) with the back key. */
    static void closeDialogs(Play game) {
        // At most six back presses; the loop stops as soon as no dialog is open, so a dialog that
        // never closes cannot hang the test.
        for (int i = 0; i < 6 && App.highScores.dialog != null; i++) {
            game.back();
            game.frames(30);
        }
        game.frames(30);
    }

    /** Job 3: a game saved at the home building comes back after a restart. */
    @Test
    public void continueRestoresSavedGame() {
        Play game = new Play();
        game.start();
        GameScreen g = openSlot1(game);
        // Item 1 is collected and sold here to earn cash, and it is collected again later to fill
        // the bag.
        ShopItem ore = ShopItem.findById(1);
        for (int i = 0; i < 3; i++) {
            g.player.collectItem(ore, 5, 5);
        }
        g.inventory.provider.sellAll();
        g.tips.cash += 300;
        closeDialogs(game);
        // Column 19 is the column where ScreensTest enters the shop.
        g.player.moveTo(19, 0);
        game.frames(5);
        game.tapButton(g.hudInput.hud, "btnaction");
        game.frames(20);
        // Two right taps (page 1 to 3) bring the page holding shopitem3 into view.
        for (int page = 1; page < 3; page++) {
            game.tapButton(g.currentScreen.transitionTarget, "btnright");
            game.frames(20);
        }
        ItemDef bag = ItemDef.findByName("plbag");
        game.tapButton(g.currentScreen.transitionTarget, "shopitem3");
        game.frames(20);
        game.tapButton(g.currentScreen.transitionTarget, "btnquit");
        game.frames(20);
        // The purchase on shopitem3 must leave a bag capacity of 20, and the test then fills that
        // whole capacity.
        assertEquals(20, g.inventory.provider.capacity);
        int fill = g.inventory.provider.capacity;
        for (int i = 0; i < fill; i++) {
            g.player.collectItem(ore, 5, 5);
        }
        // tryMark(12) is expected to return 0 after the restart, so the mark set here has to be
        // restored from the save.
        HelpTracker.start();
        HelpTracker.tryMark(12);
        g.tips.setCurrentDepth(7);
        closeDialogs(game);
        // The column is cloned, so later changes to the live array cannot alter the expected copy.
        int[] col = g.world.tileTypes[TileMap.columns / 2].clone();
        int cash = g.tips.cash;
        int collected = g.tips.getItemCount(1);
        int level = bag.level;
        // Guards against a weak comparison: with zero cash or a nearly empty bag, a restore that
        // returned defaults could still pass.
        assertTrue(cash > 0 && fill > 10);

        int home = 2;
        // Searches from column 2 for a column whose layerIndex is nonzero and whose building type
        // is 2, the same check WorldTest uses to find the home building.
        while (g.world.layerIndex[home] == 0 || MapBuilding.getBuildingType(home) != 2) {
            home++;
        }
        g.player.moveTo(home, g.player.tileY);
        game.frames(30);
        closeDialogs(game);
        game.tapButton(g.hudInput.hud, "btnaction");
        game.frames(60);
        closeDialogs(game);
        // State 1 is the play state, so the save has finished and play has resumed.
        assertEquals(1, g.state);
        assertTrue(GameState.soundAssets.screen.hasEntry(1));
        game.restart();

        GameScreen h = openSlot1(game);
        // A new GameScreen object proves that the values compared below come from loading, not
        // from the old object.
        assertNotSame(g, h);
        assertEquals(cash, h.tips.cash);
        assertEquals(fill, h.inventory.provider.used);
        assertEquals(level, ItemDef.findByName("plbag").level);
        assertEquals(collected, h.tips.getItemCount(1));
        assertEquals(7, h.tips.maxDepth);
        assertEquals(0, HelpTracker.tryMark(12));
        assertArrayEquals(col, h.world.tileTypes[TileMap.columns / 2]);
    }

    /** Preferences: defaults on the first start (nothing saved), serialized and read back; empty text changes nothing. */
    @Test
    public void preferencesSerializeAndLoad() {
        Play game = new Play();
        game.start();
        game.frames(400);
        SaveStore prefs = GameState.soundAssets.prefs;
        // Nothing has been saved yet, so these values come from the defaults set on the first
        // start.
        assertTrue(prefs.getBool("gamesound", false));
        assertEquals(1, prefs.getInt("appgamecontroll", 0));

        prefs.setBool("gamesound", false);
        prefs.setInt("appgamecontroll", 2);
        SaveStore copy = new SaveStore().init();
        // A fresh store reads the serialized text of the live one; both values set above must come
        // back.
        copy.load(XmlLoader.parse(prefs.serialize()));
        assertFalse(copy.getBool("gamesound", true));
        assertEquals(2, copy.getInt("appgamecontroll", 0));
        // Parsing empty text and loading it must leave the earlier value of 2 in place.
        copy.load(XmlLoader.parse(""));
        assertEquals(2, copy.getInt("appgamecontroll", 0));
    }

    /** An order's money reward is paid once, however often the trophies are checked. */
    @Test
    public void trophyRewardPaidOnce() {
        Play game = new Play();
        game.start();
        GameScreen g = openSlot1(game);
        ShopItem coal = ShopItem.findById(ShopItem.idOf("coal"));
        for (int i = 0; i < 10; i++) {
            g.player.collectItem(coal, 5, 5);
        }
        // Cash is read before the dialogs close, so the +100 checked next is the reward paid once
        // they are dismissed.
        int cash = g.tips.cash;
        closeDialogs(game);
        assertEquals(cash + 100, g.tips.cash);
        // Re-running the trophy checks and notifications must not pay the reward again.
        TrophyManager.instance.refreshTrophies(false);
        TrophyManager.instance.notifyTrophyRange(0, 3);
        closeDialogs(game);
        assertEquals(cash + 100, g.tips.cash);
        assertEquals(1, TrophyManager.instance.countCompleted());
    }

    /** Billing starts with nothing owned; only a test's own set is read. */
    @Test
    public void purchasesAnswerUnpaid() {
        Play game = new Play();
        game.start();
        game.frames(400);
        // GameState.fontAssets holds the InAppPurchases instance.
        InAppPurchases shop = GameState.fontAssets;
        assertFalse(shop.isPurchased("biglatern") || shop.isPurchased("moneyboost"));
        assertFalse(BonusFlags.isRewardClaimed(122));

        // Setting moneyboost in the billing set is enough to make reward 122 claimed, while
        // biglatern stays unpaid.
        shop.billing.set("moneyboost", true);
        assertTrue(BonusFlags.isRewardClaimed(122));
        assertFalse(shop.isPurchased("biglatern"));
    }
}

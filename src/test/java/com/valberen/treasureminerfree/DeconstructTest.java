/*
 * Drives deconstruction end to end under Robolectric. Each test starts a fresh game through the
 * main menu, then either buys the crowbar in the shop or equips it directly. It writes objects
 * straight into the world arrays, taps HUD and dialog buttons through Play, and checks cash, item
 * level, inventory counts and cleared object cells. The helpers read GameState.gameState and
 * App.highScores, so they only work after newGame has run.
 */
package com.valberen.treasureminerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crowbar (tool 62) bought in the shop, and deconstruction through the HUD action and its questions. */
@RunWith(RobolectricTestRunner.class)
public class DeconstructTest {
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
        g = GameState.gameState;
        // Fails the setup at once when the game did not reach state 1, the state every test here
        // starts from.
        assertEquals(1, g.state);
    }

    SceneView screen() {
        // Buttons of a newly opened screen are looked up on the target of the current screen's
        // transition.
        return g.currentScreen.transitionTarget;
    }

    void tap(SceneView scene, String button) {
        game.tapButton(scene, button);
        // Twenty frames after each tap let the pressed button act before the next check reads the
        // state.
        game.frames(20);
    }

    boolean alert(String name) {
        // True only while a dialog is open and its source path ends in "/" + name + ".txt". For
        // example, "deconstlift" matches texte/en/deconstlift.txt.
        return App.highScores.dialog != null && App.highScores.dialog.source.path.endsWith("/" + name + ".txt");
    }

    /** Equips the crowbar, stands the player at (col,row) on rock and taps the HUD action. */
    void deconstruct(int col, int row) {
        // Raising the crowbar's level and selecting it skips the shop visit;
        // crowbarIsBoughtInTheShopAndEquipped shows that a bought crowbar is at level 1.
        ItemDef.findById(62).levelUp();
        g.player.equipped.selectUpgrade(62);
        // Fixes the tile at (col,row) and the one below it whatever the generated map held there,
        // so the action always starts from the same ground.
        g.world.tileTypes[col][row] = TileSet.current.randomIndexOfType(2);
        g.world.tileTypes[col][row + 1] = TileSet.current.randomIndexOfType(1);
        g.player.moveTo(col, row);
        // Five frames let moveTo settle before the action tap.
        game.frames(5);
        tap(g.hudInput.hud, "btnaction");
    }

    // --- one test per job ---

    @Test
    public void crowbarIsBoughtInTheShopAndEquipped() throws Exception {
        g.tips.cash = 1000;
        // On a new game, the action tap at surface column 19 opens ShopScreen2, as the next
        // assertion checks.
        g.player.moveTo(19, 0);
        game.frames(5);
        tap(g.hudInput.hud, "btnaction");
        assertTrue(g.currentScreen instanceof ShopScreen2);
        // Five presses of btnright page the shop until the crowbar is the first item slot.
        for (int i = 0; i < 5; i++) {
            tap(screen(), "btnright");
        }
        game.shot("shop-crowbar");
        tap(screen(), "shopitem1");
        // 1000 - 300 = 700, so the crowbar costs 300.
        assertEquals(700, g.tips.cash);
        assertEquals(1, ItemDef.findById(62).level);
        game.back();
        game.frames(20);
        tap(g.hudInput.hud, "btninventory");
        // The crowbar appears on the tools tab as its second tool button, btool2.
        SceneItem tabs = screen().getItemByName("tabtools");
        game.tap(tabs.x + tabs.width / 2, tabs.y + tabs.height / 2);
        game.frames(20);
        SceneItem b = screen().getItemByName("btool2");
        game.tap(b.x + b.width / 2, b.y + b.height / 2);
        game.frames(20);
        game.shot("inventory-crowbar");
        assertEquals(62, g.player.equipped.active.getUpgradeId());
    }

    @Test
    public void liftIsRemovedAfterTheQuestion() throws Exception {
        // Builds a shaft by hand: kind 9 at rows 30 and 39 and kind 10 in the eight rows between,
        // the layout BuildTest checks after placing a lift.
        g.world.objectTypes[20][30] = TileSet.current.randomIndexOfType(9);
        for (int r = 31; r < 39; r++) {
            g.world.objectTypes[20][r] = TileSet.current.randomIndexOfType(10);
        }
        g.world.objectTypes[20][39] = TileSet.current.randomIndexOfType(9);
        deconstruct(20, 30);
        game.shot("decon-lift");
        // The question holds the removal back; only the btntrue answer below clears the column.
        assertTrue(alert("deconstlift"));
        game.tapButton(App.highScores.dialog.transitionTarget, "btntrue");
        game.frames(20);
        // actionPending false shows the held action ran and was cleared once answered.
        assertFalse(g.actionPending);
        assertEquals(0, g.world.objectTypes[20][30]);
        // Row 35 lies mid-shaft, so the whole column from 30 to 39 goes, not only the cell the
        // player stands on.
        assertEquals(0, g.world.objectTypes[20][35]);
        assertEquals(0, g.world.objectTypes[20][39]);
    }

    // --- the rules it rests on ---

    @Test
    public void lampGoesBackIntoTheBag() throws Exception {
        g.world.objectTypes[20][30] = TileSet.current.randomIndexOfType(21);
        int lamps = g.inventory.getCount(2);
        deconstruct(20, 30);
        assertEquals(0, g.world.objectTypes[20][30]);
        // Removing the kind 21 object raises the count of item 2 by exactly one.
        assertEquals(lamps + 1, g.inventory.getCount(2));
    }

    @Test
    public void fullBagAsksThenDropsTheLamp() throws Exception {
        g.world.objectTypes[20][30] = TileSet.current.randomIndexOfType(21);
        // Adds one each of every other item id, skipping 2, until usedSlots reaches maxItems, so
        // item 2 has neither a stack to join nor a free slot.
        for (int id = 1; g.inventory.usedSlots < g.inventory.maxItems; id++) {
            if (id != 2) g.inventory.addItem(id, 1, true);
        }
        deconstruct(20, 30);
        assertTrue(alert("deconstinvfull"));
        // While the question is open the object stays in the world.
        assertTrue(g.world.objectTypes[20][30] != 0);
        game.tapButton(App.highScores.dialog.transitionTarget, "btntrue");
        game.frames(20);
        assertEquals(0, g.world.objectTypes[20][30]);
        // Answering yes removes the object without adding it, so the bag still holds no item 2.
        assertEquals(0, g.inventory.getCount(2));
    }
}

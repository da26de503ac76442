/*
 * Checks the main menu from a fresh install under Robolectric. setUp starts GameActivity and runs
 * frames until the menu shows state 1. Each test then taps menu or dialog buttons through Play and
 * reads back menu state, dialog file paths, label text, stored preferences, printed output or the
 * intents the activity started. Some tests call game.restart and toMainMenu again to show that
 * changes were written to storage and not only held in memory. menu, dialogPath and text read
 * App.highScores, so they need the menu object to exist.
 */
package com.valberen.treasureminerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's jobs, driven through GameActivity from a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    Play game;
    /**
     * Set during a toMainMenu call; nothing in this class resets it to false.
     */
    boolean sawIntro;

    @Before
    public void setUp() {
        game = new Play();
        game.start();
        toMainMenu();
    }

    /** Runs frames until the menu shows its main state; notes whether the intro (state 11) came first. */
    void toMainMenu() {
        // Waits at most 60 batches of 10 frames. menu() stays null until App.highScores exists, so
        // the loop keeps waiting instead of failing. Nothing here asserts that state 1 was
        // reached; the tests check it themselves.
        for (int i = 0; i < 60 && (menu() == null || menu().state != 1); i++) {
            game.frames(10);
            // Or-assigned, so one batch that ends in state 11 is enough even though the state
            // moves on afterwards.
            sawIntro |= menu() != null && menu().state == 11;
        }
    }

    MenuScreen menu() {
        // Null before the app object exists; otherwise menuState is cast to MenuScreen.
        return App.highScores == null ? null : (MenuScreen) App.highScores.menuState;
    }

    /** Taps a button of the main menu and lets its press animation end. */
    void tap(String name) {
        game.tapButton(menu().scene, name);
        game.frames(15);
    }

    /** Taps a button of the open dialog. */
    void tapDialog(String name) {
        game.tapButton(App.highScores.dialog.transitionTarget, name);
        game.frames(15);
    }

    String dialogPath() {
        // Null when no dialog is open, so assertions can compare paths or assertNull directly.
        return App.highScores.dialog == null ? null : App.highScores.dialog.source.path;
    }

    String text(String item) {
        return ((TextLabel) menu().scene.getItemByName(item)).text;
    }

    String nextUrl() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call yields
        // the next started activity and null once none are left.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    SaveStore prefs() {
        return GameState.soundAssets.prefs;
    }

    @Test
    public void startPlaysIntroThenMainMenu() {
        assertTrue(sawIntro);
        assertEquals(1, App.highScores.mode);
        assertEquals(1, menu().state);
        assertNull(App.highScores.dialog);
    }

    @Test
    public void settingsAreSavedAndSurviveRestart() {
        tap("btnsetting");
        // btnsetting moves the menu to state 12.
        assertEquals(12, menu().state);
        tap("btnsound");
        // Choosing the second language asks first. The confirmation text still comes from the
        // English folder, and the switch happens only on btntrue.
        tap("btnlanguage2");
        assertEquals("texte/en/changelanguage.txt", dialogPath());
        tapDialog("btntrue");
        assertNull(App.highScores.dialog);
        tap("btncontroll2");
        tap("btnworkmode");

        // After the restart every setting is read from stored preferences: sound off, control mode
        // 2, work mode help on, the language code, and menu text 2 in the chosen language.
        game.restart();
        toMainMenu();
        assertFalse(prefs().getBool("gamesound", true));
        assertEquals(2, prefs().getInt("appgamecontroll", 1));
        assertTrue(prefs().getBool("appworkmodehelp", false));
        assertEquals("de", Language.code);
        assertEquals("Spielen", Engine.context.getText(2));
    }

    @Test
    public void slotListShowsPlayTimeAndClearsAfterConfirm() {
        // Slot 1 is stored with 3900, which the list shows as 01:05 h: 3900 seconds is 65 minutes,
        // written as hours and minutes.
        GameState.soundAssets.screenLoader.saveSlot(101, 1, 3900);
        // saveProgress writes the entry so the slot list in state 2 has something to show.
        GameState.soundAssets.screen.saveProgress();
        tap("btnmenu1");
        assertEquals(2, menu().state);
        assertEquals("01:05 h", text("slottype1"));

        tap("btnclear1");
        assertEquals("texte/en/clearslot.txt", dialogPath());
        tapDialog("btntrue");
        // Two extra frames let the cleared slot's label refresh before it is read.
        game.frames(2);
        assertFalse(GameState.soundAssets.screen.hasEntry(1));
        assertEquals("-", text("slottype1"));

        game.restart();
        toMainMenu();
        // Checked against storage after a restart, so the clear must have been written, not only
        // dropped from memory.
        assertFalse(GameState.soundAssets.screenLoader.isSlotUsed(1, 101));
    }

    @Test
    public void shopShowsPricesAndBuyIsAnsweredUnpaid() {
        tap("btnmenuinshop");
        assertEquals(4, menu().state);
        // The first slot label shows the price as a currency code followed by the amount.
        assertEquals("USD 0.99", text("slottype1"));
        // the wait box ends with the billing service's answer: unpaid, and a restore that finds nothing
        for (String item : new String[] {"slotitem1", "slotitem2"}) {
            tap(item);
            assertEquals("texte/en/shopboughtbroken.txt", dialogPath());
            tapDialog("btntrue");
        }
        // The third item is the restore, which answers with its own message.
        tap("slotitem3");
        assertEquals("texte/en/shoprestored.txt", dialogPath());
        tapDialog("btntrue");
        assertNull(App.highScores.dialog);
        // Neither product counts as purchased after two unpaid answers and an empty restore.
        assertFalse(GameState.fontAssets.isPurchased("biglatern") || GameState.fontAssets.isPurchased("moneyboost"));
        game.back();
        assertEquals(1, menu().state);
        // With storeAvailable false, the shop button only shows a message and the menu stays in
        // state 1 instead of moving to state 4.
        GameState.fontAssets.storeAvailable = false;
        tap("btnmenuinshop");
        assertEquals("texte/en/shopunavailable.txt", dialogPath());
        assertEquals(1, menu().state);
    }

    @Test
    public void linksOpenTheirUrls() {
        tap("btnsecurity");
        assertEquals(13, menu().state);
        tap("slotitem2");
        assertEquals("https://www.iubenda.com/privacy-policy/00000002", nextUrl());
        tap("headback");

        // Each social button asks first; its intent is started only after btntrue.
        tap("btnfacebook");
        tapDialog("btntrue");
        assertEquals("http://www.facebook.com/examplepage", nextUrl());
        tap("btntwitter");
        tapDialog("btntrue");
        assertEquals("http://twitter.com/ExampleHandle", nextUrl());
        tap("btnyoutube");
        tapDialog("btntrue");
        assertEquals("http://www.youtube.com/ExampleChannel", nextUrl());

        // Once a package with the social app's name is installed, the same button starts an app
        // link instead of the web address.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        shadowOf(game.activity.getPackageManager()).installPackage(app);
        tap("btnfacebook");
        tapDialog("btntrue");
        assertEquals("fb://page/000000000000000", nextUrl());
    }

    @Test
    public void leaderboardAchievementsAndAdReachTheirStandIns() {
        // System.out is swapped for a buffer and restored in finally, so a failing tap cannot
        // leave output redirected. The three buttons are checked only by the lines they print.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            tap("btnleaderboard");
            tap("btnachievement");
            tap("btnflashad");
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("social: show leaderboard"));
        assertTrue(log.toString().contains("social: show achievements"));
        assertTrue(log.toString().contains("ad: flash ad requested"));
    }

    @Test
    public void buttonsDrawAndTakeTouchesAsSetUp() {
        // an overlay cleared again leaves the pressed button drawing its own texture
        MenuButton tab = new MenuButton().setup("tab", 1, "tab", 0, 0, 1, 1f, 1f, 1, "");
        tab.setText("tab");
        tab.setText("");
        tab.setFrame(1);
        Graphics.resetRenderer();
        tab.draw(1f);
        // a button drawn at half size takes touches over all of its image
        Button ok = new Button().setup("ok", 1, "btnok", 0, 0, 1f, 0.5f, "", 1);
        ok.startImageFlash("btnok", 100, false);
        // Touch input is written straight into Engine's static fields, bypassing the activity.
        Engine.touchDown = true;
        Engine.touchX = ok.width - 1;
        Engine.touchY = ok.height - 1;
        assertEquals(1, ok.getAction());
    }

    @Test
    public void dialogPagesAndBackKey() {
        tap("btnnews");
        // The news dialog has two pages, and btntrue moves to the second page instead of closing.
        assertEquals(2, App.highScores.dialog.count);
        tapDialog("btntrue");
        assertEquals(2, App.highScores.dialog.index);
        game.back();
        assertNull(App.highScores.dialog);

        tap("btnbuy");
        assertEquals("texte/en/lite/viewfull.txt", dialogPath());
        game.back();
        tap("btnsetting");
        game.back();
        assertEquals(1, menu().state);
        // Only the last back press, made from state 1 with nothing open, finishes the activity.
        // The earlier presses close the dialog and leave the settings.
        assertFalse(game.activity.isFinishing());
        game.back();
        assertTrue(game.activity.isFinishing());
    }
}

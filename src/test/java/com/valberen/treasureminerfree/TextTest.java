/*
 * Checks the text rules: alert scripts loaded by name from a language folder, the language text
 * table and the glyph layout of a number label. setUp starts a Play and runs 20 frames before each
 * test, which prepares Engine.context for the text lookups. ScriptParser pages are numbered from
 * 1: a two-page script answers getHead(2).
 */
package com.valberen.treasureminerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text rules the menu's dialogs and labels rest on: alert scripts and the language text table. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Before
    public void setUp() {
        Play game = new Play();
        game.start();
        game.frames(20);
    }

    @Test
    public void scriptWithTwoPages() {
        // The second argument is the language folder; the same script name can be loaded from each
        // language.
        ScriptParser news = new ScriptParser().load("infowhatsnew", "texte/en/", false);
        assertTrue(news.isValid());
        assertEquals(1, news.getType());
        assertEquals(2, news.getPageCount());
        assertEquals("News", news.getHead(2));
        assertArrayEquals(new String[] {"Lifts and carts take you", "deeper into the mine."}, news.getChoices(2));
        assertFalse(news.isConfirm(1));
    }

    @Test
    public void scriptConfirmFunctionAndWaitBox() {
        ScriptParser clear = new ScriptParser().load("clearslot", "texte/de/", false);
        assertTrue(clear.isConfirm(1));
        // Page 1 of clearslot is a confirm alert carrying function 199.
        assertEquals(199, clear.getFunction(1));
        assertFalse(clear.isWaitBox(1));
        assertTrue(new ScriptParser().load("shopwaitpurchase", "texte/en/", false).isWaitBox(1));
        // An unknown script gives an invalid parser instead of an exception.
        assertFalse(new ScriptParser().load("nosuchscript", "texte/en/", false).isValid());
    }

    @Test
    public void textTableForBothLanguages() {
        Language.code = "en";
        Language.load();
        assertEquals(2, Language.getId());
        assertEquals("Play", Engine.context.getText(2));
        // 3900 seconds = 65 minutes = 1 hour 5 minutes, shown as "01:05 h".
        assertEquals("01:05 h", ScriptParser.formatTime(3900));
        // Switching code and calling load again replaces the table that getText reads.
        Language.code = "de";
        Language.load();
        assertEquals(1, Language.getId());
        assertEquals("Spielen", Engine.context.getText(2));
        assertEquals("Einstellungen", Engine.context.getText(108));
        // An id outside the table gives an empty string.
        assertEquals("", Engine.context.getText(9999));
    }

    @Test
    public void numberLabelShowsAllDigitsThenMultiplier() {
        NumberLabel score = new NumberLabel().configure("score", 1, "", 0, 0, 1, 0, 12345, "digits", 2, "digits", 3, 1, 1f);
        // The five digits of 12345 fill indexes 0–4, so the multiplier part starts at index 5.
        assertEquals(5, score.multiplierStart);
        // Each digit's glyph index equals the digit here (1 to 5), and two further glyphs follow
        // for the multiplier.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 11, 2}, score.glyphIndex);
    }
}

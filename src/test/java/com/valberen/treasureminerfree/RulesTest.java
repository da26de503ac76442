/*
 * Tests the building blocks the game tests rely on: the int- and string-keyed maps, the ticker
 * list during iteration, XML parsing through XmlLoader and XmlNode, asset group loading, message
 * dialogs and engine start-up. The container and XML tests run without the game. The last two
 * first start it through Play so that Engine and App.highScores exist.
 */
package com.valberen.treasureminerfree;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The container and XML rules the jobs rest on, and the framework's loading, dialogs and engine start. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mapsIterateInKeyOrderAndOverwriteOrKeep() {
        // Keys put out of order come back sorted as 1, 3, 5. Putting 3 again replaces its value 1
        // with 9 and leaves the size at 3.
        IntMap counts = new IntMap().init();
        counts.put(5, 1);
        counts.put(1, 1);
        counts.put(3, 1);
        counts.put(3, 9);
        ArrayList<Integer> keys = new ArrayList<Integer>();
        KeyIterator it = counts.keyView().iterator();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        assertEquals(java.util.Arrays.asList(1, 3, 5), keys);
        assertEquals(9, counts.get(3));
        assertEquals(3, counts.size());

        ScoreTrackerMap stats = new ScoreTrackerMap().init();
        ScoreTracker first = new ScoreTracker().init();
        ScoreTracker other = new ScoreTracker().init();
        ScoreTracker second = new ScoreTracker().init();
        stats.put("scoresales", first);
        stats.put("scoredepth", other);
        stats.put("scoresales", second);
        // pop returns other and then first, and second never comes out. So unlike IntMap, the
        // repeated put of scoresales kept the value already stored.
        ScoreTrackerStack values = stats.values().iterator();
        assertSame(other, values.pop());
        assertSame(first, values.pop());
        assertFalse(values.hasItems());
    }

    @Test
    public void listSurvivesRemovalOfCurrentElement() {
        TickerList list = new TickerList().init();
        Ticker[] t = new Ticker[3];
        for (int i = 0; i < 3; i++) {
            // Each Ticker is an anonymous subclass with an empty tick, used only as a distinct
            // object.
            t[i] = new Ticker() {
                public void tick() {
                }
            };
            list.add(t[i]);
        }
        ArrayList<Ticker> seen = new ArrayList<Ticker>();
        TickerIterator it = list.iterator();
        while (it.hasNext()) {
            Ticker x = it.next();
            seen.add(x);
            if (x == t[1]) {
                // Removing the element the iterator just returned neither ends nor skips the walk:
                // all three are still seen, and a fresh iterator then finds only t[0] and t[2].
                list.remove(x);
            }
        }
        assertEquals(java.util.Arrays.asList(t), seen);
        it = list.iterator();
        assertSame(t[0], it.next());
        assertSame(t[2], it.next());
        assertFalse(it.hasNext());
    }

    @Test
    public void xmlReadsAttributesChildrenAndPaths() {
        // The parsed document stands for the layout root, so paths start from its children.
        XmlDocument doc = XmlLoader.parse("<layout><gui><element id=\"a\" x=\"3\"/><element id=\"b\"/></gui></layout>");
        NodeIterator it = doc.findElement("gui/element").iterator();
        XmlNode a = it.next();
        assertEquals("3", a.getAttribute("x", "0"));
        assertEquals("0", a.getAttribute("y", "0"));
        assertEquals("b", it.next().getAttribute("id", ""));
        assertFalse(it.hasNext());
        assertNotNull(doc.getChildren("gui"));
        // getChildren looks only one level down, so element, which sits under gui, is not found
        // from the root.
        assertNull(doc.getChildren("element"));
        assertNull(doc.findElement("gui/none"));
        // Empty text and the unclosed gui tag both make parse return null.
        assertNull(XmlLoader.parse(""));
        assertNull(XmlLoader.parse("<layout><gui></layout>"));
    }

    /** Starts the program and waits for the main menu. */
    Play toMenu() {
        Play game = new Play();
        game.start();
        // 300 frames is the same wait the game tests allow before their first menu tap.
        game.frames(300);
        return game;
    }

    @Test
    public void assetGroupsLoadAndStayAndMessagesShow() {
        toMenu();
        AssetLoader loader = Engine.assetLoader;
        // One sound and one texture are removed so the checks below show that loading brought them
        // back.
        Engine.sounds.remove("click");
        Engine.textureMap.remove("imgdirection");
        // A group queued while an earlier one still waits in the queue loads as well.
        loader.loadGroup("default", 1.0f, true);
        loader.refresh();
        loader.loadGroup("gui", 1.0f, true);
        loader.refresh();
        // processQueue is polled up to 10 times, stopping as soon as it returns true.
        for (int i = 0; i < 10 && !loader.processQueue(); i++) {
        }
        assertTrue(Engine.sounds.containsKey("click"));
        assertTrue(Engine.textureMap.containsKey("imgdirection"));
        // Groups flagged to stay loaded keep their entries on a later refresh.
        loader.refresh();
        assertTrue(Engine.sounds.containsKey("click"));
        assertTrue(Engine.textureMap.containsKey("btnok"));

        assertNull(App.highScores.dialog);
        // showMessage takes a bare name and opens the matching .txt file from the current language
        // folder.
        App.highScores.showMessage("clearslot");
        assertEquals("texte/en/clearslot.txt", App.highScores.dialog.source.path);
    }

    @Test
    public void engineWithoutScreenListenerBecomesInteractive() {
        toMenu();
        Engine engine = new Engine().initialize(false, "", "");
        engine.addLayout(960, 640);
        engine.setExitMode(true);
        // Engine.state is static, so it is reset to 0 before this engine is stepped by update, at
        // most 20 times, until it reaches state 7.
        Engine.state = 0;
        for (int i = 0; i < 20 && Engine.state != 7; i++) {
            engine.update();
        }
        assertEquals(7, Engine.state);
    }
}

package com.valberen.treasureminerfree;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/** The container and XML rules the jobs rest on. */
public class RulesTest {

    @Test
    public void mapsIterateInKeyOrderAndOverwriteOrKeep() {
        IntSet counts = new IntSet().init();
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

        OrderedStringIndex stats = new OrderedStringIndex().init();
        ScoreTracker first = new ScoreTracker().init();
        ScoreTracker other = new ScoreTracker().init();
        ScoreTracker second = new ScoreTracker().init();
        stats.put("scoresales", first);
        stats.put("scoredepth", other);
        stats.put("scoresales", second);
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
        XmlDocument doc = XmlLoader.parse("<layout><gui><element id=\"a\" x=\"3\"/><element id=\"b\"/></gui></layout>");
        NodeIterator it = doc.findElement("gui/element").iterator();
        XmlNode a = it.next();
        assertEquals("3", a.getAttribute("x", "0"));
        assertEquals("0", a.getAttribute("y", "0"));
        assertEquals("b", it.next().getAttribute("id", ""));
        assertFalse(it.hasNext());
        assertNotNull(doc.getChildren("gui"));
        assertNull(doc.getChildren("element"));
        assertNull(doc.findElement("gui/none"));
        assertNull(XmlLoader.parse(""));
        assertNull(XmlLoader.parse("<layout><gui></layout>"));
    }
}

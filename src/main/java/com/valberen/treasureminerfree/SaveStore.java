/*
 * Holds named settings in a string-keyed tree of components: ints as ScoreValue and bools as
 * BoolValue, each created on its first define or set. Reads give the caller's default for unknown
 * keys. serialize writes each component as a p element inside prefs, and load feeds such elements
 * back through setBool or setInt, which creates any key not yet present.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

/**
 * Preferences by key: an int is a ScoreValue (index 0), a bool a BoolValue (index 1). Setting an
 * unknown key creates it. serialize() gives the XML text that load() reads back.
 */
class SaveStore extends StringComponentTreeMap {
    static OrderedStringSchedule primary = null;
    static OrderedStringSchedule backup = null;

    @Override
    public final int compare(String k1, String k2) {
        // String.compareTo orders by UTF-16 code unit, so "B" sorts before "a".
        return k1.compareTo(k2);
    }

    public final SaveStore init() {
        return this;
    }

    public final void defineInt(String key, int value) {
        put(key, new ScoreValue().setup(value, key));
    }

    public final void defineBool(String key, boolean value) {
        put(key, new BoolValue().init(value, key));
    }

    public final int getInt(String key, int value) {
        Component c = get(key);
        return c != null ? c.getIndex() : value;
    }

    public final boolean getBool(String key, boolean value) {
        Component c = get(key);
        return c != null ? c.isEnabled() : value;
    }

    /**
     * An existing key keeps the component it was created with; only a missing key gets a new
     * ScoreValue.
     */
    public final void setInt(String key, int value) {
        Component c = get(key);
        if (c == null) {
            defineInt(key, value);
        } else {
            c.setIndex(value);
        }
    }

    public final void setBool(String key, boolean value) {
        Component c = get(key);
        if (c == null) {
            defineBool(key, value);
        } else {
            c.setVisible(value);
        }
    }

    /**
     * A missing key starts at delta itself, so adding 5 to an absent key defines it as 5.
     */
    public final void addInt(String key, int delta) {
        Component c = get(key);
        if (c == null) {
            defineInt(key, delta);
        } else {
            c.setSize(delta);
        }
    }

    /**
     * One element per key: its name, its type tag and its value as text.
     */
    public final String serialize() {
        StringBuilder text = new StringBuilder("<prefs>");
        ComponentStack entries = new ComponentStack().push(firstNode());
        while (entries.hasItems()) {
            Component c = entries.pop();
            // The attributes k, t and v come from label, index and getLabel(), the three names
            // load() reads back.
            text.append("<p k=\"").append(c.label).append("\" t=\"").append(c.index).append("\" v=\"").append(c.getLabel()).append("\"/>");
        }
        return text.append("</prefs>").toString();
    }

    /**
     * Null (nothing saved yet) leaves every key at its default.
     */
    public final void load(XmlNode doc) {
        XmlElement entries = doc != null ? doc.getChildren("p") : null;
        if (entries == null) {
            return;
        }
        NodeIterator it = entries.iterator();
        while (it.hasNext()) {
            XmlNode node = it.next();
            String key = node.getAttribute("k", "");
            String value = node.getAttribute("v", "");
            // Only tag "1" means bool, and it is true only for the exact text "true"; any other or
            // missing tag is parsed as an int.
            if (node.getAttribute("t", "0").equals("1")) {
                setBool(key, value.equals("true"));
            } else {
                setInt(key, LangUtil.parseInt(value));
            }
        }
    }
}

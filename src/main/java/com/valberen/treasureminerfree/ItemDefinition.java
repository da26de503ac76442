/*
 * Registry of item definitions loaded from XML and held in two static maps: pool maps each id
 * string to its definition, and worldNames maps the generated numeric uniqueId back to that id.
 * loadItems fills both, and the other static methods look items up by key or number to read
 * values, override them, register their save variables or set one as equipped in the preferences.
 * countBagValue links this registry to Inventory by summing the values of type-2 entries.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ItemDefinition {

    int language;
    String symbol;
    String key;
    String varName;
    /**
     * value can be replaced by setItemValue, while baseValue keeps the value loaded from XML.
     */
    int value;
    int baseValue;
    int uniqueId;
    boolean overridden;
    /**
     * Incremented before use, so the first loaded item gets uniqueId 1 when nextId starts at its
     * default of 0.
     */
    static int nextId;
    static ItemDefinitionMap pool;
    static WorldNames worldNames;

    public ItemDefinition() {
        this.language = 0;
        this.symbol = "";
        this.key = "";
        this.varName = "";
        this.value = 0;
        this.baseValue = 0;
        this.uniqueId = 0;
        this.overridden = false;

    }

    /**
     * Sets the item's preference variable to 1; an unknown id does nothing.
     */
    public static void equipItem(int id) {
        ItemDefinition item = null;
        if (!worldNames.containsKey(id)) {

        } else {
            item = pool.get(worldNames.get(id));
            GameState.soundAssets.prefs.setInt(item.varName, 1);
        }

    }

    public final ItemDefinition self() {
        return this;
    }

    /**
     * Returns false for an unknown key; otherwise it replaces value, sets overridden and returns
     * true.
     */
    public static boolean setItemValue(String key, int value) {
        ItemDefinition item = null;
        boolean found = true;
        if (pool.containsKey(key)) {
            item = pool.get(key);
            item.overridden = true;
            item.value = value;
        } else {
            found = false;
        }
        return found;
    }

    /**
     * Linear search over a stack built from the pool's values; returns null when no item has the
     * id.
     */
    public static ItemDefinition findItemById(int id) {
        ItemDefinitionStack items = pool.asView().toStack();
        ItemDefinition item = null;
        while (items.hasItems()) {
            item = items.pop();
            if (item.uniqueId == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only type-2 slots count; each id is looked up through findItemById and its current value,
     * overridden or not, is added.
     */
    public static int countBagValue(Inventory inventory) {
        int total = 0;
        int index = 0;
        int[] slots = inventory.getSlotsOfType(2);
        int itemId = 0;
        if (ArrayUtil.lengthOf(slots) <= 0) {
            return 0;
        }
        while (index < ArrayUtil.lengthOf(slots)) {
            itemId = slots[index];
            index++;
            // 0 and -1 mark empty or other-type slots
            if (itemId != 0) {
                if (itemId != -1) {
                    total += ItemDefinition.findItemById(itemId).value;
                }
            }
        }
        return total;
    }

    /**
     * Registers every item's variable in the store with a default of 0.
     */
    public static void defineVars(SaveStore store) {
        ItemDefinitionStack items = pool.asView().toStack();
        while (items.hasItems()) {
            store.defineInt(items.pop().varName, 0);
        }
    }

    public static void reset() {
    }

    public static int indexOfItem(String key) {
        if (!pool.containsKey(key)) {
            return -1;
        }
        return pool.get(key).uniqueId;
    }

    /**
     * A node is skipped when id or var is empty or language or value is missing or -1; a null
     * element returns false and anything else returns true. A repeated id replaces the pool entry,
     * while worldNames keeps the old uniqueId pointing at the same key.
     */
    public static boolean loadItems(XmlElement element) {
        if (element == null) {
            return false;
        }
        NodeIterator nodes = element.iterator();
        while (nodes.hasNext()) {
            XmlNode node = nodes.next();
            String id = node.getAttribute("id", "");
            int language = LangUtil.parseInt(node.getAttribute("language", "-1").trim());
            String symbol = node.getAttribute("symbol", "null");
            int value = LangUtil.parseInt(node.getAttribute("value", "-1").trim());
            String varName = node.getAttribute("var", "");
            if (id.compareTo("") != 0 && language != -1 && value != -1 && varName.compareTo("") != 0) {
                ItemDefinition item = new ItemDefinition().self();
                item.language = language;
                item.symbol = symbol;
                item.key = id;
                item.varName = varName;
                item.value = value;
                item.baseValue = value;
                nextId++;
                item.uniqueId = nextId;
                pool.put(id, item);
                worldNames.put(item.uniqueId, id);
            }
        }
        return true;
    }
}

/*
 * Keeps a static catalogue of shop items loaded from XML. itemTable is keyed by id string, and
 * itemIndex maps each numeric uid back to its key. Lookups by uid scan the whole table. Owned
 * items are tracked in ownedIds in the order markOwned is called, and buildOwnedList turns them
 * into display messages. The inventory totals sum item values and can apply the money-boost bonus.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ShopItem {
    static ShopItemMap itemTable;
    static WorldNames itemIndex;
    static int nextUid = 0;
    static int[] ownedIds;
    static int ownedCount = 0;

    int language = 0;
    int symbol = 0;
    String key = "";
    String varName = "";
    int priority = 0;
    int value = 0;
    int baseValue = 0;
    int uniqueId = 0;
    boolean owned = false;

    public static void resetOwned() {
        ShopItemStack it;
        ownedIds = ArrayUtil.emptyInts;
        ownedCount = 0;
        it = itemTable.asView().iterator();
        while (it.hasItems()) {
            it.pop().owned = false;
        }
    }

    /**
     * A node is kept only with a non-empty id and var and with language and value not -1; symbol
     * and p may stay -1. Uids come from a pre-incremented counter, so the first is 1 and no item
     * gets 0 or -1, the slot values that totalValue skips. Returns false only for a null root.
     */
    public static boolean loadDefinitions(XmlElement root) {
        if (root == null) {
            return false;
        }
        NodeIterator nodes = root.iterator();
        while (nodes.hasNext()) {
            XmlNode node = nodes.next();
            String key = node.getAttribute("id", "");
            int langId = LangUtil.parseInt(node.getAttribute("language", "-1").trim());
            int iconId = LangUtil.parseInt(node.getAttribute("symbol", "-1").trim());
            int price = LangUtil.parseInt(node.getAttribute("value", "-1").trim());
            String varName = node.getAttribute("var", "");
            int priority = LangUtil.parseInt(node.getAttribute("p", "-1").trim());
            if (key.compareTo("") != 0 && langId != -1 && price != -1 && varName.compareTo("") != 0) {
                ShopItem item = new ShopItem().init();
                item.language = langId;
                item.symbol = iconId;
                item.key = key;
                item.varName = varName;
                item.priority = priority;
                item.value = price;
                item.baseValue = price;
                nextUid++;
                item.uniqueId = nextUid;
                itemTable.put(key, item);
                itemIndex.put(item.uniqueId, key);
            }
        }
        return true;
    }

    public static int idOf(String key) {
        if (itemTable.containsKey(key)) {
            return itemTable.get(key).uniqueId;
        }
        return -1;
    }

    /**
     * Linear scan; 0 means no item has that uid, as "" does in nameById and null in findById.
     */
    public static int valueById(int uid) {
        ShopItemStack it = itemTable.asView().iterator();
        while (it.hasItems()) {
            ShopItem item = it.pop();
            if (item.uniqueId == uid) {
                return item.value;
            }
        }
        return 0;
    }

    public static int totalValue(Inventory inv) {
        int[] slots = inv.getSlotsOfType(1);
        int sum = 0;
        if (ArrayUtil.lengthOf(slots) > 0) {
            for (int i = 0; i < ArrayUtil.lengthOf(slots); ++i) {
                int slot = slots[i];
                if (slot != 0 && slot != -1) {
                    sum += findById(slot).value;
                }
            }
        }
        return sum;
    }

    /**
     * Gives the same sum as totalValue, then multiplies it by 1.4 and truncates when money boost
     * is active: 250 becomes 350 and 101 becomes 141.
     */
    public static int totalValueBoosted(Inventory inv) {
        int[] slots = inv.getSlotsOfType(1);
        int sum = 0;
        if (ArrayUtil.lengthOf(slots) > 0) {
            for (int i = 0; i < ArrayUtil.lengthOf(slots); ++i) {
                int slot = slots[i];
                if (slot != 0 && slot != -1) {
                    sum += findById(slot).value;
                }
            }
        }
        if (BonusFlags.isBonusActive("moneyboost")) {
            return (int)(sum * 1.4f);
        }
        return sum;
    }

    public static String nameById(int uid) {
        ShopItemStack it = itemTable.asView().iterator();
        while (it.hasItems()) {
            ShopItem item = it.pop();
            if (item.uniqueId == uid) {
                return item.key;
            }
        }
        return "";
    }

    public static ShopItem findById(int uid) {
        ShopItemStack it = itemTable.asView().iterator();
        while (it.hasItems()) {
            ShopItem item = it.pop();
            if (item.uniqueId == uid) {
                return item;
            }
        }
        return null;
    }

    public static void defineVars(SaveStore store) {
        ShopItemStack it = itemTable.asView().iterator();
        while (it.hasItems()) {
            ShopItem item = it.pop();
            store.defineInt(item.varName, 0);
        }
    }

    /**
     * Sets the item's preference var to 1 and ignores unknown uids. defineVars declares each var
     * with 0.
     */
    public static void grantVar(int uid) {
        if (itemIndex.containsKey(uid)) {
            ShopItem item = itemTable.get(itemIndex.get(uid));
            GameState.soundAssets.prefs.setInt(item.varName, 1);
        }
    }

    /**
     * value overrides the price while baseValue keeps the loaded one, and resetOwned does not
     * restore it. Each successful call appends the uid, so marking a key twice lists it twice.
     */
    public static boolean markOwned(String key, int value) {
        if (itemTable.containsKey(key)) {
            ShopItem item = itemTable.get(key);
            item.owned = true;
            item.value = value;
            ++ownedCount;
            ownedIds = (int[])ArrayUtil.resizeArray(ownedIds, ownedCount, int.class);
            ownedIds[ownedCount - 1] = item.uniqueId;
            return true;
        }
        return false;
    }

    /**
     * Entries whose uid no longer resolves stay null, and items the tips tracker counts as zero
     * get an invisible message without text. The message's code carries the item's value and its
     * count carries the symbol.
     */
    public static Message[] buildOwnedList() {
        Message[] msgs = (Message[])ArrayUtil.resizeArray(new Message[0], ownedCount, Message.class);
        for (int i = 0; i <= ownedCount - 1; ++i) {
            ShopItem item = findById(ownedIds[i]);
            if (item == null) continue;
            msgs[i] = new Message().copy();
            if (GameState.gameState.tips.getItemCount(item.uniqueId) == 0) {
                msgs[i].visible = false;
                continue;
            }
            msgs[i].code = item.value;
            msgs[i].text = Engine.context.getText(item.language);
            msgs[i].count = item.symbol;
            msgs[i].visible = true;
        }
        return msgs;
    }

    public final ShopItem init() {
        return this;
    }
}

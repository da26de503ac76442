/*
 * Keeps a static table of item definitions read from XML, reachable both by string id through
 * registry and by a numeric index through indexLookup. loadDefinitions fills both tables and gives
 * each accepted node the next 1-based index. Other lookups go from index to id to definition; a
 * definition's value can be overridden at run time while baseValue keeps the loaded number. The
 * static methods share these tables, so they only find entries after loadDefinitions has run.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ItemDefinition2 {
  static int nextIndex;
  static ItemDefinition2Map registry;
  static WorldNames indexLookup;
  int languageId;
  String symbol;
  String id;
  String varName;
  int value;
  int baseValue;
  int typeId;
  int index;
  /**
   * Set by setValue and cleared by resetOverrides.
   */
  boolean overridden;

  /**
   * Returns false and changes nothing when the id is not registered.
   */
  public static boolean setValue(String id,
      int newValue) {
    boolean result;
    ItemDefinition2 def;

    result = true;
    if (ItemDefinition2.registry.containsKey(id)) {
      def = ItemDefinition2.registry.get(id);
      def.overridden = true;
      def.value = newValue;
    } else {
      result = false;
    }
    return result;
  }

  public static int getValueByType(int typeId) {
    ItemDefinition2Stack entries;
    ItemDefinition2 def;
    int result;

    // Returns the value of the first definition with a matching type in iteration order, or -1 if
    // there is none.
    entries = ItemDefinition2.registry.asView().iterator();
    result = -1;
    while (entries.hasItems()) {
      def = entries.pop();
      if (def.typeId == typeId) {
        result = def.value;
        break;
      }
    }
    return result;
  }

  /**
   * Returns false only for a null root; otherwise it returns true even if no child was accepted.
   */
  public static boolean loadDefinitions(XmlElement root) {
    boolean result;
    String id,
        symbol,
        varName;
    int languageId,
        itemVal;
    ItemDefinition2 def;
    XmlNode node;
    NodeIterator children;

    if (root == null) {
      result = false;
    } else {
      for (children = root.iterator(); children.hasNext();
          ) {
        node = children.next();
        id = node.getAttribute("id", "");
        languageId = LangUtil.parseInt(node.getAttribute("language",
            "-1").trim());
        symbol = node.getAttribute("symbol", "null");
        itemVal = LangUtil.parseInt(node.getAttribute("itemval",
            "-1").trim());
        varName = node.getAttribute("var", "");
        // A node is skipped unless it has a non-empty id and var and both language and itemval
        // differ from -1; symbol falls back to the text "null".
        if (id.compareTo("") != 0 && languageId != -1 && itemVal != -1 &&
            varName.compareTo("") != 0) {
          def = new ItemDefinition2().init();
          def.languageId = languageId;
          def.symbol = symbol;
          def.id = id;
          def.varName = varName;
          def.value = itemVal;
          def.baseValue = itemVal;
          def.typeId = ItemDefinition2.typeIdFromName(id);
          // The counter is incremented before use, so the first definition gets index 1.
          ItemDefinition2.nextIndex++;
          def.index = ItemDefinition2.nextIndex;
          ItemDefinition2.registry.put(id, def);
          ItemDefinition2.indexLookup.put(def.index, id);
        }
      }
      result = true;
    }
    return result;
  }

  /**
   * Adds 1 to the stored preference named by the definition's var; an unknown index is ignored.
   */
  public static void useItem(int index) {
    ItemDefinition2 def;

    if (ItemDefinition2.indexLookup.containsKey(index)) {
      def = ItemDefinition2.registry.get(ItemDefinition2.indexLookup.get(index));
      GameState.soundAssets.prefs.addInt(def.varName, 1);
    }
  }

  public static int getIndex(String id) {
    int result;

    result = -1;
    if (ItemDefinition2.registry.containsKey(id)) {
      result = ItemDefinition2.registry.get(id).index;
    }
    return result;
  }

  public static int getTypeId(int index) {
    int result;

    result = -1;
    if (ItemDefinition2.indexLookup.containsKey(index)) {
      result = ItemDefinition2.registry.get(ItemDefinition2.indexLookup.get(index)).typeId;
    }
    return result;
  }

  /**
   * Only the three ids listed here get a type; every other id gets -1, which getValueByType and
   * getTypeId callers see as well.
   */
  public static int typeIdFromName(String id) {
    int result;

    result = -1;
    if (id.compareTo("itemmoney") == 0) {
      result = 11;
    } else if (id.compareTo("itemvisible") == 0) {
      result = 10;
    } else if (id.compareTo("itemenergy") == 0) {
      result = 12;
    } else {
      result = -1;
    }
    return result;
  }

  /**
   * Only the flag is cleared on each definition; value is left as it is.
   */
  public static void resetOverrides() {
    ItemDefinition2Stack entries;

    for (entries = ItemDefinition2.registry.asView().iterator();
        entries.hasItems(); ) {
      entries.pop().overridden = false;
    }
  }

  /**
   * Each definition's var is registered with a default of 0.
   */
  public static void defineVars(SaveStore store) {
    ItemDefinition2Stack entries;

    for (entries = ItemDefinition2.registry.asView().iterator();
        entries.hasItems(); ) {
      store.defineInt(entries.pop().varName,
          0);
    }
  }

  public final ItemDefinition2 init() {
    return this;
  }

  ItemDefinition2() {
    this.languageId = 0;
    this.symbol = "";
    this.id = "";
    this.varName = "";
    this.value = 0;
    this.baseValue = 0;
    this.typeId = 0;
    this.index = 0;
    this.overridden = false;
  }
}

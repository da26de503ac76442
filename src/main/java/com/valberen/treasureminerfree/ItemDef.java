/*
 * Holds a global table of upgradable definitions parsed from an XML file, plus the level state the
 * game reads and raises. loadDefinitions walks the "upgrade" children in order: a "create" node
 * builds a definition through parseItem and setup, which also makes it current, and the nodes
 * after it ("value", "cost", "costbyskill", "images", "sum", "locked", "maxbuy") fill in that
 * current definition, so those nodes must follow their create node. Definitions are found by
 * position in items, by id through idIndex and by name through byName. save and loadUpgrades
 * persist only id and level pairs.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ItemDef {

  /**
   * Definitions in creation order; a position here is what byName and idIndex map to and what each
   * definition's index field holds.
   */
  static ItemDef[] items;
  static int count;
  static OrderedStringTracker byName;
  static IntMap idIndex;
  static boolean loaded;
  static String lastFile;
  /**
   * Position of the last created definition, the target of attribute nodes; reset sets it to -1,
   * so attribute nodes before any create node are then skipped.
   */
  static int currentIndex;

  int weight = 0;
  /**
   * Current level, changed by levelUp, raiseLevel, claim and loadUpgrades, and bounded above by
   * maxLevel.
   */
  int level = 0;
  OrderedStringTracker byKey = new OrderedStringTracker().init();
  /**
   * Named value tables added by "value" nodes; byKey maps each table name to its position here.
   */
  LevelValues[] levels = new LevelValues[0];
  int levelCount = 0;
  int kind = 0;
  int id = 0;
  int nameCode = 0;
  String gfx = "";
  int imageId = 0;
  int descriptionCode = 0;
  int startLevel = 0;
  int sort = 0;
  int buyType = 0;
  /**
   * Position in items of the skill whose level selects the upgrade cost when skillLinked is set.
   */
  int skillRef = -1;
  boolean skillLinked = false;
  int index = 0;
  /**
   * Cost table from a "cost" or "costbyskill" node, read by getUpgradeCost.
   */
  LevelValues upgrade = null;
  /**
   * Table from an "images" node, read by getNextCost.
   */
  LevelValues bonus = null;
  boolean locked = false;
  int maxLevel = 0;
  int value = 0;
  int refresh = 0;

  /**
   * The fifth argument becomes both level and startLevel; parseItem passes the "lvl" attribute as
   * maxLevel and "default" as level, so a skill with lvl="5" default="1" gets maxLevel 5 and level
   * 1. The array grows by one per call and the new definition becomes current.
   */
  public final ItemDef setup(int id, String name, int kind, int maxLevel, int level, int imageId, int nameCode, int descriptionCode, int sort, int buyType, String gfx) {
    this.maxLevel = maxLevel;
    this.level = level;
    startLevel = level;
    this.kind = kind;
    this.id = id;
    this.sort = sort;
    this.buyType = buyType;
    this.gfx = gfx;
    this.descriptionCode = descriptionCode;
    this.nameCode = nameCode;
    this.imageId = imageId;
    count++;
    items = (ItemDef[])ArrayUtil.resizeArray(items, count, ItemDef.class);
    items[count-1] = this;
    byName.put(name, count-1);
    idIndex.put(id, count-1);
    this.index = count-1;
    currentIndex = count-1;
    return this;
  }

  public static void loadUpgrades(DataStream stream) {
    // save() writes count*1000; smaller values come from the older format
    int itemCount = stream.readInt();
    if(itemCount<1000){
      if(itemCount>0){
        for(int i=1;i<=itemCount;i++){
          // the older format is matched by position, its stored id is skipped
          stream.readInt();
          int value = stream.readInt();
          // Entry i is applied to whatever definition now sits at position i, so a reordered
          // definition file moves stored levels onto other definitions.
          ItemDef found = ItemDef.findById(items[i-1].id);
          if(found!=null){
            // raiseLevel only moves upward and within maxLevel, so a stored level lower than the
            // current one is ignored.
            found.raiseLevel(value);
          }
        }
      }
    }
    else{
      // For example 7000 means seven id and level pairs follow.
      int itemCount_k = itemCount/1000;
      if(itemCount_k>0){
        for(int i=1;i<=itemCount_k;i++){
          int itemId = stream.readInt();
          int value = stream.readInt();
          ItemDef found = ItemDef.findById(itemId);
          if(found!=null){
            found.raiseLevel(value);
          }
        }
      }
    }
  }

  public static boolean loadDefinitions(String name) {
    // A second call clears the previous table first, so definitions never accumulate across loads.
    if (loaded) {
      reset();
    }
    loaded = true;
    String text = AssetLoader2.loadString(name);
    // Returns false when the text is empty, fails to parse or has no "upgrade" children; nodes
    // whose "f" value is unknown are skipped.
    if (text.compareTo("") == 0) {
      return false;
    }
    XmlDocument doc = XmlLoader.parse(text);
    if (doc == null) {
      return false;
    }
    XmlElement root = doc.getChildren("upgrade");
    if (root == null) {
      return false;
    }
    NodeIterator nodes = root.iterator();
    while (nodes.hasNext()) {
      XmlNode node = nodes.next();
      int action = parseAction(node.getAttribute("f", ""));
      if (action != -1) {
        if (action == 1) {
          parseItem(node);
        }
        else if (action == 2) {
          if (currentIndex != -1) {
            items[currentIndex].addLevel(node);
          }
        }
        else if (action == 3) {
          if (currentIndex != -1) {
            items[currentIndex].setUpgrade(node);
          }
        }
        else if (action == 4) {
          if (currentIndex != -1) {
            // A skill-linked cost only applies to plain items (kind 1); for other kinds the node
            // is ignored.
            if (items[currentIndex].kind == 1) {
              items[currentIndex].linkSkill(node);
            }
          }
        }
        else if (action == 5) {
          if (currentIndex != -1) {
            items[currentIndex].setBonus(node);
          }
        }
        else if (action == 6) {
          if (currentIndex != -1) {
            String valueStr = node.getAttribute("value", "0").trim();
            int parsed = LangUtil.parseInt(valueStr);
            int parsed2 = LangUtil.parseInt(node.getAttribute("weight", "0").trim());
            // A missing or zero value or weight becomes 1.
            if (parsed == 0) {
              parsed = 1;
            }
            if (parsed2 == 0) {
              parsed2 = 1;
            }
            items[currentIndex].value = parsed;
            items[currentIndex].weight = parsed2;
          }
        }
        else if (action == 7) {
          if (currentIndex != -1) {
            items[currentIndex].locked = true;
          }
        }
        else if (action == 8) {
          if (currentIndex != -1) {
            int parsed = LangUtil.parseInt(node.getAttribute("refresh", "0").trim());
            items[currentIndex].refresh = parsed;
          }
        }
      }
    }
    return true;
  }

  public static boolean parseItem(XmlNode node) {
    if (node == null) {
      return false;
    }
    int type = parseKind(node.getAttribute("type", ""));
    // A skill node (type 2) is created only when "skill" names a known slot, but the slot code
    // itself is not stored.
    int bagCode = parseSlot(node.getAttribute("skill", ""));
    String name = node.getAttribute("name", "");
    int id = LangUtil.parseInt(node.getAttribute("id", "-1").trim());
    int level = LangUtil.parseInt(node.getAttribute("lvl", "1").trim());
    int value = LangUtil.parseInt(node.getAttribute("default", "0").trim());
    int imageId = LangUtil.parseInt(node.getAttribute("image", "-1").trim());
    int nameId = LangUtil.parseInt(node.getAttribute("namecode", "-1").trim());
    int descId = LangUtil.parseInt(node.getAttribute("description", "-1").trim());
    int group = LangUtil.parseInt(node.getAttribute("sort", "1").trim());
    int buyType = parseBuyType(node.getAttribute("buy", ""));
    String gfx = node.getAttribute("gfx", "");
    String grant = node.getAttribute("allowed", "all");
    // Items are fixed at maxLevel 1 and level 0, so claim can move them to level 1 exactly once.
    if (type == 1) {
      if (id != -1 && name.compareTo("") != 0) {
        new ItemDef().setup(id, name, 1, 1, 0, imageId, nameId, descId, group, buyType, "");
        return true;
      }
    }
    else if (type == 2) {
      if (id != -1 && bagCode != -1 && name.compareTo("") != 0) {
        new ItemDef().setup(id, name, 2, level, value, imageId, nameId, descId, group, buyType, "");
        return true;
      }
    }
    else if (type == 3) {
      if (id != -1 && name.compareTo("") != 0) {
        new ItemDef().setup(id, name, 3, level, value, imageId, nameId, descId, group, buyType, gfx);
        return true;
      }
    }
    else if (type == 4) {
      // "onetime" nodes report success without creating a definition.
      return true;
    }
    else if (type == 5) {
      if (id != -1 && name.compareTo("") != 0) {
        new ItemDef().setup(id, name, 5, 1, 0, imageId, nameId, descId, group, buyType, gfx);
        return true;
      }
    }
    else if (type == 6) {
      if (id != -1 && name.compareTo("") != 0) {
        new ItemDef().setup(id, name, 6, 1, 0, imageId, nameId, descId, group, buyType, "");
        return true;
      }
    }
    else if (type == 7) {
      if (id != -1 && name.compareTo("") != 0) {
        new ItemDef().setup(id, name, 7, 1, 0, imageId, nameId, descId, group, buyType, "");
        return true;
      }
    }
    else if (type == 8) {
      if (id != -1 && name.compareTo("") != 0) {
        new ItemDef().setup(id, name, 8, level, value, imageId, nameId, descId, group, buyType, "");
        return true;
      }
    }
    else if (type == 9) {
      // Trophies are registered under an empty name and the method still returns false for them.
      if (id != -1) {
        new ItemDef().setup(id, "", 9, 1, 0, 0, 0, 0, 0, 0, "");
      }
    }
    else if (type == 10) {
      if (id != -1 && grant.compareTo("inapp") == 0) {
      }
    }
    else if (type == 11) {
      if (id != -1) {
        // These kinds start at level 1 with maxLevel 1, so isMaxed is already true for them.
        new ItemDef().setup(id, "", 11, 1, 1, imageId, nameId, descId, group, buyType, "");
      }
    }
    else if (type == 12) {
      if (id != -1) {
        new ItemDef().setup(id, "", 12, 1, 1, imageId, nameId, descId, group, buyType, "");
      }
    }
    return false;
  }

  /**
   * Maps a node's "f" attribute to the action codes loadDefinitions dispatches on; anything else
   * gives -1.
   */
  public static int parseAction(String action) {
    if (action.compareTo("create") == 0) {
      return 1;
    }
    else if (action.compareTo("value") == 0) {
      return 2;
    }
    else if (action.compareTo("cost") == 0) {
      return 3;
    }
    else if (action.compareTo("costbyskill") == 0) {
      return 4;
    }
    else if (action.compareTo("images") == 0) {
      return 5;
    }
    else if (action.compareTo("sum") == 0) {
      return 6;
    }
    else if (action.compareTo("locked") == 0) {
      return 7;
    }
    else if (action.compareTo("maxbuy") == 0) {
      return 8;
    }
    return -1;
  }

  public static int parseSlot(String token) {
    if (token.compareTo("bag") == 0) {
      return 1;
    }
    else if (token.compareTo("shoe") == 0) {
      return 4;
    }
    else if (token.compareTo("energy") == 0) {
      return 2;
    }
    else if (token.compareTo("ventilation") == 0) {
      return 3;
    }
    return -1;
  }

  /**
   * These codes are the kind values tested elsewhere, such as 3 in getToolIds, 5 and 11 in
   * getShopIds and 2 in linkSkill.
   */
  public static int parseKind(String type) {
    if (type.compareTo("item") == 0) {
      return 1;
    }
    else if (type.compareTo("skill") == 0) {
      return 2;
    }
    else if (type.compareTo("tool") == 0) {
      return 3;
    }
    else if (type.compareTo("onetime") == 0) {
      return 4;
    }
    else if (type.compareTo("building") == 0) {
      return 5;
    }
    else if (type.compareTo("lift") == 0) {
      return 6;
    }
    else if (type.compareTo("lore") == 0) {
      return 7;
    }
    else if (type.compareTo("temp") == 0) {
      return 8;
    }
    else if (type.compareTo("trophy") == 0) {
      return 9;
    }
    else if (type.compareTo("ad") == 0) {
      return 10;
    }
    else if (type.compareTo("gamead") == 0) {
      return 11;
    }
    else if (type.compareTo("sharereward") == 0) {
      return 12;
    }
    return -1;
  }

  public static int parseBuyType(String raw) {
    if (raw.compareTo("shop") == 0) {
      return 1;
    }
    else if (raw.compareTo("garage") == 0) {
      return 2;
    }
    // A missing or unknown "buy" value gives 0.
    return 0;
  }

  public static void save(DataStream stream) {
    // The count is multiplied by 1000 so loadUpgrades can tell this format from the older one; 7
    // definitions write 7000 followed by 14 ints.
    stream.writeInt(count*1000);
    for(int i=0;i<=count-1;i++){
      stream.writeInt(items[i].id);
      stream.writeInt(items[i].level);
    }
  }

  public static void reset() {
    loaded = false;
    lastFile = "";
    items = (ItemDef[])ArrayUtil.resizeArray(items, 0, ItemDef.class);
    count = 0;
    idIndex.clear();
    byName.clear();
    currentIndex = -1;
  }

  public static boolean isActive(int id) {
    // True only for a known id whose level is exactly 1.
    return idIndex.containsKey(id) && items[idIndex.get(id)].level == 1;
  }

  public static int claim(int id) {
    if(idIndex.containsKey(id)){
      // Only a level-0 definition is raised to 1 and returns its nameCode; an unknown id or one
      // already above 0 gives -1.
      if(items[idIndex.get(id)].level==0){
        items[idIndex.get(id)].level=1;
        return items[idIndex.get(id)].nameCode;
      }
    }
    return -1;
  }

  public static int consume(int id) {
    if(idIndex.containsKey(id)){
      // The nameCode is returned whether or not the definition was locked.
      items[idIndex.get(id)].unlock();
      return items[idIndex.get(id)].nameCode;
    }
    return -1;
  }

  /**
   * Collects ids, not positions, of definitions whose kind matches any of the three codes, in
   * table order; -1 turns off the second or third code.
   */
  public static int[] getIdsByKinds(int primary, int secondary, int fallback) {
    int[] results = ArrayUtil.emptyInts;
    if(count>0){
      for(ItemDef worker: items){
        if(worker.kind==primary){
          results = (int[])ArrayUtil.resizeArray(results, ArrayUtil.lengthOf(results)+1, int.class);
          results[ArrayUtil.lengthOf(results)-1] = worker.id;
        }
        else if(secondary!=-1&&worker.kind==secondary){
          results = (int[])ArrayUtil.resizeArray(results, ArrayUtil.lengthOf(results)+1, int.class);
          results[ArrayUtil.lengthOf(results)-1] = worker.id;
        }
        else if(fallback!=-1&&worker.kind==fallback){
          results = (int[])ArrayUtil.resizeArray(results, ArrayUtil.lengthOf(results)+1, int.class);
          results[ArrayUtil.lengthOf(results)-1] = worker.id;
        }
      }
    }
    return results;
  }

  public static int[] getIdsByGroup(int buyType) {
    int[] results = ArrayUtil.emptyInts;
    int resultCount = 0;
    // Returns positions in items, not ids, ordered by sort 1, then 2, then 3; definitions with any
    // other sort value are left out. For example sorts 2, 1, 3 at positions 0, 1, 2 give 1, 0, 2.
    for(int sort=1;sort<=3;sort++){
      for(int i=0;i<=count-1;i++){
        if(items[i].buyType==buyType&&items[i].sort==sort){
          resultCount++;
          results = (int[])ArrayUtil.resizeArray(results, resultCount, int.class);
          results[resultCount-1] = i;
        }
      }
    }
    return results;
  }

  public static int[] getShopIds(int filterId) {
    int[] results = ArrayUtil.emptyInts;
    int resultCount = 0;
    for(int i=0;i<=count-1;i++){
      // Every building (kind 5) is returned by position; when filterId is given, the gamead (kind
      // 11) with that id is also included at its table position.
      if(filterId!=-1){
        if(items[i].kind==11){
          if(items[i].id==filterId){
            resultCount++;
            results = (int[])ArrayUtil.resizeArray(results, resultCount, int.class);
            results[resultCount-1] = i;
          }
        }
        else if(items[i].kind==5){
          resultCount++;
          results = (int[])ArrayUtil.resizeArray(results, resultCount, int.class);
          results[resultCount-1] = i;
        }
      }
      else if(items[i].kind==5){
        resultCount++;
        results = (int[])ArrayUtil.resizeArray(results, resultCount, int.class);
        results[resultCount-1] = i;
      }
    }
    return results;
  }

  public static int[] getToolIds() {
    int[] results = ArrayUtil.emptyInts;
    if(count>0){
      for(ItemDef worker: items){
        // Returns ids of tools (kind 3) in table order.
        if(worker.kind==3){
          results = (int[])ArrayUtil.resizeArray(results, ArrayUtil.lengthOf(results)+1, int.class);
          results[ArrayUtil.lengthOf(results)-1] = worker.id;
        }
      }
    }
    return results;
  }

  public static ItemDef findById(int id) {
    if (idIndex.containsKey(id)) {
      return items[idIndex.get(id)];
    }
    return null;
  }

  public static ItemDef findByName(String name) {
    if (byName.containsKey(name)) {
      return items[byName.get(name)];
    }
    return null;
  }

  public final String getName() {
    // The name text comes from Engine.context by nameCode; an unknown code gives "".
    if (Engine.context.containsKey(nameCode)) {
      return Engine.context.get(nameCode);
    }
    return "";
  }

  public final String getGfx() {
    return gfx;
  }

  public final boolean isAd() {
    return kind == 11;
  }

  public final boolean isMaxed() {
    return level >= maxLevel;
  }

  public final int getNextCost() {
    if (bonus != null) {
      // Reads the table at the next level, or at the current level once maxed; with maxLevel 3,
      // level 3 reads v3 and level 0 reads v1. Without a bonus table imageId is returned.
      if (level + 1 > maxLevel) {
        return bonus.valueAt(level);
      }
      else {
        return bonus.valueAt(level + 1);
      }
    }
    else {
      return imageId;
    }
  }

  public final int getLevel() {
    return level;
  }

  public final int getUpgradeValue(String key) {
    int effective_level = level;
    // Level 0 reads the level-1 entry because valueAt counts levels from 1; an unknown key gives
    // -1.
    if (level == 0) {
      effective_level = 1;
    }
    if (byKey.containsKey(key)) {
      return levels[byKey.get(key)].valueAt(effective_level);
    }
    return -1;
  }

  public final int getUpgradeCost() {
    if (upgrade != null) {
      // A skill-linked cost is read at the linked skill's current level and ignores this
      // definition's own maxLevel.
      if (skillLinked) {
        return upgrade.valueAt(items[skillRef].level);
      }
      // Once maxed the cost is 0; with level 2 and maxLevel 5 the v3 entry is returned, and -1
      // means there is no cost table.
      if (level + 1 > maxLevel) {
        return 0;
      }
      return upgrade.valueAt(level + 1);
    }
    return -1;
  }

  /**
   * A name that is no defined skill gives false; the table is sized by the skill's maxLevel.
   */
  public final boolean linkSkill(XmlNode costByNode) {
    if (costByNode == null) {
      return false;
    }
    String skillName = costByNode.getAttribute("skillname", "");
    if (skillName.compareTo("") == 0) {
      return false;
    }
    ItemDef skillDef = findByName(skillName);
    if (skillDef == null || skillDef.kind != 2) {
      return false;
    }
    int skillMax = skillDef.maxLevel;
    upgrade = new LevelValues().resize(skillMax);
    upgrade.read(costByNode);
    // Stores the skill's position in items, which getUpgradeCost reads.
    skillRef = skillDef.index;
    skillLinked = true;
    return true;
  }

  public final boolean addLevel(XmlNode node) {
    LevelValues levelSet = new LevelValues().resize(maxLevel);
    // A node without a "name" attribute is dropped; each named table takes the next slot in levels
    // and holds v1 through v maxLevel.
    String key = levelSet.read(node);
    if (key.compareTo("") == 0) {
      return false;
    }
    levelCount++;
    levels = (LevelValues[])ArrayUtil.resizeArray(levels, levelCount, LevelValues.class);
    levels[levelCount-1] = levelSet;
    byKey.put(key, levelCount-1);
    return true;
  }

  public final boolean raiseLevel(int raiseTo) {
    // Only moves upward and never past maxLevel: with level 2 and maxLevel 5, a value of 4 applies
    // while 1 or 6 are ignored.
    if (level < raiseTo && maxLevel >= raiseTo) {
      level = raiseTo;
      return true;
    }
    return false;
  }

  public final boolean setUpgrade(XmlNode node) {
    // Only the first "cost" node counts, and it is refused after a "costbyskill" node has already
    // set the table; linkSkill itself overwrites the table unconditionally.
    if (upgrade != null) {
      return false;
    }
    upgrade = new LevelValues().resize(maxLevel);
    upgrade.read(node);
    return true;
  }

  public final boolean setBonus(XmlNode node) {
    // Only the first "images" node per definition is kept.
    if (bonus != null) {
      return false;
    }
    bonus = new LevelValues().resize(maxLevel);
    bonus.read(node);
    return true;
  }

  public final void unlock() {
    locked = false;
  }

  public final boolean levelUp() {
    if (level < maxLevel) {
      level++;
      return true;
    }
    return false;
  }

  /**
   * Raises the level and applies the new level's values to the running game, as loading a save does.
   */
  public final boolean applyPurchase() {
    // At maxLevel false is returned and no game state is refreshed.
    if (!levelUp()) {
      return false;
    }
    GameState.gameState.inventory.provider.refreshConfig();
    GameState.gameState.player.movement.reapplyStats();
    GameState.gameState.player.tool.reload();
    GameState.gameState.temperature.loadDepth();
    return true;
  }
}

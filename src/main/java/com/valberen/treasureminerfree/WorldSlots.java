/*
 * Loads world ids and names from the world config XML into worldNames and keeps save-slot records
 * for each world in the preference store, under "w<id>slot<n>" for the used flag plus "time" and
 * "version" suffixes, so world 3 slot 2 stores "w3slot2time". loadWorlds must run first, since the
 * version, time and save methods act only for ids it loaded, while clearSlot and isSlotUsed accept
 * any id. resetSlots defines false or 0 defaults for slots 1 through worldCount of every loaded
 * world.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class WorldSlots {

  int worldCount = 0;
  WorldNames worldNames = new WorldNames().init();

  public final boolean loadWorlds() {
    boolean ok = false;
    XmlDocument doc = XmlLoader.parse(AssetLoader2.loadString("datalite/gamefiles/worldconfig.txt"));
    if (doc != null) {
      XmlElement root = doc.getChildren("world");
      if (root != null) {
        NodeIterator nodes = root.iterator();
        while (nodes.hasNext()) {
          XmlNode node = nodes.next();
          // Nodes missing worldid or worldname are skipped; ok is true once the "world" children
          // exist, even if none of them were valid.
          String idStr = node.getAttribute("worldid", "-1").trim();
          int id = LangUtil.parseInt(idStr);
          String name = node.getAttribute("worldname", "");
          if (id != -1 && name.compareTo("") != 0) {
            worldNames.put(id, name);
          }
        }
        ok = true;
      }
    }
    return ok;
  }

  public final int getSlotVersion(int id, int slot) {
    if (worldNames.containsKey(id)) {
      return GameState.soundAssets.prefs.getInt("w" + String.valueOf(id) + "slot" + String.valueOf(slot) + "version", 0);
    }
    return 0;
  }

  public final WorldSlots setWorldCount(int value) {
    worldCount = value;
    return this;
  }

  public final int getSlotTime(int id, int slot) {
    if (worldNames.containsKey(id)) {
      return GameState.soundAssets.prefs.getInt("w" + String.valueOf(id) + "slot" + String.valueOf(slot) + "time", 0);
    }
    return 0;
  }

  /**
   * Parameters run slot then id, the reverse of saveSlot; only the used flag is cleared, and time
   * and version remain.
   */
  public final void clearSlot(int slot, int id) {
    GameState.soundAssets.prefs.setBool("w" + String.valueOf(id) + "slot" + String.valueOf(slot), false);
  }

  public final boolean isSlotUsed(int slot, int id) {
    return GameState.soundAssets.prefs.getBool("w" + String.valueOf(id) + "slot" + String.valueOf(slot), false);
  }

  public final void saveSlot(int id, int slot, int time) {
    if (worldNames.containsKey(id)) {
      GameState.soundAssets.prefs.setBool("w" + String.valueOf(id) + "slot" + String.valueOf(slot), true);
      GameState.soundAssets.prefs.setInt("w" + String.valueOf(id) + "slot" + String.valueOf(slot) + "time", time);
      // Stores App.version so getSlotVersion can report which version wrote the slot.
      GameState.soundAssets.prefs.setInt("w" + String.valueOf(id) + "slot" + String.valueOf(slot) + "version", App.version);
    }
  }

  public final String getWorldName(int id) {
    if (worldNames.containsKey(id)) {
      return worldNames.get(id);
    }
    return "";
  }

  public final void resetSlots(SaveStore store) {
    IdIterator worldIds = worldNames.keys().iterator();
    while (worldIds.hasNext()) {
      int id = worldIds.next();
      // worldCount must be set with setWorldCount beforehand, since at 0 no keys are defined.
      for (int i = 1; i <= worldCount; i++) {
        store.defineBool("w" + String.valueOf(id) + "slot" + String.valueOf(i), false);
        store.defineInt("w" + String.valueOf(id) + "slot" + String.valueOf(i) + "time", 0);
        store.defineInt("w" + String.valueOf(id) + "slot" + String.valueOf(i) + "version", 0);
      }
    }
  }
}

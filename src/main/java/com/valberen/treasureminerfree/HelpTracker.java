/*
 * Records which help topics have been shown: showHelp clears the "helpsystem<id>" bool preference
 * and stores the id as both key and value in counters. start() creates the shared tracker on
 * GameState and marks topic 2 at once. tryMark returns 1 only the first time an id is seen, and 0
 * when there is no tracker. save writes the count followed by each id, and load puts them back,
 * creating a tracker without marking topic 2.
 */
package com.valberen.treasureminerfree;

class HelpTracker {

  IntMap counters = new IntMap().init();

  public final HelpTracker init(boolean zero) {
    if (zero){
      showHelp(2);
    }
    return this;
  }

  public final void showHelp(int id) {
    GameState.soundAssets.prefs.setBool("helpsystem"+String.valueOf(id), false);
    counters.put(id, id);
  }

  public static void start() {
    GameState.gameState.helpTracker = new HelpTracker().init(true);
  }

  public static void showFirstHelp() {
    GameState.soundAssets.prefs.setBool("helpsystem1", false);
  }

  /**
   * A missing tracker is written as a count of 0, which load treats as nothing to restore.
   */
  public static void save(DataStream stream) {
    if(GameState.gameState.helpTracker!=null){
      stream.writeInt(GameState.gameState.helpTracker.counters.size());
      IntStack worker = GameState.gameState.helpTracker.counters.valueView().iterator();
      while(worker.hasItems()){
        stream.writeInt(worker.pop());
      }
    }
    else{
      stream.writeInt(0);
    }
  }

  public static void load(DataStream stream) {
    int count = stream.readInt();
    if(count>0){
      if(GameState.gameState.helpTracker==null){
        GameState.gameState.helpTracker = new HelpTracker().init(false);
      }
      for(int i=1;i<=count;i++){
        int value = stream.readInt();
        GameState.gameState.helpTracker.counters.put(value, value);
      }
    }
  }

  public static int tryMark(int id) {
    if (GameState.gameState.helpTracker == null || GameState.gameState.helpTracker.counters.containsKey(id)) {
      return 0;
    }
    else {
      GameState.gameState.helpTracker.showHelp(id);
      return 1;
    }
  }
}

/*
 * Mirrors named counters into integer preferences under GameState.soundAssets.prefs. registerStat
 * must run for a key first, because addStat and setMaxStat ignore any key missing from the static
 * statStore. saveAll pops every tracker and calls commit, whose body is empty.
 */
package com.valberen.treasureminerfree;

class ScoreTracker {
   static ScoreTrackerMap statStore;
   String label;
   String key;

   ScoreTracker() {
      this.label = "";
      this.key = "";
   }

   /**
    * Writes only when the new value beats the stored one, so 5 against a stored 7 is ignored.
    */
   public static int setMaxStat(String key, int value) {
      if(statStore.containsKey(key) && value > GameState.soundAssets.prefs.getInt(key, 0)) {
         GameState.soundAssets.prefs.setInt(key, value);
      }

      return 0;
   }

   public static void registerStat(String key, String label) {
      GameState.soundAssets.prefs.defineInt(key, 0);
      ScoreTracker tracker = (new ScoreTracker()).init();
      tracker.label = label;
      tracker.key = key;
      statStore.put(key, tracker);
   }

   public static int addStat(String key, int amount) {
      if(statStore.containsKey(key)) {
         GameState.soundAssets.prefs.addInt(key, amount);
      }

      return 0;
   }

   public static void saveAll() {
      if(statStore.size() > 0) {
         ScoreTrackerStack trackers = statStore.values().iterator();
         while(trackers.hasItems()) {
            trackers.pop().commit();
         }
      }
   }

   public final void commit() {}

   public final ScoreTracker init() {
      return this;
   }
}

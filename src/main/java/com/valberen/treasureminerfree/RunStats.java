/*
 * Keeps one run's counters: cash, earnings, cleared cells, finds per item, ore and gem id, deaths,
 * depth and played time. Collect and craft calls bump the counters, forward totals to ScoreTracker
 * and call queueUpdate; tickTimer later clears its two flags one round at a time. reset must run
 * before load, collect or save, because it creates the three count maps and the timer. save and
 * load share one field order, and played time survives a round trip because the saved seconds come
 * back as timerOffset, added to a fresh timer.
 */
package com.valberen.treasureminerfree;

class RunStats {
   int cash;
   IntPair cursorPos;
   int currentDepth;
   int maxDepth;
   int deaths;
   IntMap itemCounts;
   IntMap oreCounts;
   IntMap gemCounts;
   /**
    * Set by queueUpdate; cleared by tickTimer once no queued update remains.
    */
   boolean hasPendingUpdate;
   /**
    * Marks an update requested while one was already pending, so tickTimer keeps the pending flag
    * for one extra round.
    */
   boolean hasQueuedUpdate;
   ScoreCounter timer;
   /**
    * Seconds carried over from a loaded save, added to the timer's own count.
    */
   int timerOffset;
   int earnings;
   int cellsCleared;
   int resourcesCollected;
   int gemsCollected;
   int digCount;
   /**
    * Ticks since the pending flag was last set or cleared; grows by 2 per tickTimer call while the
    * trophy call returns anything but -1.
    */
   int idleTicks;
   /** the miner's row, written each frame by Miner and read by the HUD temperature gauge */
   int row;

   RunStats() {
      this.cash = 0;
      this.cursorPos = null;
      this.currentDepth = 0;
      this.maxDepth = 0;
      this.deaths = 0;
      this.itemCounts = null;
      this.oreCounts = null;
      this.gemCounts = null;
      this.hasPendingUpdate = false;
      this.hasQueuedUpdate = false;
      this.timer = null;
      this.timerOffset = 0;
      this.earnings = 0;
      this.cellsCleared = 0;
      this.resourcesCollected = 0;
      this.gemsCollected = 0;
      this.digCount = 0;
      this.idleTicks = 0;
   }

   public final void recordDeath() {
      ++this.deaths;
      ScoreTracker.addStat("scoredied", 1);
   }

   /**
    * A depth of 0 is stored as 1, but the record check compares the raw depth, so 0 never raises
    * maxDepth. A new record is also pushed to the score store, which keeps only its highest value.
    */
   public final void setCurrentDepth(int depth) {
      this.currentDepth = depth;
      if(this.currentDepth == 0) {
         this.currentDepth = 1;
      }

      if(depth > this.maxDepth) {
         this.maxDepth = depth;
         ScoreTracker.setMaxStat("scoredepth", this.maxDepth);
      }

   }

   /**
    * Each call makes a new pair rather than editing the old one, so a pair handed out earlier
    * keeps its old values.
    */
   public final void setCursor(int x, int y) {
      this.cursorPos = new IntPair();
      this.cursorPos.first = x;
      this.cursorPos.second = y;
   }

   /**
    * Reads fields in the exact order save writes them, and the saved play time lands in
    * timerOffset. The count maps must already exist from reset, and entries are merged into them;
    * a zero or negative entry count reads no entries.
    */
   public final void load(DataStream stream) {
      this.cash = stream.readInt();
      this.earnings = stream.readInt();
      this.cellsCleared = stream.readInt();
      this.resourcesCollected = stream.readInt();
      this.gemsCollected = stream.readInt();
      this.digCount = stream.readInt();
      this.maxDepth = stream.readInt();
      this.timerOffset = stream.readInt();
      this.deaths = stream.readInt();
      int entries = stream.readInt();
      if(entries > 0) {
         for(int entry = 1; entry <= entries; ++entry) {
            int key = stream.readKey();
            int count = stream.readInt();
            this.itemCounts.put(key, count);
         }
      }

      // Gems come before ores here, matching the order save uses.
      entries = stream.readInt();
      if(entries > 0) {
         for(int entry = 1; entry <= entries; ++entry) {
            int key = stream.readKey();
            int count = stream.readInt();
            this.gemCounts.put(key, count);
         }
      }

      entries = stream.readInt();
      if(entries > 0) {
         for(int entry = 1; entry <= entries; ++entry) {
            int key = stream.readKey();
            int count = stream.readInt();
            this.oreCounts.put(key, count);
         }
      }

   }

   public final int getItemCount(int id) {
      return this.itemCounts.containsKey(id)?this.itemCounts.get(id):0;
   }

   public final RunStats reset() {
      this.itemCounts = (new IntMap()).init();
      this.oreCounts = (new IntMap()).init();
      this.gemCounts = (new IntMap()).init();
      this.hasPendingUpdate = false;
      this.hasQueuedUpdate = false;
      this.timer = (new ScoreCounter()).init(true);
      this.timer.start();
      this.timerOffset = 0;
      return this;
   }

   public final void save(DataStream stream) {
      stream.writeInt(this.cash);
      stream.writeInt(this.earnings);
      stream.writeInt(this.cellsCleared);
      stream.writeInt(this.resourcesCollected);
      stream.writeInt(this.gemsCollected);
      stream.writeInt(this.digCount);
      stream.writeInt(this.maxDepth);
      stream.writeInt(this.getElapsedSeconds());
      stream.writeInt(this.deaths);
      stream.writeInt(this.itemCounts.size());
      KeyIterator keys = this.itemCounts.keyView().iterator();
      while(keys.hasNext()) {
         int key = keys.next();
         stream.writeKey(key);
         stream.writeInt(this.itemCounts.get(key));
      }

      stream.writeInt(this.gemCounts.size());
      keys = this.gemCounts.keyView().iterator();
      while(keys.hasNext()) {
         int key = keys.next();
         stream.writeKey(key);
         stream.writeInt(this.gemCounts.get(key));
      }

      stream.writeInt(this.oreCounts.size());
      keys = this.oreCounts.keyView().iterator();
      while(keys.hasNext()) {
         int key = keys.next();
         stream.writeKey(key);
         stream.writeInt(this.oreCounts.get(key));
      }

   }

   public final int getCellsCleared() {
      return this.cellsCleared;
   }

   public final int getGemCount(int id) {
      return this.gemCounts.containsKey(id)?this.gemCounts.get(id):0;
   }

   public final int getMaxDepth() {
      return this.maxDepth;
   }

   public final void addSales(int amount) {
      this.cash += amount;
      this.earnings += amount;
      ScoreTracker.addStat("scoresales", amount);
   }

   /**
    * Playable cells exclude four columns and two rows. For example, a 24 by 12 map gives 20 * 10 =
    * 200 cells, and 50 cleared yields 50 * 100 / 200 = 25, truncated by integer division.
    */
   public final int getClearPercent() {
      int cells = (TileMap.columns - 4) * (TileMap.rows - 2);
      return this.cellsCleared * 100 / cells;
   }

   /**
    * Each call counts one resource and one score point. Only the first find of an id plays a sound
    * and shows its name and value, and only the very first resource calls HelpTracker.tryMark(4).
    */
   public final void collectItem(int id) {
      ++this.resourcesCollected;
      ScoreTracker.addStat("scoreres", 1);
      if(this.itemCounts.containsKey(id)) {
         int count = this.itemCounts.get(id);
         this.itemCounts.put(id, count + 1);
      } else {
         // First find of this item
         this.itemCounts.put(id, 1);
         Engine.playSound("newstar", false, true);
         GameState.gameState.showMessage(ShopItem.nameById(id), ShopItem.valueById(id));
      }

      if(this.resourcesCollected == 1) {
         HelpTracker.tryMark(4);
      }

      ShopItem.grantVar(id);
      this.queueUpdate();
   }

   public final int getResourcesCollected() {
      return this.resourcesCollected;
   }

   /**
    * An ore counts both as a cleared cell and as a dig.
    */
   public final void collectOre(int id) {
      ++this.cellsCleared;
      ++this.digCount;
      if(this.oreCounts.containsKey(id)) {
         int count = this.oreCounts.get(id);
         this.oreCounts.put(id, count + 1);
      } else {
         this.oreCounts.put(id, 1);
      }

      ItemDefinition2.useItem(id);
      this.queueUpdate();
   }

   /**
    * Each call advances idleTicks by 2 unless the trophy call returns -1. On -1 the queued flag,
    * if set, is cleared first, and only on the next such round does the pending flag drop;
    * idleTicks returns to 0 either way.
    */
   public final void tickTimer() {
      if(TrophyManager.instance.notifyTrophyRange(this.idleTicks, 2) == -1) {
         // A queued update keeps the pending flag for one more round
         if(!this.hasQueuedUpdate) {
            this.hasPendingUpdate = false;
         } else {
            this.hasQueuedUpdate = false;
         }

         this.idleTicks = 0;
      } else {
         this.idleTicks += 2;
      }

   }

   public final void collectGem(int id) {
      ++this.cellsCleared;
      ++this.gemsCollected;
      if(this.gemCounts.containsKey(id)) {
         int count = this.gemCounts.get(id);
         this.gemCounts.put(id, count + 1);
      } else {
         this.gemCounts.put(id, 1);
      }

      ItemDefinition.equipItem(id);
      this.queueUpdate();
   }

   public final int getCurrentDepth() {
      return this.currentDepth;
   }

   /**
    * While an update is pending, a second request only sets the queued flag and leaves idleTicks
    * running. Otherwise it starts a new pending round from zero ticks.
    */
   public final void queueUpdate() {
      if(this.hasPendingUpdate) {
         this.hasQueuedUpdate = true;
      } else {
         this.hasPendingUpdate = true;
         this.idleTicks = 0;
      }

   }

   public final void recordCraft() {
      ScoreTracker.addStat("scorecrafted", 1);
      ++this.cellsCleared;
      this.queueUpdate();
   }

   /**
    * Same ratio as getClearPercent but in float, so 50 of 200 cells gives 25.0 and 1 of 200 gives
    * 0.5 rather than 0.
    */
   public final float getClearRatio() {
      int cells = (TileMap.columns - 4) * (TileMap.rows - 2);
      return this.cellsCleared * 100.0F / cells;
   }

   /**
    * Returns an empty string until reset creates the timer.
    */
   public final String getTimeText() {
      String text;
      if(this.timer != null) {
         // Played time as hours:minutes
         int totalMinutes = (this.timer.getSeconds() + this.timerOffset) / 60;
         int hours = totalMinutes / 60;
         int minutes = totalMinutes - hours * 60;
         String hoursText = String.valueOf(hours);
         String paddedHours = hoursText.length() < 2 ? "0" + hoursText : hoursText;
         String minutesText = String.valueOf(minutes);
         text = paddedHours + ":" + (minutesText.length() < 2 ? "0" + minutesText : minutesText) + " " + Engine.context.getText(52);
      } else {
         text = "";
      }

      return text;
   }

   /**
    * Builds eight fresh label rows, each pairing a text entry from 53 to 60 with a value. count
    * holds a fixed number per row, and the trophy row shows completed over total.
    */
   public final LabelInfo[] getStatLines() {
      LabelInfo[] lines = new LabelInfo[8];
      for(int index = 0; index <= 7; ++index) {
         lines[index] = (new LabelInfo()).init();
      }

      lines[0].name = Engine.context.getText(53);
      lines[0].description = this.getTimeText();
      lines[0].count = 37;
      lines[1].name = Engine.context.getText(54);
      lines[1].description = String.valueOf(this.cellsCleared);
      lines[1].count = 33;
      lines[2].name = Engine.context.getText(55);
      lines[2].description = String.valueOf(this.resourcesCollected);
      lines[2].count = 34;
      lines[3].name = Engine.context.getText(56);
      lines[3].description = String.valueOf(this.gemsCollected);
      lines[3].count = 35;
      lines[4].name = Engine.context.getText(57);
      lines[4].description = String.valueOf(this.digCount);
      lines[4].count = 36;
      lines[5].name = Engine.context.getText(58);
      lines[5].description = String.valueOf(this.earnings);
      lines[5].count = 30;
      lines[6].name = Engine.context.getText(59);
      lines[6].description = String.valueOf(TrophyManager.instance.countCompleted()) + " / " + String.valueOf(TrophyManager.instance.trophyCount);
      lines[6].count = 32;
      lines[7].name = Engine.context.getText(60);
      lines[7].description = String.valueOf(this.deaths);
      lines[7].count = 31;
      return lines;
   }

   /**
    * Returns 0 before reset, so a save written at that point stores no play time.
    */
   public final int getElapsedSeconds() {
      return this.timer != null?this.timer.getSeconds() + this.timerOffset:0;
   }
}

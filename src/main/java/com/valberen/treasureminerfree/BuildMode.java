/*
 * Drives app start-up as a step machine. The caller invokes runStep repeatedly until it returns
 * true. In turn it initializes the platform, creates save slots sized by the static phase,
 * registers sprite atlases, and parses the world resource text. It then feeds that text's "raw",
 * "artefact" and "item" children to the item tables, registers stats, loads saved preferences and
 * checks for an app version change. Preferences live in a SaveStore that initPrefs must create and
 * fill with defaults before runStep reaches step 9. Play time accumulates in the "appruntime"
 * preference, measured from the static lastTimeStamp, and the rate-prompt methods use it to decide
 * when to ask again, saving each change through the save slot.
 */
package com.valberen.treasureminerfree;

class BuildMode {
   /**
    * Selects how many worlds step 2 prepares (1 gives one world, 2 or 3 give three) and whether
    * isLoadReady reads stored preferences; step 1 and resetPhase set it to 2.
    */
   static int phase = 0;
   /**
    * Millisecond reading from which the next elapsed play time is measured; initPrefs, resetTimer
    * and shouldShowRate move it forward.
    */
   static int lastTimeStamp = 0;
   /**
    * Snapshot of "appruntime" taken by checkVersion and shouldShowRate, used as the new baseline
    * for "rlast" and "fblast".
    */
   static int runTime = 0;
   /**
    * Set together with oldVersion by checkVersion when the stored versioncode is below
    * App.version.
    */
   static boolean versionUpgraded = false;
   static int oldVersion = 0;
   SaveStore prefs = null;
   /**
    * Starts at 2, so the first runStep call goes straight to platform init instead of step 1.
    */
   int stepIndex = 2;
   WorldSlots screenLoader = null;
   SaveSlot screen = null;
   /**
    * Parsed world resource, filled at step 5, read by steps 6 to 8 and released at step 12.
    */
   XmlDocument worldData = null;
   /**
    * Counts isLoadReady calls so the save text is read only on the first one.
    */
   int frameCount = 0;
   String pendingText = "";

   /**
    * Phase 2 is the mode that gets three world slots and loads stored preferences.
    */
   public static void resetPhase() {
      phase = 2;
   }

   /**
    * Forwards to the save slot, which exists only after runStep has passed step 2.
    */
   public final void onEvent(int slot) {
      this.screen.setSlot(slot);
   }

   /**
    * Registers every preference key with its default and restarts the play-time clock. The
    * defaults stand until step 10 loads saved values. "rnext" is later multiplied by 1000 and
    * compared with millisecond play time, so 600 means 600000 ms of play. Returns this for
    * chaining.
    */
   public final BuildMode initPrefs() {
      this.prefs = new SaveStore().init();
      lastTimeStamp = AssetLoader2.millisecs();
      this.prefs.defineInt("appruntime", 0);
      this.prefs.defineInt("appstartday", 0);
      this.prefs.defineInt("appstartmonth", 0);
      this.prefs.defineInt("appstartyear", 0);
      this.prefs.defineInt("appgamecontroll", 1);
      this.prefs.defineBool("appworkmodehelp", false);
      this.prefs.defineInt("versioncode", 0);
      this.prefs.defineBool("gamesound", true);
      this.prefs.defineInt("rnext", 600);
      this.prefs.defineBool("rallowed", true);
      this.prefs.defineBool("rdone", false);
      this.prefs.defineInt("rlast", 0);
      this.prefs.defineInt("rversion", 0);
      this.prefs.defineBool("fballowed", true);
      this.prefs.defineBool("fbdone", false);
      this.prefs.defineInt("fbnext", 4);
      this.prefs.defineInt("fblast", 0);
      this.prefs.defineInt("fbversion", 0);
      this.prefs.defineBool("shareallowed", true);
      this.prefs.defineInt("sharenext", 1000);
      this.prefs.defineBool("playservice", false);
      this.prefs.defineBool("playserviceasked", false);
      this.prefs.defineBool("noticeinapp", false);
      this.prefs.defineBool("gamesharer_done", false);
      return this;
   }

   /**
    * Adds the time since lastTimeStamp to "appruntime" without moving the stamp. Two calls without
    * resetTimer therefore count the same span twice: with the stamp at 1000, a call at 5000 adds
    * 4000 and a call at 6000 adds 5000. Always returns 0.
    */
   public final int updateRunTime() {
      ScoreTracker.saveAll();
      int elapsed = AssetLoader2.millisecs() - lastTimeStamp;
      this.prefs.addInt("appruntime", elapsed);
      return 0;
   }

   /**
    * Starts a new measuring span for the next updateRunTime; always returns 0.
    */
   public final int resetTimer() {
      lastTimeStamp = AssetLoader2.millisecs();
      return 0;
   }

   public final void advanceStep() {
      ++this.stepIndex;
   }

   /**
    * Registers the menu background and two atlases. Each overlay names a region by its x, y,
    * width, height and frame count. For example, "playerleft" has 4 frames of 48 by 64 starting at
    * 0,0 in "atlplayer". Other code looks frames up by these names, so renaming one breaks those
    * lookups.
    */
   public final void loadAtlases() {
      MenuScreen.background = Graphics.loadImage("res1/background.png", 1, ImageInfo.defaultFlags);
      App.timerModel.addImage("atlplayer", "actors/player.png");
      App.timerModel.addOverlay("atlplayer", "playerleft", 0, 0, 48, 64, 4);
      App.timerModel.addOverlay("atlplayer", "playerright", 0, 68, 48, 64, 4);
      App.timerModel.addOverlay("atlplayer", "playerup", 0, 136, 48, 64, 4);
      App.timerModel.addOverlay("atlplayer", "plworkleft", 100, 204, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "plworkright", 0, 204, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "plloreleft", 0, 272, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "plloreright", 52, 272, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "plelevator1", 0, 340, 64, 64, 1);
      App.timerModel.addOverlay("atlplayer", "plelevator2", 68, 340, 64, 64, 1);
      App.timerModel.addOverlay("atlplayer", "plleftdrill", 0, 408, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "plrightdrill", 100, 408, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "pldowndrill", 200, 408, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "plupdrill", 300, 408, 48, 64, 2);
      App.timerModel.addOverlay("atlplayer", "plmini", 0, 480, 32, 32, 1);
      App.timerModel.addImage("atlbuilding", "buildings/buildings.png");
      App.timerModel.addOverlay("atlbuilding", "bmine", 0, 0, 256, 192, 1);
      App.timerModel.addOverlay("atlbuilding", "bmineani", 260, 168, 96, 24, 2);
      App.timerModel.addOverlay("atlbuilding", "bair", 260, 0, 192, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "blift", 456, 0, 64, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "bstatue", 524, 0, 128, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "bgarage", 0, 264, 192, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "bshop", 196, 264, 192, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "bhome", 392, 264, 192, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "bexitleft", 0, 396, 192, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "bexitright", 196, 396, 192, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "badbanner", 324, 197, 128, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "bmineentry", 524, 132, 192, 128, 1);
      App.timerModel.addOverlay("atlbuilding", "airani", 0, 196, 64, 64, 5);
      App.timerModel.addOverlay("atlbuilding", "liftani", 456, 132, 8, 8, 2);
      App.timerModel.addOverlay("atlbuilding", "minibmine", 0, 672, 128, 96, 1);
      App.timerModel.addOverlay("atlbuilding", "minibair", 132, 704, 96, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "minibshop", 232, 704, 96, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "minibgarage", 332, 704, 96, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "minibhome", 432, 704, 96, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "minibmineentry", 532, 704, 96, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "minibstatue", 632, 704, 64, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "miniblift", 700, 704, 32, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "minibadbanner", 0, 636, 64, 32, 1);
      App.timerModel.addOverlay("atlbuilding", "minibexitleft", 68, 604, 96, 64, 1);
      App.timerModel.addOverlay("atlbuilding", "minibexitright", 168, 604, 96, 64, 1);
   }

   /**
    * On the first call it reads the raw save text. In phase 2 it parses the text into prefs and
    * reports ready at once. Phases 1 and 3 report not ready on the first call, so runStep retries,
    * and the second call returns true and drops the unused text. Any other phase value falls to
    * default and returns true without loading anything.
    */
   public final boolean isLoadReady() {
      ++this.frameCount;
      if(this.frameCount == 1) {
         this.pendingText = AssetLoader2.loadSaveData();
         // only phase 2 loads the stored preferences; phases 1 and 3 are not ready
         switch(BuildMode.phase) {
         case 1:
         case 3:
            return false;
         case 2:
            // Without a break, this falls into default, so phase 2 returns true on the first call.
            this.prefs.load(XmlLoader.parse(this.pendingText));
            this.pendingText = "";
         default:
            return true;
         }
      } else {
         if(this.frameCount == 2) {
            this.pendingText = "";
         }

         return true;
      }
   }

   /**
    * Stores the first start date once, while "appstartyear" is still 0. Then, if the stored
    * versioncode is older, it records the old code and reopens the rating and Facebook prompts. It
    * saves through the save slot only when one of these changed something, so screen must already
    * exist.
    */
   public final void checkVersion() {
      boolean changed = false;
      int day;
      int month;
      int year;
      if(this.prefs.getInt("appstartyear", 0) == 0) {
         int[] dateParts = AssetLoader2.dateParts();
         // Requires more than three date parts, read as year, month and day at indices 0 to 2. A
         // shorter array leaves the year at 0, so the next start tries again.
         if(dateParts.length != 0 && ArrayUtil.lengthOf((Object)dateParts) > 3) {
            day = dateParts[2];
            month = dateParts[1];
            year = dateParts[0];
            this.prefs.setInt("appstartyear", year);
            this.prefs.setInt("appstartmonth", month);
            this.prefs.setInt("appstartday", day);
            changed = true;
         }
      }

      // With runTime taken here, "rlast" and "fblast" restart from the current total, and after an
      // upgrade the next rate prompt waits a full 600000 ms.
      runTime = this.prefs.getInt("appruntime", 0);
      // a newer app version resets the rating and sharing prompts
      if(this.prefs.getInt("versioncode", 0) < App.version) {
         versionUpgraded = true;
         oldVersion = this.prefs.getInt("versioncode", 0);
         this.prefs.setInt("versioncode", App.version);
         this.prefs.setBool("rdone", false);
         this.prefs.setBool("rallowed", true);
         this.prefs.setInt("rnext", 600);
         this.prefs.setInt("rlast", runTime);
         this.prefs.setBool("fbdone", false);
         this.prefs.setBool("fballowed", true);
         this.prefs.setInt("fbnext", 4);
         this.prefs.setInt("fblast", runTime);
         changed = true;
      }

      if(changed) {
         this.screen.saveProgress();
      }

   }

   /**
    * Each call performs at most one step and returns true only at step 12. Steps 2, 5, 6, 7, 8 and
    * 10 keep stepIndex unchanged until their check succeeds, so the caller must keep calling,
    * typically once per frame. phase must be 1, 2 or 3 when step 2 runs. A retry of step 2 repeats
    * Platform.init and builds new slot objects.
    */
   public final boolean runStep() {
      int step = this.stepIndex;
      if(step == 1) {
         BuildMode.phase = 2;
         this.advanceStep();
      } else if(step == 2) {
         Platform.init();
         if(BuildMode.phase == 2) {
            this.screenLoader = (new WorldSlots()).setWorldCount(3);
            this.screen = (new SaveSlot()).init();
         } else if(BuildMode.phase == 3) {
            this.screenLoader = (new WorldSlots()).setWorldCount(3);
            this.screen = (new SaveSlot()).init();
         } else if(BuildMode.phase == 1) {
            this.screenLoader = (new WorldSlots()).setWorldCount(1);
            this.screen = (new SaveSlot()).init();
         }

         if(this.screenLoader.loadWorlds()) {
            this.advanceStep();
         }
      } else if(step == 3) {
         this.loadAtlases();
         this.advanceStep();
      } else if(step == 4) {
         SpriteLoader.loadAssetSet("particle", "res1/");
         TileMap.initScale();
         this.advanceStep();
      } else if(step == 5) {
         // An empty string counts as not loaded yet, and the step is retried on the next call.
         String resourceText = AssetLoader2.loadString("datalite/worldresource.txt");
         if(resourceText.compareTo("") != 0) {
            this.worldData = XmlLoader.parse(resourceText);
            this.advanceStep();
         }
      } else if(step == 6) {
         // The loader's true result means its definitions are complete; false keeps the step for
         // another call.
         if(this.worldData != null && ShopItem.loadDefinitions(this.worldData.getChildren("raw"))) {
            this.advanceStep();
         }
      } else if(step == 7) {
         if(this.worldData != null && ItemDefinition.loadItems(this.worldData.getChildren("artefact"))) {
            this.advanceStep();
         }
      } else if(step == 8) {
         if(this.worldData != null && ItemDefinition2.loadDefinitions(this.worldData.getChildren("item"))) {
            this.advanceStep();
         }
      } else if(step == 9) {
         // Must follow steps 6 to 8, since it registers preference variables for the definitions
         // they loaded, and must precede step 10, which loads the saved preferences.
         ShopItem.defineVars(this.prefs);
         ItemDefinition.defineVars(this.prefs);
         ItemDefinition2.defineVars(this.prefs);
         this.screenLoader.resetSlots(this.prefs);
         ScoreTracker.registerStat("scoredied", "scoredied");
         ScoreTracker.registerStat("scoredepth", "scoredepth");
         ScoreTracker.registerStat("scoresales", "scoresales");
         ScoreTracker.registerStat("scoreres", "scoreres");
         ScoreTracker.registerStat("scorecrafted", "scorecrafted");
         this.advanceStep();
      } else if(step == 10) {
         if(this.isLoadReady()) {
            this.advanceStep();
         }
      } else if(step == 11) {
         this.checkVersion();
         this.advanceStep();
      } else if(step == 12) {
         // Releases the parsed resource once every item table has consumed it.
         this.worldData = null;
         return true;
      }

      return false;
   }

   /**
    * Stops the rate prompt and records the version it was refused on. checkVersion sets "rallowed"
    * back to true on the next version upgrade.
    */
   public final void denyRate() {
      this.prefs.setBool("rallowed", false);
      this.prefs.setInt("rversion", App.version);
      this.screen.saveProgress();
   }

   /**
    * The Facebook counterpart of denyRate. checkVersion sets "fballowed" back to true on an
    * upgrade.
    */
   public final void denyFacebook() {
      this.prefs.setBool("fballowed", false);
      this.prefs.setInt("fbversion", App.version);
      this.screen.saveProgress();
   }

   /**
    * shouldShowRate checks "rdone" and stays false once it is set.
    */
   public final void markRated() {
      this.prefs.setBool("rdone", true);
      this.prefs.setInt("rversion", App.version);
      this.screen.saveProgress();
   }

   public final boolean isFinished() {
      return false;
   }

   /**
    * Restarts the interval from the current runTime, so the next prompt needs another 600000 ms of
    * play.
    */
   public final void scheduleRate() {
      this.prefs.setInt("rlast", runTime);
      this.prefs.setInt("rnext", 600);
      this.screen.saveProgress();
   }

   /**
    * Only while rating is allowed and not done, it adds the play time since lastTimeStamp to
    * "appruntime" and moves the stamp. It then compares the play time since "rlast" with "rnext"
    * seconds. Example: rlast 100000 and rnext 600 give a threshold of 600000; a runTime of 700001
    * exceeds it by 1, so scheduleRate sets rlast to 700001 and the method returns true. The
    * comparison is strict, so exactly 600000 does not prompt.
    */
   public final boolean shouldShowRate() {
      boolean rateAllowed = this.prefs.getBool("rallowed", true);
      boolean rateDone = this.prefs.getBool("rdone", false);
      if(rateAllowed) {
         ArrayUtil.printLine("RATE ALLOWED");
      } else {
         ArrayUtil.printLine("RATE NOT ALLOWED");
      }

      if(rateAllowed && !rateDone) {
         int elapsed = AssetLoader2.millisecs() - lastTimeStamp;
         this.prefs.addInt("appruntime", elapsed);
         runTime = this.prefs.getInt("appruntime", 0);
         lastTimeStamp = AssetLoader2.millisecs();
         ArrayUtil.printLine(String.valueOf(runTime) + " -> LAST: " + String.valueOf(this.prefs.getInt("rlast", 0)) + " NEXT: " + String.valueOf(this.prefs.getInt("rnext", 600) * 1000));
         // prompt once the run time since the last prompt exceeds the interval
         if(runTime - this.prefs.getInt("rlast", 0) > this.prefs.getInt("rnext", 600) * 1000) {
            this.scheduleRate();
            return true;
         }
      }

      return false;
   }

   public final boolean isPaused() {
      return false;
   }
}

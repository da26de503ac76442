/*
 * Runs the shop popup: it shows the group 2 item list three to a page, lets the player page
 * through it, and buys an item or shows its help when a slot is tapped. onShow loads the layout,
 * onUpdate reloads the item ids and page count each time the shop opens, and refreshPage redraws
 * the three slots and the arrow buttons from currentPage. update turns pending engine events into
 * page turns, purchases, help prompts or a quit result. render draws a dimmed backdrop under the
 * layout.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ShopScreen extends PopupPanel {
   int[] itemIds;
   int itemCount;
   int pageCount;
   int currentPage;

   ShopScreen() {
      this.itemIds = ArrayUtil.emptyInts;
      this.itemCount = 0;
      this.pageCount = 0;
      this.currentPage = 1;
   }

   /**
    * Indices outside the item list are ignored. The cash check comes before the kind check, so
    * even the help-only kind 11 needs enough cash to reach its prompt, though it costs nothing.
    */
   public final int buyItem(int index) {
      if(index > this.itemCount - 1 || index < 0) {
         return 0;
      }

      int cost = ItemDef.items[this.itemIds[index]].getUpgradeCost();
      if(GameState.gameState.tips.cash < cost) {
         App.highScores.showPrompt("nomoney", false);
         return 0;
      }

      int kind = ItemDef.items[this.itemIds[index]].kind;
      // Kinds 6 and 7 are handled the same way: cash is spent only when the inventory accepts the
      // item. Otherwise consumePending gives a reason; 2 shows the invfull prompt, 1 the
      // invitemfull prompt, and any other reason shows nothing.
      if(kind == 6) {
         if(GameState.gameState.inventory.addItem(ItemDef.items[this.itemIds[index]].id, ItemDef.items[this.itemIds[index]].value, false)) {
            GameState.gameState.tips.cash -= cost;
            Engine.playSound("buy", false, true);
         } else {
            int reason = GameState.gameState.inventory.consumePending();
            if(reason == 2) {
               App.highScores.showPrompt("invfull", false);
            } else if(reason == 1) {
               App.highScores.showPrompt("invitemfull", false);
            }
         }
      } else if(kind == 7) {
         if(GameState.gameState.inventory.addItem(ItemDef.items[this.itemIds[index]].id, ItemDef.items[this.itemIds[index]].value, false)) {
            GameState.gameState.tips.cash -= cost;
            Engine.playSound("buy", false, true);
         } else {
            int reason = GameState.gameState.inventory.consumePending();
            if(reason == 2) {
               App.highScores.showPrompt("invfull", false);
            } else if(reason == 1) {
               App.highScores.showPrompt("invitemfull", false);
            }
         }
      } else if(kind == 11) {
         App.highScores.showPrompt("itemhelp" + String.valueOf(ItemDef.items[this.itemIds[index]].id), false);
      }

      // Every call that passes the cash check redraws the page, saves progress and refreshes the
      // HUD labels, whether or not anything was bought.
      this.refreshPage();
      GameState.soundAssets.screen.saveProgress();
      GameState.gameState.hudInput.refreshLabels();
      return 0;
   }

   public final ShopScreen setup() {
      super.self();
      return this;
   }

   public final int showItemHelp(int index) {
      if(index <= this.itemCount - 1 && index >= 0) {
         int id = ItemDef.items[this.itemIds[index]].id;
         App.highScores.showPrompt("itemhelp" + String.valueOf(id), false);
      }

      return 0;
   }

   @Override
   public final void onShow() {
      this.transitionTarget = (new SceneView()).loadLayout(3, "garage");
   }

   /**
    * Stops at page 1, so a tap on a disabled arrow changes nothing.
    */
   public final void previousPage() {
      if(this.currentPage > 1) {
         --this.currentPage;
         this.refreshPage();
      }

   }

   @Override
   public final boolean isBusy() {
      return true;
   }

   @Override
   public final void onUpdate() {
      this.transitionTarget.activateGroup(1, false);
      this.transitionTarget.relayout(2, false);
      this.itemIds = ItemDef.getIdsByGroup(2);
      this.itemCount = ArrayUtil.lengthOf(this.itemIds);
      // Rounds up to whole pages. For example, 7 items give 6 / 3 + 1 = 3 pages, and an empty list
      // still gives 1 page, since -1 / 3 truncates to 0.
      this.pageCount = (this.itemCount - 1) / 3 + 1;
      Engine.playSound("opendoor", false, true);
      this.refreshPage();
      GameState.gameState.setCursorHidden(false);
      TimedGate.start();
   }

   /**
    * With a single page, both arrows end up disabled.
    */
   public final void refreshPage() {
      if(this.currentPage == 1) {
         this.transitionTarget.disableItem("btnleft");
      } else {
         this.transitionTarget.enableItem("btnleft");
      }

      if(this.currentPage == this.pageCount) {
         this.transitionTarget.disableItem("btnright");
      } else {
         this.transitionTarget.enableItem("btnright");
      }

      this.transitionTarget.setItemFrame("headline", 18);
      // Slot s on page p shows item (p - 1) * 3 + s. For example, page 2 covers indices 3 to 5;
      // slots past the end are blanked and lose their help button.
      int first = (this.currentPage - 1) * 3;

      // Three item slots per page
      for(int slot = 0; slot <= 2; ++slot) {
         int index = slot + first;
         if(index > this.itemCount - 1) {
            this.transitionTarget.disableItem("shopimage" + String.valueOf(slot + 1));
            this.transitionTarget.setItemText("shopcost" + String.valueOf(slot + 1), "");
            this.transitionTarget.setItemText("shopname" + String.valueOf(slot + 1), "");
            this.transitionTarget.disableItem("shophelp" + String.valueOf(slot + 1));
         } else {
            ItemDef item = ItemDef.items[this.itemIds[index]];
            int frame = item.getNextCost();
            // The name goes through truncateText with 12 and "..", and then every + becomes a
            // space.
            String name = ArrayUtil.replaceAll(ScriptParser.truncateText(item.getName(), 12, ".."), "+", " ");
            boolean isAd = item.isAd();
            this.transitionTarget.enableItem("shopimage" + String.valueOf(slot + 1));
            // Ad items show their image and name but no cost and no help button.
            if(isAd) {
               this.transitionTarget.setItemFrame("shopimage" + String.valueOf(slot + 1), frame);
               this.transitionTarget.setItemText("shopcost" + String.valueOf(slot + 1), "");
               this.transitionTarget.setItemText("shopname" + String.valueOf(slot + 1), name);
               this.transitionTarget.disableItem("shophelp" + String.valueOf(slot + 1));
            } else {
               int cost = item.getUpgradeCost();
               this.transitionTarget.setItemFrame("shopimage" + String.valueOf(slot + 1), frame);
               this.transitionTarget.setItemText("shopcost" + String.valueOf(slot + 1), String.valueOf(cost));
               this.transitionTarget.setItemText("shopname" + String.valueOf(slot + 1), name);
               this.transitionTarget.enableItem("shophelp" + String.valueOf(slot + 1));
            }
         }
      }

   }

   @Override
   public final int update() {
      int result = -1;
      // Touches are mapped into layout space using the same scale and offset that render applies.
      Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
      this.transitionTarget.update();
      // Key code 81 calls setStage(-1, 1). The stage value is returned later, when an animationout
      // event arrives.
      if(Input.keyHit(81) != 0) {
         this.setStage(-1, 1);
      }

      if(Engine.eventPending) {
         int eventId = Engine.eventId;
         if(eventId == 4) {
            if(Engine.eventName.compareTo("animationout") == 0) {
               Engine.clearEvent();
               return this.stage;
            }
         } else if(eventId == 1) {
            String eventName = Engine.eventName;
            if(eventName.compareTo("btnflashad") == 0) {
               Engine.clearEvent();
               TimedGate.showFlashAd();
            } else {
               // Quit returns -1 at once and hides the cursor again; every other path through
               // update returns 0 or the stage.
               if(eventName.compareTo("btnquit") == 0) {
                  Engine.clearEvent();
                  GameState.gameState.setCursorHidden(true);
                  TimedGate.stop();
                  return result;
               }

               if(eventName.compareTo("btnleft") == 0) {
                  this.previousPage();
                  Engine.clearEvent();
               } else if(eventName.compareTo("btnright") == 0) {
                  this.nextPage();
                  Engine.clearEvent();
               } else {
                  String itemName = Engine.eventName;
                  Engine.clearEvent();
                  if(itemName.indexOf("shopitem") != -1) {
                     // The slot number follows the prefix, and only slots 1 to 3 are accepted. For
                     // example, shopitem2 on page 3 buys index 2 + 2 * 3 - 1 = 7.
                     int slot = LangUtil.parseInt(ArrayUtil.replaceAll(itemName, "shopitem", "").trim());
                     if(slot > 0 && slot < 4) {
                        this.buyItem(slot + (this.currentPage - 1) * 3 - 1);
                     }
                  } else if(itemName.indexOf("shophelp") != -1) {
                     int slot = LangUtil.parseInt(ArrayUtil.replaceAll(itemName, "shophelp", "").trim());
                     if(slot > 0 && slot < 4) {
                        this.showItemHelp(slot + (this.currentPage - 1) * 3 - 1);
                     }
                  }
               }
            }

            // Clears the event even when no name matched, so an unhandled click is consumed.
            Engine.clearEvent();
         }
      }

      return 0;
   }

   @Override
   public final int render() {
      // Dims the whole screen with 60 percent black before drawing the layout, then restores full
      // alpha so the items draw opaque.
      Graphics.setAlpha(0.6F);
      Graphics.setColor(0.0F, 0.0F, 0.0F);
      Graphics.drawRect(0.0F, 0.0F, Engine.screenWidth, Engine.screenHeight);
      Graphics.setColor(255.0F, 255.0F, 255.0F);
      Graphics.setAlpha(1.0F);
      Graphics.pushMatrix();
      Graphics.translate(this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
      Graphics.scale(this.transitionTarget.camX, this.transitionTarget.camY);
      this.transitionTarget.renderItems(1.0F);
      Graphics.popMatrix();
      return 0;
   }

   public final void nextPage() {
      if(this.currentPage < this.pageCount) {
         ++this.currentPage;
         this.refreshPage();
      }

   }
}

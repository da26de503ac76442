/*
 * Shop popup that lists the items of group 1, three per page. onUpdate collects their ids, count
 * and page count, then calls refreshButtons, which fills the three slot widgets for currentPage.
 * update turns button events into paging, purchases or help prompts. Buttons named "shopitemN" or
 * "shophelpN" are mapped to a list index through the current page. buyItem checks the lock and the
 * cash, then acts by item kind, and after any accepted attempt it refreshes the slots, saves and
 * updates the HUD labels. The layout that onShow loads into transitionTarget is what the other
 * methods update and draw.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ShopScreen2 extends PopupPanel {
   /**
    * Indices into ItemDef.items for the listed items, in display order.
    */
   int[] itemIds = ArrayUtil.emptyInts;
   int itemCount = 0;
   int pageCount = 0;
   /**
    * 1-based page number; page p shows list indices (p-1)*3 to (p-1)*3+2.
    */
   int currentPage = 1;

   /**
    * An index outside 0 to itemCount-1 does nothing. The lock check comes before the cash check,
    * so a locked item shows "itemlocked" even when cash is short, and both prompts return without
    * refreshing. Cash is charged only when adding or applying succeeds. Kinds 10, 11 and 12 never
    * charge. Always returns 0.
    */
   public final int buyItem(int slot) {
      if(slot <= this.itemCount - 1 && slot >= 0) {
         int cost = ItemDef.items[this.itemIds[slot]].getUpgradeCost();
         int amount = ItemDef.items[this.itemIds[slot]].value;
         if(ItemDef.items[this.itemIds[slot]].locked && !App.unlocked) {
            App.highScores.showPrompt("itemlocked", false);
         } else if(GameState.gameState.tips.cash < cost) {
            App.highScores.showPrompt("nomoney", false);
         } else {
            int kind = ItemDef.items[this.itemIds[slot]].kind;
            if(kind == 1) {
               // The item's value field is the amount to add.
               if(GameState.gameState.inventory.addItem(ItemDef.items[this.itemIds[slot]].id, amount, false)) {
                  HelpTracker.tryMark(13);
                  GameState.gameState.tips.cash -= cost;
                  Engine.playSound("buy", false, true);
               } else {
                  // consumePending explains the failed add: 2 prompts "invfull", 1 prompts
                  // "invitemfull", and any other value shows nothing.
                  int reason = GameState.gameState.inventory.consumePending();
                  if(reason == 2) {
                     App.highScores.showPrompt("invfull", false);
                  } else if(reason == 1) {
                     App.highScores.showPrompt("invitemfull", false);
                  }
               }
            } else if(kind == 2) {
               if(ItemDef.items[this.itemIds[slot]].applyPurchase()) {
                  GameState.gameState.tips.cash -= cost;
                  Engine.playSound("buy", false, true);
               }
            } else if(kind == 3) {
               if(ItemDef.items[this.itemIds[slot]].applyPurchase()) {
                  GameState.gameState.tips.cash -= cost;
                  Engine.playSound("buy", false, true);
                  // Refreshes the equipped gear so the applied upgrade takes effect on the player.
                  GameState.gameState.player.equipped.refresh();
               }
            } else if(kind == 11) {
               App.highScores.showPrompt("itemhelp" + String.valueOf(ItemDef.items[this.itemIds[slot]].id), false);
            } else if(kind == 10) {
               // Until the reward is claimed, a press shows its help. After that, each press
               // toggles: an enabled reward is revoked and a disabled one is claimed again.
               if(!BonusFlags.isRewardClaimed(ItemDef.items[this.itemIds[slot]].id)) {
                  App.highScores.showPrompt("itemhelp" + String.valueOf(ItemDef.items[this.itemIds[slot]].id), false);
               } else if(BonusFlags.isRewardEnabled(ItemDef.items[this.itemIds[slot]].id)) {
                  BonusFlags.revokeReward(ItemDef.items[this.itemIds[slot]].id);
               } else {
                  BonusFlags.claimReward(ItemDef.items[this.itemIds[slot]].id);
               }
            } else if(kind == 12) {
               // Same toggle as kind 10, but the unclaimed state shows the like-page prompt
               // instead of item help.
               if(!BonusFlags.isRewardClaimed(ItemDef.items[this.itemIds[slot]].id)) {
                  App.highScores.showPrompt("lite/fblikepage", false);
               } else if(BonusFlags.isRewardEnabled(ItemDef.items[this.itemIds[slot]].id)) {
                  BonusFlags.revokeReward(ItemDef.items[this.itemIds[slot]].id);
               } else {
                  BonusFlags.claimReward(ItemDef.items[this.itemIds[slot]].id);
               }
            }

            // Runs for every kind that passed the lock and cash checks, even when nothing was
            // bought, so the slots and the save stay current.
            this.refreshButtons();
            GameState.soundAssets.screen.saveProgress();
            GameState.gameState.hudInput.refreshLabels();
         }

         return 0;
      } else {
         return 0;
      }
   }

   public final ShopScreen2 prepare() {
      super.self();
      return this;
   }

   /**
    * Item id 120 gets a dedicated help prompt; every other id uses "itemhelp" plus its id. Always
    * returns 0.
    */
   public final int showItemHelp(int slot) {
      if(slot <= this.itemCount - 1 && slot >= 0) {
         int id = ItemDef.items[this.itemIds[slot]].id;
         if(id == 120) {
            App.highScores.showPrompt("lite/itemhelp120like", false);
         } else {
            App.highScores.showPrompt("itemhelp" + String.valueOf(id), false);
         }
      }

      return 0;
   }

   @Override
   public final void onShow() {
       // onUpdate, refreshButtons, update and render all dereference transitionTarget, so this
       // layout must be loaded first.
       this.transitionTarget = new SceneView().loadLayout(4, "shop");
   }

   @Override
   public final void onHide(int code) {
      // Only code 110 redraws the slots; other codes are ignored.
      if(code == 110) {
         this.refreshButtons();
      }

   }

   @Override
   public final boolean isBusy() {
      return true;
   }

   /**
    * Stops at page 1.
    */
   public final void prevPage() {
      if(this.currentPage > 1) {
         --this.currentPage;
         this.refreshButtons();
      }
   }

   @Override
   public final void onUpdate() {
      this.transitionTarget.activateGroup(1, false);
      this.transitionTarget.relayout(2, false);
      // currentPage is not reset here, so the shop reopens on the page it was left on.
      this.itemIds = ItemDef.getIdsByGroup(1);
      this.itemCount = ArrayUtil.lengthOf(this.itemIds);
      // Integer division gives the ceiling of itemCount/3: 7 items give 6/3+1 = 3 pages. An empty
      // list gives -1/3+1 = 1, because Java truncates toward zero.
      this.pageCount = (this.itemCount - 1) / 3 + 1;
      this.transitionTarget.setItemFrame("headline", 17);
      Engine.playSound("opendoor", false, true);
      // Hides the HUD behind the popup; the quit button shows it again.
      GameState.gameState.setCursorHidden(false);
      this.refreshButtons();
      TimedGate.checkDisabled();
      HelpTracker.tryMark(5);
   }

   /**
    * Disables each arrow at its end, so a single page disables both. It then fills or blanks the
    * three slot widgets, which are numbered 1 to 3 in their names.
    */
   public final void refreshButtons() {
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

      // Page 2 gives 3, so columns 0 to 2 show list indices 3, 4 and 5.
      int firstSlot = (this.currentPage - 1) * 3;

      // three item slots per page
      for(int column = 0; column <= 2; ++column) {
         int slot = column + firstSlot;
         // Slots past the end of the list are blanked and their help and overlay buttons are
         // hidden.
         if(slot > this.itemCount - 1) {
            this.transitionTarget.disableItem("shopimage" + String.valueOf(column + 1));
            this.transitionTarget.setItemText("shopcost" + String.valueOf(column + 1), "");
            this.transitionTarget.setItemText("shopname" + String.valueOf(column + 1), "");
            this.transitionTarget.disableItem("shophelp" + String.valueOf(column + 1));
            this.transitionTarget.disableItem("shopimageover" + String.valueOf(column + 1));
         } else {
            this.transitionTarget.enableItem("shopimage" + String.valueOf(column + 1));
            ItemDef item = ItemDef.items[this.itemIds[slot]];
            // The value serves as the slot's image frame. A -1 here or from the cost leaves the
            // image, name, help and cost widgets as they were.
            int imageId = item.getNextCost();
            boolean isAd = item.isAd();
            // Cuts the name to 12 characters with ".." and turns each '+' into a space.
            String itemName = ArrayUtil.replaceAll(ScriptParser.truncateText(item.getName(), 12, ".."), String.valueOf('+'), " ");
            boolean isLocked = item.locked;
            int itemCost = 0;
            // Items 120 and 122, kind 12 and ad items show 0 as cost; every other item shows its
            // upgrade cost.
            if(item.id != 120 && item.id != 122) {
               if(item.kind == 12) {
                  itemCost = 0;
               } else {
                  itemCost = isAd ? 0 : item.getUpgradeCost();
               }
            } else {
               itemCost = 0;
            }

            // Ad slots show only the frame and name, and this branch does not touch shopimageover.
            if(isAd) {
               this.transitionTarget.setItemFrame("shopimage" + String.valueOf(column + 1), imageId);
               this.transitionTarget.setItemText("shopcost" + String.valueOf(column + 1), "");
               this.transitionTarget.setItemText("shopname" + String.valueOf(column + 1), itemName);
               this.transitionTarget.disableItem("shophelp" + String.valueOf(column + 1));
            } else {
               // The lock overlay takes priority. Otherwise the "imgsold" overlay appears only
               // when the item is maxed.
               if(isLocked && !App.unlocked) {
                  this.transitionTarget.setItemTexture("shopimageover" + String.valueOf(column + 1), "imglocked");
                  this.transitionTarget.enableItem("shopimageover" + String.valueOf(column + 1));
               } else {
                  this.transitionTarget.setItemTexture("shopimageover" + String.valueOf(column + 1), "imgsold");
                  if(item.isMaxed()) {
                     this.transitionTarget.enableItem("shopimageover" + String.valueOf(column + 1));
                  } else {
                     this.transitionTarget.disableItem("shopimageover" + String.valueOf(column + 1));
                  }
               }

               if(itemCost != -1 && imageId != -1) {
                  this.transitionTarget.setItemFrame("shopimage" + String.valueOf(column + 1), imageId);
                  this.transitionTarget.setItemText("shopname" + String.valueOf(column + 1), itemName);
                  this.transitionTarget.enableItem("shophelp" + String.valueOf(column + 1));
                  if(item.id != 120 && item.id != 122) {
                     this.transitionTarget.setItemText("shopcost" + String.valueOf(column + 1), String.valueOf(itemCost));
                  } else {
                     // items 120 and 122 are unlocked by sharing or an in-app purchase
                     boolean unlocked = false;
                     // For item 120 of kind 12, the share preference is what unlocks it; otherwise
                     // a store purchase unlocks 120 or 122.
                     if(item.id == 120) {
                        if(item.kind == 12) {
                           unlocked = GameState.soundAssets.prefs.getBool("gamesharer_done", false);
                        } else {
                           unlocked = GameState.fontAssets.isPurchased("biglatern");
                        }
                     } else if(item.id == 122) {
                        unlocked = GameState.fontAssets.isPurchased("moneyboost");
                     }

                     // While still locked, the overlay is hidden and the label shows what unlocks
                     // it. Once unlocked, the overlay and the text ids 118 and 119 show whether
                     // the bonus is on or off.
                     if(!unlocked) {
                        if(item.kind == 12) {
                           this.transitionTarget.setItemText("shopcost" + String.valueOf(column + 1), "LIKE ME");
                        } else {
                           this.transitionTarget.setItemText("shopcost" + String.valueOf(column + 1), "IN-APP");
                        }

                        this.transitionTarget.disableItem("shopimageover" + String.valueOf(column + 1));
                     } else if(BonusFlags.isRewardEnabled(item.id)) {
                        this.transitionTarget.enableItem("shopimageover" + String.valueOf(column + 1));
                        this.transitionTarget.setItemTexture("shopimageover" + String.valueOf(column + 1), "overlaydisable");
                        this.transitionTarget.setItemText("shopcost" + String.valueOf(column + 1), Engine.context.getText(118));
                     } else {
                        this.transitionTarget.enableItem("shopimageover" + String.valueOf(column + 1));
                        this.transitionTarget.setItemTexture("shopimageover" + String.valueOf(column + 1), "overlayenable");
                        this.transitionTarget.setItemText("shopcost" + String.valueOf(column + 1), Engine.context.getText(119));
                     }
                  }
               }
            }
         }
      }

   }

   @Override
   public final int update() {
      // Passes the layout's scale and offset for touch handling before the layout processes input.
      Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
      this.transitionTarget.update();
      // Key code 81 starts closing the popup through setStage(-1, 1).
      if(Input.keyHit(81) != 0) {
         this.setStage(-1, 1);
      }

      if(Engine.eventPending) {
         // Event 4 with "animationout" ends the popup by returning the current stage. Event 1
         // carries button presses.
         if(Engine.eventId == 4) {
            if(Engine.eventName.compareTo("animationout") == 0) {
               Engine.clearEvent();
               return this.stage;
            }
         } else if(Engine.eventId == 1) {
            String eventName = Engine.eventName;
            if(eventName.compareTo("btnflashad") == 0) {
               Engine.clearEvent();
               TimedGate.showFlashAd();
            } else {
               // Quitting sets cursorHidden back to true, calls TimedGate.checkEnabled, and
               // returns -1 to close the popup.
               if(eventName.compareTo("btnquit") == 0) {
                  Engine.clearEvent();
                  GameState.gameState.setCursorHidden(true);
                  TimedGate.checkEnabled();
                  return -1;
               }

               if(eventName.compareTo("btnleft") == 0) {
                  this.prevPage();
                  Engine.clearEvent();
               } else if(eventName.compareTo("btnright") == 0) {
                  this.nextPage();
                  Engine.clearEvent();
               } else {
                  eventName = Engine.eventName;
                  Engine.clearEvent();
                  int number;
                  if(eventName.indexOf("shopitem") != -1) {
                     // Strips the prefix and accepts only 1 to 3. For example, "shopitem3" on page
                     // 2 buys index 3+3-1 = 5.
                     number = LangUtil.parseInt(ArrayUtil.replaceAll(eventName, "shopitem", "").trim());
                     if(number > 0 && number < 4) {
                        this.buyItem(number + (this.currentPage - 1) * 3 - 1);
                     }
                  } else if(eventName.indexOf("shophelp") != -1) {
                     number = LangUtil.parseInt(ArrayUtil.replaceAll(eventName, "shophelp", "").trim());
                     if(number > 0 && number < 4) {
                        this.showItemHelp(number + (this.currentPage - 1) * 3 - 1);
                     }
                  }
               }
            }

            // Clears any type-1 event left unmatched, so an unknown button name does not stay
            // pending.
            Engine.clearEvent();
         }
      }

      return 0;
   }

   @Override
   public final int render() {
      // Draws the shop only while the HUD is hidden (shop open), over a 60% black dim.
      if(GameState.gameState.cursorHidden) {
         Graphics.setAlpha(0.6F);
         Graphics.setColor(0.0F, 0.0F, 0.0F);
         Graphics.drawRect(0.0F, 0.0F, Engine.screenWidth, Engine.screenHeight);
         Graphics.setColor(255.0F, 255.0F, 255.0F);
         Graphics.setAlpha(1.0F);
         // The layout is translated by its GUI offset and then scaled by its camera factors. The
         // push and pop keep this transform from affecting later drawing.
         Graphics.pushMatrix();
         Graphics.translate(this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
         Graphics.scale(this.transitionTarget.camX, this.transitionTarget.camY);
         this.transitionTarget.renderItems(1.0F);
         Graphics.popMatrix();
      }

      return 0;
   }

   /**
    * Stops at the last page.
    */
   public final void nextPage() {
      if(this.currentPage < this.pageCount) {
         ++this.currentPage;
         this.refreshButtons();
      }
   }

   @Override
   public final void onClose() {
      if(GameState.soundAssets.isPaused()) {
         App.highScores.showPrompt("pushfb", false);
      } else {
         // Counts closes; every fifth one resets the counter and calls updateTimer.
         ++TimedGate.maxCount;
         if(TimedGate.maxCount > 4) {
            TimedGate.maxCount = 0;
            TimedGate.updateTimer(false);
         }

      }
   }
}

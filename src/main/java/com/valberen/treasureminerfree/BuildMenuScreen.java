/*
 * A paged shop popup that lists buildable items three per page, taken from
 * ItemDef.getShopIds(113). onUpdate fills buildingIds, computes pageCount and draws the current
 * page through refreshButtons. The arrow buttons change page through nextPage and prevPage, and
 * both redraw. update maps a tapped "btnbuildingN" or "helpN" (N from 1 to 3) to a list index on
 * the current page and passes it to purchase or showHelp. purchase checks the lock and the cash,
 * then hands the item to a BlockPlacer or a BuildableTile for placement. update returns -1 on quit
 * and the stage on the out animation.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class BuildMenuScreen extends PopupPanel {
    /**
     * Indexes into ItemDef.items, not item ids; every lookup goes through
     * ItemDef.items[buildingIds[index]].
     */
    int[] buildingIds = ArrayUtil.emptyInts;
    int buildingCount = 0;
    int pageCount = 0;
    /**
     * 1-based; refreshButtons shows list entries (page-1)*3 to (page-1)*3+2.
     */
    int page = 1;

    public final BuildMenuScreen create() {
        super.self();
        return this;
    }

    public final int purchase(int index) {
        // Indexes outside 0 to buildingCount-1 do nothing and still return 0.
        if (index <= this.buildingCount - 1 && index >= 0) {
            int itemId = ItemDef.items[this.buildingIds[index]].id;
            boolean locked = ItemDef.items[this.buildingIds[index]].locked;
            // Items of kind 11 only open their help prompt and are never bought.
            if (ItemDef.items[this.buildingIds[index]].kind == 11) {
                App.highScores.showPrompt("itemhelp" + String.valueOf(ItemDef.items[this.buildingIds[index]].id), false);
            } else {
                int cost = ItemDef.items[this.buildingIds[index]].getUpgradeCost();
                // The lock is checked before the cash, so a locked item shows "buildinglocked"
                // even when the cash is also too low.
                if (locked && !App.unlocked) {
                    App.highScores.showPrompt("buildinglocked", false);
                } else if (GameState.gameState.tips.cash < cost) {
                    App.highScores.showPrompt("nomoney", false);
                } else {
                    // The slots are redrawn and any drag is cleared before the placement object
                    // takes over.
                    refreshButtons();
                    GameState.gameState.clearDrag();
                    // Item id 88 goes to a BlockPlacer and every other buildable to a
                    // BuildableTile; both receive the id, the cost and the item's gfx.
                    if (itemId == 88) {
                        TimedGate.stop();
                        Engine.playSound("buy", false, true);
                        new BlockPlacer().configure(ItemDef.items[this.buildingIds[index]].id, cost, ItemDef.items[this.buildingIds[index]].gfx);
                    } else {
                        TimedGate.stop();
                        Engine.playSound("buy", false, true);
                        new BuildableTile().setup(ItemDef.items[this.buildingIds[index]].id, cost, ItemDef.items[this.buildingIds[index]].gfx);
                    }
                }
            }
        }
        return 0;
    }

    public final int showHelp(int index) {
        if (index <= this.buildingCount - 1 && index >= 0) {
            int itemId = ItemDef.items[this.buildingIds[index]].id;
            App.highScores.showPrompt("itemhelp" + String.valueOf(itemId), false);
        }
        return 0;
    }

    @Override
    public final void onShow() {
        this.transitionTarget = new SceneView().loadLayout(4, "buildmenu");
    }

    @Override
    public final boolean isBusy() {
        // Returns true on every call while this screen is up.
        return true;
    }

    @Override
    public final void onUpdate() {
        this.transitionTarget.activateGroup(1, false);
        this.transitionTarget.relayout(2, false);
        this.buildingIds = ItemDef.getShopIds(113);
        this.buildingCount = ArrayUtil.lengthOf(this.buildingIds);
        this.transitionTarget.setItemFrame("headline", 33);
        Engine.playSound("opendoor", false, true);
        // Example: 7 buildings give (6/3)+1 = 3 pages and 3 buildings give 1; with no buildings
        // Java's truncating division gives (-1/3)+1 = 1.
        this.pageCount = ((this.buildingCount - 1) / 3) + 1;
        refreshButtons();
        GameState.gameState.setCursorHidden(false);
        // Paired with TimedGate.stop, which runs on quit and before placement.
        TimedGate.start();
        HelpTracker.tryMark(6);
    }

    public final void refreshButtons() {
        boolean isAd;
        int gfx;
        String name;
        // On page 1 the left button is off, and on the last page the right button is off; with a
        // single page both are off.
        if (this.page == 1) {
            this.transitionTarget.disableItem("btnleft");
        } else {
            this.transitionTarget.enableItem("btnleft");
        }
        if (this.page == this.pageCount) {
            this.transitionTarget.disableItem("btnright");
        } else {
            this.transitionTarget.enableItem("btnright");
        }
        // Example: page 2 gives first = 3, so slots 1 to 3 show list indexes 3, 4 and 5.
        int first = (this.page - 1) * 3;
        for (int slot = 0; slot <= 2; slot++) {
            int index = slot + first;
            // Slots past the end of the list are blanked, and their help and overlay are disabled.
            if (index > this.buildingCount - 1) {
                this.transitionTarget.setItemText("cost" + String.valueOf(slot + 1), "");
                this.transitionTarget.disableItem("buildingimg" + String.valueOf(slot + 1));
                this.transitionTarget.setItemText("buildingname" + String.valueOf(slot + 1), "");
                this.transitionTarget.disableItem("help" + String.valueOf(slot + 1));
                this.transitionTarget.disableItem("buildingoverlay" + String.valueOf(slot + 1));
            } else {
                ItemDef item = ItemDef.items[this.buildingIds[index]];
                isAd = item.isAd();
                // The value from getNextCost is used only as the frame number of the slot image.
                gfx = item.getNextCost();
                name = ScriptParser.truncateText(item.getName(), 12, "..");
                ArrayUtil.printLine("Zeige Item");
                // Ad entries show only the image and the name; cost, help and lock overlay stay
                // hidden.
                if (isAd) {
                    this.transitionTarget.enableItem("buildingimg" + String.valueOf(slot + 1));
                    this.transitionTarget.setItemFrame("buildingimg" + String.valueOf(slot + 1), gfx);
                    this.transitionTarget.setItemText("cost" + String.valueOf(slot + 1), "");
                    this.transitionTarget.setItemText("buildingname" + String.valueOf(slot + 1), name);
                    this.transitionTarget.disableItem("help" + String.valueOf(slot + 1));
                    this.transitionTarget.disableItem("buildingoverlay" + String.valueOf(slot + 1));
                } else {
                    int cost = item.getUpgradeCost();
                    // The lock overlay is set before the cost and frame check, so it keeps this
                    // state even when the slot below is blanked.
                    if (item.locked && !App.unlocked) {
                        this.transitionTarget.enableItem("buildingoverlay" + String.valueOf(slot + 1));
                    } else {
                        this.transitionTarget.disableItem("buildingoverlay" + String.valueOf(slot + 1));
                    }
                    // A cost or frame of -1 shows the slot empty, as past the list end.
                    if (cost != -1 && gfx != -1) {
                        this.transitionTarget.enableItem("buildingimg" + String.valueOf(slot + 1));
                        this.transitionTarget.setItemFrame("buildingimg" + String.valueOf(slot + 1), gfx);
                        this.transitionTarget.setItemText("cost" + String.valueOf(slot + 1), String.valueOf(cost));
                        this.transitionTarget.setItemText("buildingname" + String.valueOf(slot + 1), name);
                        this.transitionTarget.enableItem("help" + String.valueOf(slot + 1));
                    } else {
                        this.transitionTarget.setItemText("cost" + String.valueOf(slot + 1), "");
                        this.transitionTarget.disableItem("buildingimg" + String.valueOf(slot + 1));
                        this.transitionTarget.setItemText("buildingname" + String.valueOf(slot + 1), "");
                        this.transitionTarget.disableItem("help" + String.valueOf(slot + 1));
                    }
                }
            }
        }
    }

    public final void nextPage() {
        if (this.page < this.pageCount) {
            this.page++;
            refreshButtons();
        }
    }

    @Override
    public final int update() {
        int result = -1;
        Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
        this.transitionTarget.update();
        // Key 81 sets stage -1; update returns this.stage once the "animationout" event arrives.
        if (Input.keyHit(81) != 0) {
            setStage(-1, 1);
        }
        if (Engine.eventPending) {
            int eventId = Engine.eventId;
            if (eventId == 4) {
                // The out animation has finished, so the stage set earlier is handed back to the
                // caller.
                if (Engine.eventName.compareTo("animationout") == 0) {
                    Engine.clearEvent();
                    return this.stage;
                }
            } else if (eventId == 1) {
                String name = Engine.eventName;
                if (name.compareTo("btnflashad") == 0) {
                    Engine.clearEvent();
                    TimedGate.showFlashAd();
                } else if (name.compareTo("btnquit") == 0) {
                    Engine.clearEvent();
                    GameState.gameState.setCursorHidden(true);
                    TimedGate.stop();
                    return result;
                } else if (name.compareTo("btnleft") == 0) {
                    prevPage();
                    Engine.clearEvent();
                } else if (name.compareTo("btnright") == 0) {
                    nextPage();
                    Engine.clearEvent();
                } else {
                    String eventName = Engine.eventName;
                    Engine.clearEvent();
                    if (eventName.indexOf("btnbuilding") != -1) {
                        // Example: "btnbuilding2" on page 2 gives idx 2 and list index 2 + 3 - 1 =
                        // 4; numbers outside 1 to 3 are ignored.
                        int idx = LangUtil.parseInt(ArrayUtil.replaceAll(eventName, "btnbuilding", "").trim());
                        if (idx > 0 && idx < 4) {
                            purchase((idx + ((this.page - 1) * 3)) - 1);
                            return 0;
                        }
                    } else if (eventName.indexOf("help") != -1) {
                        int idx = LangUtil.parseInt(ArrayUtil.replaceAll(eventName, "help", "").trim());
                        if (idx > 0 && idx < 4) {
                            showHelp((idx + ((this.page - 1) * 3)) - 1);
                            return 0;
                        }
                    }
                }
                // Events with eventId 1 that are not consumed above, including unmatched button
                // names, are cleared here so they are not handled again on the next call.
                Engine.clearEvent();
            }
        }
        return 0;
    }

    @Override
    public final int render() {
        // Draws a 60% black shade over the screen, then the layout, while the HUD is hidden.
        if (GameState.gameState.cursorHidden) {
            Graphics.setAlpha(0.6f);
            Graphics.setColor(0.0f, 0.0f, 0.0f);
            Graphics.drawRect(0.0f, 0.0f, Engine.screenWidth, Engine.screenHeight);
            Graphics.setColor(255.0f, 255.0f, 255.0f);
            Graphics.setAlpha(1.0f);
            Graphics.pushMatrix();
            Graphics.translate(this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
            Graphics.scale(this.transitionTarget.camX, this.transitionTarget.camY);
            this.transitionTarget.renderItems(1.0f);
            Graphics.popMatrix();
        }
        return 0;
    }

    /**
     * prevPage stops at page 1 and nextPage stops at pageCount, so page stays within 1 to
     * pageCount.
     */
    public final void prevPage() {
        if (this.page > 1) {
            this.page--;
            refreshButtons();
        }
    }
}

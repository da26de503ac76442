/*
 * A popup with two tabs: held items in up to six slots and the player's unlocked tools in up to
 * three. onUpdate refreshes the inventory, takes its items, the tools and the slot limit, shows
 * the layout and opens the items tab through setMode. Tab switches and tool picks arrive as
 * eventId 3 events. Tapping "btnitemN" uses that item through player.useItem. update returns -1 to
 * close, 15 when useItem returns 15, the stage when the out animation ends, and 0 otherwise.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class InventoryScreen extends PopupPanel {
    /**
     * 1 is the items tab and 2 the tools tab; setMode stores any value but draws only for 1 and 2.
     */
    int mode = 1;
    ItemSlot[] items = new ItemSlot[0];
    Tool[] tools = new Tool[0];
    /**
     * The inventory's maxItems, the number of usable slots, not the number of items held.
     */
    int itemCount = 0;

    public final InventoryScreen create() {
        super.self();
        return this;
    }

    public final int setMode(int value) {
        this.mode = value;
        if (value == 1) {
            showItems();
        } else if (value == 2) {
            showTools();
        }
        return 0;
    }

    @Override
    public final void onShow() {
        this.transitionTarget = new SceneView().loadLayout(3, "inventory");
    }

    @Override
    public final void onUpdate() {
        GameState.gameState.inventory.refresh();
        this.mode = 1;
        this.items = GameState.gameState.inventory.getItems();
        this.tools = GameState.gameState.player.equipped.unlockedItems();
        this.itemCount = GameState.gameState.inventory.maxItems;
        this.transitionTarget.activateGroup(1, false);
        this.transitionTarget.activateGroup(2, false);
        // Frame 1 of tab group 2 marks the items tab as selected, matching mode 1.
        this.transitionTarget.setGroupFrame(2, this.mode);
        this.transitionTarget.relayout(2, false);
        GameState.gameState.setCursorHidden(false);
        setMode(this.mode);
    }

    public final void showItems() {
        int count = ArrayUtil.lengthOf(this.items);
        this.transitionTarget.setItemFrame("headline", 19);
        this.transitionTarget.setItemTexture("ibackground", "screeninventory");
        this.transitionTarget.deactivateGroup(4);
        this.transitionTarget.activateGroup(3, false);
        for (int i = 1; i <= 6; i++) {
            // Example: with maxItems 4 and two items held, slots 1 and 2 are filled, slots 3 and 4
            // are hidden, and slots 5 and 6 show frame 60 with no button.
            if (i > this.itemCount) {
                this.transitionTarget.disableItem("btnitem" + String.valueOf(i));
                this.transitionTarget.enableItem("itemimg" + String.valueOf(i));
                this.transitionTarget.setItemFrame("itemimg" + String.valueOf(i), 60);
            } else if (count >= i) {
                this.transitionTarget.enableItem("btnitem" + String.valueOf(i));
                this.transitionTarget.enableItem("itemimg" + String.valueOf(i));
                ItemDef item = ItemDef.findById(this.items[i - 1].itemId);
                // When findById returns null the button and image are enabled, but the frame and
                // count keep whatever they last showed.
                if (item != null) {
                    this.transitionTarget.setItemFrame("itemimg" + String.valueOf(i), item.getNextCost());
                    this.transitionTarget.setItemText("itemsum" + String.valueOf(i), String.valueOf(this.items[i - 1].count));
                }
            } else {
                this.transitionTarget.disableItem("btnitem" + String.valueOf(i));
                this.transitionTarget.disableItem("itemimg" + String.valueOf(i));
                this.transitionTarget.setItemText("itemsum" + String.valueOf(i), "");
            }
        }
    }

    @Override
    public final int update() {
        int result = -1;
        Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
        this.transitionTarget.update();
        if (Engine.eventPending) {
            int eventId = Engine.eventId;
            if (eventId == 4) {
                if (Engine.eventName.compareTo("animationout") == 0) {
                    Engine.clearEvent();
                    return this.stage;
                }
            } else if (eventId == 3) {
                // Name "2" is the tab group, whose eventValue is the new mode; name "4" is the
                // tool group, whose eventValue is the 1-based slot in tools.
                if (Engine.eventName.compareTo("2") == 0) {
                    setMode(Engine.eventValue);
                    Engine.clearEvent();
                } else if (Engine.eventName.compareTo("4") == 0) {
                    GameState.gameState.player.equipped.selectUpgrade(this.tools[Engine.eventValue - 1].id);
                    Engine.clearEvent();
                }
            } else if (eventId == 1) {
                String name = Engine.eventName;
                if (name.compareTo("btnflashad") == 0) {
                    Engine.clearEvent();
                    TimedGate.showFlashAd();
                } else if (name.compareTo("btnquit") == 0) {
                    Engine.clearEvent();
                    GameState.gameState.setCursorHidden(true);
                    return result;
                } else {
                    String eventName = Engine.eventName;
                    // An empty event name is not cleared here.
                    if (eventName.compareTo("") != 0) {
                        Engine.clearEvent();
                    }
                    // Example: "btnitem3" becomes "3", which is in the accepted range 1 to 6 and
                    // selects items[2].
                    String id = ArrayUtil.replaceAll(eventName, "btnitem", "");
                    if (LangUtil.parseInt(id.trim()) > 0 && LangUtil.parseInt(id.trim()) < 7) {
                        int code = GameState.gameState.player.useItem(this.items[LangUtil.parseInt(id.trim()) - 1].itemId);
                        // useItem code 99 keeps the screen open and code 15 is passed up to the
                        // caller; any other code hides the cursor and closes.
                        if (code == 99) {
                            return 0;
                        }
                        if (code == 15) {
                            return 15;
                        }
                        GameState.gameState.setCursorHidden(true);
                        return result;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final int render() {
        // Unlike the build menu, this screen draws the 70% shade and the layout on every call.
        Graphics.setAlpha(0.7f);
        Graphics.setColor(0.0f, 0.0f, 0.0f);
        Graphics.drawRect(0.0f, 0.0f, Engine.screenWidth, Engine.screenHeight);
        Graphics.setColor(255.0f, 255.0f, 255.0f);
        Graphics.setAlpha(1.0f);
        Graphics.pushMatrix();
        Graphics.translate(this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
        Graphics.scale(this.transitionTarget.camX, this.transitionTarget.camY);
        this.transitionTarget.renderItems(1.0f);
        Graphics.popMatrix();
        return 0;
    }

    public final void showTools() {
        int selected = 0;
        this.transitionTarget.setItemFrame("headline", 38);
        this.transitionTarget.setItemTexture("ibackground", "screenalert");
        this.transitionTarget.deactivateGroup(3);
        this.transitionTarget.activateGroup(4, false);
        // selected stays 0 when no listed tool has the active upgrade id, and that 0 is passed to
        // setGroupFrame.
        int equippedId = GameState.gameState.player.equipped.active.getUpgradeId();
        for (int slot = 1; slot <= 3; slot++) {
            if (ArrayUtil.lengthOf(this.tools) >= slot) {
                this.transitionTarget.enableItem("btool" + String.valueOf(slot));
                // Texture names are the tool name plus "off"; the label gets the tool name plus
                // "on".
                this.transitionTarget.setItemTexture("btool" + String.valueOf(slot), this.tools[slot - 1].name + "off");
                this.transitionTarget.setItemLabel("btool" + String.valueOf(slot), this.tools[slot - 1].name + "on");
                if (this.tools[slot - 1].id == equippedId) {
                    selected = slot;
                }
            } else {
                this.transitionTarget.disableItem("btool" + String.valueOf(slot));
            }
        }
        this.transitionTarget.setGroupFrame(4, selected);
    }
}

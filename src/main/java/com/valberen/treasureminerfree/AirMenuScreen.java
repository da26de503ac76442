/*
 * Popup shop screen that sells one upgrade, the item with id 180. onShow loads the "airmenu"
 * layout, onUpdate prepares it and fills the shop slot, and update turns layout click events into
 * a purchase, a help prompt or a return of -1 when quit is pressed. buyShopItem spends cash from
 * the shared game state and then reloads the slot, the HUD labels and the depth data. render draws
 * the dimmed backdrop and the layout only while the game state's cursorHidden flag is set.
 */
package com.valberen.treasureminerfree;

class AirMenuScreen extends PopupPanel {

    public final AirMenuScreen activate() {
        super.self();
        return this;
    }

    /**
     * Copies the item's name, its getNextCost value as the image frame and its upgrade cost as
     * text into the slot; the "shopimageover1" overlay is enabled only once the item is maxed and
     * disabled otherwise.
     */
    public final void refreshShopItems() {
        ItemDef item = ItemDef.findById(180);
        if (item == null) {
        } else {
            this.transitionTarget.setItemText("shopname1", item.getName());
            this.transitionTarget.setItemFrame("shopimage1", item.getNextCost());
            this.transitionTarget.setItemText("shopcost1", String.valueOf(item.getUpgradeCost()));
        }
        if (!item.isMaxed()) {
            this.transitionTarget.disableItem("shopimageover1");
        } else {
            this.transitionTarget.enableItem("shopimageover1");
        }
    }

    @Override
    public final void onShow() {
        this.transitionTarget = new SceneView().loadLayout(4, "airmenu");
    }

    @Override
    public final void onUpdate() {
        this.transitionTarget.activateGroup(1, false);
        this.transitionTarget.relayout(2, false);
        this.transitionTarget.setItemFrame("headline", 49);
        Engine.playSound("opendoor", false, true);
        // Hides the HUD while the menu is open; the quit button shows it again.
        GameState.gameState.setCursorHidden(false);
        TimedGate.checkDisabled();
        this.refreshShopItems();
    }

    /**
     * Buys one level: with cash 100 and cost 150 it shows the "nomoney" prompt and changes
     * nothing; with cash 200 it deducts 150 only if levelUp succeeds. It returns 0 in every case.
     */
    public final int buyShopItem() {
        int cost;
        ItemDef item = ItemDef.findById(180);
        if (item == null) {

            return 0;
        } else {
            cost = item.getUpgradeCost();
            if (GameState.gameState.tips.cash < cost) {
                App.highScores.showPrompt("nomoney", false);
                return 0;
            } else {
                if (item.levelUp()) {
                    Engine.playSound("buy", false, true);
                    GameState.gameState.tips.cash -= cost;
                }
                // These refreshes run even when levelUp fails, so the slot, HUD labels and depth
                // data are reloaded after every affordable attempt.
                this.refreshShopItems();
                GameState.gameState.hudInput.refreshLabels();
                GameState.gameState.temperature.loadDepth();
                return 0;
            }

        }
    }
@Override
public final int update() {

        int next_task = 0;

        // Hands the layout's camera scale and GUI offset to the engine's touch normalisation
        // before the layout processes input.
        Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
        this.transitionTarget.update();
        // Only click events (id 1) are handled; each matched name is cleared so it is not handled
        // again, and unmatched names stay pending.
        if (Engine.eventPending && Engine.eventId == 1) {
            String eventString = Engine.eventName;
            if (eventString.compareTo("shopitem1") == 0) {
                Engine.clearEvent();
                this.buyShopItem();
            } else if (eventString.compareTo("shophelp1") == 0) {
                Engine.clearEvent();
                App.highScores.showPrompt("airmenuhelp", false);
            } else if (eventString.compareTo("btnquit") == 0) {
                Engine.clearEvent();
                GameState.gameState.setCursorHidden(true);
                TimedGate.checkEnabled();
                // -1 is returned to the caller as the next task; every other path returns 0.
                next_task = -1;
            }
        }
        return next_task;
    }
@Override
public final int render() {

        // Draws a full-screen black rectangle at 60% alpha, restores white and full alpha, then
        // draws the layout translated by its GUI offset and scaled by its camera factors; the push
        // and pop keep that transform from reaching later drawing.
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
}

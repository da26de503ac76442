/*
 * A popup that lets the player place one of five signs on the tile where the player stands. onShow
 * loads the "signbuild" layout. onUpdate shows both groups, shows the cursor and sets the headline
 * from text 102 with '+' turned into spaces. update passes a tapped "btnsignN" to chooseSign,
 * which writes the sign into world.objectTypes at the player's tile. update returns -1 after quit
 * or any sign choice and 0 otherwise; showArrows does nothing here.
 */
package com.valberen.treasureminerfree;

class SignScreen extends PopupPanel {
    public final SignScreen create() {
        super.self();
        return this;
    }

    @Override
    public final int showArrows(int index) {
        // Returns 0 without changing anything.
        return 0;
    }

    /**
     * Placing a sign on a cell with no object uses up one item 8; replacing an existing sign
     * uses nothing.
     */
    public final int chooseSign(int sign) {
        int row = GameState.gameState.player.tileY;
        int col = GameState.gameState.player.tileX;
        // objectTypes is indexed as [column][row], so tileX comes first.
        int existing = GameState.gameState.world.objectTypes[col][row];
        // Example: choosing sign 3 on a cell that already holds sign 3 leaves it as is; an empty
        // cell, or a cell whose object has another filter, gets the type 25 tile for that sign.
        if (existing == 0 || TileSet.current.filterAt(existing) != sign) {
            GameState.gameState.world.objectTypes[col][row] = TileSet.current.indexOf(25, sign);
        }
        if (existing == 0) {
            GameState.gameState.inventory.removeItem(8);
        }
        GameState.gameState.setCursorHidden(true);
        return 0;
    }

    @Override
    public final void onShow() {
        this.transitionTarget = new SceneView().loadLayout(2, "signbuild");
    }

    @Override
    public final void onUpdate() {
        this.transitionTarget.relayout(2, true);
        this.transitionTarget.activateGroup(1, false);
        this.transitionTarget.activateGroup(2, false);
        GameState.gameState.setCursorHidden(false);
        // The text uses '+' in place of spaces.
        String s = ArrayUtil.replaceAll(Engine.context.getText(102), String.valueOf('+'), " ");
        this.transitionTarget.setItemText("headline", s);
    }

    @Override
    public final int update() {
        int result = -1;
        Engine.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, 0, 0);
        this.transitionTarget.update();
        // Each sign button passes its own number, 1 to 5, to chooseSign and then closes like quit.
        if (Engine.eventPending && Engine.eventId == 1) {
            String name = Engine.eventName;
            if (name.compareTo("btnquit") == 0) {
                Engine.clearEvent();
                GameState.gameState.setCursorHidden(true);
                return result;
            } else if (name.compareTo("btnsign1") == 0) {
                Engine.clearEvent();
                chooseSign(1);
                return result;
            } else if (name.compareTo("btnsign2") == 0) {
                Engine.clearEvent();
                chooseSign(2);
                return result;
            } else if (name.compareTo("btnsign3") == 0) {
                Engine.clearEvent();
                chooseSign(3);
                return result;
            } else if (name.compareTo("btnsign4") == 0) {
                Engine.clearEvent();
                chooseSign(4);
                return result;
            } else if (name.compareTo("btnsign5") == 0) {
                Engine.clearEvent();
                chooseSign(5);
                return result;
            }
        }
        return 0;
    }

    @Override
    public final int render() {
        // Nothing is drawn while cursorHidden is false.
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

package com.valberen.treasureminerfree;

/**
 * Popup for choosing a sign at the player's position.
 */
class SignScreen extends PopupPanel {
    public final SignScreen create() {
        super.self();
        return this;
    }

    @Override
    public final int getCount(int index) {
        return 0;
    }

    /**
     * Placing a sign on a cell with no object adds item 8 to storage; replacing an existing sign
     * adds nothing.
     */
    public final int chooseSign(int sign) {
        int row = GameState.session.player.row;
        int col = GameState.session.player.col;
        int existing = GameState.session.map.objectTypes[row][col];
        // The object is rewritten only if the cell is empty or holds a different sign.
        if (existing == 0 || TileSet.current.filterAt(existing) != sign) {
            GameState.session.map.objectTypes[row][col] = TileSet.current.indexOf(25, sign);
        }
        if (existing == 0) {
            GameState.session.storage.addItem(8);
        }
        GameState.session.setHidden(true);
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
        GameState.session.setHidden(false);
        // The headline text from string 102 has its '+' characters turned into spaces.
        String s = ArrayUtil.replace(GameLoop.graphicsContext.getString(102), String.valueOf('+'), " ");
        this.transitionTarget.setItemText("headline", s);
    }

    @Override
    public final int onTick() {
        int result = -1;
        GameLoop.normalizeTouch(this.transitionTarget.camX, this.transitionTarget.camY, 0, 0);
        this.transitionTarget.update();
        if (GameLoop.eventPending && GameLoop.eventId == 1) {
            String name = GameLoop.eventName;
            if (name.compareTo("btnquit") == 0) {
                GameLoop.clearEvent();
                GameState.session.setHidden(true);
                return result;
            } else if (name.compareTo("btnsign1") == 0) {
                GameLoop.clearEvent();
                chooseSign(1);
                return result;
            } else if (name.compareTo("btnsign2") == 0) {
                GameLoop.clearEvent();
                chooseSign(2);
                return result;
            } else if (name.compareTo("btnsign3") == 0) {
                GameLoop.clearEvent();
                chooseSign(3);
                return result;
            } else if (name.compareTo("btnsign4") == 0) {
                GameLoop.clearEvent();
                chooseSign(4);
                return result;
            } else if (name.compareTo("btnsign5") == 0) {
                GameLoop.clearEvent();
                chooseSign(5);
                return result;
            }
        }
        return 0;
    }

    @Override
    public final int onRender() {
        if (!GameState.session.hidden) {
            Graphics.setAlpha(0.6f);
            Graphics.setColor(0.0f, 0.0f, 0.0f);
            Graphics.fillRect(0.0f, 0.0f, GameLoop.screenWidth, GameLoop.screenHeight);
            Graphics.setColor(255.0f, 255.0f, 255.0f);
            Graphics.setAlpha(1.0f);
            Graphics.begin();
            Graphics.translate(this.transitionTarget.guiOffX, this.transitionTarget.guiOffY);
            Graphics.offset(this.transitionTarget.camX, this.transitionTarget.camY);
            this.transitionTarget.renderItems(1.0f);
            Graphics.end();
        }
        return 0;
    }
}

/*
 * Polled step that returns 0 until the screen's advanceStep succeeds, then sets savePhase to 1,
 * stores "infosaved" and returns -1.
 */
package com.valberen.treasureminerfree;

class SaveInfoAction extends StringHolder {

  public final SaveInfoAction init() {
    super.self();
    return this;
  }

  @Override
  public final int getLength() {
    if (GameState.soundAssets.screen.advanceStep()) {
      GameState.gameState.savePhase = 1;
      value = "infosaved";
      return -1;
    }
    return 0;
  }
}

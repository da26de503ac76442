package com.valberen.treasureminerfree;

class SaveInfoAction extends StringHolder {

  public final SaveInfoAction self() {
    super.init();
    return this;
  }

  /**
   * Returns -1 once the platform reports the save finished, 0 while still waiting.
   */
  @Override
  public final int getLength() {
    if (GameState.platform.infoSaver.pollSaved()) {
      GameState.session.infoSaved = 1;
      messageKey = "infosaved";
      return -1;
    }
    return 0;
  }
}

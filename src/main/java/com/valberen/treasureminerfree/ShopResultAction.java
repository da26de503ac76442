package com.valberen.treasureminerfree;

class ShopResultAction extends StringHolder {

  public final ShopResultAction self() {
    super.init();
    return this;
  }

  /**
   * Codes 2, 3 and 1 each end the wait with their own message and a shop refresh; any other code
   * keeps polling by returning 0.
   */
  @Override
  public final int getLength() {
    int shopCode = GameState.billing.pollResult();
    if (shopCode == 2) {
      messageKey = "shopbought";
      ShopScreen.refresh();
      return -1;
    }
    else if (shopCode == 3) {
      messageKey = "shoprestored";
      ShopScreen.refresh();
      return -1;
    }
    else if (shopCode == 1) {
      messageKey = "shopboughtbroken";
      ShopScreen.refresh();
      return -1;
    }
    return 0;
  }
}

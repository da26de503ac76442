/*
 * Polls the shop status on each call: codes 2, 3 and 1 store "shopbought", "shoprestored" or
 * "shopboughtbroken", request a menu restore and return -1, while any other code returns 0.
 */
package com.valberen.treasureminerfree;

class ShopResultAction extends StringHolder {

  public final ShopResultAction init() {
    super.self();
    return this;
  }

  @Override
  public final int getLength() {
    int shopCode = GameState.fontAssets.getStatus();
    if (shopCode == 2) {
      value = "shopbought";
      MenuScreen.requestRestore();
      return -1;
    }
    else if (shopCode == 3) {
      value = "shoprestored";
      MenuScreen.requestRestore();
      return -1;
    }
    else if (shopCode == 1) {
      value = "shopboughtbroken";
      MenuScreen.requestRestore();
      return -1;
    }
    return 0;
  }
}

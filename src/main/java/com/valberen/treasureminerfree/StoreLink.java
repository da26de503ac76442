/*
 * A delayed action that opens the Play Store details page for appId when executed. Given an empty
 * appId, setup returns without storing any fields or registering. Otherwise it registers only when
 * asked to.
 */
package com.valberen.treasureminerfree;

class StoreLink extends DelayedAction {

    String appId ="";

    public final StoreLink setup(boolean register, String appId, int id, int x, int y) {
        StoreLink.super.self();

        if (appId.length() == 0) {
            return this;
        }

        this.appId = appId;
        this.id = id;
        this.x = x;
        this.y = y;

        if (register) {
            DelayedAction.register(this);
        }
        return this;
    }

    @Override
    public final void execute() {
        AssetLoader2.openUrl("http://play.google.com/store/apps/details?id=" + appId);
    }

}

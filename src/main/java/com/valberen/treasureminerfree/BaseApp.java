/*
 * Base application lifecycle. init registers this instance as the only app in AssetLoader2 and
 * hands a Bootstrap2 delegate to the game. Every hook returns 0, and closing terminates through
 * AssetLoader2.
 */
package com.valberen.treasureminerfree;

class BaseApp {
	public final BaseApp init() {
		// A second init call throws.
		if (AssetLoader2.app != null) {
			ArrayUtil.fail("App has already been created");
		}
		AssetLoader2.app = this;
		AssetLoader2.appDelegate = new Bootstrap2().create();
		AssetLoader2.game.setDelegate(AssetLoader2.appDelegate);
		return this;
	}

	public final int onLoading() {
		return 0;
	}

	public int onCreate() {
		return 0;
	}

	public int onUpdate() {
		return 0;
	}

	public int onRender() {
		return 0;
	}

	public int onSuspend() {
		return 0;
	}

	public final int onResize() {
		return 0;
	}

	public int onResume() {
		return 0;
	}

	public final int onClose() {
		// onBack also ends up here.
		AssetLoader2.terminate();
		return 0;
	}

	public int onBack() {
		this.onClose();
		return 0;
	}
}

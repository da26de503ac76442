package com.valberen.treasureminerfree;

class BaseApp {
	public final BaseApp init() {
		// Only one app may exist. A second init throws before app or the delegate are replaced.
		if (AssetLoader2.app != null) {
			ArrayUtil.fail("App has already been created");
		}
		AssetLoader2.app = this;
		AssetLoader2.appDelegate = new Bootstrap2().create();
		AssetLoader2.game.setDelegate(AssetLoader2.appDelegate);
		return this;
	}

	public final int getOptions() {
		return 0;
	}

	public int getFrameRate() {
		return 0;
	}

	public int getCount() {
		return 0;
	}

	public int getIndex() {
		return 0;
	}

	public int getStatus() {
		return 0;
	}

	public final int getResult() {
		return 0;
	}

	public int getSize() {
		return 0;
	}

	public final int shutdown() {
		// onShutdown also ends up here.
		AssetLoader2.terminate();
		return 0;
	}

	public int onShutdown() {
		this.shutdown();
		return 0;
	}
}

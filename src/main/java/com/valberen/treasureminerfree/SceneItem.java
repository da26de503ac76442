/*
 * The abstract base of every item a SceneView holds. It stores the laid-out base position next to
 * the current position, and scale values whose prev* copies are captured by saveState. It also
 * holds visibility and enable flags, the layer and group SceneView uses to sort and find items,
 * and the state of a repeating tween. Subclasses supply drawing, value and text handling, and
 * getAction, which SceneView polls each update for an action code.
 */
package com.valberen.treasureminerfree;

abstract class SceneItem {
	boolean visible;
	int group;
	String name;
	/**
	 * −1 means the item is in no layer's active list. SceneView.activateSlot and deactivateSlot
	 * keep this field equal to the item's position in that list.
	 */
	int slot;
	int layer;
	float sizeScale;
	float prevSizeScale;
	int baseX;
	int x;
	int baseY;
	int y;
	float scaleX;
	float prevScaleX;
	float scaleY;
	float prevScaleY;
	boolean disabled;
	String texture;
	int width;
	int height;
	/**
	 * The 1-based order given by SceneView.addItem; the item's array index is index − 1.
	 */
	int index;
	int layoutMode;
	int offsetX;
	int offsetY;
	String tag;
	float alpha;
	int zOrder;
	boolean laidOut;
	boolean animating;
	Effect2 tween;
	int frameCounter;
	boolean looping;
	/**
	 * 0 means repeat without end; see updateAnim.
	 */
	int repeatCount;
	int delay;

	SceneItem() {
		this.visible = true;
		this.group = 0;
		this.name = "";
		this.slot = -1;
		this.layer = 0;
		this.sizeScale = 1.0F;
		this.prevSizeScale = 1.0F;
		this.baseX = 0;
		this.x = 0;
		this.baseY = 0;
		this.y = 0;
		this.scaleX = 1.0F;
		this.prevScaleX = 1.0F;
		this.scaleY = 1.0F;
		this.prevScaleY = 1.0F;
		this.disabled = false;
		this.texture = "";
		this.width = 0;
		this.height = 0;
		this.index = 0;
		this.layoutMode = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.tag = "";
		this.alpha = 1.0F;
		this.zOrder = 0;
		this.laidOut = false;
		this.animating = false;
		this.tween = null;
		this.frameCounter = 0;
		this.looping = false;
		this.repeatCount = 1;
		this.delay = 0;
	}

	public abstract void setFrame(int frame);

	public abstract int getValue();

	public abstract void setText(String text);

	public abstract void draw(float alpha);

	public abstract int getAction();

	public final void setOffset(int layoutMode, int offsetX, int offsetY) {
		this.layoutMode = layoutMode;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Anchors the item to a screen point chosen by layoutMode and adds the offset. Mode 1 is
	 * top-left, 2 top-center, 3 top-right, 4 right-middle, 5 bottom-right, 6 bottom-center, 7
	 * bottom-left and 8 left-middle; any other nonzero mode acts like 1. With mode 5, a screen of
	 * 800×480 and offset (−40, −30), the item lands at (760, 450). laidOut makes this run once
	 * unless force is set.
	 */
	public final void layout(int screenW, int screenH, boolean force) {
		int prx = 0;
		int pry = 0;
		if(force) {
			this.laidOut = false;
		}

		if(this.layoutMode != 0 && !this.laidOut) {
			if(this.layoutMode == 1) {
				prx = 0;
				pry = 0;
			} else if(this.layoutMode == 2) {
				pry = 0;
				prx = (int)((float)(0 + screenW) * 0.5F);
			} else if(this.layoutMode == 3) {
				pry = 0;
				prx = 0 + screenW;
			} else if(this.layoutMode == 4) {
				prx = 0 + screenW;
				pry = (int)((float)(0 + screenH) * 0.5F);
			} else if(this.layoutMode == 5) {
				pry = 0 + screenH;
				prx = 0 + screenW;
			} else if(this.layoutMode == 6) {
				pry = 0 + screenH;
				prx = (int)((float)(0 + screenW) * 0.5F);
			} else if(this.layoutMode == 7) {
				pry = 0 + screenH;
				prx = 0;
			} else if(this.layoutMode == 8) {
				pry = (int)((float)(0 + screenH) * 0.5F);
				prx = 0;
			}

			this.x = prx + this.offsetX;
			this.y = pry + this.offsetY;
			// The base position is updated too, so saveState and MoveTween use the anchored point.
			this.baseX = this.x;
			this.baseY = this.y;
			this.laidOut = true;
		}

	}

	public void onStep(Effect action) {
	}

	/**
	 * The tween starts only if one is set, but animating is set either way. SceneView.update steps
	 * the tween of every animating item, so setTween comes first, as SceneView.animateItem does.
	 */
	public final void startAnim(boolean posIndependent, int repeatCount, int delayMs) {
		this.looping = posIndependent;
		this.repeatCount = repeatCount;
		if(this.tween != null) {
			this.tween.start(delayMs);
		}

		this.animating = true;
		this.delay = delayMs;
	}

	public final void setTween(float amplitude) {
		// The bob is built around the sizeScale at the time of the call; later scale changes do
		// not reach it.
		SineBobEffect tween = (new SineBobEffect()).setup(amplitude, this.sizeScale);
		this.tween = tween;
	}

	public final void setOrder(int order) {
		this.index = order;
	}

	public void setTexture(String key) {
		this.texture = key;
	}

	public void setLabel(String label) {
	}

	public final void show() {
		this.visible = true;
	}

	/**
	 * Records the current scales as the prev* values and moves the item back to its base position.
	 * SceneView calls this when the item enters an active list.
	 */
	public final void saveState() {
		this.prevSizeScale = this.sizeScale;
		this.x = this.baseX;
		this.y = this.baseY;
		this.prevScaleX = this.scaleX;
		this.prevScaleY = this.scaleY;
	}

	public final void hide() {
		this.visible = false;
	}

	public final void enable() {
		this.disabled = false;
	}

	public final void disable() {
		this.disabled = true;
	}

	public final SceneItem self() {

		return this;
	}

	/**
	 * Called by SceneView when a tween run finishes. With repeatCount 3 the counter reaches 1 and
	 * 2 and the tween restarts each time; at 3 it stops and the counter resets, so there are three
	 * runs in total. A non-looping item only counts, and animating stays set.
	 */
	public final void updateAnim() {
		++this.frameCounter;
		if(this.looping) {
			if(this.repeatCount == 0 || this.repeatCount > this.frameCounter) {
				this.tween.start(this.delay);
			} else {
				this.frameCounter = 0;
				this.animating = false;
			}
		}

	}
}

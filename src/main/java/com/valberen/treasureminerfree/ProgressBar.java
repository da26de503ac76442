/*
 * A scene item that fills part of its texture in proportion to value / maxValue. Horizontal bars
 * grow rightward; vertical bars grow upward from the bottom. The bar can also cycle through
 * texture frames. setFrame stores the value, clamped to maxValue. getAction, which
 * SceneView.update polls on every item each pass, advances the frame animation and recomputes
 * fillPixels. draw only reads fillPixels, so a new value shows up only after the next getAction
 * call.
 */
package com.valberen.treasureminerfree;

class ProgressBar extends SceneItem {
	int maxValue;
	float fraction;
	int value;
	int fillPixels;
	int border;
	/**
	 * 1 is vertical and 2 is horizontal; draw ignores any other value.
	 */
	int direction;
	/**
	 * The drawable length in pixels along the fill direction, after the border is removed from
	 * both ends.
	 */
	int fillLength;
	boolean animatingFrames;
	int frameIndex;
	int frameCount;
	int holdTime;
	int now;
	int lastTime;
	int timer;
	boolean reverse;

	ProgressBar() {
		this.maxValue = 0;
		this.fraction = 0.0F;
		this.value = 0;
		this.fillPixels = 0;
		this.border = 0;
		this.direction = 0;
		this.fillLength = 0;
		this.animatingFrames = false;
		this.frameIndex = 0;
		this.frameCount = 0;
		this.holdTime = 0;
		this.now = 0;
		this.lastTime = 0;
		this.timer = 0;
		this.reverse = false;
	}

	public final ProgressBar initBar(String name, int layer, String textureId, int x, int y, int maxValue, boolean vertical, int border, int group) {
		super.self();
		this.name = name;
		this.layer = layer;
		this.group = group;
		this.baseX = x;
		this.baseY = y;
		this.x = x;
		this.y = y;
		ImageInfo texture = Engine.textureMap.get(textureId);
		this.width = texture.getWidth();
		this.height = texture.getHeight();
		this.texture = textureId;
		this.maxValue = maxValue;
		this.fraction = 0.0F;
		this.value = 0;
		this.fillPixels = 0;
		this.border = border;
		// The border is trimmed from both ends: a height of 100 with border 10 gives fillLength 80
		// and height 80. If twice the border leaves no length (height 16, border 8), the border is
		// dropped and the full height is used.
		if(vertical) {
			this.direction = 1;
			this.fillLength = this.height;
			if(this.border != 0) {
				this.fillLength -= this.border * 2;
				if(this.fillLength <= 0) {
					this.fillLength = this.height;
					this.border = 0;
				} else {
					this.height -= this.border * 2;
				}
			}
		} else {
			this.direction = 2;
			this.fillLength = this.width;
			if(this.border != 0) {
				this.fillLength -= this.border * 2;
				if(this.fillLength <= 0) {
					this.fillLength = this.width;
					this.border = 0;
				} else {
					this.width -= this.border * 2;
				}
			}
		}

		return this;
	}

	@Override
	public final void draw(float alpha) {
		// The alpha is scaled by the size scale captured in saveState, then reset to 1 afterwards
		// so later draws are unaffected.
		Graphics.setAlpha(this.prevSizeScale * alpha);
		if(this.fillPixels > 0) {
			if(this.direction == 2) {
				Graphics.drawFrameAt(Engine.textureMap.get(this.texture), this.x + this.border, this.y, this.border, 0, this.fillPixels, this.height, this.frameIndex);
			} else if(this.direction == 1) {
				// The same offset, border + fillLength − fillPixels, is used for both the screen y
				// and the source y, so the bottom fillPixels rows appear. With fillLength 80,
				// border 10 and fillPixels 20, that offset is 70.
				Graphics.drawFrameAt(Engine.textureMap.get(this.texture), this.x, this.y + this.border + this.fillLength - this.fillPixels, 0, this.border + this.fillLength - this.fillPixels, this.width, this.fillPixels, this.frameIndex);
			}
		}

		Graphics.setAlpha(1.0F);
	}

	@Override
	public final void setText(String newText) {
	}

	@Override
	public final int getValue() {
		// A bar always reports 0, so SceneView.getGroupValue returns 0 for a group led by a bar.
		return 0;
	}

	@Override
	public final void setFrame(int frameIndex) {
		// Only the upper end is clamped here. A negative value is caught later when getAction
		// clamps fraction to 0.
		this.value = frameIndex;
		if(this.value > this.maxValue) {
			this.value = this.maxValue;
		}
	}

	@Override
	public final int getAction() {
		if(this.animatingFrames) {
			this.now = Engine.currentTimeMs;
			// The timer counts down by the wall-clock time since the last call. When it runs out,
			// it is reset to the full holdTime rather than carrying the overshoot, so each call
			// moves at most one frame.
			this.timer -= this.now - this.lastTime;
			this.lastTime = this.now;
			if(this.timer < 0) {
				this.timer = this.holdTime;
				if(this.reverse) {
					--this.frameIndex;
					if(this.frameIndex < 0) {
						this.frameIndex = this.frameCount - 1;
					}
				} else {
					++this.frameIndex;
					if(this.frameIndex > this.frameCount - 1) {
						this.frameIndex = 0;
					}
				}
			}
		}

		if(this.value == 0) {
			this.fraction = 0.0F;
			this.fillPixels = 0;
		} else {
			// For example, value 30 with maxValue 120 gives 0.25, and with fillLength 80 that is
			// 20 pixels. A maxValue of 0 gives an infinite quotient, which the clamps bring back
			// into range.
			this.fraction = (float)this.value * 1.0F / (float)this.maxValue;
			if(this.fraction > 1.0F) {
				this.fraction = 1.0F;
			}

			if(this.fraction < 0.0F) {
				this.fraction = 0.0F;
			}

			this.fillPixels = (int)((float)this.fillLength * this.fraction);
			if(this.fillPixels > this.fillLength) {
				this.fillPixels = this.fillLength;
			}
		}

		// Always returns 0, so SceneView never posts an event for a bar.
		return 0;
	}

	/**
	 * Restarts at frame 0 with a full hold time. In reverse the first step wraps to frameCount −
	 * 1; both directions wrap modulo frameCount.
	 */
	public final void startAnimation(int frameCount, int holdTime, boolean reverse) {
		this.reverse = reverse;
		this.animatingFrames = true;
		this.frameIndex = 0;
		this.frameCount = frameCount;
		this.holdTime = holdTime;
		this.now = Engine.currentTimeMs;
		this.lastTime = this.now;
		this.timer = this.holdTime;
	}
}

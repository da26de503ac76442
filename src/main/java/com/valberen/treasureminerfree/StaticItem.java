/*
 * A plain item fixed at a given position on layer 1, named after its texture id. It draws nothing,
 * has no text or frames, and always reports value and action 0, so SceneView never posts an event
 * for it.
 */
package com.valberen.treasureminerfree;

class StaticItem extends SceneItem {
	public final StaticItem initImage(String textureId, int x, int y, int group) {
		SceneItem item = super.self();
		item.baseX = x;
		item.x = x;
		item.baseY = y;
		item.y = y;
		item.sizeScale = 1.0F;
		item.prevSizeScale = 1.0F;
		item.scaleX = 1.0F;
		item.scaleY = 1.0F;
		item.prevScaleX = 1.0F;
		item.prevScaleY = 1.0F;
		// Lookups by name use the texture id. The texture field itself stays at its empty default.
		item.name = textureId;
		item.group = group;
		item.layer = 1;
		return (StaticItem) item;
	}

	@Override
	public final void draw(float alpha) {
	}

	@Override
	public final void setText(String newText) {
	}

	@Override
	public final int getValue() {
		return 0;
	}

	@Override
	public final void setFrame(int frameIndex) {
	}

	@Override
	public final int getAction() {
		return 0;
	}
}

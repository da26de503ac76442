/*
 * Draws one background image repeated across the screen as a parallax strip. configure takes the
 * image from the world renderer, scales it, and works out how far the layer shifts over the
 * world's width, plus optional constant scrolling. update runs each frame to compute the
 * horizontal draw offset, the vertical position and the range of visible tile indices. draw then
 * renders one copy per index in that range.
 */
package com.valberen.treasureminerfree;

// A parallax layer
class ScrollingLayer extends SceneLayer
{
	int drawMode;
	int tileCount;
	ImageInfo[] tiles;
	int tileWidth;
	int tileHeight;
	int anchorX;
	int baseOffset;
	float scale;
	int baseX;
	int offsetY;
	float parallax;
	float scrollSpeed;
	boolean scrolling;
	/**
	 * Scroll position wraps at this width, one image width times the image count.
	 */
	int wrapWidth;
	float scrollPos;
	int scrollOffset;
	int drawX;
	int firstTile;
	int lastTile;
	int tileIndex;
	// draw position of the current tile
	int x;
	int y;

	ScrollingLayer(){
		this.drawMode = 0;
		this.tileCount = 0;
		this.tiles = new ImageInfo[0];
		this.tileWidth = 0;
		this.tileHeight = 0;
		this.anchorX = 0;
		this.baseOffset = 0;
		this.scale = 0.0f;
		this.baseX = 0;
		this.offsetY = 0;
		this.parallax = 0.0f;
		this.scrollSpeed = 0.0f;
		this.scrolling = false;
		this.wrapWidth = 0;
		this.scrollPos = 0.0f;
		this.scrollOffset = 0;
		this.drawX = 0;
		this.firstTile = 0;
		this.lastTile = 0;
		this.tileIndex = 0;
	}

	@Override
	public final int update(TileMap map){
		if(this.scrolling){
			this.scrollPos += this.scrollSpeed * Engine.deltaSeconds;
			// Keeps scrollPos within plus or minus one wrap width in either direction.
			if((int)this.scrollPos > this.wrapWidth){
				this.scrollPos -= this.wrapWidth;
			}
			if((int)this.scrollPos < -this.wrapWidth){
				this.scrollPos += this.wrapWidth;
			}
		}
		// Layer shift is the map's scroll ratio times the configured parallax range.
		this.scrollOffset = (int)(map.scrollRatio * this.baseOffset);
		this.drawX = (int)((float)this.baseX + this.scrollPos + this.scrollOffset);
		this.y = map.skyRows + this.originY;
		if(this.parallax != 0.0f && map.depthRatio != 0.0f){
			this.y += (int)(this.parallax * map.depthRatio);
		}
		// Since scale is 1/tileWidth, a tile width of 512, drawX 600 and screen width 800 give
		// tiles 1 through 1399/512 = 2.
		this.firstTile = (int)Math.floor((float)this.drawX * this.scale);
		this.lastTile = (int)((float)(this.drawX + Engine.screenWidth - 1) * this.scale);
		return 0;
	}

	public final ScrollingLayer configure(int drawMode, float parallaxFactor, int baseX, int baseY, int offsetY, int parallax, int speed){
		super.self();
		// A negative factor is treated as 0, so the layer does not shift with the map.
		if(parallaxFactor < 0.0f){
			parallaxFactor = 0.0f;
		}
		this.drawMode = drawMode;
		this.originX = 0;
		this.originY = (int)(baseY * TileMap.cellScale);
		this.tileCount = 1;
		this.tiles = (ImageInfo[]) ArrayUtil.resizeArray(this.tiles, this.tileCount, ImageInfo.class);
		this.tiles[0] = GameState.gameState.worldRenderer.background;
		for(int ti = 0; ti <= this.tileCount - 1; ++ti){
			int w = (int)(this.tiles[ti].getWidth() * TileMap.cellScale);
			int h = (int)(this.tiles[ti].getHeight() * TileMap.cellScale);
			// Tile size only grows here, since the fields are not reset first.
			if(w > this.tileWidth){
				this.tileWidth = w;
			}
			if(h > this.tileHeight){
				this.tileHeight = h;
			}
		}
		// The world's extra width beyond the screen times the factor; a world of 2000 and screen
		// of 800 with factor 0.5 gives 600.
		float shift = (float)(GameState.gameState.world.pixelWidth - Engine.screenWidth) / TileMap.tileSize * (TileMap.tileSize * parallaxFactor);
		if(shift < 0.0f){
			shift = 0.0f;
		}
		this.anchorX = Engine.screenWidth + (int)shift;
		this.baseOffset = this.anchorX - Engine.screenWidth;
		this.scale = 1.0f / this.tileWidth;
		this.baseX = (int)(baseX * TileMap.cellScale);
		this.offsetY = 0;
		this.parallax = parallax * TileMap.cellScale;
		if(speed != 0){
			this.scrollSpeed = speed;
			this.scrolling = true;
			this.wrapWidth = this.tileWidth * this.tileCount;
		}
		return this;
	}

	@Override
	public final int draw(){
		this.x = 0;
		for(this.tileIndex = this.firstTile; this.tileIndex <= this.lastTile; ++this.tileIndex){
			this.x = this.tileIndex * this.tileWidth;
			if(this.tileCount > 1){
			}
			// Each copy is drawn at its tile position minus the scroll offset.
			Graphics.drawRotated(this.tiles[0],this.x - this.drawX, this.y, 0.0f, TileMap.cellScale, TileMap.cellScale, this.drawMode);
		}
		return 0;
	}
}

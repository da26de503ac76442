package com.valberen.treasureminerfree;

//  Camera utility responsible for:
//  - Tracking and clamping the current camera against the overall map size
//  - Supporting touch/drag driven camera movement
//  - Computing visible tile ranges and drawing map tiles plus the minimap overlay
//  - Drawing the "plmini" marker when it lies inside the visible area
//
//  NOTE: Coordinates are stored in map pixel coordinates and compared against
//        screen dimensions (Engine.screenWidth / Engine.screenHeight).

class MinimapCamera
{

	/**
	 * These are actually the starting position in pixels, tile count * halfTileSize; for example
	 * tile 10 with halfTileSize 32 gives 320. They are not the map size.
	 */
	int mapWidth = 0;                        // Initial X in map pixels (tilesW * half tile size)
	int mapHeight = 0;                       // Initial Y in map pixels (tilesH * half tile size)

	int posX = 0;                            // Current camera center X (pixel coords into map)
	int posY = 0;                            // Current camera center Y (pixel coords into map)

	int viewWidth = 0;                       // Size of the minimap logical viewport (used for scaling)
	int viewHeight = 0;                      // Minimap viewport height
	float invViewWidth = 0;                  // Reciprocal of viewWidth
	float invViewHeight = 0;                 // Reciprocal of viewHeight

	int spriteIndex = 0;                     // Sprite index of the "plmini" marker

	/**
	 * The marker position is taken once in setup from the handler's tile and is not updated after
	 * that.
	 */
	int touchX = 0;                          // Marker X (pixel coords into map)
	int touchY = 0;                          // Marker Y (pixel coords into map)

	boolean touched = false;                 // True if the marker lies inside the visible area
	boolean showMini = false;                // True when the minimap overlay should be rendered (near top)
	boolean dragging = false;                // True while the user drag gesture is in progress

	// Drag tracking: temporary variables used to compute drag deltas and starting points
	int startX = 0;                          // Drag initial X (screen coords)
	int startY = 0;                          // Drag initial Y (screen coords)
	int lastX = 0;                           // Last observed touch X during drag
	int lastY = 0;                           // Last observed touch Y during drag
	int deltaX = 0;                          // Drag delta X = lastX - startX
	int deltaY = 0;                          // Drag delta Y = lastY - startY
	int camStartX = 0;                       // Camera X at the start of current drag
	int camStartY = 0;                       // Camera Y at the start of current drag

	/**
	 * These floats are assigned only after clamping; the method-local ints of the same names in
	 * the drag and clamp code are separate variables.
	 */
	float camLeft = 0;                       // Camera left edge in map pixels ( posX - screenWidth/2 )
	float camTop = 0;                        // Camera top edge in map pixels ( posY - screenHeight/2 )

	int tileLeft = 0;                        // Integer left bound used to determine visible tile columns
	int tileRight = 0;                       // Integer right bound
	int pixelTop = 0;                        // Integer top bound used to determine visible tile rows
	int pixelBottom = 0;                     // Integer bottom bound

	int minCol = 0;                          // Minimum visible tile column index (inclusive)
	int maxCol = 0;                          // Maximum visible tile column index (inclusive)
	int minRow = 0;                          // Minimum visible tile row index (inclusive)
	int maxRow = 0;                          // Maximum visible tile row index (inclusive)

	int chunkFirst = 0;                      // Chunk index range used by the minimap overlay (start)
	int chunkLast = 0;                       // Chunk index range used by the minimap overlay (end)
	int rowDepth = 0;                        // Temporary: row delta used to compute depth band
	int depthBand = 0;                       // Computed vertical depth band used by minimap overlay

	float scroll = 0;                        // Normalized horizontal scroll in range [0..1]
	float fade = 0;                          // Vertical fade value in range [0..1]


	// Factory helper: create and initialize a MinimapCamera instance for the given tile position
	public static MinimapCamera create( int tilesW, int tilesH )
	{
		return new MinimapCamera().setup( tilesW, tilesH );
	}

	// Initializes the MinimapCamera:
	// - Converts the given tile values to pixels and places the camera there
	// - Computes minimap view sizes and their reciprocals
	// - Obtains the "plmini" sprite index used to draw the marker
	// - Initializes the marker position from the handler's tile position
	public final MinimapCamera setup( int tilesW, int tilesH )
	{
		// Convert tile values to pixels
		mapWidth = TileMap.halfTileSize * tilesW;
		mapHeight = TileMap.halfTileSize * tilesH;

		// Camera starts at that position
		posX = mapWidth;
		posY = mapHeight;

		// Setup minimap view sizing and reciprocals
		viewWidth = ( int )( 382 * TileMap.halfCellScale );
		viewHeight = ( int )( 190 * TileMap.halfCellScale );
		// The reciprocals are used to turn pixel positions into overlay chunk and band indices
		// with a multiply instead of a divide.
		invViewWidth = 1 / ( float )viewWidth;
		invViewHeight = 1 / ( float )viewHeight;

		spriteIndex = App.timerModel.getImageIndex( "plmini" );

		touchX = GameState.gameState.player.tileX * TileMap.halfTileSize;
		touchY = GameState.gameState.player.tileY * TileMap.halfTileSize;

		return this;
	}

	// Restart horizontal drag: record starting X and current camera position.
	// Also re-clamps camera if it is currently outside horizontal bounds.
	public final void beginDragX()
	{
		if ( dragging )
		{
			startX = ( int )Input.touchX( 0 );
			lastX = startX;

			deltaX = 0;

			// Within the [0, mapPixels - screenWidth] range the left edge is unchanged; outside it
			// posX is pinned so that the screen edge meets the map edge.
			int camLeft = posX - Engine.screenWidth / 2;

			if ( camLeft < 0 )
			{
				posX = Engine.screenWidth / 2; // clamp to min half-screen
			}

			if ( camLeft > TileMap.columns * TileMap.halfTileSize - Engine.screenWidth )
			{
				// clamp to max using map width and screen width
				posX = TileMap.columns * TileMap.halfTileSize - Engine.screenWidth / 2;
			}

			// Setting the drag origin to the clamped camera position keeps a drag that continues
			// past the map edge from building up offset, so dragging back responds at once.
			camStartX = posX;
		}
	}

	// Restart vertical drag: record starting Y and current camera position.
	// Also re-clamps camera if it is currently outside vertical bounds.
	public final void beginDragY()
	{
		if ( dragging )
		{
			startY = ( int )Input.touchY( 0 );
			lastY = startY;

			deltaY = 0;

			int camTop = posY - Engine.screenHeight / 2;

			// The top bound allows half a screen of empty space above row 0, where the minimap
			// overlay appears.
			if ( camTop < -Engine.screenHeight * 0.5f )
			{
				// allow a negative offset of half a screen at the top
				posY = ( int )( -Engine.screenHeight * 0.5f + Engine.screenHeight / 2 );
			}

			if ( camTop > TileMap.rows * TileMap.halfTileSize - Engine.screenHeight )
			{
				// clamp to max using map height and screen height
				posY = TileMap.rows * TileMap.halfTileSize - Engine.screenHeight / 2;
			}

			camStartY = posY;
		}
	}

	// Per-frame update. Advances tile group animations, handles drag input,
	// clamps the camera to the map bounds, computes the visible tile range,
	// decides whether the marker is visible and, when the top row is visible,
	// computes the values for the minimap overlay. Nothing is drawn here;
	// draw() uses the values computed by this method.
	public final int update()
	{
		// Advance tile group animations
		TileSet.current.updateGroups();

		// Default flags for this update pass; these are updated below based on input/position.
		touched = false; // true when the marker lies in the visible area
		// Both flags are recomputed every frame, so draw only sees state from the latest update.
		showMini = false; // true when camera is near top and minimap is visible

		// Input handling: only react to touch index 0.
		if ( Input.touchDown( 0 ) != 0 )
		{
			// If the user has just started a drag gesture, initialize drag start positions
			// and save the current camera position so we can compute relative motion.
			if ( !dragging )
			{
				dragging = true; // user started interacting
				startX = ( int )Input.touchX( 0 ); // drag origin X (screen coords)
				startY = ( int )Input.touchY( 0 ); // drag origin Y
				lastX = startX;
				lastY = startY;
				deltaX = 0;
				deltaY = 0;
				camStartX = posX; // camera position when drag began
				camStartY = posY;
			}
			// Continue a drag: compute current touch delta.
			else
			{
				lastX = ( int )Input.touchX( 0 );
				lastY = ( int )Input.touchY( 0 );
				deltaX = lastX - startX;
				deltaY = lastY - startY;
			}

			// Apply camera translation based on the drag delta (camera moves opposite to drag).
			posX = camStartX - deltaX;
			posY = camStartY - deltaY;
		}
		else
		{
			// When input ends clear the dragging flag and clamp the camera to the map bounds.
			dragging = false;

			// Compute preliminary camera top-left corner in world pixel coordinates.
			int camLeft = posX - Engine.screenWidth / 2;
			int camTop = posY - Engine.screenHeight / 2;

			// Clamp horizontally: prevent moving left beyond map start or right beyond map end.
			if ( camLeft < 0 )
			{
				posX = Engine.screenWidth / 2; // keep half-screen margin at left edge
			}

			// The right bound is columns * halfTileSize - screenWidth; on a map narrower than the
			// screen this is negative, and this check wins over the left clamp.
			if ( camLeft > TileMap.columns * TileMap.halfTileSize - Engine.screenWidth )
			{
				posX = TileMap.columns * TileMap.halfTileSize - Engine.screenWidth / 2; // keep half-screen margin at right edge
			}

			// Clamp vertically: allow a negative offset of half a screen at the top but
			// do not allow scrolling below the bottom of the map.
			if ( camTop < -Engine.screenHeight * 0.5f )
			{
				posY = ( int )( -Engine.screenHeight * 0.5f + Engine.screenHeight / 2 );
			}

			if ( camTop > TileMap.rows * TileMap.halfTileSize - Engine.screenHeight )
			{
				posY = TileMap.rows * TileMap.halfTileSize - Engine.screenHeight / 2;
			}
		}

		// Recompute camera top-left (in world pixels) after clamping.
		this.camLeft = posX - Engine.screenWidth / 2;
		this.camTop = posY - Engine.screenHeight / 2;

		// Final bound checks: enforce hard world-space limits on the camera top-left.
		if ( this.camLeft < 0 )
		{
			this.camLeft = 0;
			beginDragX(); // reset drag origin when clamping horizontal movement
		}

		if ( this.camLeft > TileMap.columns * TileMap.halfTileSize - Engine.screenWidth )
		{
			this.camLeft = TileMap.columns * TileMap.halfTileSize - Engine.screenWidth;
			beginDragX();
		}

		if ( this.camTop < -Engine.screenHeight * 0.5f )
		{
			this.camTop = -Engine.screenHeight * 0.5f;
			beginDragY();
		}

		if ( this.camTop > TileMap.rows * TileMap.halfTileSize - Engine.screenHeight )
		{
			this.camTop = TileMap.rows * TileMap.halfTileSize - Engine.screenHeight;
			beginDragY();
		}

		// Derive visible pixel bounds in map coordinates (float -> truncated to int).
		tileLeft = ( int )this.camLeft; // left edge of visible area
		tileRight = ( int )( this.camLeft + Engine.screenWidth ); // right edge
		pixelTop = ( int )this.camTop; // top edge in pixels
		pixelBottom = ( int )( this.camTop + Engine.screenHeight ); // bottom edge

		// Convert pixel bounds into tile index bounds using precomputed inverse scale.
		minCol = ( int )( tileLeft * TileMap.inverseHalfTile );
		maxCol = ( int )( tileRight * TileMap.inverseHalfTile );
		minRow = ( int )( pixelTop * TileMap.inverseHalfTile );
		maxRow = ( int )( pixelBottom * TileMap.inverseHalfTile );

		// Clamp tile indices to valid ranges.
		if ( minCol < 0 ) minCol = 0;
		if ( minRow < 0 ) minRow = 0;
		if ( maxCol > TileMap.columns - 1 ) maxCol = TileMap.columns - 1;
		if ( maxRow > TileMap.rows - 1 ) maxRow = TileMap.rows - 1;

		// Marker visibility: the marker must lie inside the visible region minus half a tile.
		if ( touchX > tileLeft && touchX < tileRight - TileMap.halfTileSize && touchY > pixelTop && touchY < pixelBottom - TileMap.halfTileSize )
		{
			touched = true;
		}

		// Minimap overlay logic:
		// If the top row is visible (camera near top), compute values used by the minimap drawing logic.
		if ( minRow < 1 )
		{
			showMini = true; // minimap overlay is drawn in draw()

			// Compute the chunk index range
			chunkFirst = ( int )( tileLeft * invViewWidth );
			chunkLast = ( int )( tileRight * invViewWidth );

			// Depth band compute
			rowDepth = TileMap.halfTileSize - pixelTop;
			// Because camTop can go down to -screenHeight/2, rowDepth can be larger than a tile,
			// and depthBand grows as the view moves further above the map.
			depthBand = ( int )( rowDepth * invViewHeight );
			depthBand++;

			// Clamp computed chunk indices to valid bounds
			if ( chunkFirst < 0 ) chunkFirst = 0;

			if ( chunkLast > TileMap.chunkCount - 1 ) chunkLast = TileMap.chunkCount - 1;

			if ( showMini )
			{
				// Normalized horizontal scroll [0..1]
				scroll = camLeft / ( TileMap.columns * TileMap.halfTileSize - Engine.screenWidth );

				// Fade computed from the vertical camera position.
				fade = -( -Engine.screenHeight * 0.5f - TileMap.halfTileSize - Engine.screenHeight / 2 );
				// The denominator is the distance from the highest camera position down to row 1;
				// fade ends up near 1 at the topmost position and falls to 0 as the camera moves
				// down.
				fade = -( float )( posY - TileMap.halfTileSize - Engine.screenHeight / 2 ) / fade;

				// Clamp into [0..1] then invert
				if ( fade > 1 ) fade = 1;
				if ( fade < 0 ) fade = 0;
				fade = 1 - fade;
			}
		}

		// Always returns 0.
		return 0;
	}

	// Draws the visible tiles, the minimap overlay when near the top and the marker.
	public final int draw()
	{
		if ( showMini )
		{
		}

		// Draw map tiles for the visible inclusive range.
		GameState.gameState.world.drawTiles( minCol, maxCol, minRow, maxRow, camLeft, camTop );

		// The overlay is drawn after the tiles so it sits on top of them.
		if ( showMini ) MapBuilding.drawMiniRange( minCol, maxCol, ( int )camLeft, ( int )camTop );

		// Draw the marker if it falls inside the visible bounds.
		if ( touched ) Graphics.drawRotated( App.timerModel.overlays[ spriteIndex ], ( touchX - camLeft ), ( touchY - camTop ), 0, TileMap.cellScale, TileMap.cellScale, 0 );

		return 0;
	}
}

package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

//  Menu panel that shows paginated lists in three modes (mode values):
//  1 = items page, 2 = trophies page, 3 = orders/statistics page.
//
//  The panel uses a SceneView (transitionTarget) to render its GUI elements.

class MinerMenuScreen extends PopupPanel
{

	//  The menu panel supports three modes (items, trophies, orders) and paging per mode.
	int mode = 0;                              //  Current mode: 0 = inactive/unspecified, 1 = items, 2 = trophies, 3 = orders.
	/**
	 * Entries are read by index and their visible, count, text and code fields drive the six row
	 * slots in mode 1.
	 */
	Message[] items = new Message[ 0 ];        //  Array of Message objects for the items (shown under mode 1).
	/**
	 * Set from ArrayUtil.lengthOf(items) in onUpdate, so it is 0 when the owned list is empty;
	 * pageCount then comes out as 1.
	 */
	int itemCount = 0;                         //  Number of valid items in the items array.
	Label[] trophies = new Label[ 0 ];          //  Array of Label objects for trophies (shown under mode 2).
	int trophyCount = 0;                       //  Number of valid trophies in the trophies array.
	LabelInfo[] orders = new LabelInfo[ 0 ];       //  Array of LabelInfo objects for the entries shown under mode 3.
	int orderCount = 0;                        //  Number of valid orders in the orders array.
	/**
	 * Page 1 is the first page; setMode resets it to 1 on every actual mode change, so a new mode
	 * never opens past its last page.
	 */
	int page = 1;                              //  Current page index (1-based) for the active mode.
	/**
	 * Derived as (count - 1) / n + 1, which gives 1 for a count of 0, so an empty list still has
	 * one page and both arrow buttons end up disabled.
	 */
	int pageCount = 0;                         //  Total number of pages for the active mode.

	//  Initializes the menu panel: calls the parent initializer and loads the "minemenu" layout.
	//  Returns the current instance (this).

	public final MinerMenuScreen setupMenu()
	{
		// The parent initializer runs before the layout is loaded and assigned to
		// transitionTarget.
		super.self();
		transitionTarget = new SceneView().loadLayout( 4, "minemenu" );
		return this;
	}

	//  Sets the active mode of the menu panel and configures the GUI accordingly.
	//  newMode: 1 -> items, 2 -> trophies, 3 -> orders.
	//  When switching to a new mode this method updates group activations, header text/frame,
	//  resets the current page to 1 and fills the visible slots. For the trophies page it
	//  also marks help step 14 (HelpTracker). Always returns 0.

	public final int setMode( int newMode )
	{
		// Re-selecting the current mode does nothing, so the page stays where it is and the slots
		// are not refilled.
		if ( mode != newMode )
		{
			page = 1;
			mode = newMode;

			if ( newMode == 1 )
			{
			// Switch to items view: hide trophy/orders groups, show items group and header UI.
			transitionTarget.deactivateGroup( 4 );
			// Groups 2, 4 and 15 are switched per mode; items uses group 2 alone, trophies group 4
			// alone, orders groups 2 and 15 together.
			transitionTarget.deactivateGroup( 15 );
			transitionTarget.activateGroup( 2, false );

			transitionTarget.setItemTexture( "menubg", "screenalert" );
			transitionTarget.setItemText( "headline", Engine.context.getText( 15 ) );
			transitionTarget.setItemFrame( "headsym", 27 );

			// Calculate pages (6 items per page) and prepare slot placeholders.
			pageCount = ( itemCount - 1 ) / 6 + 1;

			// Items and orders share the same six rows, so the row textures must be set again on
			// each switch to match the mode.
			for ( int i = 1; i <= 6; ++i )
			  {
				transitionTarget.setItemTexture( "rval" + String.valueOf( i ), "nwhite" );
				transitionTarget.setItemTexture( "rmoney" + String.valueOf( i ), "hudsymbolmoney" );
			  }

			// pageCount must be set before this call, because the right-arrow test compares page
			// against it.
			updateItemSlots();
			}
			else if ( newMode == 2 )
			{
			// Switch to trophies view: reveal trophy UI and hide others.
			transitionTarget.deactivateGroup( 2 );
			transitionTarget.deactivateGroup( 15 );
			transitionTarget.activateGroup( 4, false );

			transitionTarget.setItemTexture( "menubg", "screenshop" );
			transitionTarget.setItemText( "headline", Engine.context.getText( 14 ) );
			transitionTarget.setItemFrame( "headsym", 26 );

			// 3 trophies per page; fill slots with information for this page.
			pageCount = ( trophyCount - 1 ) / 3 + 1;
			// Trophies use three slots per page; for example 7 trophies give (7 - 1) / 3 + 1 = 3
			// pages.
			updateTrophySlots();

			// Mark help/tutorial step when trophies screen is shown.
			HelpTracker.tryMark( 14 );
			}
			else if ( newMode == 3 )
			{
			// Switch to orders view: show order-related UI.
			transitionTarget.deactivateGroup( 4 );
			transitionTarget.activateGroup( 2, false );
			transitionTarget.activateGroup( 15, false );

			transitionTarget.setItemTexture( "menubg", "screenalert" );
			transitionTarget.setItemText( "headline", Engine.context.getText( 51 ) );
			transitionTarget.setItemFrame( "headsym", 28 );

			// With 6 per page, 13 orders give (13 - 1) / 6 + 1 = 3 pages, and 0 orders give 1.
			pageCount = ( orderCount - 1 ) / 6 + 1;

			for ( int i = 1; i <= 6; ++i )
			  {
				transitionTarget.setItemTexture( "rval" + String.valueOf( i ), "txtsmall" );
				transitionTarget.setItemTexture( "rmoney" + String.valueOf( i ), "hudsymbolpfeil" );
			  }

			updateOrderSlots();
			}
		}

		return 0;
	}

	//  Called when the panel is shown. Resets mode, gathers current data (items, trophies, orders),
	//  sets the application state inactive, activates the panel groups, switches to the items page,
	//  plays the opening sound and performs an initial relayout.
	@Override
	public final void onUpdate()
	{
		// Resetting mode to 0 makes the setMode(1) call below always count as a change, so the
		// items page is rebuilt with the fresh data.
		mode = 0;
		items = ShopItem.buildOwnedList();
		itemCount = ArrayUtil.lengthOf( items );
		trophies = TrophyManager.instance.getTrophyInfos( false );
		trophyCount = ArrayUtil.lengthOf( trophies );
		orders = GameState.gameState.tips.getStatLines();
		orderCount = ArrayUtil.lengthOf( orders );

		// Hides the HUD while the menu is open; render draws only in that state and
		// btnquit shows the HUD again.
		GameState.gameState.setCursorHidden(false);
		transitionTarget.activateGroup( 1, false );
		transitionTarget.activateGroup( 3, false );
		transitionTarget.setGroupFrame( 3, 1 );

		// Called only after the counts above are refreshed, because setMode derives pageCount from
		// them.
		setMode( 1 );

		Engine.playSound( "opendoor", false, true );
		transitionTarget.relayout( 2, false );
	}

	//  Handles a click on a trophy slot.
	//  index: 1-based on-screen slot index within the current page (1..n).
	//  If the computed global index refers to a valid trophy, its tooltip is queued
	//  on the scene manager together with the "order/" path.
	public final void openOrder( int index )
	{
		// Convert 1-based page + slot index into a 0-based global index.
		int globalIndex = ( page - 1 ) * 3 + index - 1;

		// globalIndex = (page - 1) * 3 + index - 1; on page 2, slot 1 gives 3. Indices at or past
		// trophyCount are ignored, but there is no check for negative values.
		if ( globalIndex < trophyCount )
		{
		App.highScores.queueMessage( trophies[ globalIndex ].tooltip, GameState.gameState.levelLoader.getBasePath() + "order/", false );
		}
	}

	//  Updates per-slot GUI elements for the items page (mode 1).
	//  Disables pagination buttons if at the first/last page, then fills the six visible
	//  item slots (rname, rval, rsym, rmoney) based on the current page and itemCount.
	public final void updateItemSlots()
	{
		// Disable left button on first page.
		if ( page == 1 ) 
		{
		transitionTarget.disableItem( "btnleft" );
		}
		else
		{
		transitionTarget.enableItem( "btnleft" );
		}

		// Disable right button on last page.
		if ( page == pageCount )
		{
		transitionTarget.disableItem( "btnright" );
		}
		else
		{
		transitionTarget.enableItem( "btnright" );
		}

		// Compute the start index for the current page.
		int startIndex = ( page - 1 ) * 6;

		// Slots are 0-based here but the element names are 1-based, so slot + 1 is appended to
		// every name.
		for ( int slot = 0; slot <= 5; ++slot )
		  {
				// Build an index that iterates through this page's items.
				int dataIndex = slot + startIndex;

				// Rows past the end of the list are cleared rather than left alone, so a short
				// last page shows no leftovers from the previous page.
				if ( dataIndex > itemCount - 1 )
				{
				// No item to display for this slot: disable UI elements.
				transitionTarget.disableItem( "rmoney" + String.valueOf( slot + 1 ) );
				transitionTarget.disableItem( "rsym" + String.valueOf( slot + 1 ) );
				transitionTarget.setItemText( "rname" + String.valueOf( slot + 1 ), "" );
				transitionTarget.setItemText( "rval" + String.valueOf( slot + 1 ), "" );
				}
				else
				{
				// An item that is not visible still takes up its row; its name is replaced by text
				// 16 and frame 12 is shown instead of its own data.
				if ( items[ dataIndex ].visible )
				{
					// Show available/visible item with its data.
					transitionTarget.enableItem( "rmoney" + String.valueOf( slot + 1 ) );
					transitionTarget.enableItem( "rsym" + String.valueOf( slot + 1 ) );
					transitionTarget.setItemFrame( "rsym" + String.valueOf( slot + 1 ), items[ dataIndex ].count );
					transitionTarget.setItemText( "rname" + String.valueOf( slot + 1 ), items[ dataIndex ].text );
					transitionTarget.setItemText( "rval" + String.valueOf( slot + 1 ), String.valueOf( items[ dataIndex ].code ) );
				}
				else
				{
					// Item exists but marked as not visible: display a "locked/hidden" placeholder.
					transitionTarget.setItemText( "rname" + String.valueOf( slot + 1 ), Engine.context.getText( 16 ) );
					transitionTarget.setItemText( "rval" + String.valueOf( slot + 1 ), "" );
					transitionTarget.disableItem( "rmoney" + String.valueOf( slot + 1 ) );
					transitionTarget.enableItem( "rsym" + String.valueOf( slot + 1 ) );
					transitionTarget.setItemFrame( "rsym" + String.valueOf( slot + 1 ), 12 );
				}
				}
			  }
	}

	//  Processes input (touch/tap) events for the menu UI.
	//  Normalizes touch coordinates via Engine.normalizeTouch and updates the scene (transitionTarget).
	//  Handles button clicks such as pagination (btnleft/btnright), quit (btnquit),
	//  mode switching (events of type 3 named "3") and clicks on trophy items (trophyitem<#>).
	//
	//  Returns: -1 when quit has been processed; otherwise 0.
	@Override
	public final int update()
	{
		// Convert device-space coordinates into the world coordinate space used by the GUI.
		Engine.normalizeTouch( transitionTarget.camX, transitionTarget.camY, transitionTarget.guiOffX, transitionTarget.guiOffY );

		// Touch coordinates must be normalized before update so the scene view hit-tests in its
		// own GUI space.
		transitionTarget.update();

		if ( Engine.eventPending )
		{
		switch ( Engine.eventId )
		{
			case 4:
			// Events of type 4 are only cleared.
			{
				Engine.clearEvent();

				break;

			}

				case 1:
				// Click events for buttons.
				{
				String eventName = Engine.eventName;

				// Navigate to previous page.
				if ( eventName.compareTo( "btnleft" ) == 0 )
				{
					// The page buttons only change the page while it stays within 1..pageCount, so
					// extra clicks at either end do nothing.
					prevPage();
					Engine.clearEvent();
				}
				// Navigate to next page.
				else if ( eventName.compareTo( "btnright" ) == 0 )
				{
					nextPage();
					Engine.clearEvent();
				}
				// Quit the menu: clear event and return -1 to signal termination.
				else if ( eventName.compareTo( "btnquit" ) == 0 )
				{
					Engine.clearEvent();

					// Reactivating the app stops render from drawing this overlay; the -1 return
					// tells the caller the menu is closed.
					GameState.gameState.setCursorHidden(true);

					return -1;
				}
				// Share button: only clears the event.
				else if ( eventName.compareTo( "btnstatshare" ) == 0 )
				{
					Engine.clearEvent();
				}
				// Tweet button: only clears the event.
				else if ( eventName.compareTo( "btnstattweet" ) == 0 )
				{
					Engine.clearEvent();
				}
				else
				{
					// The name is read before clearEvent so that the trophy slot number survives
					// the clear.
					eventName = Engine.eventName;
					Engine.clearEvent();

					// If the event is for a trophy item specifically (name contains "trophyitem"),
					// fetch the numeric suffix to determine which trophy to open.
					if ( eventName.indexOf( "trophyitem" ) != -1 )
					{
						// "trophyitem2" becomes "2" here and is passed to openOrder as the 1-based
						// slot index.
						eventName = ArrayUtil.replaceAll( eventName, "trophyitem", "" ).trim();
						openOrder( LangUtil.parseInt( eventName ) );
					}
				}
				}

				break;


				case 3:
				// Switch mode when the event is named "3".
				if ( Engine.eventName.compareTo( String.valueOf( 3 ) ) == 0 )
				{
				// Event value contains new mode id (1 = items, 2 = trophies, 3 = orders).
				setMode( Engine.eventValue );
				}

				// Type 3 events are cleared whether or not the name matched, so an unrecognized
				// one does not stay pending.
				Engine.clearEvent();

				break;

			}
		}

		return 0;
	}

	//  Renders the menu panel: a dimmed background overlay and the GUI items,
	//  only while the application state is inactive. Always returns 0.
	@Override
	public final int render()
	{
		// The overlay is drawn only while the HUD is hidden, which is the state onUpdate sets
		// when the menu opens.
		if ( GameState.gameState.cursorHidden )
		{
		// Dim the background with a semi-transparent black rectangle.
		Graphics.setAlpha( 0.6f );
		Graphics.setColor( 0, 0, 0 );
		Graphics.drawRect( 0, 0, Engine.screenWidth, Engine.screenHeight );
		Graphics.setColor( 255, 255, 255 );
		Graphics.setAlpha( 1 );

			// The GUI offset and camera scale are applied inside a push/pop pair so the transform
			// does not leak into later drawing.
			Graphics.pushMatrix();
			Graphics.translate( transitionTarget.guiOffX, transitionTarget.guiOffY );
			Graphics.scale( transitionTarget.camX, transitionTarget.camY );
			// Render the GUI items at full alpha.
			transitionTarget.renderItems( 1 );
			Graphics.popMatrix();
		}

		return 0;
	}

	//  Updates trophy-related UI elements for the trophies page (mode 2).
	//  Enables/disables pagination buttons and fills up to three trophy slots on the current page.
	//  Each slot displays the trophy image, name, progress and reward.
	public final void updateTrophySlots()
	{
		if ( page == 1 )
		{
		transitionTarget.disableItem( "btnleft" );
		}
		else
		{
		transitionTarget.enableItem( "btnleft" );
		}

		if ( page == pageCount )
		{
		transitionTarget.disableItem( "btnright" );
		}
		else
		{
		transitionTarget.enableItem( "btnright" );
		}

		// 3 trophies per page: compute the global start index for this page.
		int startIndex = ( page - 1 ) * 3;

		// Slot s on page p maps to index (p - 1) * 3 + s - 1, the same mapping openOrder uses, so
		// a click opens the trophy that is shown in that slot.
		for ( int slot = 1; slot <= 3; ++slot )
		  {
				// If no trophy is available for this slot, disable its elements.
				if ( slot + startIndex - 1 > trophyCount - 1 )
				{
				transitionTarget.disableItem( "trophyitem" + String.valueOf( slot ) );
				transitionTarget.disableItem( "trophyimage" + String.valueOf( slot ) );
				transitionTarget.setItemText( "trophyname" + String.valueOf( slot ), "" );
				transitionTarget.setItemFrame( "trophyprog" + String.valueOf( slot ), 0 );
				transitionTarget.disableItem( "trophyreward" + String.valueOf( slot ) );
				}
				else
				{
					// Populate this slot with trophy information and image.
					transitionTarget.enableItem( "trophyitem" + String.valueOf( slot ) );
					transitionTarget.enableItem( "trophyimage" + String.valueOf( slot ) );
					transitionTarget.setItemFrame( "trophyimage" + String.valueOf( slot ), trophies[ slot + startIndex - 1 ].frame );
					// Names are cut to 12 characters with a ".." suffix to fit the slot.
					transitionTarget.setItemText( "trophyname" + String.valueOf( slot ), ScriptParser.truncateText( trophies[ slot + startIndex - 1 ].label, 12, ".." ) );
					transitionTarget.setItemFrame( "trophyprog" + String.valueOf( slot ), trophies[ slot + startIndex - 1 ].value );
					transitionTarget.enableItem( "trophyreward" + String.valueOf( slot ) );
					transitionTarget.setItemTexture( "trophyreward" + String.valueOf( slot ), trophies[ slot + startIndex - 1 ].imagePath );
				}
		  }
	}

	//  Updates order-related UI elements for the orders page (mode 3).
	//  Disables pagination buttons when appropriate, hides the share buttons and fills
	//  up to six order slots with frame, name and description.
	public final void updateOrderSlots()
	{
		if ( page == 1 )
		{
		transitionTarget.disableItem( "btnleft" );
		}
		else
		{
		transitionTarget.enableItem( "btnleft" );
		}

		if ( page == pageCount )
		{
		transitionTarget.disableItem( "btnright" );
		}
		else
		{
		transitionTarget.enableItem( "btnright" );
		}

		// Hide tweet/share buttons for this page.
		transitionTarget.hideItem( "btnstattweet" );
		// The share buttons are hidden on every orders refresh, including each page turn.
		transitionTarget.hideItem( "btnstatshare" );

		// 6 order slots per page.
		int startIndex = ( page - 1 ) * 6;

		for ( int slot = 1; slot <= 6; ++slot )
		  {
				// If no order exists for this slot, disable/clear its UI.
				if ( slot + startIndex - 1 > orderCount - 1 )
				{
				transitionTarget.disableItem( "rsym" + String.valueOf( slot ) );
				transitionTarget.disableItem( "rmoney" + String.valueOf( slot ) );
				transitionTarget.setItemText( "rname" + String.valueOf( slot ), "" );
				transitionTarget.setItemText( "rval" + String.valueOf( slot ), "" );
				}
				else
				{
					// Populate slot with order details: symbol frame, name and description.
					transitionTarget.enableItem( "rsym" + String.valueOf( slot ) );
					transitionTarget.enableItem( "rmoney" + String.valueOf( slot ) );
					transitionTarget.setItemFrame( "rsym" + String.valueOf( slot ), orders[ slot + startIndex - 1 ].count );
					transitionTarget.setItemText( "rname" + String.valueOf( slot ), orders[ slot + startIndex - 1 ].name );
					transitionTarget.setItemText( "rval" + String.valueOf( slot ), orders[ slot + startIndex - 1 ].description );
				}
		  }
	}

	//  Navigate to the previous page for the active mode (if possible).
	//  Calls the appropriate update function (updateItemSlots / updateTrophySlots / updateOrderSlots).
	public final void prevPage()
	{
		// Only moves when page > 1; mode 0 changes the page but refreshes no slots.
		if ( page > 1 )
		{
			--page;

			if ( mode == 1 )
			{
			updateItemSlots();
			}
			else if ( mode == 2 )
			{
			updateTrophySlots();
			}
			else if ( mode == 3 )
			{
			updateOrderSlots();
			}
		}
	}

	//  Navigate to the next page for the active mode (if possible).
	//  Calls the appropriate update function to refresh visible slots.
	public final void nextPage()
	{
		// When pageCount is 1 (including empty lists) this never moves.
		if ( page < pageCount )
		{
			++page;

			if ( mode == 1 )
			{
			updateItemSlots();
			}
			else if ( mode == 2 )
			{
			updateTrophySlots();
			}
			else if ( mode == 3 )
			{
			updateOrderSlots();
			}
		}
	}
}

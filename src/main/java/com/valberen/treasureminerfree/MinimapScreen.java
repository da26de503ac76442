package com.valberen.treasureminerfree;

// MinimapScreen
//
// Popup panel that displays the minimap and a set of associated UI controls.
// It is built on PopupPanel and uses a SceneView loaded from the "minimap"
// layout. Touch events are normalized and dispatched to the SceneView.

class MinimapScreen extends PopupPanel
{
	// Calls the superclass initializer and returns this instance.
	public final MinimapScreen show()
	{
		// Only runs the parent initializer; the layout is loaded separately in onShow.
		super.self();
		return this;
	}

	//
	// onShow:
	// Creates the scene view for this panel from the "minimap" layout.
	@Override
	public final void onShow()
	{
		transitionTarget = new SceneView().loadLayout( 1, "minimap" );
	}

	//
	// onUpdate:
	// Called when the panel is shown: activates group 1 and relayouts it.
	@Override
	public final void onUpdate()
	{
		transitionTarget.activateGroup( 1, false );
		transitionTarget.relayout( 1, true );
		// Group 1 is activated again after relayout; this pair of calls keeps group 1 active once
		// the relayout has run.
		transitionTarget.activateGroup( 1, false );
	}

	//
	// update:
	// Main update routine executed every frame while the panel is active.
	// Responsible for:
	// - Normalizing input touch coordinates to the scene camera coordinates.
	// - Updating the SceneView and processing queued engine events.
	// - Handling specific event IDs (animation end and button clicks).
	// - Clearing handled events so they are not processed again.
	//
	// Returns 0 normally, the current stage when the "animationout" event
	// arrives, and -2 when the quit button is pressed.
	@Override
	public final int update()
	{
		// Normalize pointer/touch coordinates into the SceneView camera space.
		Engine.normalizeTouch( transitionTarget.camX, transitionTarget.camY, transitionTarget.guiOffX, transitionTarget.guiOffY );

		// Update the scene view.
		transitionTarget.update();

		// Check if engine has a pending event and handle supported types.
		if ( Engine.eventPending )
		{
		switch ( Engine.eventId )
		{
			case 4:
			    // Animation finished event.
				if ( Engine.eventName.compareTo( "animationout" ) == 0 ) 
				{
				// When the out animation ends, clear the event and return the
				// current stage.
				Engine.clearEvent();
				// stage is handed back to the caller only once the out animation has finished, so
				// the panel closes after the animation.
				return stage;
				}

				break;

			case 1:
				// Button click event.

				// Quit button pressed: clear the event and return -2.
				if ( Engine.eventName.compareTo( "btnquit" ) == 0 )
					{
					Engine.clearEvent();
						// -2 is a different result from the stage value returned after the
						// animation.
						return -2;
					}

				break;

		}
		}

		// Default return: no special action required.
		return 0;
	}

	//
	// render:
	// Renders the attached SceneView at full opacity. Returns 0.
	@Override
	public final int render()
	{
		// Render the panel contents (1 == opaque).
		transitionTarget.render( 1 );

		return 0;
	}
}

package com.valberen.treasureminerfree;

// StartupScreen - Minimal boot/startup screen that creates the shared
// viewport and, once loading has finished, the scene manager.


class StartupScreen extends Listener
{
	Viewport viewport = null;

	// Render callback for this screen.
	// Draws the engine background through the viewport.
	@Override
	public final int drawTransition( float delta )
	{
		// viewport is set in updateLoading, which has to run before drawing.
		App.menuScreen.render( this.viewport );

		return 0;
	}

	// Initializes the base screen and returns this instance.
	public final StartupScreen init()
	{
		super.setupScreen();

		return this;
	}

	@Override
	public final int updateTransitionIn()
	{
		return -1;
	}

	// Creates the shared viewport instance.

	@Override
	public final int updateLoading()
	{
		// The viewport has to exist before the background is drawn.
		this.viewport = FitViewport.createFitViewport();

		return -1;
	}

	// Once the loader reports that it is done, creates the scene manager,
	// calls Transition.setIdle() and returns -1; otherwise returns 0.

	@Override
	public final int updateStart()
	{
		// The scene manager is created only after loading finishes, and the -1 return ends this
		// screen once that has happened.
		if ( GameState.soundAssets.runStep() )
		{
			// Create scene manager instance used by the game.
			App.highScores = new SceneManager().initialize();

			Transition.setIdle();

			// Signal that this screen has finished.
			return -1;
		}

		return 0;
	}
}

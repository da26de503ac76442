package com.valberen.treasureminerfree;

// StartupScreen - Minimal boot/startup screen that creates the shared
// viewport and, once loading has finished, the scene manager.


class StartupScreen extends Screen
{

	// Render callback for this screen.
	// Forwards the shared viewport instance (Holder.viewport) to the popups.
	@Override
	public final int render( float delta )
	{
		// Holder.viewport is assigned in onStart, so render depends on onStart having run first.
		Services.popups.render( Holder.viewport );

		return 0;
	}

	// Initializes the base screen and returns this instance.
	public final StartupScreen init()
	{
		super.setupScreen();

		return this;
	}

	@Override
	public final int onPause()
	{
		return -1;
	}

	// Creates the shared viewport instance.

	@Override
	public final int onStart()
	{
		// Other screens reach the viewport through Holder, so it has to exist before they render.
		Holder.viewport = ViewportFactory.create();

		return -1;
	}

	// Once the loader reports that it is done, creates the scene manager,
	// calls Transition.setIdle() and returns -1; otherwise returns 0.

	@Override
	public final int update()
	{
		// The scene manager is created only after loading finishes, and the -1 return ends this
		// screen once that has happened.
		if ( Game.loader.isDone() )
		{
			// Create scene manager instance used by the game.
			Services.sceneManager = new SceneManager().initialize();

			Transition.setIdle();

			// Signal that this screen has finished.
			return -1;
		}

		return 0;
	}
}

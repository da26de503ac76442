package com.valberen.treasureminerfree;

class MessageAction extends DelayedAction {
    String text = "";

		/**
		 * Configure this instance with the supplied values and optionally register it.
		 * Nothing is set when the text is empty.
		 *
		 * @param register whether to add this action to the global queue
		 * @param text Message content
		 * @param id Message identifier
		 * @param x X coordinate
		 * @param y Y coordinate
		 * @return this instance
		 */
		public final MessageAction configure( boolean register, String text, int id, int x, int y )
		{
			// Registration happens only when text is non-empty and register is true; with empty
			// text every field keeps its old value.
			this.self();

			if ( text.compareTo( "" ) != 0 )
			{
				// Copy provided values into the object's fields.
				this.text = text;
				this.id = id;
				this.x = x;
				this.y = y;

				if (register) {
					DelayedAction.register(this);
				}
			}

			return this;
		}

	@Override
	public final void execute()
	{
		// Posts the text stored by configure, which is still "" if configure was never given any
		// text.
		Notifier.post(text);
	}
}

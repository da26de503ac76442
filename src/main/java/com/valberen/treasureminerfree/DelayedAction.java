package com.valberen.treasureminerfree;

/**
 * DelayedAction
 *
 * Base class for a deferred action with an associated id and coordinates.
 *
 * Intended usage:
 *  - Create a subclass and put the deferred work into execute().
 *  - Register the action via register().
 */
class DelayedAction
{
	/**
	 * Starts as null; register relies on ArrayUtil.resize to create the array on the first call.
	 */
	static DelayedAction[] queue;
	static int count = 0;

	/** Identifier of the object this action refers to. */
	int id = 0;
	/** X coordinate for this action. */
	int x = 0;
	/** Y coordinate for this action. */
	int y = 0;

	/**
	 * @return the X coordinate associated with this item
	 */
	public final int getX() {return x;}

	/**
	 * @return the Y coordinate associated with this item
	 */
	public final int getY() {return y;}

	/**
	 * @return the identifier associated with this item
	 */
	public final int getId() {return id;}

	/** @return this instance. */
	public final DelayedAction self() { return this; }

	/**
	 * Register an action into the global queue.
	 * Increments the queue counter, grows the global `queue` array by one
	 * and places the action into the new last slot.
	 *
	 * @param action the action to add
	 * @return 0 on completion
	 */
	public static int register(DelayedAction action)
	{

		DelayedAction.count = DelayedAction.count + 1;
		// The array grows by exactly one element per registration, which copies the whole array
		// each time; no code here removes entries or resets count.
		queue = (DelayedAction[])ArrayUtil.resizeArray(DelayedAction.queue, DelayedAction.count, DelayedAction.class);
		queue[DelayedAction.count - 1] = action;

		return 0;
	}

	/** Subclasses put their deferred work into this method. */
	public void execute() {}
}

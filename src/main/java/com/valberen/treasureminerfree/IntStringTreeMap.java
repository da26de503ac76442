/*
 * Maps int keys to String values in a red-black search tree ordered by the subclass's compare. put
 * and putIfAbsent share the same descent: each either stops at an equal key or links a new red
 * leaf and repairs the tree through fixAfterInsertion and the two rotations, which update the
 * shared root. findNode is the lookup behind containsKey and get, while firstNode, iterator and
 * keys serve traversal.
 */
package com.valberen.treasureminerfree;

abstract class IntStringTreeMap
{
	IntStringNode root;

	/**
	 * Positive means k1 sorts after k2 and the descent goes right, negative goes left, and zero is
	 * treated as the same key.
	 */
	public abstract int compare(
		int k1,
		int k2
	);

	/**
	 * Reads y.left before overwriting x.right, then relinks the parent pointers on both sides so
	 * that upward walks stay correct.
	 */
	public final int rotateLeft(
		IntStringNode x
	)
	{
		IntStringNode y = x.right;
		x.right = y.left;

		if (y.left != null)
		{
			y.left.parent = x;
		}

		y.parent = x.parent;

		if (x.parent != null)
		{
			if (x == x.parent.left)
			{
				x.parent.left = y;
			}
			else
			{
				x.parent.right = y;
			}
		}
		else
		{
			this.root = y;
		}

		y.left = x;
		x.parent = y;
		return 0;
	}

	// Red-black rebalancing; color -1 is red, 1 is black.
	public final int fixAfterInsertion(
		IntStringNode node
	)
	{
		// A red uncle means recoloring the parent and uncle black and the grandparent red, then
		// continuing from the grandparent two levels up. A black or null uncle ends the loop with
		// one or two rotations, because the new subtree top is black.
		while (
			node.parent != null &&
				node.parent.color == 0 - 1 &&
				node.parent.parent != null
		)
		{
			if (node.parent == node.parent.parent.left)
			{
				IntStringNode y = node.parent.parent.right;

				if (y != null && y.color == 0 - 1)
				{
					node.parent.color = 1;
					y.color = 1;
					y.parent.color = 0 - 1;
					node = y.parent;
					continue;
				}

				// An inner grandchild is first rotated into an outer position, so the single
				// rotation at the grandparent handles both shapes.
				if (node == node.parent.right)
				{
					node = node.parent;
					this.rotateLeft(node);
				}

				node.parent.color = 1;
				node.parent.parent.color = 0 - 1;
				this.rotateRight(node.parent.parent);
			}
			else
			{
				IntStringNode y = node.parent.parent.left;

				if (y != null && y.color == 0 - 1)
				{
					node.parent.color = 1;
					y.color = 1;
					y.parent.color = 0 - 1;
					node = y.parent;
					continue;
				}

				if (node == node.parent.left)
				{
					node = node.parent;
					this.rotateRight(node);
				}

				node.parent.color = 1;
				node.parent.parent.color = 0 - 1;
				this.rotateLeft(node.parent.parent);
			}
		}

		this.root.color = 1;
		return 0;
	}

	public final int rotateRight(
		IntStringNode x
	)
	{
		IntStringNode y = x.left;
		x.left = y.right;

		if (y.right != null)
		{
			y.right.parent = x;
		}

		y.parent = x.parent;

		if (x.parent != null)
		{
			if (x == x.parent.right)
			{
				x.parent.right = y;
			}
			else
			{
				x.parent.left = y;
			}
		}
		else
		{
			this.root = y;
		}

		y.right = x;
		x.parent = y;
		return 0;
	}

	/**
	 * Returns the node whose key compares equal, or null once the descent falls off a leaf.
	 */
	public final IntStringNode findNode(
		int key
	)
	{
		IntStringNode n = this.root;

		while (n != null)
		{
			int value = this.compare(key, n.key);

			if (value > 0)
			{
				n = n.right;
			}
			else if (value < 0)
			{
				n = n.left;
			}
			else
			{
				break;
			}
		}

		return n;
	}

	public final IntStringTreeMap asMap()
	{
		return this;
	}

	public final boolean containsKey(
		int key
	)
	{
		return this.findNode(key) != null;
	}

	/**
	 * Follows left links to the node with the smallest key under compare; an empty map gives null.
	 */
	public final IntStringNode firstNode()
	{
		IntStringNode n = this.root == null ? null : this.root;

		while (n != null)
		{
			if (n.left == null)
			{
				break;
			}

			n = n.left;
		}

		return n;
	}

	/**
	 * Returns false when an existing key's value was overwritten, and true for a new entry.
	 */
	public final boolean put(
		int k,
		String v
	)
	{
		IntStringNode parent = null;
		int cmp = 0;
		IntStringNode x = this.root;

		while (x != null)
		{
			cmp = this.compare(k, x.key);

			if (cmp > 0)
			{
				parent = x;
				x = x.right;
			}
			else if (cmp < 0)
			{
				parent = x;
				x = x.left;
			}
			else
			{
				x.value = v;
				return false;
			}
		}

		IntStringNode node = new IntStringNode().init(k, v, 0 - 1, parent);

		if (parent != null)
		{
			if (cmp > 0)
			{
				parent.right = node;
			}
			else
			{
				parent.left = node;
			}

			this.fixAfterInsertion(node);
		}
		else
		{
			this.root = node;
		}

		return true;
	}

	/**
	 * Same descent as put, but an existing key keeps its old value and the call returns false.
	 */
	public final boolean putIfAbsent(
		int k,
		String v
	)
	{
		IntStringNode parent = null;
		int cmp = 0;
		IntStringNode x = this.root;

		while (x != null)
		{
			cmp = this.compare(k, x.key);

			if (cmp > 0)
			{
				parent = x;
				x = x.right;
			}
			else if (cmp < 0)
			{
				parent = x;
				x = x.left;
			}
			else
			{
				return false;
			}
		}

		IntStringNode node = new IntStringNode().init(k, v, 0 - 1, parent);

		if (parent != null)
		{
			if (cmp > 0)
			{
				parent.right = node;
			}
			else
			{
				parent.left = node;
			}

			this.fixAfterInsertion(node);
		}
		else
		{
			this.root = node;
		}

		return true;
	}

	public final IntStringIterator iterator()
	{
		return new IntStringIterator().init(this);
	}

	public final IntStringKeyView keys()
	{
		return new IntStringKeyView().init(this);
	}

		/**
		 * An absent key yields "", which matches a stored empty string; containsKey tells the two
		 * apart.
		 */
		public final String get(
		int k
	)
	{
		IntStringNode node = this.findNode(k);
		return (node != null)? node.value : "" ;
	}
}

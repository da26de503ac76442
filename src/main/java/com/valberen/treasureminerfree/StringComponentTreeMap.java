/*
 * Keeps String keys mapped to Component values in a red-black search tree whose order is set by
 * the subclass's compare. put either overwrites the value of an equal key or adds a red leaf that
 * fixAfterInsertion balances through rotateLeft and rotateRight, which update the shared root.
 * findNode drives get and containsKey, firstNode gives the smallest entry, and clear and size work
 * from root.
 */
package com.valberen.treasureminerfree;

abstract class StringComponentTreeMap
{
	StringComponentNode root;

	public abstract int compare(
		String k1,
		String k2
	);

	/**
	 * Moves x's right child up into x's place. The child's left subtree is reattached as x's
	 * right, so the in-order key sequence is unchanged.
	 */
	public final int rotateLeft(
		StringComponentNode x
	)
	{
		StringComponentNode y = x.right;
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

	public final StringComponentTreeMap asMap()
	{
		return this;
	}

	/**
	 * Drops the root reference, so the map reads as empty: findNode returns null and size returns
	 * 0.
	 */
	public final int clear()
	{
		this.root = null;
		return 0;
	}

	// Red-black rebalancing; color -1 is red, 1 is black.
	public final int fixAfterInsertion(
		StringComponentNode node
	)
	{
		// Inserting 3, 2, 1: 2 goes left of black root 3 and stays red, then 1 goes left of 2. Its
		// uncle is null and it is an outer left child, so 2 turns black, 3 turns red, and
		// rotateRight(3) makes 2 the root.
		while (
			node.parent != null &&
				node.parent.color == 0 - 1 &&
				node.parent.parent != null
		)
		{
			if (node.parent == node.parent.parent.left)
			{
				StringComponentNode y = node.parent.parent.right;

				if (y != null && y.color == 0 - 1)
				{
					node.parent.color = 1;
					y.color = 1;
					y.parent.color = 0 - 1;
					node = y.parent;
					continue;
				}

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
				StringComponentNode y = node.parent.parent.left;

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
		StringComponentNode x
	)
	{
		StringComponentNode y = x.left;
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
	 * Descends by the sign of compare and returns the equal node, or null when no key matches.
	 */
	public final StringComponentNode findNode(
		String key
	)
	{
		StringComponentNode n = this.root;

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

	public final StringComponentNode firstNode()
	{
		StringComponentNode n = this.root == null ? null : this.root;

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
	 * Returns false for an overwrite of an existing key, and true when a new node was linked in.
	 */
	public final boolean put(
		String k,
		Component v
	)
	{
		StringComponentNode parent = null;
		int cmp = 0;
		StringComponentNode x = this.root;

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

		StringComponentNode node = new StringComponentNode().init(k, v, 0 - 1, parent);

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
		 * Returns null both for an absent key and for a key stored with a null value.
		 */
		public final Component get(
		String k
	)
	{
		StringComponentNode node = this.findNode(k);
		return (node != null)? node.value : null ;
	}

	public final boolean containsKey(
		String key
	)
	{
		return this.findNode(key) != null;
	}

		public final StringComponentIterator iterator()
	{
		return new StringComponentIterator().init(this);
	}

				/**
				 * Delegates to count(0) on the root; an empty map returns 0 without calling it.
				 */
				public final int size()
	{
		return (this.root != null)? this.root.count(0) : 0;
	}
}

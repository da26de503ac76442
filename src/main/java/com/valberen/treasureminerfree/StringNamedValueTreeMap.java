/*
 * Maps String keys to NamedValue values in a red-black search tree that the subclass orders
 * through compare. put finds the place for a key by descending from root, overwrites an equal key
 * or attaches a red leaf, and fixAfterInsertion then recolors and rotates; the rotations replace
 * root when they lift a node to the top. Lookups go through findNode, used by get and containsKey,
 * and iteration starts from firstNode.
 */
package com.valberen.treasureminerfree;

abstract class StringNamedValueTreeMap
{
	StringNamedValueNode root;

	/**
	 * x.right must be non-null. Reading y.left before overwriting x.right keeps that subtree from
	 * being lost.
	 */
	public final int rotateLeft(
		StringNamedValueNode x
	)
	{
		StringNamedValueNode y = x.right;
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

	/**
	 * Positive sends a descent right, negative left, and zero counts as the same key for put and
	 * findNode.
	 */
	public abstract int compare(
		String k1,
		String k2
	);

	// Red-black rebalancing; color -1 is red, 1 is black.
	public final int fixAfterInsertion(
		StringNamedValueNode node
	)
	{
		// Each pass either recolors and moves up two levels, or rotates and leaves the loop with a
		// black subtree top. Either way red-red pairs are cleared, and the last line keeps the
		// root black.
		while (
			node.parent != null &&
				node.parent.color == 0 - 1 &&
				node.parent.parent != null
		)
		{
			if (node.parent == node.parent.parent.left)
			{
				StringNamedValueNode y = node.parent.parent.right;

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
				StringNamedValueNode y = node.parent.parent.left;

				if (y != null && y.color == 0 - 1)
				{
					node.parent.color = 1;
					y.color = 1;
					y.parent.color = 0 - 1;
					node = y.parent;
					continue;
				}

				// Mirror of the left-hand case: an inner left child is rotated outward before the
				// rotation at the grandparent.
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
		StringNamedValueNode x
	)
	{
		StringNamedValueNode y = x.left;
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
	 * Returns the node whose key compares equal to key, or null when the descent runs past a leaf.
	 */
	public final StringNamedValueNode findNode(
		String key
	)
	{
		StringNamedValueNode n = this.root;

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

	public final StringNamedValueTreeMap asMap()
	{
		return this;
	}

	public final boolean containsKey(
		String key
	)
	{
		return this.findNode(key) != null;
	}

	public final StringNamedValueNode firstNode()
	{
		StringNamedValueNode n = this.root == null ? null : this.root;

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
	 * Returns true only when a new node was created; an equal key just gets v as its value.
	 */
	public final boolean put(
		String k,
		NamedValue v
	)
	{
		StringNamedValueNode parent = null;
		int cmp = 0;
		StringNamedValueNode x = this.root;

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

		StringNamedValueNode node = new StringNamedValueNode().init(k, v, 0 - 1, parent);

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
	 * Passes the smallest node to the iterator rather than the map; on an empty map that node is
	 * null.
	 */
	public final StringNamedValueIterator iterator()
	{
		return new StringNamedValueIterator().init(this.firstNode());
	}

		/**
		 * null marks an absent key, and is also what a key stored with a null value returns.
		 */
		public final NamedValue get(
		String k
	)
	{
		StringNamedValueNode node = this.findNode(k);
		return (node != null)? node.value : null ;
	}
}

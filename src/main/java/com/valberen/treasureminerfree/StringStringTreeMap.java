/*
 * Maps String keys to String values in a red-black search tree ordered by the subclass's compare.
 * put descends from root, replaces the value of an equal key or adds a red leaf, and calls
 * fixAfterInsertion, whose rotations may move a new node into root. findNode backs containsKey and
 * get.
 */
package com.valberen.treasureminerfree;

abstract class StringStringTreeMap
{
	StringStringNode root;

	public abstract int compare(
		String k1,
		String k2
	);

	/**
	 * The right child of x takes x's position, x becomes that child's left child, and the child's
	 * former left subtree becomes x's right.
	 */
	public final int rotateLeft(
		StringStringNode x
	)
	{
		StringStringNode y = x.right;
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
		StringStringNode node
	)
	{
		// With a red uncle, colors flip and the check repeats at the grandparent. Otherwise,
		// rotating at the grandparent after making the parent black and the grandparent red ends
		// the loop, since the parent is no longer red.
		while (
			node.parent != null &&
				node.parent.color == 0 - 1 &&
				node.parent.parent != null
		)
		{
			if (node.parent == node.parent.parent.left)
			{
				StringStringNode y = node.parent.parent.right;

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
				StringStringNode y = node.parent.parent.left;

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
		StringStringNode x
	)
	{
		StringStringNode y = x.left;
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
	 * Each step halves nothing fixed but follows one branch by the sign of compare, so the cost is
	 * bounded by tree height.
	 */
	public final StringStringNode findNode(
		String key
	)
	{
		StringStringNode n = this.root;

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

	public final StringStringTreeMap asMap()
	{
		return this;
	}

	public final boolean containsKey(
		String key
	)
	{
		return this.findNode(key) != null;
	}

	/**
	 * Returns false when an equal key already existed and only its value was replaced; true means
	 * a new node was linked.
	 */
	public final boolean put(
		String k,
		String v
	)
	{
		StringStringNode parent = null;
		int cmp = 0;
		StringStringNode x = this.root;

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

		StringStringNode node = new StringStringNode().init(k, v, 0 - 1, parent);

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
		 * An absent key gives "", the same as a stored empty string, so containsKey is needed to
		 * tell them apart.
		 */
		public final String get(
		String k
	)
	{
		StringStringNode node = this.findNode(k);
		return (node != null)? node.value : "" ;
	}
}

/*
 * Keeps int keys mapped to boolean values in a red-black search tree whose order comes wholly from
 * the subclass's compare. put walks down from root, and either overwrites the value of an equal
 * key or links a new red leaf and passes it to fixAfterInsertion. That method recolors and calls
 * rotateLeft and rotateRight, and those rewrite the shared root field whenever the top of the tree
 * changes.
 */
package com.valberen.treasureminerfree;

abstract class IntBooleanTreeMap
{
	IntBooleanNode root;

	/**
	 * The sign picks the direction: positive sends a search right, negative left, and zero means
	 * the same key.
	 */
	public abstract int compare(
		int k1,
		int k2
	);

	/**
	 * x.right must be non-null. That child takes x's place under x's parent, or becomes root; its
	 * left subtree moves over to become x's right subtree, and x becomes its left child.
	 */
	public final int rotateLeft(
		IntBooleanNode x
	)
	{
		IntBooleanNode y = x.right;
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
		IntBooleanNode node
	)
	{
		// Inserting 1, 2, 3 in natural order: 2 hangs red under root 1, so 3's parent is red and
		// its uncle is null. 3 is an outer right child, so 2 turns black, 1 turns red, and
		// rotateLeft(1) makes 2 the root.
		while (
			node.parent != null &&
				node.parent.color == 0 - 1 &&
				node.parent.parent != null
		)
		{
			if (node.parent == node.parent.parent.left)
			{
				IntBooleanNode y = node.parent.parent.right;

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
				IntBooleanNode y = node.parent.parent.left;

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
		IntBooleanNode x
	)
	{
		IntBooleanNode y = x.left;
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

	public final IntBooleanTreeMap asMap()
	{
		return this;
	}

	public final int clear()
	{
		this.root = null;
		return 0;
	}

	/**
	 * Returns true when a node was added, and false when an existing key only had its value
	 * replaced.
	 */
	public final boolean put(
		int k,
		boolean v
	)
	{
		IntBooleanNode parent = null;
		int cmp = 0;
		IntBooleanNode x = this.root;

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

		IntBooleanNode node = new IntBooleanNode().init(k, v, 0 - 1, parent);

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
			// A lone root stays red until the next insertion, whose fixAfterInsertion ends by
			// making the root black.
			this.root = node;
		}

		return true;
	}
}

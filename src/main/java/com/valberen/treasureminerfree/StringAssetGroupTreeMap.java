/*
 * Keeps String keys mapped to AssetGroup values in a red-black search tree ordered by the
 * subclass's compare. put descends from root, overwrites the value of an equal key or adds a red
 * leaf, then restores balance through fixAfterInsertion and the rotations, which may replace root.
 * Entries are read through firstNode, iterator and values.
 */
package com.valberen.treasureminerfree;

abstract class StringAssetGroupTreeMap
{
	StringAssetGroupNode root;

	/**
	 * Positive sends a descent right, negative left, and zero means an equal key; how null keys
	 * behave depends on the subclass.
	 */
	public abstract int compare(
		String k1,
		String k2
	);

	public final int rotateLeft(
		StringAssetGroupNode x
	)
	{
		StringAssetGroupNode y = x.right;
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
		StringAssetGroupNode node
	)
	{
		// The loop runs only while the parent is red and has a parent of its own; a red parent
		// directly under root leaves the loop, and the final line blackens the root.
		while (
			node.parent != null &&
				node.parent.color == 0 - 1 &&
				node.parent.parent != null
		)
		{
			if (node.parent == node.parent.parent.left)
			{
				StringAssetGroupNode y = node.parent.parent.right;

				if (y != null && y.color == 0 - 1)
				{
					node.parent.color = 1;
					y.color = 1;
					y.parent.color = 0 - 1;
					node = y.parent;
					continue;
				}

				// An inner child is first rotated into an outer position under its parent, and
				// node is moved up to the former parent, which is now the lower node.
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
				StringAssetGroupNode y = node.parent.parent.left;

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

	/**
	 * x.left must be non-null. That child replaces x under x's parent, or as root, its right
	 * subtree becomes x's left, and x becomes its right child.
	 */
	public final int rotateRight(
		StringAssetGroupNode x
	)
	{
		StringAssetGroupNode y = x.left;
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

	public final StringAssetGroupTreeMap asMap()
	{
		return this;
	}

	/**
	 * Returns the leftmost node, which holds the smallest key, or null when the map is empty.
	 */
	public final StringAssetGroupNode firstNode()
	{
		StringAssetGroupNode n = this.root == null ? null : this.root;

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
	 * Returns true when a node was added, and false when only the value of an existing key
	 * changed.
	 */
	public final boolean put(
		String k,
		AssetGroup v
	)
	{
		StringAssetGroupNode parent = null;
		int cmp = 0;
		StringAssetGroupNode x = this.root;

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

		StringAssetGroupNode node = new StringAssetGroupNode().init(k, v, 0 - 1, parent);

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

	public final StringAssetGroupIterator iterator()
	{
		return new StringAssetGroupIterator().init(this);
	}

	/**
	 * Builds a view object over this map, passing the map itself to its init.
	 */
	public final StringAssetGroupMapView values()
	{
		return new StringAssetGroupMapView().init(this);
	}
}

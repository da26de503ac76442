/*
 * Looks up ShopItem values by String key in a red-black tree made of StringNode objects and
 * ordered by the subclass's compare. Insertion keeps the first value for each key. findEntry
 * serves get and containsKey, and asView returns a new StringShopItemMapView built around this
 * map. fixAfterInsertion and rotateLeft/rotateRight keep the tree balanced and update root when
 * the top node changes.
 */
package com.valberen.treasureminerfree;

abstract class StringShopItemMap {
	// Node colours of the red-black tree
	private static final int red = -1;
	private static final int black = 1;
	StringNode root = null;
	public abstract int compare(String tofind, String searchedobj);
	public final StringShopItemMap self() {
		return this;
	}
	public final StringNode findEntry(String obj) {
		StringNode current = root;
		while(current != null) {
			int cmp = compare(obj, current.key);
			if(cmp > 0) {
				current = current.right;
			} else if(cmp < 0) {
				current = current.left;
			} else {
				return current;
			}
		}
		return null;
	}
	public final boolean put(String key, ShopItem value) {
		StringNode parent = null;
		StringNode current = root;
		int cmp = 0;
		while(current != null) {
			cmp = compare(key, current.key);
			if(cmp > 0) {
				parent = current;
				current = current.right;
			} else if(cmp < 0) {
				parent = current;
				current = current.left;
			} else {
				// Returns false without touching the existing node, so an entry cannot be replaced
				// through put.
				return false;
			}
		}
		// The new node is created red with its parent link already set. The link from parent down
		// to the child is made next, on the side chosen by the last cmp.
		StringNode child = new StringNode().init(key, value, red, parent);
		if(parent != null) {
			if(cmp > 0) {
				parent.right = child;
			} else {
				parent.left = child;
			}
			this.fixAfterInsertion(child);
		} else {
			root = child;
		}
		return true;
	}
	public final StringShopItemMapView asView() {
		return new StringShopItemMapView().init(self());
	}
	public final boolean containsKey(String key) {
		StringNode node = findEntry(key);
		return node != null;
	}
	/**
	 * node.left must exist. It moves up into node's place, node becomes its right child, and node
	 * takes over that child's former right subtree as its left.
	 */
	public final int rotateRight(StringNode node) {
		StringNode rightbody = node.left;
		node.left = rightbody.right;
		if(rightbody.right != null) {
			rightbody.right.parent = node;
		}
		rightbody.parent = node.parent;
		// A node without a parent is root, so in that case the root field itself is repointed.
		if(node.parent != null) {
			if(node == node.parent.right) {
				node.parent.right = rightbody;
			} else {
				node.parent.left = rightbody;
			}
		} else {
			root = rightbody;
		}
		rightbody.right = node;
		node.parent = rightbody;
		return 0;
	}
	public final int rotateLeft(StringNode node) {
		StringNode right = node.right;
		node.right = right.left;
		if(right.left != null) {
			right.left.parent = node;
		}
		right.parent = node.parent;
		if(node.parent != null) {
			if(node == node.parent.left) {
				node.parent.left = right;
			} else {
				node.parent.right = right;
			}
		} else {
			root = right;
		}
		right.left = node;
		node.parent = right;
		return 0;
	}
	public final int fixAfterInsertion(StringNode node) {
		StringNode x = node;
		StringNode y;
		while(x.parent != null && x.parent.color == red && x.parent.parent != null) {
			if(x.parent == x.parent.parent.right) {
				y = x.parent.parent.left;
				if(y != null && y.color == red) {
					x.parent.color = black;
					y.color = black;
					y.parent.color = red;
					x = y.parent;
				} else {
					if(x == x.parent.left) {
						x = x.parent;
						this.rotateRight(x);
					}
					x.parent.color = black;
					x.parent.parent.color = red;
					this.rotateLeft(x.parent.parent);
				}
			} else {
				y = x.parent.parent.right;
				if(y != null && y.color == red) {
					x.parent.color = black;
					y.color = black;
					y.parent.color = red;
					x = y.parent;
				} else {
					if(x == x.parent.right) {
						x = x.parent;
						this.rotateLeft(x);
					}
					x.parent.color = black;
					x.parent.parent.color = red;
					this.rotateRight(x.parent.parent);
				}
			}
		}
		// Root is set black after each fix-up, including when the loop stopped because x's parent
		// is a red root.
		this.root.color = black;
		return 0;
	}
	public final StringNode firstEntry() {
		if(this.root == null) {
			return null;
		}
		StringNode m = this.root;
		while(m.left != null) {
			m = m.left;
		}
		return m;
	}
	/**
	 * A null result means the key is absent or that null was stored for it.
	 */
	public final ShopItem get(String key) {
		StringNode node = findEntry(key);
		if(node != null) {
			return node.value;
		}
		return null;
	}
}

/*
 * Maps String keys to ItemDefinition2 values in a red-black tree ordered by the subclass's
 * compare, with first-wins insertion: put refuses a key that is already present. get and
 * containsKey go through findEntry. Inserts hang a red leaf and call fixAfterInsertion, whose
 * rotations may replace root. firstEntry gives the lowest key as a starting node, and asView wraps
 * the map in a new StringItemDefinition2MapView on each call.
 */
package com.valberen.treasureminerfree;

abstract class StringItemDefinition2Map {
	// Node colours of the red-black tree
	private static final int red = -1;
	private static final int black = 1;
	StringItemDefinition2Node root = null;
	public abstract int compare(String tofind, String searchedobj);
	public final StringItemDefinition2Map self() {
		return this;
	}
	public final StringItemDefinition2Node findEntry(String obj) {
		StringItemDefinition2Node current = root;
		while(current != null) {
			// Keys are matched only through compare and never with equals, so two keys that
			// compare as 0 are the same entry.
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
	public final boolean put(String key, ItemDefinition2 value) {
		StringItemDefinition2Node parent = null;
		StringItemDefinition2Node current = root;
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
				// A duplicate key returns false; the value already stored is kept and the new one
				// is discarded.
				return false;
			}
		}
		// The side is taken from the last comparison's cmp. A node with no parent becomes root
		// without a fix-up call.
		StringItemDefinition2Node child = new StringItemDefinition2Node().init(key, value, red, parent);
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
	public final StringItemDefinition2MapView asView() {
		return new StringItemDefinition2MapView().init(self());
	}
	public final boolean containsKey(String key) {
		StringItemDefinition2Node node = findEntry(key);
		return node != null;
	}
	public final int rotateRight(StringItemDefinition2Node node) {
		StringItemDefinition2Node rightbody = node.left;
		node.left = rightbody.right;
		if(rightbody.right != null) {
			rightbody.right.parent = node;
		}
		rightbody.parent = node.parent;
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
	/**
	 * Requires a non-null node.right. That child takes node's place, node becomes its left child,
	 * and the child's former left subtree becomes node's right subtree.
	 */
	public final int rotateLeft(StringItemDefinition2Node node) {
		StringItemDefinition2Node right = node.right;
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
	public final int fixAfterInsertion(StringItemDefinition2Node node) {
		StringItemDefinition2Node x = node;
		StringItemDefinition2Node y;
		while(x.parent != null && x.parent.color == red && x.parent.parent != null) {
			// Here the parent sits on the grandparent's right, so the uncle is the left child; the
			// mirrored branch below handles a parent on the left.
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
		this.root.color = black;
		return 0;
	}
	/**
	 * Lowest key by compare, or null when the map is empty.
	 */
	public final StringItemDefinition2Node firstEntry() {
		if(this.root == null) {
			return null;
		}
		StringItemDefinition2Node m = this.root;
		while(m.left != null) {
			m = m.left;
		}
		return m;
	}
	public final ItemDefinition2 get(String key) {
		StringItemDefinition2Node node = findEntry(key);
		if(node != null) {
			return node.value;
		}
		// Null also results when the key is present with a stored null.
		return null;
	}
}

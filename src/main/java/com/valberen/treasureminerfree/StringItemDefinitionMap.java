/*
 * Holds ItemDefinition values by String key in a red-black tree whose order and key equality come
 * from the subclass's compare. put stores only the first value for a key and reports whether a
 * node was added. get and containsKey share findEntry's descent. After each non-root insertion,
 * fixAfterInsertion rebalances with the two rotation methods, which update root whenever the top
 * node changes.
 */
package com.valberen.treasureminerfree;

abstract class StringItemDefinitionMap {
	// Node colours of the red-black tree
	private static final int red = -1;
	private static final int black = 1;
	StringItemDefinitionNode root = null;
	public abstract int compare(String tofind, String searchedobj);
	public final StringItemDefinitionMap self() {
		return this;
	}
	public final StringItemDefinitionNode findEntry(String obj) {
		StringItemDefinitionNode current = root;
		while(current != null) {
			// Positive means the key sorts after current and lies in its right subtree, negative
			// means the left subtree, and zero ends the search.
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
	public final boolean put(String key, ItemDefinition value) {
		StringItemDefinitionNode parent = null;
		StringItemDefinitionNode current = root;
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
				// For an existing key nothing changes and the passed value is dropped.
				return false;
			}
		}
		StringItemDefinitionNode child = new StringItemDefinitionNode().init(key, value, red, parent);
		if(parent != null) {
			if(cmp > 0) {
				parent.right = child;
			} else {
				parent.left = child;
			}
			this.fixAfterInsertion(child);
		} else {
			// In an empty tree the node becomes root directly, and fixAfterInsertion is not called
			// for it.
			root = child;
		}
		return true;
	}
	public final StringItemDefinitionMapView asView() {
		return new StringItemDefinitionMapView().init(self());
	}
	public final boolean containsKey(String key) {
		StringItemDefinitionNode node = findEntry(key);
		return node != null;
	}
	/**
	 * Needs a non-null node.left, which ends up in node's place with node as its right child. The
	 * subtree that moves across keeps the search order, because all its keys lie between the two
	 * nodes.
	 */
	public final int rotateRight(StringItemDefinitionNode node) {
		StringItemDefinitionNode rightbody = node.left;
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
	public final int rotateLeft(StringItemDefinitionNode node) {
		StringItemDefinitionNode right = node.right;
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
	public final int fixAfterInsertion(StringItemDefinitionNode node) {
		StringItemDefinitionNode x = node;
		StringItemDefinitionNode y;
		while(x.parent != null && x.parent.color == red && x.parent.parent != null) {
			if(x.parent == x.parent.parent.right) {
				y = x.parent.parent.left;
				// With a red uncle, recolouring alone fixes this level. x moves to the
				// grandparent, which is now red and may clash with its own parent.
				if(y != null && y.color == red) {
					x.parent.color = black;
					y.color = black;
					y.parent.color = red;
					x = y.parent;
				} else {
					// An inner child is first turned into an outer child by one rotation, so the
					// rotation around the grandparent below applies.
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
	 * Leftmost node, the smallest key by compare; null if the map is empty.
	 */
	public final StringItemDefinitionNode firstEntry() {
		if(this.root == null) {
			return null;
		}
		StringItemDefinitionNode m = this.root;
		while(m.left != null) {
			m = m.left;
		}
		return m;
	}
	public final ItemDefinition get(String key) {
		StringItemDefinitionNode node = findEntry(key);
		if(node != null) {
			return node.value;
		}
		return null;
	}
}

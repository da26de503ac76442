/*
 * Stores int values under int keys in a red-black tree whose order and key equality come entirely
 * from the subclass's compare: a positive result sends a search right, a negative one left, and
 * zero means the same key. put and putIfAbsent walk down to an empty slot, hang a new red node
 * there and call fixAfterInsertion, which recolours and rotates. get and containsKey share
 * findEntry. Rotations can replace root, so the tree is reachable only through that field.
 */
package com.valberen.treasureminerfree;

abstract class IntIntMap {
	// Node colours of the red-black tree
	private static final int red = -1;
	private static final int black = 1;
	IntIntNode root = null;
	public abstract int compare(int tofind, int searchedobj);
	public final boolean putIfAbsent(int key, int val) {
		IntIntNode current = root;
		IntIntNode parent = null;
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
				// An existing key keeps its stored value; true is returned only when a node was
				// added.
				return false;
			}
		}
		// cmp still holds the result for the last node visited, and that picks which side of
		// parent the new node goes on.
		IntIntNode child = new IntIntNode().init(key, val, red, parent);
		if(parent != null) {
			if(cmp > 0) {
				parent.right = child;
			} else {
				parent.left = child;
			}
			fixAfterInsertion(child);
		} else {
			// A first node is passed red by init and skips fixAfterInsertion; the next insertion's
			// fix-up ends by turning root black.
			root = child;
		}
		return true;
	}
	public final int get(int key) {
		IntIntNode node = findEntry(key);
		if(node != null) {
			return node.value;
		}
		// A missing key yields 0, the same as a stored 0, so containsKey is needed to tell the two
		// apart.
		return 0;
	}
	public final boolean containsKey(int key) {
		IntIntNode node = findEntry(key);
		return node != null;
	}
	public final boolean put(int key, int value) {
		IntIntNode current = root;
		IntIntNode parent = null;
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
				// Unlike putIfAbsent, a matching key has its value overwritten, but false is still
				// returned because no node was added.
				current.value = value;
				return false;
			}
		}
		IntIntNode child = new IntIntNode().init(key, value, red, parent);
		if(parent != null) {
			if(cmp > 0) {
				parent.right = child;
			} else {
				parent.left = child;
			}
			fixAfterInsertion(child);
		} else {
			root = child;
		}
		return true;
	}
	public final int size() {
		// Counted through countNodes from root on each call rather than kept in a field.
		return (root != null) ? (root.countNodes(0)) : (0);
	}
	/**
	 * Requires a non-null node.left. That child moves into node's place with node as its right
	 * child, and the child's former right subtree becomes node's left subtree.
	 */
	public final int rotateRight(IntIntNode node) {
		IntIntNode rightbody = node.left;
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
	public final int rotateLeft(IntIntNode node) {
		IntIntNode right = node.right;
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
	public final IntIntKeyView keyView() {
		return new IntIntKeyView().init(self());
	}
	public final IntIntNode firstEntry() {
		if(this.root == null) {
			return null;
		}
		IntIntNode m = this.root;
		while(m.left != null) {
			m = m.left;
		}
		return m;
	}
	public final IntIntValueView valueView() {
		return new IntIntValueView().init(self());
	}
	/**
	 * Example, with compare ordering keys ascending and inserting 1, 2, 3: node 3 lands red under
	 * red 2 and has no uncle. So 2 turns black, 1 turns red, and rotateLeft(1) leaves a black 2
	 * over red 1 and red 3. A red uncle instead triggers recolouring only, and x climbs two
	 * levels.
	 */
	public final int fixAfterInsertion(IntIntNode node) {
		IntIntNode x = node;
		IntIntNode y;
		// The grandparent test stops the loop when the parent is a red root; the last line then
		// blackens root.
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
		this.root.color = black;
		return 0;
	}
	public final int clear() {
		root = null;
		return 0;
	}
	public final IntIntNode findEntry(int obj) {
		IntIntNode current = root;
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
	public final IntIntMap self() {
		return this;
	}
}

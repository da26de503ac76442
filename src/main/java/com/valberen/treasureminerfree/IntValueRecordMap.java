/*
 * Maps int keys to IntValueRecord objects in a red-black tree ordered by the subclass's compare.
 * It supports insertion with overwrite through put or its alias putEntry, and membership tests
 * through findEntry. New keys are linked in as red leaves, then fixAfterInsertion recolours and
 * rotates, possibly moving root.
 */
package com.valberen.treasureminerfree;

abstract class IntValueRecordMap {
	// Node colours of the red-black tree
	private static final int red = -1;
	private static final int black = 1;
	IntValueRecordNode root = null;
	public abstract int compare(int tofind, int searchedobj);
	public final boolean putEntry(int key, IntValueRecord val) {
		// Same result as put: true for a new key, false when an existing key's record was
		// replaced.
		return put(key, val);
	}
	public final boolean put(int key, IntValueRecord value) {
		IntValueRecordNode current = root;
		IntValueRecordNode parent = null;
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
				// The record is swapped inside the existing node, so no node is created and the
				// tree shape stays the same.
				current.value = value;
				return false;
			}
		}
		// cmp from the final comparison picks the child slot. With no parent the node becomes root
		// and skips the fix-up.
		IntValueRecordNode child = new IntValueRecordNode().init(key, value, red, parent);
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
	public final boolean containsKey(int key) {
		IntValueRecordNode node = findEntry(key);
		return node != null;
	}
	/**
	 * Precondition: node.left is non-null. Afterwards that child sits where node was, node is its
	 * right child, and the child's old right subtree is node's left subtree. The return value is 0
	 * in every case.
	 */
	public final int rotateRight(IntValueRecordNode node) {
		IntValueRecordNode rightbody = node.left;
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
	public final int rotateLeft(IntValueRecordNode node) {
		IntValueRecordNode right = node.right;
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
	/**
	 * Descends from root with one comparison per level, returning the matching node, or null once
	 * a null link is reached.
	 */
	public final IntValueRecordNode findEntry(int obj) {
		IntValueRecordNode current = root;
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
	public final IntValueRecordMap self() {
		return this;
	}
	public final int fixAfterInsertion(IntValueRecordNode node) {
		IntValueRecordNode x = node;
		IntValueRecordNode y;
		// A red node under a red parent breaks the red rule. If the uncle y is also red, parent
		// and uncle turn black and the grandparent red, pushing the problem two levels up.
		// Otherwise one or two rotations finish the repair.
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
}

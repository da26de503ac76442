/*
 * Keeps WeightedEntry values under int keys in a red-black tree ordered by the subclass's compare,
 * and supports removal as well as insertion. remove locates the node with findEntry and hands it
 * to deleteNode, which unlinks one node and, if that node was black, calls fixAfterDeletion to
 * restore black heights. put overwrites an existing key's value or adds a red leaf balanced by
 * fixAfterInsertion. Any of the rotations can replace root.
 */
package com.valberen.treasureminerfree;

abstract class IntWeightedEntryMap {
	// Node colours of the red-black tree
	private static final int red = -1;
	private static final int black = 1;
	IntWeightedEntryNode root = null;
	public abstract int compare(int tofind, int searchedobj);
	/**
	 * x is the subtree that lost one black node and may be null, which is why its parent p is
	 * passed separately. x == p.left still works for a null x because deleteNode has just written
	 * that null into the slot.
	 */
	public final int fixAfterDeletion(IntWeightedEntryNode node, IntWeightedEntryNode parent) {
		IntWeightedEntryNode x = node;
		IntWeightedEntryNode p = parent;
		IntWeightedEntryNode s;
		while(x != root && (x == null || x.color == black)) {
			if(x == p.left) {
				s = p.right;
				// A red sibling is rotated above p and recoloured, so the sibling examined next is
				// black.
				if(s.color == red) {
					s.color = black;
					p.color = red;
					rotateLeft(p);
					s = p.right;
				}
				// With both of the sibling's children black or absent, turning s red evens out p's
				// two sides, and the deficit moves up to p.
				if((s.left == null || s.left.color == black) && (s.right == null || s.right.color == black)) {
					s.color = red;
					x = p;
					p = x.parent;
				} else {
					// Near-child case: rotating s lifts its red left child to become the new
					// sibling, whose right child, the old s, is red for the step below.
					if(s.right == null || s.right.color == black) {
						s.left.color = black;
						s.color = red;
						rotateRight(s);
						s = p.right;
					}
					// s takes p's colour, p and the far child turn black, and the rotation puts s
					// on top; x = root then ends the loop.
					s.color = p.color;
					p.color = black;
					s.right.color = black;
					rotateLeft(p);
					x = root;
				}
			} else {
				s = p.left;
				if(s.color == red) {
					s.color = black;
					p.color = red;
					rotateRight(p);
					s = p.left;
				}
				if((s.right == null || s.right.color == black) && (s.left == null || s.left.color == black)) {
					s.color = red;
					x = p;
					p = x.parent;
				} else {
					if(s.left == null || s.left.color == black) {
						s.right.color = black;
						s.color = red;
						rotateLeft(s);
						s = p.left;
					}
					s.color = p.color;
					p.color = black;
					s.left.color = black;
					rotateRight(p);
					x = root;
				}
			}
		}
		// Reaching a red node while climbing ends the loop, and blackening it here absorbs the
		// missing black.
		if(x != null) {
			x.color = black;
		}
		return 0;
	}
	public final IntWeightedEntryNode findEntry(int obj) {
		IntWeightedEntryNode current = root;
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
	public final boolean put(int key, WeightedEntry value) {
		IntWeightedEntryNode current = root;
		IntWeightedEntryNode parent = null;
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
				current.value = value;
				return false;
			}
		}
		IntWeightedEntryNode child = new IntWeightedEntryNode().init(key, value, red, parent);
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
	public final int rotateRight(IntWeightedEntryNode node) {
		IntWeightedEntryNode rightbody = node.left;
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
	public final IntWeightedEntryMap self() {
		return this;
	}
	public final WeightedEntry get(int key) {
		IntWeightedEntryNode node = findEntry(key);
		if(node != null) {
			return node.value;
		}
		return null;
	}
	public final IntWeightedEntryMapView asView() {
		return new IntWeightedEntryMapView().init(self());
	}
	public final int rotateLeft(IntWeightedEntryNode node) {
		IntWeightedEntryNode right = node.right;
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
	public final int fixAfterInsertion(IntWeightedEntryNode node) {
		IntWeightedEntryNode x = node;
		IntWeightedEntryNode y;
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
	/**
	 * Returns 1 when a node was removed and 0 when the key was absent.
	 */
	public final int remove(int obj) {
		IntWeightedEntryNode p = findEntry(obj);
		if(p == null) {
			return 0;
		} else {
			deleteNode(p);
			return 1;
		}
	}
	public final IntWeightedEntryNode firstEntry() {
		if(this.root == null) {
			return null;
		}
		IntWeightedEntryNode m = this.root;
		while(m.left != null) {
			m = m.left;
		}
		return m;
	}
	/**
	 * Example with ascending compare, on black 2 over red 1 and red 3: removing 2 copies key 1 and
	 * its value into the root node, then unlinks the old childless node 1. That node was red, so
	 * no fix-up runs, and the result is 1 over red 3.
	 */
	public final int deleteNode(IntWeightedEntryNode node2) {
		IntWeightedEntryNode p = node2;
		IntWeightedEntryNode child;
		if(p.left == null) {
			child = p.right;
		} else {
			if(p.right == null) {
				child = p.left;
			} else {
				// Node with two children: take over the rightmost node of the left subtree
				IntWeightedEntryNode successor = p.left;
				while(successor.right != null) {
					successor = successor.right;
				}
				child = successor.left;
				// Only the entry moves, not the node object: node2 now carries the predecessor's
				// key, and any reference held elsewhere to the predecessor node is detached.
				p.key = successor.key;
				p.value = successor.value;
				p = successor;
			}
		}
		// This is the parent of the node actually being unlinked. A null here means that node was
		// root, so child becomes root and fixAfterDeletion is not called.
		IntWeightedEntryNode replacement = p.parent;
		if(child != null) {
			child.parent = replacement;
		}
		if(replacement == null) {
			root = child;
		} else {
			if(p == replacement.left) {
				replacement.left = child;
			} else {
				replacement.right = child;
			}
			// Unlinking a red node leaves black counts unchanged, so only a black one needs
			// fixAfterDeletion.
			if(p.color == black) {
				fixAfterDeletion(child, replacement);
			}
		}
		return 0;
	}
}

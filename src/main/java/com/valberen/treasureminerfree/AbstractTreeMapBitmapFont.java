/*
 * Maps string keys to BitmapFont values in a red-black tree whose order comes entirely from the
 * subclass's compare. containsKey and get both go through findNode, which walks down from root.
 * put walks the same path to find an empty slot, links a new red node there and calls
 * fixAfterInsertion. fixAfterInsertion recolors nodes and calls rotateLeft and rotateRight, either
 * of which may replace root. Keys are never removed, and an existing key's value is never
 * overwritten.
 */
package com.valberen.treasureminerfree;

/**
 * Red-black tree keyed by strings; subclasses define the key order via compare.
 */
abstract class AbstractTreeMapBitmapFont {
  /**
   * Colors are plain ints compared with ==, and this class only ever assigns these two values.
   */
  private static final int RED = -1;
  private static final int BLACK = 1;

  BitmapFontNode root = null;

  public final boolean containsKey(String key) {
    return findNode(key) != null;
  }

  /**
   * A positive compare result goes right, a negative one goes left, and zero stops, so compare
   * must be a consistent total order or stored keys become unreachable. Returns null on an empty
   * tree or a miss.
   */
  public final BitmapFontNode findNode(String key) {
    BitmapFontNode node = root;
    while (node != null) {
      int direction = compare(key, node.key);
      if (direction > 0) {
        node = node.right;
      } else if (direction < 0) {
        node = node.left;
      } else {
        return node;
      }
    }
    return null;
  }


  public final int fixAfterInsertion(BitmapFontNode node) {
    // Runs while a red node has a red parent that is not the root, and stops as soon as the parent
    // is black or has no parent.
    while (node.parent != null && node.parent.color == RED && node.parent.parent != null) {
      if (node.parent == node.parent.parent.left) {
        BitmapFontNode uncle = node.parent.parent.right;
        // With a red uncle, the grandparent's blackness is pushed down to both children and the
        // check continues from the grandparent, two levels up.
        if (uncle != null && uncle.color == RED) {
          node.parent.color = BLACK;
          uncle.color = BLACK;
          uncle.parent.color = RED;
          node = uncle.parent;
        } else {
          // An inner child is first rotated to the outer side so that one rotation at the
          // grandparent can finish the fix.
          if (node == node.parent.right) {
            node = node.parent;
            rotateLeft(node);
          }
          node.parent.color = BLACK;
          node.parent.parent.color = RED;
          rotateRight(node.parent.parent);
        }
      } else {
        BitmapFontNode uncle = node.parent.parent.left;
        if (uncle != null && uncle.color == RED) {
          node.parent.color = BLACK;
          uncle.color = BLACK;
          uncle.parent.color = RED;
          node = uncle.parent;
        } else {
          if (node == node.parent.left) {
            node = node.parent;
            rotateRight(node);
          }
          node.parent.color = BLACK;
          node.parent.parent.color = RED;
          rotateLeft(node.parent.parent);
        }
      }
    }
    // This also blackens a root that put left red. For example, after inserting "a" then "b", the
    // parent of "b" is the red root with no grandparent, so the loop is skipped and this line
    // makes "a" black.
    root.color = BLACK;
    return 0;
  }

  /**
   * Precondition: pivot.right is non-null. That child takes pivot's place, pivot becomes its left
   * child, and its old left subtree moves to pivot.right, with root updated when pivot had no
   * parent.
   */
  public final int rotateLeft(BitmapFontNode pivot) {
    BitmapFontNode rightChild = pivot.right;
    pivot.right = rightChild.left;
    if (rightChild.left != null) {
      rightChild.left.parent = pivot;
    }
    rightChild.parent = pivot.parent;
    if (pivot.parent != null) {
      if (pivot == pivot.parent.left) {
        pivot.parent.left = rightChild;
      } else {
        pivot.parent.right = rightChild;
      }
    } else {
      root = rightChild;
    }
    rightChild.left = pivot;
    pivot.parent = rightChild;
    return 0;
  }
  /**
   * Returns false and keeps the stored value when the key already exists; returns true after
   * adding a new node.
   */
  public final boolean put(String key, BitmapFont value) {
    BitmapFontNode node = root;
    BitmapFontNode parent = null;
    // Holds the sign of the last comparison so the new node is attached on that side of parent.
    int direction = 0;
    while (node != null) {
      direction = compare(key, node.key);
      if (direction > 0) {
        parent = node;
        node = node.right;
      } else if (direction < 0) {
        parent = node;
        node = node.left;
      } else {
        return false;
      }
    }
    // New nodes start red so black heights are unchanged and only a red-red conflict can need
    // fixing.
    BitmapFontNode child = new BitmapFontNode().init(key, value, RED, parent);
    if (parent != null) {
      if (direction > 0) {
        parent.right = child;
      } else {
        parent.left = child;
      }
      fixAfterInsertion(child);
    } else {
      // The first node becomes root without a fix-up, so it stays red until a later insert.
      root = child;
    }
    return true;
  }

  public abstract int compare(String key1, String key2);

  public final int rotateRight(BitmapFontNode pivot) {
    BitmapFontNode leftChild = pivot.left;
    pivot.left = leftChild.right;
    if (leftChild.right != null) {
      leftChild.right.parent = pivot;
    }
    leftChild.parent = pivot.parent;
    if (pivot.parent != null) {
      if (pivot == pivot.parent.right) {
        pivot.parent.right = leftChild;
      } else {
        pivot.parent.left = leftChild;
      }
    } else {
      root = leftChild;
    }
    leftChild.right = pivot;
    pivot.parent = leftChild;
    return 0;
  }

  /**
   * Null means either that the key is absent or that a null value was stored; containsKey tells
   * the two apart.
   */
  public final BitmapFont get(String key) {
    BitmapFontNode node = findNode(key);
    return (node != null) ? node.value : null;
  }

  public final AbstractTreeMapBitmapFont self() { return this; }
}

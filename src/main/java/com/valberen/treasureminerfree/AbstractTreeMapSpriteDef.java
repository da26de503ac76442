/*
 * Maps string keys to SpriteDef values in a red-black tree ordered only by the subclass's compare.
 * Lookups use findNode, and firstNode returns the leftmost, smallest node. iterator and values
 * each create a helper object initialized with this map. put either replaces the value of an
 * existing key or adds a red leaf and calls fixAfterInsertion, whose rotations may move root.
 * Nothing is ever removed.
 */
package com.valberen.treasureminerfree;

/**
 * Red-black tree keyed by strings; subclasses define the key order via compare.
 */
abstract class AbstractTreeMapSpriteDef {
  /**
   * Colors are ints compared with ==, and only these two values are assigned here.
   */
  private static final int RED = -1;
  private static final int BLACK = 1;

  SpriteDefNode root = null;

  /**
   * Returns 0 for an empty tree; otherwise it returns the root's count(0).
   */
  public final int size() {
    if (root == null) {
      return 0;
    } else {
      return root.count(0);
    }
  }

  /**
   * A positive compare result goes right, a negative one goes left, and zero matches. Returns null
   * when the key is absent.
   */
  public final SpriteDefNode findNode(String key) {
    SpriteDefNode node = root;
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

  /**
   * A new iterator is built on every call.
   */
  public final SpriteDefIterator iterator() {
    return new SpriteDefIterator().init(this);
  }

  public final SpriteDefMapView values() {
    return new SpriteDefMapView().init(this);
  }

  /**
   * Follows left links to the smallest key under compare. With keys "m", "d" and "x", this reaches
   * "d"; on an empty tree it returns null.
   */
  public final SpriteDefNode firstNode() {
    if (root == null) {
      return null;
    } else {
      SpriteDefNode node = root;
      while (node.left != null) {
        node = node.left;
      }
      return node;
    }
  }

  public final int fixAfterInsertion(SpriteDefNode node) {
    // Loops while a red parent lies beneath a grandparent.
    while (node.parent != null && node.parent.color == RED && node.parent.parent != null) {
      if (node.parent == node.parent.parent.left) {
        SpriteDefNode uncle = node.parent.parent.right;
        // A red uncle means recoloring alone fixes this level, and checking resumes at the
        // grandparent.
        if (uncle != null && uncle.color == RED) {
          node.parent.color = BLACK;
          uncle.color = BLACK;
          uncle.parent.color = RED;
          node = uncle.parent;
        } else {
          // An inner child is rotated outward so the grandparent rotation can finish the fix.
          if (node == node.parent.right) {
            node = node.parent;
            rotateLeft(node);
          }
          node.parent.color = BLACK;
          node.parent.parent.color = RED;
          rotateRight(node.parent.parent);
        }
      } else {
        SpriteDefNode uncle = node.parent.parent.left;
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
    // Fixes a root left red by the first put.
    root.color = BLACK;
    return 0;
  }

  /**
   * pivot.right must be non-null. That child replaces pivot, including as root, and pivot takes
   * its former left subtree.
   */
  public final int rotateLeft(SpriteDefNode pivot) {
    SpriteDefNode rightChild = pivot.right;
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
   * A duplicate key has its value replaced and returns false; a new key returns true.
   */
  public final boolean put(String key, SpriteDef value) {
    SpriteDefNode node = root;
    SpriteDefNode parent = null;
    // The sign of the final comparison decides which side of parent gets the new node.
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
        node.value = value;
        return false;
      }
    }
    // Red insertion keeps black counts balanced.
    SpriteDefNode child = new SpriteDefNode().init(key, value, RED, parent);
    if (parent != null) {
      if (direction > 0) {
        parent.right = child;
      } else {
        parent.left = child;
      }
      fixAfterInsertion(child);
    } else {
      // The first node becomes root directly and remains red until the next insert.
      root = child;
    }
    return true;
  }

  public abstract int compare(String key1, String key2);

  public final int rotateRight(SpriteDefNode pivot) {
    SpriteDefNode leftChild = pivot.left;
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
   * Returns null for a missing key or for a stored null.
   */
  public final SpriteDef get(String key) {
    SpriteDefNode node = findNode(key);
    return (node != null) ? node.value : null;
  }

  public final AbstractTreeMapSpriteDef self() { return this; }
}

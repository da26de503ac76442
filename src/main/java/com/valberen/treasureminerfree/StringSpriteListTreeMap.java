/*
 * Maps string keys to sprite lists in a red-black tree ordered by the subclass's compare. Only
 * insertion and lookup exist here. put links a red leaf and calls fixAfterInsertion, which
 * recolors and uses rotateLeft and rotateRight, and those may replace root. findNode backs get and
 * containsKey.
 */
package com.valberen.treasureminerfree;

/**
 * Red-black tree of sprite lists keyed by strings; subclasses define the key order via compare.
 */
abstract class StringSpriteListTreeMap {
  private static final int RED = -1;
  private static final int BLACK = 1;

  /**
   * Null until the first put.
   */
  StringSpriteListNode root = null;

  public final boolean containsKey(String key) {
    return findNode(key) != null;
  }

  /**
   * Descends right on a positive compare and left on a negative one; returns the node with an
   * equal key, or null.
   */
  public final StringSpriteListNode findNode(String key) {
    StringSpriteListNode node = root;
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
   * Starts at a new red node. While its parent is red and has a parent, a red uncle pushes the red
   * up to the grandparent; otherwise at most two rotations put the parent above the grandparent
   * and end the loop.
   */
  public final int fixAfterInsertion(StringSpriteListNode node) {
    while (node.parent != null && node.parent.color == RED && node.parent.parent != null) {
      if (node.parent == node.parent.parent.left) {
        StringSpriteListNode uncle = node.parent.parent.right;
        if (uncle != null && uncle.color == RED) {
          node.parent.color = BLACK;
          uncle.color = BLACK;
          uncle.parent.color = RED;
          node = uncle.parent;
        } else {
          if (node == node.parent.right) {
            node = node.parent;
            rotateLeft(node);
          }
          node.parent.color = BLACK;
          node.parent.parent.color = RED;
          rotateRight(node.parent.parent);
        }
      } else {
        StringSpriteListNode uncle = node.parent.parent.left;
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
    root.color = BLACK;
    return 0;
  }

  /**
   * Requires a non-null right child, which moves up into pivot's place, with its old left subtree
   * re-parented under pivot.
   */
  public final int rotateLeft(StringSpriteListNode pivot) {
    StringSpriteListNode rightChild = pivot.right;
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
   * Returns false and replaces the value when the key is already present; otherwise adds a node
   * and returns true.
   */
  public final boolean put(String key, SpriteList value) {
    StringSpriteListNode node = root;
    StringSpriteListNode parent = null;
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
    StringSpriteListNode child = new StringSpriteListNode().init(key, value, RED, parent);
    if (parent != null) {
      if (direction > 0) {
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

  /**
   * Sign picks the branch and 0 means the same key, so the order must be consistent.
   */
  public abstract int compare(String key1, String key2);

  /**
   * Requires a non-null left child, which moves up into pivot's place, with its old right subtree
   * re-parented under pivot.
   */
  public final int rotateRight(StringSpriteListNode pivot) {
    StringSpriteListNode leftChild = pivot.left;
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
   * Null both for a missing key and for a key stored with null; containsKey tells them apart.
   */
  public final SpriteList get(String key) {
    StringSpriteListNode node = findNode(key);
    return (node != null) ? node.value : null;
  }

  public final StringSpriteListTreeMap self() { return this; }
}

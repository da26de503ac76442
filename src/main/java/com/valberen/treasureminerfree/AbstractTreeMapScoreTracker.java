/*
 * Maps string keys to ScoreTracker values in a red-black tree ordered by the subclass's compare.
 * Lookups go through findNode, and firstNode finds the smallest key by compare. iterator and
 * values each build a helper object initialized with this map. put descends to an empty slot,
 * attaches a red node and calls fixAfterInsertion, which may change root through the rotations.
 * There is no removal, and put never overwrites a present key.
 */
package com.valberen.treasureminerfree;

/**
 * Red-black tree keyed by strings; subclasses define the key order via compare.
 */
abstract class AbstractTreeMapScoreTracker {
  /**
   * Node colors are ints compared with ==, and only these two values are assigned in this class.
   */
  private static final int RED = -1;
  private static final int BLACK = 1;

  ScoreTrackerNode root = null;

  /**
   * An empty tree reports 0 without calling the node; otherwise the result is whatever count(0) on
   * the root returns.
   */
  public final int size() {
    if (root == null) {
      return 0;
    } else {
      return root.count(0);
    }
  }

  public final boolean containsKey(String key) {
    return findNode(key) != null;
  }

  /**
   * A positive compare result goes right, a negative one goes left, and zero returns the node. The
   * result is null when the key is absent.
   */
  public final ScoreTrackerNode findNode(String key) {
    ScoreTrackerNode node = root;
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
   * Each call builds a new iterator bound to this map.
   */
  public final ScoreTrackerIterator iterator() {
    return new ScoreTrackerIterator().init(this);
  }

  public final ScoreTrackerMapView values() {
    return new ScoreTrackerMapView().init(this);
  }

  /**
   * The leftmost node holds the smallest key under compare. For keys "b", "a" and "c", this
   * returns the node for "a".
   */
  public final ScoreTrackerNode firstNode() {
    if (root == null) {
      return null;
    } else {
      ScoreTrackerNode node = root;
      while (node.left != null) {
        node = node.left;
      }
      return node;
    }
  }

  public final int fixAfterInsertion(ScoreTrackerNode node) {
    // Continues only while a red parent exists below some grandparent.
    while (node.parent != null && node.parent.color == RED && node.parent.parent != null) {
      if (node.parent == node.parent.parent.left) {
        ScoreTrackerNode uncle = node.parent.parent.right;
        // A red uncle lets the grandparent absorb the fix by recoloring, and the check then
        // restarts two levels higher.
        if (uncle != null && uncle.color == RED) {
          node.parent.color = BLACK;
          uncle.color = BLACK;
          uncle.parent.color = RED;
          node = uncle.parent;
        } else {
          // An inner child is rotated outward first so one rotation at the grandparent balances
          // the subtree.
          if (node == node.parent.right) {
            node = node.parent;
            rotateLeft(node);
          }
          node.parent.color = BLACK;
          node.parent.parent.color = RED;
          rotateRight(node.parent.parent);
        }
      } else {
        ScoreTrackerNode uncle = node.parent.parent.left;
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
    // Also repairs a root left red by the very first insertion.
    root.color = BLACK;
    return 0;
  }

  /**
   * Precondition: pivot.right is non-null. The child replaces pivot under pivot's parent, or as
   * root, and pivot adopts the child's old left subtree.
   */
  public final int rotateLeft(ScoreTrackerNode pivot) {
    ScoreTrackerNode rightChild = pivot.right;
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
   * Returns false without replacing the value when the key exists.
   */
  public final boolean put(String key, ScoreTracker value) {
    ScoreTrackerNode node = root;
    ScoreTrackerNode parent = null;
    // Holds the last comparison's sign so the new leaf is attached on that side of parent.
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
    // A red leaf keeps black heights equal, so only a red-red conflict may need fixing.
    ScoreTrackerNode child = new ScoreTrackerNode().init(key, value, RED, parent);
    if (parent != null) {
      if (direction > 0) {
        parent.right = child;
      } else {
        parent.left = child;
      }
      fixAfterInsertion(child);
    } else {
      // The first node becomes root unfixed and stays red until the next insertion's final
      // recolor.
      root = child;
    }
    return true;
  }

  public abstract int compare(String key1, String key2);

  public final int rotateRight(ScoreTrackerNode pivot) {
    ScoreTrackerNode leftChild = pivot.left;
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

  public final AbstractTreeMapScoreTracker self() { return this; }
}

/*
 * Maps string keys to ints in a red-black tree ordered by the subclass's compare. put and
 * deleteNode first change links as in a plain binary search tree, then call fixAfterInsertion or
 * fixAfterDeletion. Those recolor nodes and use rotateLeft and rotateRight, either of which may
 * replace root. findNode is the shared lookup behind get, containsKey and remove. The
 * int-returning methods return 0, except remove, which returns 1 when it unlinked a key.
 */
package com.valberen.treasureminerfree;

/**
 * Red-black tree of int values keyed by strings; subclasses define the key order via compare.
 */
abstract class StringIntTreeMap {
  private static final int RED = -1;
  private static final int BLACK = 1;

  /**
   * Null when the map is empty; put leaves a first node red, and the next insertion's fix-up
   * blackens it.
   */
  StringIntNode root = null;

  /**
   * Drops all nodes at once by releasing the root.
   */
  public final int clear() {
    root = null;
    return 0;
  }

  public final boolean containsKey(String key) {
    return findNode(key) != null;
  }

  public final int remove(String key) {
    StringIntNode node = findNode(key);
    if (node == null) {
      return 0;
    } else {
      deleteNode(node);
      return 1;
    }
  }

  /**
   * node is the subtree now one black level short and may be null, so its parent is passed
   * separately. The loop runs while node is black or null and is not the root. A red sibling is
   * first rotated up so that the sibling is black. If both nephews are black, the sibling turns
   * red and the shortage moves up to parent. Otherwise one or two rotations settle it.
   */
  public final int fixAfterDeletion(StringIntNode node, StringIntNode parent) {
    while (node != root && (node == null || node.color == BLACK)) {
      if (node == parent.left) {
        StringIntNode sibling = parent.right;
        if (sibling.color == RED) {
          sibling.color = BLACK;
          parent.color = RED;
          rotateLeft(parent);
          sibling = parent.right;
        }
        if ((sibling.left == null || sibling.left.color == BLACK)
            && (sibling.right == null || sibling.right.color == BLACK)) {
          sibling.color = RED;
          node = parent;
          parent = node.parent;
        } else {
          // A black far nephew means the near one is red; rotating the sibling right makes that
          // red node the new sibling, with a red right child.
          if (sibling.right == null || sibling.right.color == BLACK) {
            sibling.left.color = BLACK;
            sibling.color = RED;
            rotateRight(sibling);
            sibling = parent.right;
          }
          // The sibling takes parent's color, parent and far nephew turn black, and the left
          // rotation gives node's side the missing black; setting node to root ends the loop.
          sibling.color = parent.color;
          parent.color = BLACK;
          sibling.right.color = BLACK;
          rotateLeft(parent);
          node = root;
        }
      } else {
        // Mirror of the left-child case, with left and right swapped.
        StringIntNode sibling = parent.left;
        if (sibling.color == RED) {
          sibling.color = BLACK;
          parent.color = RED;
          rotateRight(parent);
          sibling = parent.left;
        }
        if ((sibling.right == null || sibling.right.color == BLACK)
            && (sibling.left == null || sibling.left.color == BLACK)) {
          sibling.color = RED;
          node = parent;
          parent = node.parent;
        } else {
          if (sibling.left == null || sibling.left.color == BLACK) {
            sibling.right.color = BLACK;
            sibling.color = RED;
            rotateLeft(sibling);
            sibling = parent.left;
          }
          sibling.color = parent.color;
          parent.color = BLACK;
          sibling.left.color = BLACK;
          rotateRight(parent);
          node = root;
        }
      }
    }
    // A red node reached by moving up is blackened to make up the missing level; a null node needs
    // nothing.
    if (node != null) {
      node.color = BLACK;
    }
    return 0;
  }

  /**
   * Binary search: a positive compare goes right, a negative one goes left, and 0 is a hit; null
   * when absent or empty.
   */
  public final StringIntNode findNode(String key) {
    StringIntNode node = root;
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
   * node is a freshly linked red node. A red uncle means recoloring parent and uncle black and the
   * grandparent red, then repeating from the grandparent. A black or null uncle means an inner
   * child is first rotated outward; then the parent turns black and is rotated above the
   * grandparent, which ends the loop.
   */
  public final int fixAfterInsertion(StringIntNode node) {
    while (node.parent != null && node.parent.color == RED && node.parent.parent != null) {
      if (node.parent == node.parent.parent.left) {
        StringIntNode uncle = node.parent.parent.right;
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
        StringIntNode uncle = node.parent.parent.left;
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
    // Recoloring upward can leave the root red.
    root.color = BLACK;
    return 0;
  }

  /**
   * Requires a non-null pivot.right. If P has right child R and R's left subtree is B, R takes P's
   * place, P becomes R's left child and B becomes P's right child; in-order stays the same.
   */
  public final int rotateLeft(StringIntNode pivot) {
    StringIntNode rightChild = pivot.right;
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
   * Remembers the last node visited and the last compare sign, which picks the side the new node
   * hangs on. An equal key overwrites the value and returns false.
   */
  public final boolean put(String key, int value) {
    StringIntNode node = root;
    StringIntNode parent = null;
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
    StringIntNode child = new StringIntNode().init(key, value, RED, parent);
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
   * Must give a consistent total order; 0 means the same key, and the sign picks the branch.
   */
  public abstract int compare(String key1, String key2);

  public final int rotateRight(StringIntNode pivot) {
    StringIntNode leftChild = pivot.left;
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
   * A missing key gives 0; use containsKey to tell it from a stored 0.
   */
  public final int get(String key) {
    StringIntNode node = findNode(key);
    return (node != null) ? node.value : 0;
  }

  /**
   * A node with two children takes the key and value of the largest node in its left subtree, and
   * that node is unlinked instead. It has no right child, so each unlinked node has at most one
   * child, which takes its place.
   */
  public final int deleteNode(StringIntNode node) {
    StringIntNode replacement;
    if (node.left == null) {
      replacement = node.right;
    } else if (node.right == null) {
      replacement = node.left;
    } else {
      StringIntNode successor = node.left;
      while (successor.right != null) {
        successor = successor.right;
      }
      replacement = successor.left;
      node.key = successor.key;
      node.value = successor.value;
      node = successor;
    }
    StringIntNode parent = node.parent;
    if (replacement != null) {
      replacement.parent = parent;
    }
    if (parent == null) {
      root = replacement;
    } else {
      if (node == parent.left) {
        parent.left = replacement;
      } else {
        parent.right = replacement;
      }
      // Removing a red node keeps every path's black count, so only a black removal needs repair.
      if (node.color == BLACK) {
        fixAfterDeletion(replacement, parent);
      }
    }
    return 0;
  }

  public final StringIntTreeMap self() { return this; }
}

/*
 * Mutable holder for two public ints, both initially zero.
 */
package com.valberen.treasureminerfree;

class IntPair {
  public int first;
  public int second;

  public IntPair() {}
}

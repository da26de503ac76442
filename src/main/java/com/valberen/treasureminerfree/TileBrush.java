/*
 * Builds a square mask holding a diamond of cells and then works out how that mask lines up with
 * the tile map. buildMask must run first, since the bounds and edge checks use half, size and
 * mask. clipBounds and setupDirectional centre the brush on a cell, record any overshoot past the
 * low edges in offsetX and offsetY, and clamp the high bounds to TileMap's columns and rows.
 * setupDirectional also stores a direction, an axis and a two-part split of a 64-wide span.
 * drawTop and drawBottom use that split to draw the two parts of a tile frame. resolveEdge
 * compares a mask cell with its neighbour along the axis and reports whether the two sides differ.
 */
package com.valberen.treasureminerfree;

class TileBrush {
  int radius;
  int size;
  int half;
  int halfPlusOne;
  /**
   * Indexed from 0 to size-1 on both axes; cells inside the diamond hold 2 and all others stay 0.
   */
  int[][] mask;
  /**
   * Zero, or the negative amount by which minX (for offsetX) or minY (for offsetY) fell below 0;
   * the low bounds themselves are not clamped.
   */
  int offsetX;
  int offsetY;
  boolean isEdge;
  int minX;
  int maxX;
  int minY;
  int maxY;
  int direction;
  int axis;
  /**
   * split[0] is where the partial strip starts and split[1] is its length, both in frame units.
   */
  int[] split;
  int leftValue;
  int rightValue;
  /**
   * Set by resolveEdge only when both sides match: 2 when both came from the mask, otherwise the
   * passed state limited to 0 or 2.
   */
  int cornerState;

  public final TileBrush buildMask(int radius) {
    int center,
        xOffset,
        yOffset;

    this.radius = radius;
    // size is 2 times (radius minus 1) plus 1; for radius 3 that gives size 5 and half 2, and the
    // cells with |dx| plus |dy| at most 2 are marked, 13 in all. Radius 1 gives a single cell.
    this.size = this.radius - 1;
    this.size = this.size * 2 + 1;
    center = 0;
    if (this.size != 1) {
      center = (this.size - 1) / 2;
    }
    this.half = center;
    this.halfPlusOne = this.half + 1;
    this.mask = ArrayFactory.newIntGrid(this.size, this.size);
    // Create a diamond shaped region
    center = this.radius - 1;
    for (yOffset = -this.radius + 1; yOffset <= this.radius - 1; ++yOffset) {
      for (xOffset = -this.radius + 1; xOffset <= this.radius - 1; ++xOffset) {
        if (MathUtil.abs(yOffset) + MathUtil.abs(xOffset) <= center) {
          this.mask[this.half + yOffset][this.half + xOffset] = 2;
        }
      }
    }
    return this;
  }

  public final int setupDirectional(int cellx, int celly, int dir, int edgeDepth) {
    int result;
    int edgeScaled,
        upper;

    // Convert from pixels to maptiles
    result = 0;
    edgeScaled = (int)(edgeDepth / TileMap.cellScale);
    this.offsetX = 0;
    this.offsetY = 0;
    this.isEdge = true;
    this.direction = dir;
    upper = 0;
    // Directions 1 and 2 work along x (axis 2) and reach one extra cell on the low and high x
    // side; directions 4 and 3 work along y (axis 1) and reach one extra cell on the high and low
    // y side. Directions 1 and 3 use the upper split.
    if (this.direction == 1) {
      this.minX = cellx - this.half - 1;
      this.maxX = cellx + this.half;
      this.minY = celly - this.half;
      this.maxY = celly + this.half;
      this.axis = 2;
      upper = 1;
    } else if (this.direction == 2) {
      this.minX = cellx - this.half;
      this.maxX = cellx + this.half + 1;
      this.minY = celly - this.half;
      this.maxY = celly + this.half;
      this.axis = 2;
    } else if (this.direction == 4) {
      this.minX = cellx - this.half;
      this.maxX = cellx + this.half;
      this.minY = celly - this.half;
      this.maxY = celly + this.half + 1;
      this.axis = 1;
    } else if (this.direction == 3) {
      this.minX = cellx - this.half;
      this.maxX = cellx + this.half;
      this.minY = celly - this.half - 1;
      this.maxY = celly + this.half;
      this.axis = 1;
      upper = 1;
    }
    if (this.minX < 0) {
      this.offsetX = this.minX;
    }
    if (this.minY < 0) {
      this.offsetY = this.minY;
    }
    if (this.maxX > TileMap.columns - 1) {
      this.maxX = TileMap.columns - 1;
    }
    if (this.maxY > TileMap.rows - 1) {
      this.maxY = TileMap.rows - 1;
    }
    // With edgeScaled 16 the upper split is [48, 16], the strip from 48 to 64, and the other split
    // is [0, 16], the strip from 0 to 16.
    if (upper == 1) {
      this.split[0] = 64 - edgeScaled;
      this.split[1] = 64 - this.split[0];
    } else {
      this.split[0] = 0;
      this.split[1] = edgeScaled;
    }
    return result;
  }

  /**
   * Same clamping as setupDirectional, but with a square centred on the tile, no direction, and
   * isEdge false; it always returns 0.
   */
  public final int clipBounds(int tileX, int tileY) {
    int result;

    result = 0;
    this.offsetX = 0;
    this.offsetY = 0;
    this.isEdge = false;
    this.minX = tileX - this.half;
    this.maxX = tileX + this.half;
    this.minY = tileY - this.half;
    this.maxY = tileY + this.half;
    if (this.minX < 0) {
      this.offsetX = this.minX;
    }
    if (this.minY < 0) {
      this.offsetY = this.minY;
    }
    if (this.maxX > TileMap.columns - 1) {
      this.maxX = TileMap.columns - 1;
    }
    if (this.maxY > TileMap.rows - 1) {
      this.maxY = TileMap.rows - 1;
    }
    return result;
  }

  public final int drawTop(ImageInfo tex, int x, int y) {
    int result;

    result = 0;
    // The strip is split[1] long starting at split[0], along x for axis 2 and along y otherwise,
    // and the destination is shifted by split[0] times cellScale so it lines up with its place in
    // the frame.
    if (this.axis == 2) {
      Graphics.drawFrameScaled(tex, x + this.split[0] *
          TileMap.cellScale, y, this.split[0], 0,
          this.split[1], 64, 0F, TileMap.cellScale,
          TileMap.cellScale, 0);
    } else {
      Graphics.drawFrameScaled(tex, x, y + this.split[0] *
          TileMap.cellScale, 0, this.split[0], 64,
          this.split[1], 0F, TileMap.cellScale,
          TileMap.cellScale, 0);
    }
    return result;
  }

  public final int drawBottom(ImageInfo tex, int x, int y) {
    int result;

    result = 0;
    // Draws the rest of the frame that drawTop leaves out: for direction 2 with split [0, 16] that
    // is 16 to 64, and for direction 1 with split [48, 16] it is 0 to 48; any other direction
    // draws nothing.
    if (this.direction == 2) {
      Graphics.drawFrameScaled(tex, x + this.split[1] *
          TileMap.cellScale, y, this.split[1], 0,
          64 - this.split[1], 64, 0F, TileMap.cellScale,
          TileMap.cellScale, 0);
    } else if (this.direction == 1) {
      Graphics.drawFrameScaled(tex, x, y, 0,
          0, this.split[0], 64, 0F,
          TileMap.cellScale, TileMap.cellScale,
          0);
    } else if (this.direction == 4) {
      Graphics.drawFrameScaled(tex, x, y + this.split[1] *
          TileMap.cellScale, 0, this.split[1], 64,
          64 - this.split[1], 0F, TileMap.cellScale,
          TileMap.cellScale, 0);
    } else if (this.direction == 3) {
      Graphics.drawFrameScaled(tex, x, y, 0, 0,
          64, this.split[0], 0F,
          TileMap.cellScale, TileMap.cellScale,
          0);
    }
    return result;
  }

  /**
   * Returns true when the two sides differ, with leftValue and rightValue set to the top and
   * bottom states; when they match it returns false, sets cornerState, puts the shared state in
   * leftValue and leaves rightValue at 0.
   */
  public final boolean resolveEdge(int tmpx, int tmpy, int state) {
    boolean result;
    int topState,
        bottomState;
    boolean topMask,
        bottomMask;

    result = false;
    this.leftValue = 0;
    this.rightValue = 0;
    // Scan the surrounding area for edges we want to check.
    bottomState = state;
    topState = bottomState;
    bottomMask = false;
    topMask = false;
    // The cell at the position and the one before it along the axis are read; directions 2 and 4
    // take the current cell as top, the others take it as bottom, and a side that falls outside
    // the mask keeps the passed state.
    if (this.axis == 2) {
      if (this.direction == 2) {
        if (tmpx >= this.size) {
          topState = bottomState;
        } else if (this.mask[tmpx][tmpy] > 1) {
          topState = this.mask[tmpx][tmpy];
          topMask = true;
        } else {
          topMask = false;
          topState = bottomState;
        }
        if (tmpx < 1) {
          bottomMask = false;
          bottomState = state;
        } else if (this.mask[tmpx - 1][tmpy] > 1) {
          bottomState = this.mask[tmpx - 1][tmpy];
          bottomMask = true;
        } else {
          bottomMask = false;
          bottomState = state;
        }
      } else {
        if (tmpx >= this.size) {
          bottomState = state;
        } else if (this.mask[tmpx][tmpy] > 1) {
          bottomState = this.mask[tmpx][tmpy];
          bottomMask = true;
        } else {
          bottomMask = false;
          bottomState = state;
        }
        if (tmpx < 1) {
          topMask = false;
          topState = state;
        } else if (this.mask[tmpx - 1][tmpy] > 1) {
          topState = this.mask[tmpx - 1][tmpy];
          topMask = true;
        } else {
          topMask = false;
          topState = state;
        }
      }
    } else {
      if (this.direction == 4) {
        if (tmpy >= this.size) {
          topState = bottomState;
        } else if (this.mask[tmpx][tmpy] > 1) {
          topState = this.mask[tmpx][tmpy];
          topMask = true;
        } else {
          topMask = false;
          topState = bottomState;
        }
        if (tmpy < 1) {
          bottomMask = false;
          bottomState = state;
          
        } else if (this.mask[tmpx][tmpy - 1] > 1) {
          bottomState = this.mask[tmpx][tmpy - 1];
          bottomMask = true;
        } else {
          bottomMask = false;
          bottomState = state;
        }
      } else {
        if (tmpy >= this.size) {
          bottomState = state;
        } else if (this.mask[tmpx][tmpy] > 1) {
          bottomState = this.mask[tmpx][tmpy];
          bottomMask = true;
        } else {
          bottomMask = false;
          bottomState = state;
        }
        if (tmpy < 1) {
          topMask = false;
          topState = state;
        } else if (this.mask[tmpx][tmpy - 1] > 1) {
          topState = this.mask[tmpx][tmpy - 1];
          topMask = true;
        } else {
          topMask = false;
          topState = state;
        }
      }
    }
    // State 1 counts as 0 and anything above 2 counts as 2, so the comparison below only sees 0 or
    // 2.
    if (topState == 1) {
      topState = 0;
    }
    if (bottomState == 1) {
      bottomState = 0;
    }
    if (bottomState > 2) {
      bottomState = 2;
    }
    if (topState > 2) {
      topState = 2;
    }
    // Now we have an actual value between 0 and 2
    // Now set the edge flag for different corner transition tiles
    if (topState == bottomState) {
      if (bottomMask == true && topMask == true) {
        // Force outside corner to be on
        this.cornerState = 2;
      } else {
        // Fill edges
        this.cornerState = state;
        if (this.cornerState == 1) {
          this.cornerState = 0;
        }
        if (this.cornerState > 2) {
          this.cornerState = 2;
        }
      }
      this.leftValue = topState;
    } else {
      this.leftValue = topState;
      this.rightValue = bottomState;
      result = true;
    }
    return result;
  }

  TileBrush() {
    this.radius = 0;
    this.size = 0;
    this.half = 0;
    this.halfPlusOne = 0;
    this.mask = new int[0][];
    this.offsetX = 0;
    this.offsetY = 0;
    this.isEdge = false;
    this.minX = 0;
    this.maxX = 0;
    this.minY = 0;
    this.maxY = 0;
    this.direction = 0;
    this.axis = 0;
    // Two slots, refilled on each setupDirectional call.
    this.split = new int[2];
    this.leftValue = 0;
    this.rightValue = 0;
    this.cornerState = 0;
  }
}

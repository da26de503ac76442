/*
 * Builds a small room layout in a grid indexed [x][y]. A cell value of 0 is free, 1 open, 2 a fill
 * tile and 3 an alternate tile. configure sizes the grid and rolls four random counts. setShape
 * carves a central feature, applyPattern adds straight lines at indices 0 and 9, and render copies
 * the non-free cells into the world tiles at an offset. remaining is lowered by each carve, and
 * freeCells and the sample buffer are sized from it, so they must run after the carving.
 */
package com.valberen.treasureminerfree;

// Part of the procedural map generator; randomly-placed patterns.
class MapGenerator
{
	int remaining; // remaining free tiles that can be filled
	int width;
	int height;
	int mode;
	int variant;
	/**
	 * Rows removed from the grid height when positive.
	 */
	int inset;
	int[][] grid;
	/**
	 * Random counts set by configure: a rolled factor times 6, or times 8 for countD.
	 */
	int countA;
	int countB;
	int countC;
	int countD;
	int shape;
	int samplesLeft;
	int[] samples;
	int sampleCount;
	int flaggedCount;

	MapGenerator(){
		this.remaining = 0;
		this.width = 0;
		this.height = 0;
		this.mode = 0;
		this.variant = 0;
		this.inset = 0;
		this.grid = new int[0][0];
		this.countA = 0;
		this.countB = 0;
		this.countC = 0;
		this.countD = 0;
		this.shape = -1;
		this.samplesLeft = 0;
		this.samples = ArrayUtil.emptyInts;
		this.sampleCount = 0;
		this.flaggedCount = 0;
	}

	/**
	 * Appends a value and counts down the slots left, returning -1 once the buffer is full and 0
	 * otherwise. resetBuffer must run first to size the array.
	 */
	public final int pushSample(int value, boolean flag){
		this.sampleCount++;
		this.samples[this.sampleCount - 1] = value;
		this.samplesLeft -= 1;
		if(flag){
			this.flaggedCount++;
		}
		if(this.samplesLeft > 0){
			return 0;
		}
		else{
			return -1;
		}
	}

	public final MapGenerator configure(int pxWidth, int pxHeight, int size, int variant, int safeArea){
		// E.g. 10 by 12 with a safe area of 2 becomes 10 by 10 with remaining 100.
		this.remaining = pxWidth * pxHeight;
		this.width = pxWidth;
		this.height = pxHeight;
		this.mode = size;
		this.variant = variant;
		this.inset = safeArea;
		if(this.inset > 0){
			this.height -= safeArea;
			this.remaining = this.width * this.height;
		}
		this.grid = ArrayFactory.newIntGrid(this.width, this.height);
		for(int i = 0; i <= 3; ++i){
			int n = WeightedPicker.roundTo(1,6);
			if(i == 0){
				this.countA = n * 6;
			}
			else if(i == 1){
				this.countB = n * 6;
			}
			else if(i == 2){
				this.countC = n * 6;
			}
			else if(i == 3){
				this.countD = n * 8;
			}
		}
		return this;
	}

	/**
	 * Carves a vertical open strip at a centre shifted by -2..2, with fill cells on both sides and
	 * one fill cell capping the top.
	 */
	public final void carveBlob(){
		int centreX = this.width / 2;
		int jitterOffset = WeightedPicker.roundTo(-2,2);
		int startX = centreX + jitterOffset;
		int centreY = this.height / 2;
		int radius = WeightedPicker.roundTo(2,3);
		this.grid[startX][centreY] = 1;
		this.grid[startX - 1][centreY] = 2;
		this.grid[startX + 1][centreY] = 2;
		for(int dist = 0; dist <= radius; ++dist){
			this.grid[startX][centreY + dist] = 1;
			this.grid[startX][centreY - dist] = 1;
			this.grid[startX + 1][centreY + dist] = 2;
			this.grid[startX + 1][centreY - dist] = 2;
			this.grid[startX - 1][centreY + dist] = 2;
			this.grid[startX - 1][centreY - dist] = 2;
		}
		this.grid[startX][centreY - radius - 1] = 2;
		// Subtracts a fixed count for the strip; for radius 2 that is 5*3+1 = 16.
		this.remaining -= (1 + radius * 2) * 3 + 1;
	}

	/**
	 * 1 blob, 2 diamond, 3 full-height shaft with a fill ceiling, 4 shaft without; other values
	 * only store the shape.
	 */
	public final void setShape(int value){
		this.shape = value;
		if(this.shape == 1){
			this.carveBlob();
		}
		else if(this.shape == 2){
			this.carveDiamond();
		}
		else if(this.shape == 3){
			this.fillTop(true);
		}
		else if(this.shape == 4){
			this.fillTop(false);
		}
	}

	/**
	 * Marks every free cell with y equal to the argument as 3 across the full width. When the
	 * chance roll succeeds, one random cell is skipped to leave a gap.
	 */
	public final void fillColumn(int x, int probability){
		int skip = -1;
		if(probability != 0 && this.chance(probability)){
			skip = WeightedPicker.roundTo(0,this.width - 1);
		}
		int filled = 0;
		for(int i = 0; i <= this.width - 1; ++i){
			if(i != skip){
				if(this.grid[i][x] == 0){
					this.grid[i][x] = 3;
					++filled;
				}
			}
		}
		this.remaining -= filled;
	}

	/**
	 * Value 1 becomes emptyTile, 2 a random entry of fillTiles, and 3 a random entry of altTiles;
	 * free cells keep the world's existing tile.
	 */
	public final void render(int emptyTile, int[] fillTiles, int fillCount, int offsetX, int offsetY, int[] altTiles, int altCount){
		for(int x = 0; x <= this.width - 1; ++x){
			for(int y = 0; y <= this.height - 1; ++y){
				if(this.grid[x][y] == 1){
					GameState.gameState.world.tileTypes[offsetX + x][offsetY + y] = emptyTile;
				}
				if(this.grid[x][y] == 2){
					GameState.gameState.world.tileTypes[offsetX + x][offsetY + y] = fillTiles[WeightedPicker.roundTo(0,fillCount)];
				}
				if(this.grid[x][y] == 3){
					GameState.gameState.world.tileTypes[offsetX + x][offsetY + y] = altTiles[WeightedPicker.roundTo(0,altCount)];
				}
			}
		}
	}

	/**
	 * Opens a 3-wide shaft over the whole height at a centre shifted by -2..2. Only free cells are
	 * changed and counted, and the top row is filled instead when withCeiling is set.
	 */
	public final void fillTop(boolean withCeiling){
		int startX = this.width / 2 + WeightedPicker.roundTo(-2,2);
		int startY = 0;
		int filled = 0;
		for(int y = 0; y <= this.height - 1; ++y){
			for(int i = -1; i <= 1; ++i){
				if(y == 0 && withCeiling){
					if(this.grid[startX + i][startY + y] == 0){
						this.grid[startX + i][startY + y] = 2;
						++filled;
					}
				}
				else if(this.grid[startX + i][startY + y] == 0){
					this.grid[startX + i][startY + y] = 1;
					++filled;
				}
			}
		}
		this.remaining -= filled;
	}

	/**
	 * Cells at Manhattan distance 1 and 2 from the centre are opened and distance 3 becomes fill.
	 * That is 1+4+8+12 = 25 cells, the count subtracted below.
	 */
	public final void carveDiamond(){
		int size = 3;
		int centreX = this.width / 2;
		int centreY = this.height / 2;
		this.grid[centreX][centreY] = 1;
		for(int layer = 1; layer <= size; ++layer){
			for(int dx = -size; dx <= size; ++dx){
				for(int dy = -size; dy <= size; ++dy){
					if(MathUtil.abs(dx) + MathUtil.abs(dy) == layer){
						if(layer == size){
							this.grid[centreX + dx][centreY + dy] = 2;
						}
						else{
							this.grid[centreX + dx][centreY + dy] = 1;
						}
					}
				}
			}
		}
		int countRemoved = 0;
		if(size == 3){
			countRemoved = 25;
		}
		else{
			countRemoved = 41;
		}
		this.remaining -= countRemoved;
	}

	/**
	 * Marks every free cell with x equal to the argument as 3 over the full height, with the same
	 * optional random gap.
	 */
	public final void fillRow(int y, int probability){
		int skip = -1;
		if(probability != 0 && this.chance(probability)){
			skip = WeightedPicker.roundTo(0,this.height - 1);
		}
		int filled = 0;
		for(int i = 0; i <= this.height - 1; ++i){
			if(i != skip){
				if(this.grid[y][i] == 0){
					this.grid[y][i] = 3;
					++filled;
				}
			}
		}
		this.remaining -= filled;
	}

	public final boolean chance(int probability){
		// E.g. probability 30 succeeds when the roll is 30 or less.
		int roll = WeightedPicker.roundTo(0,100);
		return roll <= probability;
	}

	public final void resetBuffer(){
		// The buffer holds exactly as many samples as there are free cells.
		this.samplesLeft = this.remaining;
		this.samples = (int[]) ArrayUtil.resizeArray(this.samples, this.remaining, int.class);
	}

	public final void applyPattern(int mode, int variation){
		// E.g. variation 5 gives a 20 chance of a gap in each line. Modes 3 to 9 choose which of
		// the lines at indices 0 and 9 are drawn, and other modes add nothing.
		int probability = 30 - variation * 2;
		if(mode == 3){
			this.fillColumn(9,probability);
			this.fillColumn(0,probability);
			this.fillRow(0,probability);
			this.fillRow(9,probability);
		}
		else if(mode == 5){
			this.fillColumn(9,probability);
		}
		else if(mode == 4){
			this.fillColumn(0,probability);
		}
		else if(mode == 7){
			this.fillColumn(9,probability);
			this.fillRow(0,probability);
			this.fillRow(9,probability);
		}
		else if(mode == 8){
			this.fillColumn(0,probability);
			this.fillColumn(9,probability);
			this.fillRow(0,probability);
		}
		else if(mode == 9){
			this.fillColumn(0,probability);
			this.fillColumn(9,probability);
			this.fillRow(9,probability);
		}
		else if(mode == 6){
			this.fillColumn(0,probability);
			this.fillRow(0,probability);
			this.fillRow(9,probability);
		}
	}

	/**
	 * Lists free cells as x + y*width, in x-major order, in an array sized by remaining.
	 */
	public final int[] freeCells(){
		int[] remainingPositions = (int[]) ArrayUtil.resizeArray(ArrayUtil.emptyInts, this.remaining, int.class);
		int index = 0;
		for(int x = 0; x <= this.width - 1; ++x){
			for(int y = 0; y <= this.height - 1; ++y){
				if(this.grid[x][y] == 0){
					++index;
					remainingPositions[index - 1] = x + y * this.width;
				}
			}
		}
		return remainingPositions;
	}
}

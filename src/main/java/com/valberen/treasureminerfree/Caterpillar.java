/*
 * Lays a caterpillar of head, body and tail tiles along one row of the world map, starting at a
 * chosen cell, and lets touch input lengthen, shorten or flip it. configure measures the coverable
 * cells on each side with measureSpace, picks a direction, covers three cells and passes itself to
 * GameState.startBuild. getFrameCount turns a touch into action 1 or 2 for onAction, which calls
 * grow, shrink or reverseDirection. For the cell i steps from the start, index i of the saved
 * arrays holds its original tile, object and nearby light levels; onStart and reverseDirection
 * write these back, while isDone keeps the tiles and marks the start cell.
 */
package com.valberen.treasureminerfree;

class Caterpillar extends ActionState
{
	/**
	 * The start cell, fixed once configure runs; every covered cell lies in this row.
	 */
	int column=0, row=0, level=0;
	/**
	 * length counts covered cells including the start cell; maxLength caps measureSpace and sizes
	 * the saved arrays.
	 */
	int length=0, maxLength=0;
	/**
	 * Free counts from measureSpace; both include the start cell, so length may equal them.
	 */
	int freeLeft=0, freeRight=0;
	int direction=0, nextDirection=0;
	int maxFree=0;
	/**
	 * Index i holds the original tile and object of the cell i steps from column in the current
	 * direction.
	 */
	int[] savedTiles=ArrayUtil.emptyInts;
	int[] savedStates=ArrayUtil.emptyInts;
	// light levels of the rows above, beside and below each covered cell
	int[][] savedFlags=new int[0][];
	/**
	 * Tile indices are picked once per configure so the look stays fixed; the head (type 11)
	 * always ends up leftmost and the tail (type 12) rightmost.
	 */
	int headTile=0, tailTile=0, bodyTile=0;

	// Finds the run of caterpillar tiles (types 11, 12, 13) through this cell and turns it into tiles of type 2.
	public static int clearSegment(int column, int row)
	{
		int start=0, end=0;
		int type=TileSet.current.typeOf(GameState.gameState.world.tileTypes[column][row]);
		// The head is always the leftmost cell, so the tail is searched for to its right.
		if(type==11)
		{
			start=column;
			for(int i=column; i<=TileMap.columns-2; i++)
			{
				if(TileSet.current.typeOf(GameState.gameState.world.tileTypes[i][row])==12)
				{
					end=i;
					break;
				}
			}
		}
		else if(type==12)
		{
			end=column;
			for(int i=column; i>=2; i--)
			{
				if(TileSet.current.typeOf(GameState.gameState.world.tileTypes[i][row])==11)
				{
					start=i;
					break;
				}
			}
		}
		else if(type==13)
		{
			for(int i=column; i>=2; i--)
			{
				if(TileSet.current.typeOf(GameState.gameState.world.tileTypes[i][row])==11)
				{
					start=i;
					break;
				}
			}
			for(int i=column; i<=TileMap.columns-2; i++)
			{
				if(TileSet.current.typeOf(GameState.gameState.world.tileTypes[i][row])==12)
				{
					end=i;
					break;
				}
			}
		}
		// One random index is used for the whole run.
		int tile=TileSet.current.randomIndexOfType(2);
		for(int i=start; i<=end; i++)
		{
			type=TileSet.current.typeOf(GameState.gameState.world.tileTypes[i][row]);
			// Removes the type 26 object that isDone places at the start cell.
			if(GameState.gameState.world.getObjectType(i,row)==26)
				GameState.gameState.world.objectTypes[i][row]=0;
			GameState.gameState.world.tileTypes[i][row]=tile;
		}
		return 0;
	}
	public static boolean hasClearRun(int column, int row)
	{
		int i=0;
		int left=0, right=0;
		// Each side looks at no more than three cells, the start cell included.
		for(i=0; i<=2; i++)
		{
			if(column-i<0) break;
			int tile=TileSet.current.typeOf(GameState.gameState.world.tileTypes[column-i][row]);
			int state=GameState.gameState.world.getObjectType(column-i,row);
			// stop at cells the caterpillar cannot cover
			if(tile!=2&&tile!=5&&tile!=1) break;
			if(tile==11||tile==12||tile==13
					||state==9||state==10||state==3) break;
			left++;
		}
		for(i=0; i<=2; i++)
		{
			if(column+i>TileMap.columns-1) break;
			int tile=TileSet.current.typeOf(GameState.gameState.world.tileTypes[column+i][row]);
			int state=GameState.gameState.world.getObjectType(column+i,row);
			if(tile!=2&&tile!=5&&tile!=1) break;
			if(tile==11||tile==12||tile==13
					||state==9||state==10||state==3) break;
			right++;
		}
		// Both loops test the start cell first, so right is nonzero exactly when that cell passes,
		// and left>=3 already implies it; the result is whether the start cell can be covered.
		if(right!=0||left>=3) return true;
		return false;
	}

	// direction 1 extends to the left of the start column, 2 to the right
	@Override
	public final int onAction(int action)
	{
		// An action equal to the current direction pushes the far end further out; the other
		// action pulls it back.
		boolean isChange=(action!=direction);
		if(!isChange)
		{
			if(direction==1)
			{
				// Example: freeLeft 5 and length 4 grows to 5, after which further left actions do
				// nothing.
				if(length+1<=freeLeft)
					grow();
			}
			else if(direction==2)
			{
				if(length+1<=freeRight)
					grow();
			}
		}
		else
		{
			// Length never drops below 3; at 3 the caterpillar flips only if the other side has
			// room for three cells.
			if(length-1>=3)
				shrink();
			else
			{
				if(direction==1)
				{
					if(freeRight>=3)
						reverseDirection();
				}
				else if(direction==2)
				{
					if(freeLeft>=3)
						reverseDirection();
				}
			}
		}
		// The position tracks the far end: column 10, direction 1, length 4 and tile size 32 give
		// pixelX 224 and centerX 240.
		super.pixelX=column;
		if(direction==1) super.pixelX-=length-1;
		else super.pixelX+=length-1;
		super.pixelX*=TileMap.tileSize;
		super.pixelY=row*TileMap.tileSize;
		super.centerX=(int)(super.pixelX+TileMap.tileSize/2);
		super.centerY=(int)(super.pixelY+TileMap.tileSize/2);
		return 0;
	}
	public final Caterpillar configure(int column, int row, int direction, int level)
	{
		super.self2();
		this.column=column; this.row=row; this.level=level;
		this.length=0;
		ItemDef item=ItemDef.findById(level);
		// With no item, length stays 0 and nothing is placed or started.
		if(item==null) return this;
		this.maxLength=item.getUpgradeValue("maxlength");
		measureSpace(this.maxLength);
		// The requested direction is kept only if both sides fit three cells; otherwise right is
		// used whenever the left is short, even if the right is short too.
		if(this.freeLeft>=3&&this.freeRight>=3)
			this.direction=direction;
		else
		{
			if(this.freeLeft<3) this.direction=2;
			else this.direction=1;
		}
		this.nextDirection=this.direction;
		if(this.freeLeft>this.freeRight)
			this.maxFree=this.freeLeft;
		else this.maxFree=this.freeRight;
		// maxLength is enough because grow never passes freeLeft or freeRight, which measureSpace
		// caps at maxLength.
		this.savedTiles=(int[])ArrayUtil.resizeArray(this.savedTiles,this.maxLength,int.class);
		this.savedStates=(int[])ArrayUtil.resizeArray(this.savedStates,this.maxLength,int.class);
		this.savedFlags=ArrayFactory.newIntGrid(this.maxLength,3);
		this.length=3;
		this.headTile=TileSet.current.randomIndexOfType(11);
		this.tailTile=TileSet.current.randomIndexOfType(12);
		this.bodyTile=TileSet.current.randomIndexOfType(13);
		int tile=0;
		int tx=0, ty=0;
		// Index 0 is the start cell; going left, the tail sits on column and the head on column-2.
		for(int i=0; i<=this.length-1; i++)
		{
			if(this.direction==1)
			{
				tx=this.column-i;
				tile=(i==0)?this.tailTile:((i==this.length-1)?this.headTile:this.bodyTile);
			}
			else if(this.direction==2)
			{
				tx=this.column+i;
				tile=(i==0)?this.headTile:((i==this.length-1)?this.tailTile:this.bodyTile);
			}
			ty=this.row;
			this.savedTiles[i]=GameState.gameState.world.tileTypes[tx][ty];
			this.savedStates[i]=GameState.gameState.world.objectTypes[tx][ty];
			GameState.gameState.world.tileTypes[tx][ty]=tile;
			GameState.gameState.world.objectTypes[tx][ty]=0;
			// The start cell's light is neither saved nor changed, so row 0 of savedFlags is never
			// used.
			if(i!=0)
			{
				for(int j=-1; j<=1; j++)
					if(ty+j>=0&&ty+j<=TileMap.rows-1)
						if(tx<=TileMap.columns-1&&tx>=0)
						{
							this.savedFlags[i][j+1]=GameState.gameState.world.lightLevel[tx][ty+j];
							GameState.gameState.world.lightLevel[tx][ty+j]=2;
						}
			}
		}
		super.pixelX=this.column;
		if(this.direction==1) super.pixelX-=this.length-1;
		else super.pixelX+=this.length-1;
		super.pixelX*=TileMap.tileSize;
		super.pixelY=this.row*TileMap.tileSize;
		super.centerX=(int)(super.pixelX+TileMap.tileSize/2);
		super.centerY=(int)(super.pixelY+TileMap.tileSize/2);
		GameState.gameState.startBuild(this,"gamebuilt",true);
		return this;
	}

	@Override
	public final int getFrameCount()
	{
		int action=-1;
		// Runs for each call while the screen is touched, so a held touch can grow or shrink one
		// cell per call.
		if (Engine.touchDown) {
			int x = (int)Input.touchX(0);
			int y = (int)Input.touchY(0);

			// Touches on a panel are ignored.
			boolean below = (GameState.gameState.currentScreen!=null)&&!GameState.gameState.currentScreen.isTouchOnPanel();

			if(below) {
				// the touch angle around the screen centre picks the direction
				int angle=ArrayFactory.angleBetween(Engine.screenWidth/2,Engine.screenHeight/2, x, y);
				// Angles 180 to 359 count as the left half and give action 1.
				boolean left=(angle>=180&&angle<360);
				action=left?1:2;
				onAction(action);
			}
		}
		return 0;
	}

	public final void measureSpace(int maxLength)
	{
		this.freeLeft=0;
		this.freeRight=0;
		int i=0, tile=0, state=0;
		// Counting stops at the map edge, at the first cell failing the tile and object checks, or
		// after maxLength cells.
		for(i=0; i<=maxLength-1; i++)
		{
			if(this.column-i<0) break;
			tile=TileSet.current.typeOf(GameState.gameState.world.tileTypes[this.column-i][this.row]);
			state=GameState.gameState.world.getObjectType(this.column-i,this.row);
			if(tile!=2&&tile!=5&&tile!=1) break;
			if(tile==11||tile==12||tile==13
					||state==9||state==10||state==3) break;
			this.freeLeft++;
		}
		for(i=0; i<=maxLength-1; i++)
		{
			if(this.column+i>TileMap.columns-1) break;
			tile=TileSet.current.typeOf(GameState.gameState.world.tileTypes[this.column+i][this.row]);
			state=GameState.gameState.world.getObjectType(this.column+i,this.row);
			if(tile!=2&&tile!=5&&tile!=1) break;
			if(tile==11||tile==12||tile==13
					||state==9||state==10||state==3) break;
			this.freeRight++;
		}
	}

	@Override
	public final void onStart()
	{
		int i=0, tx=0, ty=0;
		// Writes back every covered cell and its saved light, undoing the placement.
		for(i=0; i<=this.length-1; i++)
		{
			if(this.direction==1)
				tx=this.column-i;
			else if(this.direction==2)
				tx=this.column+i;
			ty=this.row;
			GameState.gameState.world.tileTypes[tx][ty]=this.savedTiles[i];
			GameState.gameState.world.objectTypes[tx][ty]=this.savedStates[i];
			if(i!=0)
			{
				for(int j=-1; j<=1; j++)
					if(ty+j>=0&&ty+j<=TileMap.rows-1)
						if(tx<=TileMap.columns-1&&tx>=0)
							GameState.gameState.world.lightLevel[tx][ty+j]=this.savedFlags[i][j+1];
			}
		}
		GameState.gameState.setCursorHidden(true);
		// Adds one of item 85 to the inventory.
		GameState.gameState.inventory.addItem(85,1,false);
	}

	@Override
	public final boolean isDone()
	{
		// The tiles stay as caterpillar; only the start cell gets a random type 26 object.
		GameState.gameState.world.objectTypes[this.column][this.row]=TileSet.current.randomIndexOfType(26);
		int i=0, tx=0, ty=0;
		for(i=0; i<=this.length-1; i++)
		{
			if(this.direction==1)
				tx=this.column-i;
			else if(this.direction==2)
				tx=this.column+i;
			ty=this.row;
			if(i!=0)
			{
				for(int j=-1; j<=1; j++)
					if(ty+j>=0&&ty+j<=TileMap.rows-1)
						if(tx<=TileMap.columns-1&&tx>=0)
						{
							// Saved light below 2 is raised to 1; values of 2 or more are written
							// back unchanged.
							if(this.savedFlags[i][j+1]<2)
								this.savedFlags[i][j+1]=1;
							GameState.gameState.world.lightLevel[tx][ty+j]=this.savedFlags[i][j+1];
						}
			}
		}
		GameState.gameState.setCursorHidden(true);
		return true;
	}

	public final void reverseDirection()
	{
		// Direction 1 gives the head tile, direction 2 the tail tile.
		int facingTile=(this.direction==1)?this.headTile:this.tailTile;
		this.nextDirection=(this.direction==1)?2:1;

		int tx=0, ty=0;
		// Like the other loops, this one restores no light for index 0, whose light was never
		// saved; unlike them it does not check the column bounds.
		for(int i=this.length-1; i>=0; i--)
		{
			if(this.direction==1)
				tx=this.column-i;
			else if(this.direction==2)
				tx=this.column+i;
			ty=this.row;
			GameState.gameState.world.tileTypes[tx][ty]=this.savedTiles[i];
			GameState.gameState.world.objectTypes[tx][ty]=this.savedStates[i];
			for(int j=-1; j<=1; j++)
				if(i!=0&&this.row+j>=0&&this.row+j<=TileMap.rows-1)
					GameState.gameState.world.lightLevel[tx][this.row+j]=this.savedFlags[i][j+1];
		}
		this.direction=this.nextDirection;
		// Length restarts at 3 on the new side whatever it was before.
		this.length=3;

		int tile=0;
		tx=0;
		ty=0;
		for(int i=0; i<=this.length-1; i++)
		{
			if(this.direction==1)
			{
				tx=this.column-i;
				tile=(i==0)?this.tailTile:((i==this.length-1)?this.headTile:this.bodyTile);
			}
			else if(this.direction==2)
			{
				tx=this.column+i;
				tile=(i==0)?this.headTile:((i==this.length-1)?this.tailTile:this.bodyTile);
			}
			ty=this.row;
			// Index 0 is saved again after the restore above, so it still holds the start cell's
			// original tile.
			this.savedTiles[i]=GameState.gameState.world.tileTypes[tx][ty];
			this.savedStates[i]=GameState.gameState.world.objectTypes[tx][ty];
			GameState.gameState.world.tileTypes[tx][ty]=tile;
			GameState.gameState.world.objectTypes[tx][ty]=0;
			if(i!=0)
			{
				for(int j=-1; j<=1; j++)
					if(ty+j>=0&&ty+j<=TileMap.rows-1)
						if(tx<=TileMap.columns-1&&tx>=0)
						{
							this.savedFlags[i][j+1]=GameState.gameState.world.lightLevel[tx][ty+j];
							GameState.gameState.world.lightLevel[tx][ty+j]=2;
						}
			}
		}
		GameState.gameState.world.tileTypes[this.column][this.row]=facingTile;
	}
	public final void shrink()
	{
		// Decrementing first makes index length the old far cell: column 10, direction 2, length 5
		// becomes 4, cell 13 turns into the tail, and cell 14 is restored from index 4.
		this.length--;
		int tx=0, txNext=0, ty=0;
		int tile=0;
		if(this.direction==1)
		{
			tx=this.column-this.length+1;
			txNext=tx-1;
			tile=this.headTile;
		}
		else
		{
			tx=this.column+this.length-1;
			txNext=tx+1;
			tile=this.tailTile;
		}
		ty=this.row;
		GameState.gameState.world.tileTypes[txNext][ty]=this.savedTiles[this.length];
		GameState.gameState.world.objectTypes[txNext][ty]=this.savedStates[this.length];
		GameState.gameState.world.tileTypes[tx][ty]=tile;
		// Restores the light of the three cells around the freed column.
		for(int i=-1; i<=1; i++)
			if(this.row+i>=0&&this.row+i<=TileMap.rows-1)
				GameState.gameState.world.lightLevel[txNext][this.row+i]=this.savedFlags[this.length][i+1];
	}
	public final void grow()
	{
		// Example: column 10, direction 1, length 3 becomes 4; cell 7 is saved at index 3 and
		// becomes the head, and cell 8 becomes body.
		this.length++;
		int tx=0, txNext=0, ty=0;
		int tile=0;
		if(this.direction==1)
		{
			tx=this.column-this.length+1;
			txNext=tx+1;
			tile=this.headTile;
		}
		else
		{
			tx=this.column+this.length-1;
			txNext=tx-1;
			tile=this.tailTile;
		}
		ty=this.row;
		this.savedTiles[this.length-1]=GameState.gameState.world.tileTypes[tx][ty];
		this.savedStates[this.length-1]=GameState.gameState.world.objectTypes[tx][ty];
		GameState.gameState.world.tileTypes[txNext][ty]=this.bodyTile;
		GameState.gameState.world.tileTypes[tx][ty]=tile;
		GameState.gameState.world.objectTypes[tx][ty]=0;
		// Saves and then sets to 2 the light above, on and below the new far cell.
		for(int i=-1; i<=1; i++)
			if(this.row+i>=0&&this.row+i<=TileMap.rows-1)
				if(tx<=TileMap.columns-1&&tx>=0)
				{
					this.savedFlags[this.length-1][i+1]=GameState.gameState.world.lightLevel[tx][ty+i];
					GameState.gameState.world.lightLevel[tx][ty+i]=2;
				}
	}
}

/*
 * Runs the in-game HUD. After create loads the layout, update is called every frame. It refreshes
 * tool, temperature, full-bag and depth indicators, and keeps the power toggle in group 9 in step
 * with GameState.enabled. It picks one context action from the player's position and tile, then
 * turns a button press into an action code for the caller. The codes are 1 building, 3 ladder, 4
 * inventory, 5 map, 6 build, 7 and 8 lore in and out, 10 lift, 11 clear, 12 break, 15 change sign,
 * and 16 clear ladder, with 0 meaning nothing.
 */
package com.valberen.treasureminerfree;

// The hud
class HudPanel
{
	SceneView hud;
	boolean bagOpen;
	/**
	 * Bag symbol frame shown (0 or 1), the frame wanted, and the time of the last blink toggle.
	 */
	int bagState;
	int bagTarget;
	int bagTime;
	boolean buildShown;
	/**
	 * Code returned when the action button is pressed; reset to 0 at the start of each update.
	 */
	int actionType;
	/**
	 * Mirrors group 9: frame 1 means powered, frame 2 unpowered.
	 */
	boolean powerOn;
	boolean heightShown;
	/**
	 * Depth last written to the label; -1 forces the next update to redraw it.
	 */
	int lastHeight;
	String heightText;
	boolean actionDisabled;
	int tileType;
	int tileValue;
	/**
	 * Id the clear action would act on, chosen from the tile under the player.
	 */
	int clearTarget;

	HudPanel() {
		this.hud = null;
		this.bagOpen = false;
		this.bagState = 0;
		this.bagTarget = 0;
		this.bagTime = 0;
		this.buildShown = false;
		this.actionType = 0;
		this.powerOn = true;
		this.heightShown = false;
		this.lastHeight = 0;
		this.heightText = "";
		this.actionDisabled = false;
		this.tileType = 0;
		this.tileValue = 0;
		this.clearTarget = 0;
	}

	public final int setPowered(boolean powered){
		// Has an effect only when workModeHelp is set; otherwise nothing changes and 0 is
		// returned.
		if(GameState.gameState.workModeHelp){
			if(powered){
				this.powerOn = true;
				GameState.gameState.enabled = true;
				this.hud.setGroupFrame(9,1);
			}
			else if(!powered){
				this.powerOn = false;
				GameState.gameState.enabled = false;
				this.hud.setGroupFrame(9,2);
			}
			this.refreshLabels();
		}
		return 0;
	}

	public final void refreshLabels(){
		this.hud.setItemText("txtmoney", String.valueOf(GameState.gameState.tips.cash));
		this.hud.setItemText("txtcapacity", String.valueOf(GameState.gameState.inventory.provider.getFreeSpace()));
		int ladders = GameState.gameState.inventory.getCount(1);
		this.hud.setItemText("txtladder", String.valueOf(ladders));
		// Item 170 unlocks the map button.
		if(ItemDef.isActive(170)){
			this.hud.enableItem("btnmap");
		}
		else{
			this.hud.disableItem("btnmap");
		}
	}

	public final HudPanel create(){
		this.bagOpen = false;
		this.bagState = 0;
		this.bagTarget = 0;
		this.bagTime = 0;
		// hud stays null until this runs, so create must precede update and refreshLabels.
		this.hud = new SceneView().loadLayout(3,"hud");
		this.hud.relayout(1,false);
		this.hud.activateGroup(1,false);
		this.hud.activateGroup(9,false);
		this.hud.setItemFrame("hudenergy", 200);
		this.hud.setItemText("txtmoney", "0");
		this.hud.setItemText("txtcapacity", "0");
		this.hud.setItemText("txtladder", "10");
		this.hud.setGroupFrame(9,1);
		this.buildShown = false;
		this.hud.disableItem("btnbuild");
		return this;
	}

	public final int update(){
		this.actionType = 0;
		// Layout offsets are applied to touch only when the aspect check is on and reports a match
		// of 1.
		if(Engine.aspectCheckEnabled && Engine.aspectMatch == 1){
			Engine.normalizeTouch(this.hud.camX, this.hud.camY,this.hud.guiOffX,this.hud.guiOffY);
		}
		else{
			Engine.normalizeTouch(this.hud.camX, this.hud.camY,0,0);
		}
		GameState.gameState.player.tool.updateHud(this.hud, 200);
		GameState.gameState.temperature.updateTemperature(this.hud, GameState.gameState.tips.row);
		if(GameState.gameState.temperature.applyOverflow()){
			HelpTracker.tryMark(8);
		}
		// A full bag forces power off every frame and blinks the bag symbol. At t=0 the target is
		// 1, at 1000 ms it becomes 0, and at 2000 ms 1 again.
		if(GameState.gameState.inventory.provider.isFull()){
			this.setPowered(false);
			if(!this.bagOpen){
				this.bagOpen = true;
				this.bagTime = Engine.currentTimeMs;
				this.bagTarget = 1;
			}
			else if(Engine.currentTimeMs - this.bagTime >= 1000){
				this.bagTime = Engine.currentTimeMs;
				this.bagTarget = 1 - this.bagState;
			}
		}
		else if(this.bagOpen){
			this.bagOpen = false;
			this.bagTarget = 0;
		}
		// The texture ("hudshowbag0" or "hudshowbag1") is only swapped when the shown frame
		// changes.
		if(this.bagTarget != this.bagState){
			this.bagState = this.bagTarget;
			this.hud.setItemTexture("bagsymbol", "hudshowbag" + String.valueOf(this.bagTarget));
		}
		if(this.heightShown){
			int currentHeight = GameState.gameState.tips.getCurrentDepth();
			if(this.lastHeight != currentHeight){
				this.lastHeight = currentHeight;
				// German shows depth times 2 in metres, other languages depth times 6 in feet;
				// depth 15 gives "30 M" or "90 FT".
				if(Language.code.compareTo("de") == 0){
					this.heightText = String.valueOf(currentHeight * 2) + " M";
				}
				else{
					this.heightText = String.valueOf(currentHeight * 6) + " FT";
				}
				this.hud.setItemText("txthudhigh", this.heightText);
			}
		}
		else if(ItemDef.isActive(171)){
			this.heightShown = true;
			this.hud.activateGroup(5,false);
			this.lastHeight = -1;
			this.hud.setItemText("txthudhigh","");
		}
		this.hud.update();
		// Group 9 is read after the layout update, so a toggle the player just tapped is copied
		// into GameState.enabled.
		int powerGroup = this.hud.getGroupValue(9);
		if(powerGroup == 1){
			if(!this.powerOn){
				GameState.gameState.enabled = true;
				this.powerOn = true;
			}
		}
		else if(powerGroup == 2){
			if(this.powerOn){
				GameState.gameState.enabled = false;
				this.powerOn = false;
			}
		}
		this.actionDisabled = false;
		int result = 0;
		// Row 0 is the surface, where the build button appears and the building under the player's
		// column is looked up; layerIndex is 1-based, and 0 means no building.
		if(GameState.gameState.player.tileY == 0){
			if(!this.buildShown){
				this.hud.enableItem("btnbuild");
				this.buildShown = true;
			}
			if(GameState.gameState.world.layerIndex[GameState.gameState.player.tileX] > 0){
				if(GameState.gameState.world.layers[GameState.gameState.world.layerIndex[GameState.gameState.player.tileX] - 1].isWalkable()){
					// Building type 1 turns power back on, sells all cargo, updates the labels,
					// and shows a prompt when the app is not unlocked.
					if(GameState.gameState.world.layers[GameState.gameState.world.layerIndex[GameState.gameState.player.tileX] - 1].type == 1){
						this.setPowered(true);
						if(GameState.gameState.inventory.provider.getUsed() > 0){
							GameState.gameState.inventory.provider.sellAll();
							this.refreshLabels();
							if(!App.unlocked){
								App.highScores.showPrompt("rmsg", false);
							}
						}
						HelpTracker.tryMark(9);
					}
					else if(GameState.gameState.world.layers[GameState.gameState.world.layerIndex[GameState.gameState.player.tileX] - 1].type == 2){
						HelpTracker.tryMark(10);
					}
					// Any walkable building gives action 1 with its own HUD symbol.
					this.actionType = 1;
					this.hud.setItemTexture("hudsymbol", GameState.gameState.world.layers[GameState.gameState.world.layerIndex[GameState.gameState.player.tileX] - 1].getHudSymbol());
					this.hud.enableItem("btnaction");
					this.hud.enableItem("hudsymbol");
				}
				else{
					this.actionDisabled = true;
				}
			}
			else{
				this.actionDisabled = true;
			}
		}
		else{
			// Below the surface the action stays disabled unless one of the cases below enables
			// it.
			if(GameState.gameState.player.tileY == 2){
				HelpTracker.tryMark(3);
			}
			if(this.buildShown){
				this.hud.disableItem("btnbuild");
				this.buildShown = false;
			}
			this.actionDisabled = true;
			int heroMode = GameState.gameState.player.state;
			if(heroMode == 1){
				this.tileType = TileSet.current.typeOf(GameState.gameState.world.tileTypes[GameState.gameState.player.tileX][GameState.gameState.player.tileY]);
				this.tileValue = GameState.gameState.world.getObjectType(GameState.gameState.player.tileX, GameState.gameState.player.tileY);
				// Checks run in order: object 26 lore, tile type 18 lift, then tool upgrade 62
				// clear, then sign object 25, then ladder clearing. With upgrade 62, the sign and
				// ladder cases are never reached.
				if(this.tileValue == 26){
					this.actionType = 7;
					this.hud.setItemTexture("hudsymbol", "hudsymbolinlore");
					this.hud.enableItem("btnaction");
					this.hud.enableItem("hudsymbol");
					this.actionDisabled = false;
				}
				else if(this.tileType == 18){
					this.actionType = 10;
					this.hud.setItemTexture("hudsymbol", "hudsymbolliftup");
					this.hud.enableItem("btnaction");
					this.hud.enableItem("hudsymbol");
					this.actionDisabled = false;
				}
				else if(GameState.gameState.player.equipped.active.getUpgradeId() == 62){
					boolean breakableEntry = false;
					if(this.tileValue == 21){
						this.clearTarget = 21;
						breakableEntry = true;
					}
					else if(this.tileValue == 20){
						this.clearTarget = 20;
						breakableEntry = true;
					}
					else if(this.tileValue == 25){
						this.clearTarget = 25;
						breakableEntry = true;
					}
					else if(this.tileValue == 22){
						if(this.tileType == 108){
							this.clearTarget = 20;
							breakableEntry = true;
						}
						else{
							this.clearTarget = 22;
							breakableEntry = true;
						}
					}
					else if(this.tileValue == 9){
						this.clearTarget = 9;
						breakableEntry = true;
					}
					else if(this.tileType == 108){
						this.clearTarget = 20;
						breakableEntry = true;
					}
					else if(this.tileType == 109){
						this.clearTarget = 20;
						breakableEntry = true;
					}
					else if(this.tileType == 11){
						this.clearTarget = 13;
						breakableEntry = true;
					}
					else if(this.tileType == 12){
						this.clearTarget = 13;
						breakableEntry = true;
					}
					else if(this.tileType == 13){
						this.clearTarget = 13;
						breakableEntry = true;
					}
					else{
						this.clearTarget = 0;
					}
					if(breakableEntry == true){
						this.actionType = 11;
						this.hud.setItemTexture("hudsymbol", "hudsymbolclear");
						this.hud.enableItem("btnaction");
						this.hud.enableItem("hudsymbol");
						this.actionDisabled = false;
					}
				}
				else if(this.tileValue == 25){
					this.actionType = 15;
					this.hud.setItemTexture("hudsymbol", "hudsymbolchangesign");
					this.hud.enableItem("btnaction");
					this.hud.enableItem("hudsymbol");
					this.actionDisabled = false;
				}
				else if(this.tileValue == 20){
					// Ladder clearing is offered only below row 1.
					if(GameState.gameState.player.tileY > 1){
						this.hud.setItemTexture("hudsymbol", "hudsymbolclearladder");
						this.hud.enableItem("btnaction");
						this.hud.enableItem("hudsymbol");
						this.actionType = 16;
						this.actionDisabled = false;
					}
				}
				else if(this.tileType == 109){
					if(GameState.gameState.player.tileY > 1){
						this.hud.setItemTexture("hudsymbol", "hudsymbolclearladder");
						this.hud.enableItem("btnaction");
						this.hud.enableItem("hudsymbol");
						this.actionType = 16;
						this.actionDisabled = false;
					}
				}
				else if(this.tileType == 108){
					if(GameState.gameState.player.tileY > 1){
						this.hud.setItemTexture("hudsymbol", "hudsymbolclearladder");
						this.hud.enableItem("btnaction");
						this.hud.enableItem("hudsymbol");
						this.actionType = 16;
						this.actionDisabled = false;
					}
				}
			}
			else if(heroMode == 6){
				this.actionType = 8;
				this.hud.setItemTexture("hudsymbol", "hudsymboloutlore");
				this.hud.enableItem("btnaction");
				this.hud.enableItem("hudsymbol");
				this.actionDisabled = false;
			}
		}
		// A disabled action hides both the button and its symbol.
		if(this.actionDisabled){
			this.hud.disableItem("btnaction");
			this.hud.disableItem("hudsymbol");
		}
		if(Engine.eventPending && Engine.eventId == 1){
			String itemName = Engine.eventName;
			if(itemName.compareTo("btnaction") == 0){
				Engine.clearEvent();
				// Returns whatever action was chosen this frame, which is 0 if none was offered.
				result = this.actionType;
			}
			else if(itemName.compareTo("btninventory") == 0){
				Engine.clearEvent();
				result = 4;
			}
			else if(itemName.compareTo("btnladder") == 0){
				Engine.clearEvent();
				result = 3;
			}
			else if(itemName.compareTo("btnmap") == 0){
				Engine.clearEvent();
				result = 5;
			}
			else if(itemName.compareTo("btnbreak") == 0){
				Engine.clearEvent();
				result = 12;
			}
			else if(itemName.compareTo("btnbuild") == 0){
				Engine.clearEvent();
				result = 6;
			}
		}
		return result;
	}

	/**
	 * Reports whether the current touch point lies over any of the items hud1 to hud3, testing the
	 * touch as a 1-by-1 rectangle; missing items are skipped.
	 */
	public final boolean isOverlapping(){
		for(int i = 1; i <= 3; ++i){
			SceneItem item = this.hud.getItemByName("hud" + String.valueOf(i));
			if(item != null){
				if(ArrayFactory.rectsOverlap(item.x, item.y, item.width, item.height,Engine.touchX, 1, Engine.touchY, 1)){
					return true;
				}
			}
		}
		return false;
	}

	public final int setAlpha(){
		// Renders the HUD layout with a factor of 1.0 and always returns 0.
		this.hud.render(1.0f);
		return 0;
	}
}

/*
 * Shows a paged alert popup loaded from a script. showAlert parses the script through
 * ScriptParser, loads the "alert1" layout, and draws page 1 with updateView. Each update either
 * advances a page, closes the popup, or waits. The return value is 0 to stay open, -1 to close,
 * and 1 when the last page is confirmed. A page marked as a wait box hides the confirm button and
 * blinks a please-wait line until the callback holder reports a length of -1.
 */
package com.valberen.treasureminerfree;

// Alert screen popup
class AlertScreen extends PopupPanel
{
	/**
	 * 1-based page number; moveNext keeps it between 1 and count.
	 */
	int index;
	int count;
	ScriptParser source;
	boolean alertActive;
	int lastTick;
	boolean cancelled;
	/**
	 * Counts update calls since showAlert; button presses during the first 3 frames are ignored,
	 * so a tap that opened the alert cannot also close it.
	 */
	int frames;
	boolean failed;
	/**
	 * Polled while waiting: a length of -1 ends the wait, and a non-empty value is shown as a
	 * message when the popup closes.
	 */
	StringHolder callback;
	/**
	 * Milliseconds accumulated from the frame delta; waitPhase flips between 0 and 1 each time it
	 * passes 500.
	 */
	int waitTimer;
	int waitPhase;

	AlertScreen(){
		this.index = 1;
		this.count = 0;
		this.source = null;
		this.alertActive = false;
		this.lastTick = 0;
		this.cancelled = false;
		this.frames = 0;
		this.failed = false;
		this.callback = null;
		this.waitTimer = 0;
		this.waitPhase = 0;
	}

	/**
	 * An empty folder falls back to the language text folder. Types 1 and 2 (box, imagebox) load
	 * the alert layout, and any other type or invalid text marks the alert as failed, so it closes
	 * on the first update.
	 */
	public final AlertScreen showAlert(String file, String textFolder, boolean isAlert, StringHolder command){
		super.self();
		// Restarting the frame count re-arms the early-press guard for every alert shown.
		this.frames = 0;
		if(textFolder.compareTo("") == 0){
			textFolder = "texte/" + Language.code + "/";
		}
		this.source = new ScriptParser().load(file,textFolder,isAlert);
		int alertType = this.source.getType();
		if(alertType == 1 || alertType == 2){
			this.transitionTarget = new SceneView().loadLayout(3,"alert1");
		}
		else{
			this.failed = true;
		}
		// Failure is set by either an unsupported type or an invalid script, so the layout is only
		// touched when both checks pass.
		if(!this.source.isValid()){
			this.failed = true;
		}
		this.count = this.source.getPageCount();
		this.index = 1;
		// Wait mode is decided by the first page only and is not re-read when the page changes.
		this.alertActive = this.source.isWaitBox(this.index);
		this.cancelled = false;
		this.callback = command;
		if(this.alertActive){
		}
		if(this.cancelled){
		}
		if(!this.failed){
			this.transitionTarget.activateGroup(1,false);
			this.transitionTarget.relayout(2,false);
			this.updateView();
		}
		return this;
	}

	/**
	 * Advances one page and reports whether one existed; e.g. count 3 at index 3 goes to 4, is
	 * clamped back to 3, and returns false.
	 */
	public final boolean moveNext(){
		++this.index;
		if(this.index > this.count){
			this.index = this.count;
			return false;
		}
		else{
			return true;
		}
	}

	public final int getAction(){
		return this.source.getFunction(this.index);
	}

	public final void updateView(){
		String[] lines = this.source.getChoices(this.index);
		int lineCount = ArrayUtil.lengthOf(lines);
		// Confirm pages show the false button and optional decline row, except in wait mode.
		if(this.source.isConfirm(this.index) && !this.alertActive){
			this.transitionTarget.showItem("btnfalse");
			if(this.source.isDeclinable(this.index)){
				this.transitionTarget.activateGroup(2,false);
				// Decline label is text 107 with every '+' turned into a space.
				String labelText = ArrayUtil.replaceAll(Engine.context.getText(107), String.valueOf('+'), " ");
				this.transitionTarget.setItemText("declinetxt",labelText);
			}
			else{
				this.transitionTarget.deactivateGroup(2);
			}
		}
		else{
			this.transitionTarget.hideItem("btnfalse");
			this.transitionTarget.deactivateGroup(2);
		}
		this.transitionTarget.hideItem("btntweet");
		this.transitionTarget.hideItem("btnshare");
		if(this.alertActive){
			this.transitionTarget.hideItem("btntweet");
			this.transitionTarget.hideItem("btnshare");
			this.transitionTarget.hideItem("btntrue");
			// Records when waiting began; both wait and normal pages reset the cancel flag.
			this.lastTick = Engine.currentTimeMs;
			this.cancelled = false;
		}
		else{
			this.transitionTarget.showItem("btntrue");
			this.cancelled = false;
			this.alertActive = false;
		}
		if(this.source.hasImage(this.index)){
			this.transitionTarget.enableItem("alertimg");
			this.transitionTarget.setItemTexture("alertimg", this.source.getImage(this.index));
			this.transitionTarget.setItemFrame("alertimg", this.source.getImageFrame(this.index));
		}
		else{
			this.transitionTarget.disableItem("alertimg");
		}
		String iconTexture = this.source.getIcon(this.index);
		String headTexture = this.source.getHeadFont(this.index);
		if(headTexture.compareTo("") != 0){
			this.transitionTarget.setItemTexture("headline", headTexture);
		}
		if(iconTexture.compareTo("") != 0){
			this.transitionTarget.enableItem("alerticon");
			int iconFrame = this.source.getIconFrame(this.index);
			this.transitionTarget.setItemFrame("alerticon",iconFrame);
		}
		else{
			this.transitionTarget.disableItem("alerticon");
		}
		String headText = this.source.getHead(this.index);
		this.transitionTarget.setItemText("headline",headText);
		// Fills the eight slots line1..line8; with 3 script lines, line4..line8 are blanked, and
		// lines past 8 are not shown.
		for(int i = 0; i <= 7; ++i){
			if(i < lineCount){
				this.transitionTarget.setItemText("line" + String.valueOf(i + 1), lines[i]);
			}
			else{
				this.transitionTarget.setItemText("line" + String.valueOf(i + 1), "");
			}
		}
	}

	@Override
	public final int update(){
		this.frames++;
		// Wrapping to 5 rather than 0 keeps the counter above the 3-frame guard.
		if(this.frames > 10000){
			this.frames = 5;
		}
		if(this.failed){
			return -1;
		}
		else{
			// Touch is mapped into layout space before the layout processes input.
			Engine.normalizeTouch(this.transitionTarget.camX,this.transitionTarget.camY,this.transitionTarget.guiOffX,this.transitionTarget.guiOffY);
			this.transitionTarget.update();
			if(this.alertActive){
				if(this.callback != null && this.callback.getLength() == -1){
					this.cancelled = true;
				}
				this.waitTimer += Engine.frameDelta;
				// Every 500 ms the eighth line toggles between empty and the localized please-wait
				// text, overwriting that line's script text.
				if(this.waitTimer > 500){
					this.waitTimer = 0;
					this.waitPhase = 1 - this.waitPhase;
					String s = Language.code.compareTo("de") == 0 ? "BITTE WARTEN" : "PLEASE WAIT";
					if(this.waitPhase == 0){
						this.transitionTarget.setItemText("line8", "");
					}
					else{
						this.transitionTarget.setItemText("line8", s);
					}
				}
				// Closing after a wait shows the callback's message, if any, through the
				// high-score screen.
				if(this.cancelled){
					this.cancelled = false;
					if(this.callback != null && this.callback.getValue().compareTo("") != 0){
						App.highScores.showMessage(this.callback.getValue());
					}
					return -1;
				}
			}
			if(Engine.eventPending && Engine.eventId == 1){
				String itemName = Engine.eventName;
				if(itemName.compareTo("btntrue") == 0){
					Engine.clearEvent();
					// Early presses are consumed but ignored.
					if(this.frames < 3){
						return 0;
					}
					else if(this.moveNext()){
						this.updateView();
						return 0;
					}
					else{
						return 1;
					}
				}
				else if(itemName.compareTo("btnfalse") == 0){
					Engine.clearEvent();
					if(this.frames < 3){
						return 0;
					}
					return -1;
				}
				else if(itemName.compareTo("btntweet") == 0){
					Engine.clearEvent();
				}
				else if(itemName.compareTo("btnshare") == 0){
					Engine.clearEvent();
				}
				else if(itemName.compareTo("btndecline") == 0){
					Engine.clearEvent();
					if(this.frames < 3){
						return 0;
					}
					// The page's decline action is passed to the menu handler before the popup
					// closes.
					int decline = this.source.getDecline(this.index);
					MenuActions.handleEvent(decline);
					return -1;
				}
			}
			return 0;
		}
	}

	@Override
	public final int render(){
		// A failed alert has no layout; it is closed on the next update without being drawn.
		if(this.failed){
			return 0;
		}
		// Dims the whole screen with 60% black before drawing the layout on top.
		Graphics.setAlpha(0.6f);
		Graphics.setColor(0.0f,0.0f,0.0f);
		Graphics.drawRect(0.0f, 0.0f, Engine.screenWidth, Engine.screenHeight);
		Graphics.setColor(255.0f,255.0f,255.0f);
		Graphics.setAlpha(1.0f);
		Graphics.pushMatrix();
		// Translate and scale use the same offsets and camera factors that normalizeTouch applies
		// to input.
		Graphics.translate(this.transitionTarget.guiOffX,this.transitionTarget.guiOffY);
		Graphics.scale(this.transitionTarget.camX,this.transitionTarget.camY);
		this.transitionTarget.renderItems(1.0f);
		Graphics.popMatrix();
		return 0;
	}

	@Override
	public final int getMode(){
		// Advances like the confirm button but without the early-press guard; -1 means no page was
		// left.
		if(this.moveNext()){
			this.updateView();
			return 0;
		}
		else{
			return -1;
		}
	}

	public final boolean isAlertActive(){
		return this.alertActive;
	}

	public final int getAlertType(){
		// Reports the current page's no-action value from the script.
		return this.source.getNoAction(this.index);
	}
}

/*
 * Holds every item of one screen, finds items by name through a 1-based order index, and keeps for
 * each layer a compact list of active item indices. loadLayout sizes the layer tables,
 * GuiLayoutLoader adds items through addItem, and rebuildSlots sizes each layer's list.
 * activateSlot and deactivateSlot move items in and out of those lists, and only listed items are
 * drawn, stepped and polled. relayout sets the camera scale and offsets that render applies.
 * update drives the current TweenSequence dialog, which the queue* methods fill, so a dialog must
 * exist before anything is queued.
 */
package com.valberen.treasureminerfree;

class SceneView {
   /**
    * Maps item names to their 1-based order. Callers subtract 1; the order > 0 and index >= 0
    * checks treat a non-positive result as an unknown name.
    */
   OrderedStringTracker nameIndex = new OrderedStringTracker().init();
   SceneItem[] items = new SceneItem[0];
   int itemCount = 0;
   static int offsetY;
   /**
    * Names of the items that are currently active; activateGroup uses it to skip items already
    * listed.
    */
   OrderedStringTracker activeNames = new OrderedStringTracker().init();
   int[] slotCounts = ArrayUtil.emptyInts;
   /**
    * For each layer, item indices in draw order; only the first slotCounts[layer] entries are
    * valid.
    */
   int[][] slotItems = new int[0][];
   int layerCount = 0;
   OrderedStringSlots loaderFactory = new OrderedStringSlots().init();
   TweenSequence dialog = null;
   float camX = 0.0F;
   float camY = 0.0F;
   int viewW = 0;
   int viewH = 0;
   int guiOffX = 0;
   int guiOffY = 0;

   public final SceneView loadLayout(int layers, String sceneFile) {
      this.layerCount = layers;
      this.slotItems = (int[][])((int[][])ArrayUtil.resizeArray(this.slotItems, this.layerCount, int[].class));
      this.itemCount = 0;
      this.slotCounts = (int[])((int[])ArrayUtil.resizeArray(this.slotCounts, this.layerCount, Integer.TYPE));
      // Loading first lets rebuildSlots count the new items per layer before it allocates their
      // lists.
      this.loadScene(sceneFile);
      this.rebuildSlots();
      this.dialog = null;
      return this;
   }

   public final void rebuildSlots() {
	   int layer = 0;
	   // Each layer's list is sized to exactly the number of items on that layer. Since
	   // activateSlot admits an item only while its slot is −1, no list can overflow.
	   int[] counts = (int[])((int[])ArrayUtil.resizeArray(ArrayUtil.emptyInts, this.layerCount, Integer.TYPE));
	   SceneItem[] all = this.items;
	   int index = 0;

	   for(int total = ArrayUtil.lengthOf((Object[])all); index < total; index++) {
		   SceneItem item = all[index];
		   if(item != null) {
			   counts[item.layer]++;
		   }
	   }

	   for(int lastLayer = this.layerCount - 1; layer <= lastLayer; layer++) {
		   int[] slots = (int[])((int[])ArrayUtil.resizeArray(ArrayUtil.emptyInts, counts[layer], Integer.TYPE));
		   this.slotItems[layer] = slots;
	   }
   }

	public final void render(float alpha) {
		Graphics.pushMatrix();
		// The GUI offset and the shared offsetY are applied only in the framed aspect mode. The
		// camera scale from relayout is applied in every case.
		if(!Engine.aspectCheckEnabled) {
			Graphics.translate(0.0F, 0.0F);
		} else if(Engine.aspectMatch == 1) {
			Graphics.translate((float)this.guiOffX, (float)(this.guiOffY + offsetY));
		} else {
			Graphics.translate(0.0F, 0.0F);
		}

		Graphics.scale(this.camX, this.camY);
		int layer = 0;

		// Lower layers draw first, so higher layers cover them; within a layer, list order
		// decides.
		for(int lastLayer = this.layerCount - 1; layer <= lastLayer; layer++) {

			if(this.slotCounts[layer] > 0) {

				for(int slot = 0; slot <= this.slotCounts[layer] - 1; slot++) {
					this.items[this.slotItems[layer][slot]].draw(alpha);
				}
			}
		}

		Graphics.popMatrix();
	}

	/**
	 * Only visible items that are not yet active are added. The item goes to the end of its layer:
	 * with 3 active, it takes slot 3 and the count becomes 4.
	 */
	public final void activateSlot(int itemIndex) {
		if(this.items[itemIndex].slot == -1) {
			if(this.items[itemIndex].visible) {
				int layer = this.items[itemIndex].layer;
				String name = this.items[itemIndex].name;
				this.items[itemIndex].saveState();
				++this.slotCounts[layer];
				this.slotItems[layer][this.slotCounts[layer] - 1] = itemIndex;
				this.items[itemIndex].slot = this.slotCounts[layer] - 1;
				this.activeNames.put(name, itemIndex);
			}
		}
	}

	/**
	 * Reaches every item of the group, whether active or not.
	 */
	public final void setGroupFrame(int groupId, int frameIndex) {
		SceneItem[] all = this.items;
		int index = 0;

		for(int total = ArrayUtil.lengthOf((Object[])all); index < total; index++) {
			SceneItem item = all[index];
			if(item != null && item.group==(groupId)) {
				item.setFrame(frameIndex);
			}
		}
	}

   /**
    * Without makeVisible, hidden group members stay out, because activateSlot skips invisible
    * items.
    */
   public final void activateGroup(int groupId, boolean makeVisible) {

	   for(int index = 0; index < this.itemCount; index++) {
		   if(this.items[index] != null && this.items[index].group==(groupId)) {
			   String name = this.items[index].name;

			   if(!this.activeNames.containsKey(name)) {
				   if(makeVisible) {
					   this.items[index].visible = true;
				   }

				   this.activateSlot(index);
			   }
		   }
	   }
   }

   /**
    * Null is ignored. Each add grows the array by one, and the new count becomes the item's
    * 1-based order: the third item is stored at items[2] with index 3.
    */
   public final void addItem(SceneItem newItem) {
	   if(newItem != null) {
		   this.itemCount++;
		   int count = this.itemCount;
		   this.items = (SceneItem[])((SceneItem[])ArrayUtil.resizeArray(this.items, this.itemCount, SceneItem.class));
		   this.items[count - 1] = newItem;
		   this.items[count - 1].setOrder(count);
		   this.nameIndex.put(newItem.name, count);
	   }
   }

   public final void showItem(String itemName) {
	   if(this.nameIndex.containsKey(itemName)) {
		   int index = this.nameIndex.get(itemName) - 1;
		   this.items[index].show();
	   }
   }

	public final void setItemText(String itemName, String newText) {
		if(this.nameIndex.containsKey(itemName)) {
			int index = this.nameIndex.get(itemName) - 1;
			this.items[index].setText(newText);
		}
	}

	public final void createDialog(String dialogName, boolean flag) {
		this.dialog = new TweenSequence().register(dialogName, this, flag);
	}

	/**
	 * timingMode becomes the repeat count of a looping tween, so 0 bobs without end.
	 */
	public final void animateItem(String itemName, float scale, int timingMode, int delayMs) {
		if(this.nameIndex.containsKey(itemName)) {
			int index = this.nameIndex.get(itemName) - 1;
			SceneItem item = this.items[index];
			item.setTween(scale);
			item.startAnim(true, timingMode, delayMs);
		}
	}

   public final void setItemFrame(String itemName, int frameIndex) {
	   if(this.nameIndex.containsKey(itemName)) {
		   int order = this.nameIndex.get(itemName);
		   this.items[order - 1].setFrame(frameIndex);
	   }
   }

	/**
	 * A nonzero groupId queues a step for every group member, active or not; otherwise only the
	 * named item. Each step relies on addStep leaving dialog.cursor on the new slot. The tween
	 * grows the item's scale from 0 to its current sizeScale.
	 */
	public final void queueAnimation(String itemNameIn, int timingMode, int delayMs, boolean loops, boolean startImmediately, int groupId) {
		if(groupId != 0) {
			for(int index = 0; index < this.itemCount; index++) {
				if(this.items[index].group==(groupId)) {
					int target = this.items[index].index - 1;
					this.dialog.addStep();
					FloatTween tween = (new FloatTween()).configure(target, 0.0F, this.items[target].sizeScale, timingMode, delayMs, loops);
					if(startImmediately) {
						tween.consume();
					}

					this.dialog.steps[this.dialog.cursor] = tween;
				}
			}
		} else {
			// There is no containsKey check here; an unknown name is skipped only through the
			// order > 0 test.
			int order = this.nameIndex.get(itemNameIn);
			if(order > 0) {
				this.dialog.addStep();
				FloatTween tween = (new FloatTween()).configure(order - 1, 0.0F, this.items[order - 1].sizeScale, timingMode, delayMs, loops);
				if(startImmediately) {
					tween.consume();
				}

				this.dialog.steps[this.dialog.cursor] = tween;
			}
		}

	}

	/**
	 * Same group and name selection as queueAnimation, but queues a PositionTween.
	 */
	public final void queueEffect(String itemName, int timingMode, int delayMs, float targetX, float targetY, float arcPeak, float arcWidth, boolean loops, boolean startImmediately, int groupId) {
		if(groupId != 0) {
			for(int index = 0; index < this.itemCount; index++) {
				if(this.items[index].group==(groupId)) {
					int target = this.items[index].index - 1;
					this.dialog.addStep();
					PositionTween tween = (new PositionTween()).setup(target, targetX, arcPeak, targetY, arcWidth, timingMode, delayMs, loops);
					if(startImmediately) {
						tween.consume();
					}

					this.dialog.steps[this.dialog.cursor] = tween;
				}
			}
		} else {
			int order = this.nameIndex.get(itemName);
			if(order > 0) {
				this.dialog.addStep();
				PositionTween tween = (new PositionTween()).setup(order - 1, targetX, arcPeak, targetY, arcWidth, timingMode, delayMs, loops);
				if(startImmediately) {
					tween.consume();
				}

				this.dialog.steps[this.dialog.cursor] = tween;
			}
		}

	}

   /**
    * Same selection rules, queuing a MoveTween whose offsets are resolved when it runs.
    */
   public final void queueTween(String itemName, int timingMode, int delayMs, int startX, int startY, int endX, int endY, int easeType, boolean loops, float arcAngle, boolean startImmediately, int groupId) {
      if(groupId != 0) {
         for(int index = 0; index < this.itemCount; index++) {
            if(this.items[index].group==(groupId)) {
               int target = this.items[index].index - 1;
               this.dialog.addStep();
               MoveTween tween = (new MoveTween()).configure(target, startX, endX, startY, endY, timingMode, delayMs, easeType, arcAngle, loops);
               if(startImmediately) {
                  tween.consume();
               }

               this.dialog.steps[this.dialog.cursor] = tween;
            }
         }
      } else {
         int order = this.nameIndex.get(itemName);
         if(order > 0) {
            this.dialog.addStep();
            MoveTween tween = (new MoveTween()).configure(order - 1, startX, endX, startY, endY, timingMode, delayMs, easeType, arcAngle, loops);
            if(startImmediately) {
               tween.consume();
            }

            this.dialog.steps[this.dialog.cursor] = tween;
         }
      }

   }

	/**
	 * The reverse of queueAnimation: the scale shrinks from its current value to 0.
	 */
	public final void queueSlideBack(String itemNameIn, int timingMode, int delayMs, boolean loops, boolean startImmediately, int customGroupIndex) {
		if(customGroupIndex != 0) {
			for(int index = 0; index < this.itemCount; index++) {
				if(this.items[index].group==(customGroupIndex)) {
					int target = this.items[index].index - 1;
					this.dialog.addStep();
					FloatTween tween = (new FloatTween()).configure(target, this.items[target].sizeScale, 0.0F, timingMode, delayMs, loops);
					if(startImmediately) {
						tween.consume();
					}

					this.dialog.steps[this.dialog.cursor] = tween;
				}
			}
		} else {
			int order = this.nameIndex.get(itemNameIn);
			if(order > 0) {
				int target = order - 1;
				this.dialog.addStep();
				FloatTween tween = (new FloatTween()).configure(target, this.items[target].sizeScale, 0.0F, timingMode, delayMs, loops);
				if(startImmediately) {
					tween.consume();
				}

				this.dialog.steps[this.dialog.cursor] = tween;
			}
		}

	}

	public final void setItemTexture(String itemName, String textureId) {
		if(this.nameIndex.containsKey(itemName)) {
			int index = this.nameIndex.get(itemName) - 1;
			this.items[index].setTexture(textureId);
		}
	}

	public final void setItemLabel(String itemNameIn, String actionName) {
		if(this.nameIndex.containsKey(itemNameIn)) {
			int index = this.nameIndex.get(itemNameIn) - 1;
			this.items[index].setLabel(actionName);
		}
	}

   public final void hideItem(String itemName) {
	   if(this.nameIndex.containsKey(itemName)) {
		   int index = this.nameIndex.get(itemName) - 1;
		   this.items[index].hide();
	   }
   }

	/**
	 * The same layer walk as render, but without pushing any transform, so the caller's transform
	 * applies.
	 */
	public final void renderItems(float alpha) {
		int layer = 0;

		for(int lastLayer = this.layerCount - 1; layer <= lastLayer; layer++) {
			if(this.slotCounts[layer] > 0) {
				for(int slot = 0; slot <= this.slotCounts[layer] - 1; slot++) {
					this.items[this.slotItems[layer][slot]].draw(alpha);
				}
			}
		}

	}

	/**
	 * Swap-remove: the last active item in the layer fills the freed slot. With slots 0–3 active,
	 * removing slot 1 moves the slot-3 item into slot 1 and the count drops to 3, which changes
	 * the draw order.
	 */
	public final void deactivateSlot(int itemIndex) {
		if(this.items[itemIndex].slot > -1) {
			int layer = this.items[itemIndex].layer;
			String name = this.items[itemIndex].name;
			int slot = this.items[itemIndex].slot;
			int count = this.slotCounts[layer];
			if(slot != count - 1) {
				// move the last active item into the freed slot
				this.slotItems[layer][slot] = this.slotItems[layer][count - 1];
				this.items[this.slotItems[layer][slot]].slot = slot;
			}

			--this.slotCounts[layer];
			this.items[itemIndex].slot = -1;
			this.activeNames.remove(name);
		}
	}

	/**
	 * Works out the camera scale, the view size in design units and the GUI offset, then lays out
	 * every item against that view. With equal scales the view is the design size and there is no
	 * offset.
	 */
	public final void relayout(int aspectOverride, boolean snapToView) {
		int width = Engine.screenWidth;
		int height = Engine.screenHeight;
		// the framed layout leaves a smaller usable area
		if(Engine.aspectCheckEnabled && Engine.aspectMatch == 1) {
			width = width - 264;
			height = height - 63;
		}

		if(Engine.scaleX != Engine.scaleY) {
			ArrayUtil.printLine("[UNGLEICH]");
			// Unequal scales collapse to the smaller one, so the design fits both ways. With width
			// 1280, height 720, scaleX 1.6, scaleY 1.5 and a design of 800×480, the camera scale
			// is 1.5, the view is 853×480 and the design-centered offset is (40, 0).
			if(Engine.scaleX < Engine.scaleY) {
				this.camX = Engine.scaleX;
				this.camY = Engine.scaleX;
			}

			if(Engine.scaleY < Engine.scaleX) {
				this.camX = Engine.scaleY;
				this.camY = Engine.scaleY;
			}

			this.viewW = (int)((float)width / this.camX);
			this.viewH = (int)((float)height / this.camY);
			int designW = (int)(this.camX * (float)Engine.designWidth);
			int designH = (int)(this.camY * (float)Engine.designHeight);
			if(!snapToView) {
				this.guiOffX = (width - designW) / 2;
				this.guiOffY = (height - designH) / 2;
			} else {
				// Centers the whole view instead of the design; the offset is then only the
				// truncation remainder.
				this.guiOffX = (int)(((float)width - (float)this.viewW * this.camX) / 2.0F);
				this.guiOffY = (int)(((float)height - (float)this.viewH * this.camY) / 2.0F);
			}
		} else {
			ArrayUtil.printLine("[GLEICH]");
			this.camX = Engine.scaleX;
			this.camY = Engine.scaleY;
			this.viewW = Engine.designWidth;
			this.viewH = Engine.designHeight;
			this.guiOffX = 0;
			this.guiOffY = 0;
		}

		if(Engine.aspectCheckEnabled && Engine.aspectMatch == 1) {
			// 132 is half of the 264 columns subtracted from the width above. Mode 1 sets that as
			// the whole offset, and mode 2 adds it to the computed one.
			if(aspectOverride == 1) {
				this.guiOffX = 132;
				this.guiOffY = 0;
			} else if(aspectOverride == 2) {
				this.guiOffX = this.guiOffX + 132;
			}
		}

		ArrayUtil.printLine("GuiOffX: " + String.valueOf(this.guiOffX));
		SceneItem[] all = this.items;
		int index = 0;

		for(int total = ArrayUtil.lengthOf((Object[])all); index < total; index++) {
			SceneItem item = all[index];
			// With force false, only items not yet laid out are anchored.
			item.layout(this.viewW, this.viewH, false);
		}
	}

   public final void deactivateGroup(int groupId) {
	   for(int index = 0; index < this.itemCount; index++) {
		   if(this.items[index] != null && this.items[index].group == groupId) {
			   this.deactivateSlot(index);
		   }
	   }
   }

   public final void enableItem(String itemName) {
	   if(this.nameIndex.containsKey(itemName)) {
		   int index = this.nameIndex.get(itemName) - 1;
		   this.items[index].enable();
	   }
   }

   public final void disableItem(String itemName) {
	   if(this.nameIndex.containsKey(itemName)) {
		   int index = this.nameIndex.get(itemName) - 1;
		   this.items[index].disable();
	   }
   }

	/**
	 * Returns the value of the first group member in array order, or 0 if the group is empty.
	 */
	public final int getGroupValue(int groupId) {
		int value = 0;
		SceneItem[] all = this.items;
		int index = 0;

		for(int total = ArrayUtil.lengthOf((Object[])all); index < total; index++) {
			SceneItem item = all[index];
			if(item != null) {
				if(item.group==(groupId)) {
					value = item.getValue();
					break;
				}
			}
		}

		return value;
	}

   public final SceneItem getItem(int itemIndex) {
	   return this.items[itemIndex] != null?this.items[itemIndex]:null;
   }

   public final SceneItem getItemByName(String itemName) {
	   if(this.nameIndex.containsKey(itemName)) {
		   int index = this.nameIndex.get(itemName) - 1;
		   return this.getItem(index);
	   } else {
		   return null;
	   }
   }

   /**
    * The label names the dialog update opens when the current one ends; an empty name leaves it
    * unchanged.
    */
   public final void startDialog(String exitActionName) {
      if(exitActionName.compareTo("") != 0) {
    	  this.dialog.setLabel(exitActionName);
      }

   }

   public final void loadScene(String sceneFile) {
      if(sceneFile.compareTo("") != 0) {
         GuiLayoutLoader.loadLayout(this, sceneFile);
      }

   }

   /**
    * An unknown name gives an index below 0 and is ignored.
    */
   public final void deactivateNamedItem(String itemName) {
	   int index = this.nameIndex.get(itemName) - 1;
	   if(index >= 0) {
		   this.deactivateSlot(index);
	   }
   }

   public final void activateNamedItem(String itemName) {
	   int index = this.nameIndex.get(itemName) - 1;
	   if(index >= 0) {
		   this.activateSlot(index);
	   }

   }

   /**
    * The same sequence object comes back for the same file name, so it is reset to play from the
    * start.
    */
   public final void openDialog(String dialogFile) {
      this.dialog = this.loaderFactory.get(dialogFile);
      this.dialog.reset();
   }

	public final void update() {
		if(this.dialog != null) {
			// A touch during a looping dialog plays its active steps and then chains to the
			// labeled dialog or drops it. A non-looping dialog clears touchDown, so later readers
			// do not see the touch.
			if(Engine.touchDown) {
				if(this.dialog.looping) {
					this.dialog.playActive();
					if(this.dialog.getLabel().compareTo("") == 0) {
						this.dialog = null;
					} else {
						this.openDialog(this.dialog.getLabel());
					}
				} else {
					Engine.touchDown = false;
				}
			} else {
				this.dialog.advance();
				if(this.dialog.isFinished()) {
					if(this.dialog.getLabel().compareTo("") == 0) {
						this.dialog = null;
					} else {
						this.openDialog(this.dialog.getLabel());
					}
				}
			}
		}

		for(int layer = 0; layer < this.layerCount; layer++) {
			for(int slot = 0; slot <= this.slotCounts[layer] - 1; slot++) {
				// tween.step returning true ends one run; updateAnim then decides whether to
				// restart it.
				if(this.items[this.slotItems[layer][slot]].animating && this.items[this.slotItems[layer][slot]].tween.step(this.items[this.slotItems[layer][slot]])) {
					this.items[this.slotItems[layer][slot]].updateAnim();
				}
				int action = this.items[this.slotItems[layer][slot]].getAction();
				if(action != 0) {
					if(action == 1) {
						Engine.postEvent(1, this.items[this.slotItems[layer][slot]].name, 0, 1);
					} else if(action == 2) {
						Engine.postEvent(2, this.items[this.slotItems[layer][slot]].name, 1, 2);
					} else if(action == 3) {
						Engine.postEvent(2, this.items[this.slotItems[layer][slot]].name, 0, 3);
					} else if(action == 4) {
						// Action 4 copies the item's value to every item of its group and then
						// posts the group id as text along with that value.
						int value = this.items[this.slotItems[layer][slot]].getValue();
						int group = this.items[this.slotItems[layer][slot]].group;
						this.setGroupFrame(group, value);
						Engine.postEvent(3, String.valueOf(group), value, 4);
					}
				}
			}
		}

	}
}

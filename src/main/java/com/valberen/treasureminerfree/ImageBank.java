/*
 * Loads named images from file paths into a growing array and cuts named overlay regions out of
 * them. addImage must run before addOverlay for the same source name, because an overlay looks up
 * its source by the name given at load time. Each successful add grows its array by one and maps
 * the name to the new last index. getImageIndex resolves names from the overlay map only, and
 * drawAll draws the loaded images, not the overlays, at the origin.
 */
package com.valberen.treasureminerfree;

class ImageBank {
   int count;
   ImageInfo[] images;
   OrderedStringTracker nameToIndex;
   int overlayCount;
   ImageInfo[] overlays;
   OrderedStringTracker overlayNames;

   ImageBank() {
      this.count = 0;
      this.images = new ImageInfo[0];
      this.nameToIndex = (new OrderedStringTracker()).init();
      this.overlayCount = 0;
      this.overlays = new ImageInfo[0];
      this.overlayNames = (new OrderedStringTracker()).init();
   }

   public final int getImageIndex(String name) {
      return this.overlayNames.containsKey(name)?this.overlayNames.get(name):-1;
   }

   public final ImageBank finish() {
      return this;
   }

   /**
    * A null load leaves count, array and map untouched, so the stored indices stay dense from 0 to
    * count - 1.
    */
   public final void addImage(String name, String path) {
      ImageInfo image = Graphics.loadImage(path, 1, ImageInfo.defaultFlags);
      if(image != null) {
         ++this.count;
         this.images = (ImageInfo[])ArrayUtil.resizeArray(this.images, this.count, ImageInfo.class);
         this.images[this.count - 1] = image;
         this.nameToIndex.put(name, this.count - 1);
      }

   }

   public final void addOverlay(String sourceName, String name, int x, int y, int width, int height, int frames) {
      if(this.nameToIndex.containsKey(sourceName)) {
         int index = this.nameToIndex.get(sourceName);
         ImageInfo overlay = this.images[index].grab(x, y, width, height, frames, ImageInfo.defaultFlags);
         if(overlay != null) {
            ++this.overlayCount;
            this.overlays = (ImageInfo[])ArrayUtil.resizeArray(this.overlays, this.overlayCount, ImageInfo.class);
            this.overlays[this.overlayCount - 1] = overlay;
            this.overlayNames.put(name, this.overlayCount - 1);
         }

      }
   }

   public final void drawAll() {
      if(this.count > 0) {
         for(int index = 0; index <= this.count - 1; ++index) {
            Graphics.drawSimple(this.images[index], 0.0F, 0.0F, 0);
         }
      }

   }
}

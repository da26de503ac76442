/*
 * Turns per-group XML description files into AssetItem lists and then loads those items into the
 * engine's texture, atlas, sound and font maps, a slice at a time. loadGroup parses one group and
 * stores it in groups under its name. refresh moves the items of groups not yet loaded onto queue,
 * and drops the map entries of loaded groups that are not kept. processQueue is then called again
 * and again until it returns true. reset must run first, because it creates queue and sets the
 * shared sound extension and directory.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class AssetLoader {
    /**
     * Number of items the current loading pass must process, set by refresh; processQueue finishes
     * the pass when loaded reaches it.
     */
    int total = 0;
    /**
     * Items taken off the queue in the current pass, counted whether or not their load succeeded.
     */
    int loaded = 0;
    /**
     * Value of Engine.currentTimeMs when the current processQueue call started, used for its 16 ms
     * budget.
     */
    int lastTick = 0;
    /**
     * Stays null until reset runs, so refresh and processQueue cannot be called before reset.
     */
    AssetItemList queue = null;
    AssetGroupMap groups = new AssetGroupMap().init();

    /**
     * Static, so the value set by any instance's reset is shared by every loader; processQueue
     * adds it to sound file names after a dot.
     */
    static String extension;
    static String soundDirectory;
    /**
     * Receives a TextureDrawer for each image, strip or atlas loaded with precache set.
     */
    static DrawerList eventQueue;

    public final AssetLoader reset() {
        total = 0;
        loaded = 0;
        lastTick = 0;
        queue = new AssetItemList().init();
        extension = "ogg";
        soundDirectory = "sound/";
        return this;
    }

    /**
     * Reads assets/<groupName>.txt, parses it as XML and builds one AssetGroup from its img,
     * imagestrip, sound, atlas, imgatlas, font and pimage children, in that order. Within a group
     * every atlas item is therefore queued before the imgatlas regions that crop it. Children
     * missing a required attribute are skipped without notice, and if parsing gives no root
     * nothing is stored. scale multiplies only imgatlas and pimage coordinates.
     */
    public final void loadGroup(String groupName, float scale, boolean keepLoaded) {
        String content = AssetLoader2.loadString("assets/" + groupName + ".txt");
        XmlNode root = XmlLoader.parse(content);
        if (root != null) {
            AssetGroup group = new AssetGroup().reset();
            XmlElement imgs = root.getChildren("img");
            if (imgs != null) {
                NodeIterator iter = imgs.iterator();
                while (iter.hasNext()) {
                    XmlNode node = iter.next();
                    String id = node.getAttribute("id", "");
                    String path = node.getAttribute("path", "");
                    String dir = node.getAttribute("dir", "");
                    boolean midhandle = ArrayFactory.parseBoolean(node.getAttribute("midhandle", ""), false);
                    String language = node.getAttribute("language", "");
                    // A nonzero useres pins this image to that resolution folder; 0, the default,
                    // leaves it on Engine.resSuffix in processQueue.
                    int useres = LangUtil.parseInt(node.getAttribute("useres", "0").trim());
                    boolean jpg = ArrayFactory.parseBoolean(node.getAttribute("jpg", "false"), false);
                    boolean preload = ArrayFactory.parseBoolean(node.getAttribute("precache", "false"), false);

                    // An img needs both id and path; without either it is skipped and never
                    // counted.
                    if (id.compareTo("") == 0 || path.compareTo("") == 0) {
                        continue;
                    }
                    // Type 1 marks a single image; the same type codes choose the load branch in
                    // processQueue and the removal branch in refresh.
                    AssetItem item = new AssetItem().init(id, path, 1, 0, 0, 0, 0, 0);
                    if (dir.length() != 0) {
                        item.setDir(dir);
                    }
                    if (midhandle) {
                        item.setMidHandle();
                    }
                    if (language.compareTo("") != 0) {
                        item.setLanguage(language);
                    }
                    if (useres != 0) {
                        item.resolution = useres;
                    }
                    if (jpg) {
                        item.jpg = true;
                    }
                    if (preload) {
                        item.setPrecache();
                    }
                    group.addItem(item);
                }
            }

            XmlElement strips = root.getChildren("imagestrip");
            if (strips != null) {
                NodeIterator iter = strips.iterator();
                while (iter.hasNext()) {
                    XmlNode node = iter.next();
                    String id = node.getAttribute("id", "");
                    String path = node.getAttribute("path", "");
                    String dir = node.getAttribute("dir", "");
                    // Both frame counts must end up positive, or the check below skips the strip.
                    int framesx = LangUtil.parseInt(node.getAttribute("framesx", "").trim());
                    int framesy = LangUtil.parseInt(node.getAttribute("framesy", "").trim());
                    boolean midhandle = ArrayFactory.parseBoolean(node.getAttribute("midhandle", "false"), false);
                    String language = node.getAttribute("language", "");
                    int useres = LangUtil.parseInt(node.getAttribute("useres", "0").trim());
                    boolean precache = ArrayFactory.parseBoolean(node.getAttribute("precache", "false"), false);

                    if (id.compareTo("") == 0 || path.compareTo("") == 0 || framesx <= 0 || framesy <= 0) {
                        continue;
                    }
                    // A strip gets framesx * framesy frames, e.g. 4 by 2 gives 8; processQueue
                    // later divides the texture size by the two counts to get one tile's size.
                    AssetItem item = new AssetItem().init(id, path, 2, framesx * framesy, framesx, framesy, 0, 0);
                    if (dir.length() != 0) {
                        item.setDir(dir);
                    }
                    if (midhandle) {
                        item.setMidHandle();
                    }
                    if (language.compareTo("") != 0) {
                        item.setLanguage(language);
                    }
                    if (useres != 0) {
                        item.resolution = useres;
                    }
                    if (precache) {
                        item.setPrecache();
                    }
                    group.addItem(item);
                }
            }

            XmlElement sounds = root.getChildren("sound");
            if (sounds != null) {
                NodeIterator iter = sounds.iterator();
                while (iter.hasNext()) {
                    XmlNode node = iter.next();
                    String id = node.getAttribute("id", "");
                    String path = node.getAttribute("path", "");
                    // channel defaults to 0 and volume to 1.0; SoundRequest.set later stores a
                    // negative channel as 0.
                    int channel = LangUtil.parseInt(node.getAttribute("channel", "0").trim());
                    float volume = LangUtil.parseFloat(node.getAttribute("volume", "1.0").trim());

                    if (id.compareTo("") == 0 || path.compareTo("") == 0) {
                        continue;
                    }
                    AssetItem item = new AssetItem().init(id, path, 4, 0, 0, 0, 0, 0);
                    item.channel = channel;
                    item.volume = volume;
                    group.addItem(item);
                }
            }

            XmlElement atlases = root.getChildren("atlas");
            if (atlases != null) {
                NodeIterator iter = atlases.iterator();
                while (iter.hasNext()) {
                    XmlNode node = iter.next();
                    String id = node.getAttribute("id", "");
                    String path = node.getAttribute("path", "");
                    String language = node.getAttribute("language", "");
                    int useres = LangUtil.parseInt(node.getAttribute("useres", "0").trim());
                    String dir = node.getAttribute("dir", "");
                    boolean precache = ArrayFactory.parseBoolean(node.getAttribute("precache", "false"), false);

                    if (id.compareTo("") == 0 || path.compareTo("") == 0) {
                        continue;
                    }
                    // Atlases use type 5 and go to Engine.imgAtlas, where imgatlas regions look
                    // them up by id.
                    AssetItem item = new AssetItem().init(id, path, 5, 0, 0, 0, 0, 0);
                    if (dir.length() != 0) {
                        item.setDir(dir);
                    }
                    if (language.compareTo("") != 0) {
                        item.setLanguage(language);
                    }
                    if (useres != 0) {
                        item.resolution = useres;
                    }
                    if (precache) {
                        item.setPrecache();
                    }
                    group.addItem(item);
                }
            }

            XmlElement imgAtlases = root.getChildren("imgatlas");
            if (imgAtlases != null) {
                NodeIterator iter = imgAtlases.iterator();
                while (iter.hasNext()) {
                    XmlNode node = iter.next();
                    String id = node.getAttribute("id", "");
                    String atlas = node.getAttribute("atlas", "");
                    if (id.compareTo("") == 0 || atlas.compareTo("") == 0) {
                        continue;
                    }
                    // Region values are scaled and then truncated by the int cast, e.g. x=101 with
                    // scale 0.5 gives 50.5 and then 50; frames is not scaled.
                    int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scale);
                    int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scale);
                    int w = (int) (LangUtil.parseInt(node.getAttribute("width", "0").trim()) * scale);
                    int h = (int) (LangUtil.parseInt(node.getAttribute("height", "0").trim()) * scale);
                    int frames = LangUtil.parseInt(node.getAttribute("frames", "0").trim());
                    boolean midhandle = ArrayFactory.parseBoolean(node.getAttribute("midhandle", "false"), false);
                    String language = node.getAttribute("language", "");

                    // The path slot carries the atlas id, which processQueue uses as the key into
                    // Engine.imgAtlas.
                    AssetItem item = new AssetItem().init(id, atlas, 6, frames, w, h, x, y);
                    if (language.compareTo("") != 0) {
                        item.setLanguage(language);
                    }
                    if (midhandle) {
                        item.setMidHandle();
                    }
                    group.addItem(item);
                }
            }

            XmlElement fonts = root.getChildren("font");
            if (fonts != null) {
                NodeIterator iter = fonts.iterator();
                while (iter.hasNext()) {
                    XmlNode node = iter.next();
                    String id = node.getAttribute("id", "");
                    String path = node.getAttribute("path", "");
                    String layout = node.getAttribute("layout", "");
                    // A font needs id, path for its image and layout for its glyph text file; if
                    // any one is missing the font is dropped.
                    if (id.compareTo("") == 0 || path.compareTo("") == 0 || layout.compareTo("") == 0) {
                        continue;
                    }
                    AssetItem item = new AssetItem().init(id, path, 7, 0, 0, 0, 0, 0);
                    item.layout = layout;
                    group.addItem(item);
                }
            }

            XmlElement pimages = root.getChildren("pimage");
            if (pimages != null) {
                NodeIterator iter = pimages.iterator();
                while (iter.hasNext()) {
                    XmlNode node = iter.next();
                    String id = node.getAttribute("id", "");
                    String path = node.getAttribute("path", "");
                    String dir = node.getAttribute("dir", "");
                    int frames = LangUtil.parseInt(node.getAttribute("frames", "0").trim());
                    int w = (int) (LangUtil.parseInt(node.getAttribute("w", "0").trim()) * scale);
                    int h = (int) (LangUtil.parseInt(node.getAttribute("h", "0").trim()) * scale);
                    int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scale);
                    int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scale);

                    // Only id is required for a pimage; an empty path is kept and used as it is.
                    if (id.compareTo("") == 0) {
                        continue;
                    }
                    AssetItem item = new AssetItem().init(id, path, 8, frames, w, h, x, y);
                    if (dir.length() != 0) {
                        item.setDir(dir);
                    }
                    group.addItem(item);
                }
            }

            // The group is stored only after all children are read; its loaded flag is still false
            // from reset, so the next refresh queues it.
            group.keepLoaded = keepLoaded;
            groups.put(groupName, group);
        }
    }

    /**
     * Queues items of groups not yet loaded and marks those groups loaded. For groups already
     * loaded that do not have keepLoaded set, it removes their entries from the engine maps
     * instead. Font and region entries are left alone. Requires reset to have created the queue.
     */
    public final void refresh() {
        total = queue.size();
        // loaded restarts at zero, so items still in the queue from an unfinished pass are
        // processed and counted again in this one.
        loaded = 0;

        AssetGroupStack groupsIter = groups.values().iterator();
        while (groupsIter.hasItems()) {
            AssetGroup group = groupsIter.pop();
            if (!group.loaded) {
                // total starts above at the items still queued from an earlier pass, so those
                // are counted as well as the items queued in this pass.
                total = total + group.items.size();
                AssetItemIterator itemsIter = group.items.iterator();
                while (itemsIter.hasNext()) {
                    AssetItem item = itemsIter.next();
                    queue.add(item);
                }
                // loaded is set when the items are queued, not when they finish loading, so a
                // second refresh before processQueue completes treats this group as loaded.
                group.loaded = true;
            } else if (!group.keepLoaded) {
                AssetItemIterator itemsIter = group.items.iterator();
                while (itemsIter.hasNext()) {
                    AssetItem item = itemsIter.next();
                    int type = item.type;
                    // Types 1 to 3 are kept in Engine.textureMap, type 4 in Engine.sounds and type
                    // 5 in Engine.imgAtlas; the containsKey check skips ids that were never
                    // stored.
                    if (type == 1) {
                        if (Engine.textureMap.containsKey(item.id)) {
                            Engine.textureMap.remove(item.id);
                        }
                    } else if (type == 2) {
                        if (Engine.textureMap.containsKey(item.id)) {
                            Engine.textureMap.remove(item.id);
                        }
                    } else if (type == 3) {
                        if (Engine.textureMap.containsKey(item.id)) {
                            Engine.textureMap.remove(item.id);
                        }
                    } else if (type == 4) {
                        if (Engine.sounds.containsKey(item.id)) {
                            Engine.sounds.remove(item.id);
                        }
                    } else if (type == 5) {
                        if (Engine.imgAtlas.containsKey(item.id)) {
                            Engine.imgAtlas.remove(item.id);
                        }
                    }
                }
            }
        }
        // Marks when refresh ended; processQueue sets it again at the start of each call that
        // still has work.
        lastTick = Engine.currentTimeMs;
    }

    /**
     * Loads queued items one by one. It returns true once total items have been counted, or false
     * when 16 ms measured from the start of the call have passed, so the caller can call it again.
     * loaded rises before each load is tried, so a missing file or a localized item that is
     * dropped still counts toward completion.
     */
    public final boolean processQueue() {
        // Once a pass is complete, later calls return true at once and leave the queue untouched.
        if (loaded == total) {
            return true;
        }
        lastTick = Engine.currentTimeMs;

        AssetItemIterator iter = queue.iterator();
        while (iter.hasNext()) {
            AssetItem item = iter.next();
            loaded++;
            int type = item.type;

            if (type == 1) {
                // This local extension hides the static sound extension only inside the type 1
                // branch; jpg picks .jpg, otherwise the file is .png.
                String extension = ".png";
                if (item.jpg) {
                    extension = ".jpg";
                }
                // The path is language + path + extension, then prefixed by dir and by the
                // resolution folder: with language de, dir ui, path logo and resolution 2 it
                // becomes res2/ui/delogo.png; with resolution 0, Engine.resSuffix takes the
                // number's place.
                String name = item.language + item.path + extension;
                if (item.dir.compareTo("") != 0) {
                    name = item.dir + "/" + name;
                }
                String fullPath;
                if (item.resolution != 0) {
                    fullPath = "res" + item.resolution + "/" + name;
                } else {
                    fullPath = "res" + Engine.resSuffix + "/" + name;
                }
                ImageInfo tex = Graphics.loadImage(fullPath, 1, ImageInfo.defaultFlags);
                if (tex != null && item.id.compareTo("") != 0) {
                    // A localized image is stored only when its language equals Language.code; an
                    // image in another language is loaded and then dropped.
                    if (item.localized) {
                        if (item.language.compareTo(Language.code) == 0) {
                            if (item.midHandle) {
                                // A mid handle puts the drawing handle at the image center, e.g.
                                // 64, 32 for a 128 by 64 image.
                                tex.setHandle(tex.getWidth() / 2, tex.getHeight() / 2);
                            }
                            Engine.textureMap.put(item.id, tex);
                            if (item.precache) {
                                // Precache queues a draw request of type 2, which TextureDrawer
                                // looks up in Engine.textureMap.
                                TextureDrawer cmd = new TextureDrawer().set(2, item.id);
                                eventQueue.add(cmd);
                            }
                        }
                    } else {
                        if (item.midHandle) {
                            tex.setHandle(tex.getWidth() / 2, tex.getHeight() / 2);
                        }
                        Engine.textureMap.put(item.id, tex);
                        if (item.precache) {
                            TextureDrawer cmd = new TextureDrawer().set(2, item.id);
                            eventQueue.add(cmd);
                        }
                    }
                }
            } else if (type == 2) {
                String name = item.language + item.path + ".png";
                if (item.dir.compareTo("") != 0) {
                    name = item.dir + "/" + name;
                }
                String fullPath;
                if (item.resolution != 0) {
                    fullPath = "res" + item.resolution + "/" + name;
                } else {
                    fullPath = "res" + Engine.resSuffix + "/" + name;
                }
                // The whole image is loaded first only to learn its size for the tile math below.
                ImageInfo tex = Graphics.loadImage(fullPath, 1, ImageInfo.defaultFlags);
                if (tex != null && item.id.compareTo("") != 0) {
                    // Tile size is the image size divided by the frame counts, e.g. a 256 by 128
                    // strip with sizeX 4 and sizeY 2 gives 64 by 64 tiles; the file is then loaded
                    // again as frames of that size.
                    int tileW = tex.getWidth() / item.sizeX;
                    int tileH = tex.getHeight() / item.sizeY;
                    ImageInfo strip = Graphics.loadImageRegion(fullPath, tileW, tileH, item.frames, ImageInfo.defaultFlags);
                    if (strip != null) {
                        if (item.localized) {
                            if (item.language.compareTo(Language.code) == 0) {
                                if (item.midHandle) {
                                    strip.setHandle(strip.getWidth() / 2, strip.getHeight() / 2);
                                }
                                Engine.textureMap.put(item.id, strip);
                                if (item.precache) {
                                    // Strips precache with type 3, which TextureDrawer also reads
                                    // from Engine.textureMap.
                                    TextureDrawer cmd = new TextureDrawer().set(3, item.id);
                                    eventQueue.add(cmd);
                                }
                            }
                        } else {
                            if (item.midHandle) {
                                strip.setHandle(strip.getWidth() / 2, strip.getHeight() / 2);
                            }
                            Engine.textureMap.put(item.id, strip);
                            if (item.precache) {
                                TextureDrawer cmd = new TextureDrawer().set(3, item.id);
                                eventQueue.add(cmd);
                            }
                        }
                    }
                }
            } else if (type == 4) {
                // After reset this gives sound/<path>.ogg, e.g. sound/click.ogg for path click.
                String fileName = item.path + "." + extension;
                Sound sndBuffer = EngineBridge.loadSound(soundDirectory + fileName);
                if (sndBuffer != null && item.id.compareTo("") != 0) {
                    SoundRequest req = new SoundRequest().set(sndBuffer, item.channel, item.volume);
                    Engine.sounds.put(item.id, req);
                }
            } else if (type == 5) {
                String name = item.language + item.path + ".png";
                if (item.dir.compareTo("") != 0) {
                    name = item.dir + "/" + name;
                }
                String fullPath;
                if (item.resolution != 0) {
                    fullPath = "res" + item.resolution + "/" + name;
                } else {
                    fullPath = "res" + Engine.resSuffix + "/" + name;
                }
                ImageInfo tex = Graphics.loadImage(fullPath, 1, ImageInfo.defaultFlags);
                if (tex != null && item.id.compareTo("") != 0) {
                    if (item.localized) {
                        if (item.language.compareTo(Language.code) == 0) {
                            Engine.imgAtlas.put(item.id, tex);
                            if (item.precache) {
                                // Atlas precache requests use type 1, which TextureDrawer looks up
                                // in Engine.imgAtlas.
                                TextureDrawer cmd = new TextureDrawer().set(1, item.id);
                                eventQueue.add(cmd);
                            }
                        }
                    } else {
                        Engine.imgAtlas.put(item.id, tex);
                        if (item.precache) {
                            TextureDrawer cmd = new TextureDrawer().set(1, item.id);
                            eventQueue.add(cmd);
                        }
                    }
                }
            } else if (type == 6) {
                // A region is cut from an atlas already stored in Engine.imgAtlas; if its atlas is
                // not loaded yet, the region is skipped but still counted, so an atlas must be
                // queued ahead of its regions.
                if (Engine.imgAtlas.containsKey(item.path)) {
                    ImageInfo atlasTex = Engine.imgAtlas.get(item.path);
                    if (!item.localized || item.language.compareTo(Language.code) == 0) {
                        // The cut uses the scaled x, y, width and height and the unscaled frame
                        // count from the group file.
                        ImageInfo crop = atlasTex.grab(item.x, item.y, item.sizeX, item.sizeY, item.frames, ImageInfo.defaultFlags);
                        if (crop != null) {
                            if (item.midHandle) {
                                crop.setHandle(crop.getWidth() / 2, crop.getHeight() / 2);
                            }
                            Engine.textureMap.put(item.id, crop);
                        }
                    }
                }
            } else if (type == 8) {
                // item.path itself is rewritten, so the item keeps the dir prefix after this call.
                if (item.dir.compareTo("") != 0) {
                    item.path = item.dir + "/" + item.path;
                }
                // A frame count of 0 from the group file is passed on as 1.
                if (item.frames != 0) {
                    SpriteDef.drawRegion(item.path, item.id, item.x, item.y, item.sizeX, item.sizeY, item.frames);
                } else {
                    SpriteDef.drawRegion(item.path, item.id, item.x, item.y, item.sizeX, item.sizeY, 1);
                }
            } else if (type == 7) {
                BitmapFont newFont = null;
                String[] lines = ArrayUtil.emptyStrings;
                String[] parts;
                String[] split;
                int count = 0;
                int line = 0;

                // state 0 means parsing can go on and 1 means it stopped; once state is 1, no font
                // is stored for this item.
                int state = 0;

                ImageInfo tex = Graphics.loadImage("assets/font/" + item.path + ".png", 1, ImageInfo.defaultFlags);
                if (tex == null) {
                    state = 1;
                } else {
                    newFont = new BitmapFont().getFont();
                    newFont.texture = tex;
                }

                if (state == 0) {
                    String dataText = AssetLoader2.loadString("assets/font/" + item.layout + ".txt");
                    // An empty layout file, or one with no more than its four header lines, leaves
                    // state at 1 and stores no font.
                    if (dataText.length() == 0) {
                        count = 0;
                        state = 1;
                    } else {
                        final char[] brta = {'\n'};
                        lines = ArrayUtil.split(dataText, String.valueOf(brta));
                        count = ArrayUtil.lengthOf(lines);
                        // glyph records start after a four-line header
                        line = 4;
                        if (count > 4) {
                            state = 0;
                        } else {
                            state = 1;
                        }
                    }
                }

                if (state == 0) {
                    final char[] brtaChar = {'\n'};
                    final char[] crtaChar = {'\r'};
                    final char[] spaceChar = {' '};
                    final char[] colonChar = {':'};
                    final char[] commaChar = {','};

                    // Declared outside the loop, so when a record's line does not parse, that
                    // field keeps the previous glyph's value.
                    int charX = 0;
                    int charY = 0;
                    int charW = 0;
                    int charH = 0;
                    int charXOff = 0;
                    int charYOff = 0;

                    // each glyph record spans seven lines
                    for (; line + 6 <= count; line += 7) {
                        String code = lines[line];
                        // The code line loses newlines, carriage returns and spaces before it is
                        // parsed as the glyph's integer code.
                        code = ArrayUtil.replaceAll(code, String.valueOf(brtaChar), "");
                        code = ArrayUtil.replaceAll(code, String.valueOf(crtaChar), "");
                        code = ArrayUtil.replaceAll(code, String.valueOf(spaceChar), "");

                        String cleaned = lines[line + 2];
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(brtaChar), "");
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(crtaChar), "");
                        // Each value line has the form label: a, b. Splitting at the colon must
                        // give two pieces, and the right piece, with spaces removed, must split at
                        // the comma into two numbers; e.g. " 12, 34" gives 12 and 34.
                        split = ArrayUtil.split(cleaned, String.valueOf(colonChar));
                        if (ArrayUtil.lengthOf(split) == 2) {
                            parts = ArrayUtil.split(ArrayUtil.replaceAll(split[1], String.valueOf(spaceChar), ""),
                                    String.valueOf(commaChar));
                            if (ArrayUtil.lengthOf(parts) == 2) {
                                charX = LangUtil.parseInt(parts[0].trim());
                                charY = LangUtil.parseInt(parts[1].trim());
                            }
                        }

                        cleaned = lines[line + 3];
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(brtaChar), "");
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(crtaChar), "");
                        split = ArrayUtil.split(cleaned, String.valueOf(colonChar));
                        if (ArrayUtil.lengthOf(split) == 2) {
                            parts = ArrayUtil.split(ArrayUtil.replaceAll(split[1], String.valueOf(spaceChar), ""),
                                    String.valueOf(commaChar));
                            if (ArrayUtil.lengthOf(parts) == 2) {
                                charW = LangUtil.parseInt(parts[0].trim());
                                charH = LangUtil.parseInt(parts[1].trim());
                            }
                        }

                        cleaned = lines[line + 4];
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(brtaChar), "");
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(crtaChar), "");
                        split = ArrayUtil.split(cleaned, String.valueOf(colonChar));
                        if (ArrayUtil.lengthOf(split) == 2) {
                            parts = ArrayUtil.split(ArrayUtil.replaceAll(split[1], String.valueOf(spaceChar), ""),
                                    String.valueOf(commaChar));
                            if (ArrayUtil.lengthOf(parts) == 2) {
                                LangUtil.parseInt(parts[0].trim());
                                LangUtil.parseInt(parts[1].trim());
                            }
                        }

                        cleaned = lines[line + 5];
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(brtaChar), "");
                        cleaned = ArrayUtil.replaceAll(cleaned, String.valueOf(crtaChar), "");
                        split = ArrayUtil.split(cleaned, String.valueOf(colonChar));
                        if (ArrayUtil.lengthOf(split) == 2) {
                            parts = ArrayUtil.split(ArrayUtil.replaceAll(split[1], String.valueOf(spaceChar), ""),
                                    String.valueOf(commaChar));
                            if (ArrayUtil.lengthOf(parts) == 2) {
                                charXOff = LangUtil.parseInt(parts[0].trim());
                                charYOff = LangUtil.parseInt(parts[1].trim());
                            }
                        }

                        // Each glyph is a one-frame region cut from the font texture at its
                        // position and size.
                        ImageInfo glyphTex = newFont.texture.grab(charX, charY, charW, charH, 1, ImageInfo.defaultFlags);
                        newFont.addGlyph(glyphTex, LangUtil.parseInt(code.trim()), charW, charH, charXOff, charYOff);
                    }
                    // The font is stored under its id only after every complete record has been
                    // added.
                    Engine.bitmapFonts.put(item.id, newFont);
                }
            }

            // Each handled item leaves the queue, so a later call goes on with the items not yet
            // handled.
            queue.remove(item);
            // When loaded reaches total the queue is cleared, dropping anything still in it.
            if (loaded >= total) {
                queue.clear();
                return true;
            }
            // The time budget is checked after each item; it reads Engine.currentTimeMs, so it can
            // only end the call early if that value advances while the loop runs.
            if (Engine.currentTimeMs - lastTick >= 16) {
                return false;
            }
        }
        // Reached when the queue runs out before loaded reaches total, so the pass is reported as
        // unfinished.
        return false;
    }
}

/*
 * Builds on-screen GUI items for a SceneView from text assets that hold an XML-like tree.
 * loadLayout looks an identifier up in Engine.guiAssets and, for each layout entry it finds, calls
 * loadElements with that entry's file name, scale pair and offset pair. loadElements reads the
 * file's gui/element children and switches on each node's lower-cased type attribute. It adds one
 * configured item for each node it recognises, scaling positions and sizes by scaleX/scaleY and
 * shifting positions by the two offsets. It then reads the animation/ani children and queues
 * dialogs, blends, scale effects and tweens on the same SceneView.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

/**
 * Has only static methods and no fields, so separate calls share nothing except the SceneView
 * passed in and Engine.guiAssets.
 */
class GuiLayoutLoader {
    /**
     * Does nothing when identifier is empty, when sceneView is null, when the identifier is not a
     * key of Engine.guiAssets, or when that asset's sprite array is empty. identifier must not be
     * null, because compareTo is called on it before any other check.
     */
    public static void loadLayout(SceneView sceneView, String identifier) {
        if (identifier.compareTo("") != 0) {
            if (sceneView != null) {
                if (Engine.guiAssets.containsKey(identifier)) {
                    LayoutEntry[] entries = Engine.guiAssets.get(identifier).getSprites();
                    if (entries.length != 0) {
                        // Visits indexes 0 through ArrayUtil.lengthOf(entries) - 1 in order, so
                        // items from earlier entries reach sceneView before items from later ones.
                        // With three entries, loadElements runs for indexes 0, 1 and 2.
                        for (int i = 0; i <= ArrayUtil.lengthOf(entries) - 1; i = i + 1) {
                            LayoutEntry entry = entries[i];
                            // Each entry carries its own file name, scale pair and offset pair, so
                            // one layout can place the same file at several positions or sizes.
                            // The entry's offsetX and offsetY arrive in loadElements as radioRunX
                            // and radioRunY.
                            loadElements(sceneView, entry.name, entry.scaleX, entry.scaleY, entry.offsetX, entry.offsetY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Positions read from x/y (or cx/cy for cbox) become (int)(value * scale + offset), while
     * widths, clipping boxes, spacing and tween coordinates are only scaled. For example, x=101,
     * scaleX=1.5 and radioRunX=20 give (int)171.5 = 171, and cw=50 with scaleX=1.5 gives 75. The
     * cast truncates toward zero, so x=-3 with scale 1.5 and offset 0 gives -4.
     */
    public static void loadElements(SceneView sceneView, String fileName, float scaleX, float scaleY, int radioRunX, int radioRunY) {
        if (sceneView != null) {
            // The file name is wrapped as assets/<fileName>.txt, so fileName "menu" reads
            // assets/menu.txt. If the parser returns null, the method ends with nothing added and
            // no animation queued.
            XmlNode rootNode = XmlLoader.parse(AssetLoader2.loadString("assets/" + fileName + ".txt"));
            if (rootNode != null) {
                // shared between elements of the layout
                int alignMode = 0;
                // alignMode and lockedFrame live outside the loop, but every branch that reads one
                // assigns it first from the current node. As a result, no value set by one element
                // reaches a later one.
                int lockedFrame = 0;
                // Only the children of the gui/element node become items. If that node is absent,
                // the element pass is skipped, but the animation pass below still runs.
                XmlElement dialogRoot = rootNode.findElement("gui/element");
                if (dialogRoot != null) {
                    NodeIterator iterator = dialogRoot.iterator();
                    while (iterator.hasNext()) {
                        XmlNode node = iterator.next();
                        String itemType = node.getAttribute("type", "");
                        // Lower-casing makes the type match case-insensitive, so type="Button" and
                        // type="BUTTON" both reach the button branch. A missing or unknown type
                        // matches no branch, and its node is skipped.
                        itemType = itemType.toLowerCase();
                        // A cbox is the one element whose cx and cy are positions, shifted by the
                        // offsets. Its cw and ch are scaled sizes with no offset.
                        if (itemType.compareTo("cbox") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int cx = (int) (LangUtil.parseInt(node.getAttribute("cx", "0").trim()) * scaleX + radioRunX);
                            int cy = (int) (LangUtil.parseInt(node.getAttribute("cy", "0").trim()) * scaleY + radioRunY);
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            String att_sound = node.getAttribute("sound", "");
                            int cw = (int) (LangUtil.parseInt(node.getAttribute("cw", "0").trim()) * scaleX);
                            int ch = (int) (LangUtil.parseInt(node.getAttribute("ch", "0").trim()) * scaleY);
                            // hit and report read the string "true" when absent, and parseBoolean
                            // is also given true as its fallback.
                            boolean hit = ArrayFactory.parseBoolean(node.getAttribute("hit", "true"), true);
                            boolean report = ArrayFactory.parseBoolean(node.getAttribute("report", "true"), true);
                            // The cbox becomes a NavButton, and its id is passed even when empty.
                            // The same holds for linkobj, image, background, button and
                            // imgprogress, whereas checkbox, radiobutton, font and counter nodes
                            // with an empty id add nothing.
                            sceneView.addItem(new NavButton().configure(att_id, cx, cy, cw, ch, hit, report, group, att_sound));
                            continue;
                        }
                        // A linkobj reads only id, position and group, and becomes a StaticItem.
                        if (itemType.compareTo("linkobj") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            sceneView.addItem(new StaticItem().initImage(att_id, x, y, group));
                            continue;
                        }
                        if (itemType.compareTo("image") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            // layer defaults to 1 and alpha to 1.0, here and in every other
                            // element type that reads them.
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            float alpha = LangUtil.parseFloat(node.getAttribute("alpha", "1.0").trim());
                            String att_image = node.getAttribute("image", "");
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            // The frame index comes from the attribute frm, and, like anitime and
                            // anifrm, it is passed unscaled.
                            int frame = LangUtil.parseInt(node.getAttribute("frm", "0").trim());
                            int aniTime = LangUtil.parseInt(node.getAttribute("anitime", "0").trim());
                            int aniFrames = LangUtil.parseInt(node.getAttribute("anifrm", "0").trim());
                            int raster = LangUtil.parseInt(node.getAttribute("raster", "0").trim());
                            int rasterX = LangUtil.parseInt(node.getAttribute("rasterx", "0").trim());
                            int rasterY = LangUtil.parseInt(node.getAttribute("rastery", "0").trim());
                            // The two 1.0f arguments are fixed, since an image node has no scale
                            // attribute.
                            FadeImage fadeImage = new FadeImage().configure(att_id, layer, x, y, alpha, att_image, 1.0f, 1.0f, frame, group, aniTime, aniFrames);
                            // raster and its rasterx/rastery pair are applied only when raster is
                            // nonzero, and the pair is neither scaled nor offset. The same rule
                            // holds for button, radiobutton, font and imgprogress.
                            if (raster != 0) {
                                fadeImage.setOffset(raster, rasterX, rasterY);
                            }
                            sceneView.addItem(fadeImage);
                            continue;
                        }
                        if (itemType.compareTo("background") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            String att_image = node.getAttribute("image", "");
                            // range selects one of two init calls. A nonzero range is passed along
                            // with the scaled, offset x and y. With range 0, the call gets 0, 1,
                            // 1, so the node's x and y are parsed but not used.
                            int range = LangUtil.parseInt(node.getAttribute("range", "0").trim());
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            TiledSprite tmpTiledSprite;
                            if (range != 0) {
                                tmpTiledSprite = new TiledSprite().init(att_id, layer, att_image, range, x, y);
                            } else {
                                tmpTiledSprite = new TiledSprite().init(att_id, layer, att_image, 0, 1, 1);
                            }
                            sceneView.addItem(tmpTiledSprite);
                            continue;
                        }
                        // The button branch reads the most attributes. After setup it applies the
                        // offset, the clipping box, the chosen animation and the locked state, in
                        // that order, before the item is added.
                        if (itemType.compareTo("button") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            String att_image = node.getAttribute("image", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            float scale = LangUtil.parseFloat(node.getAttribute("scale", "1.0").trim());
                            float fAlpha = LangUtil.parseFloat(node.getAttribute("alpha", "1.0").trim());
                            int anTime = LangUtil.parseInt(node.getAttribute("anitime", "0").trim());
                            String overlay = node.getAttribute("overlay", "");
                            String att_sound = node.getAttribute("sound", "");
                            boolean locked = ArrayFactory.parseBoolean(node.getAttribute("locked", "false"), false);
                            String lockedImage = node.getAttribute("lockedimage", "");
                            float lockedAlpha = LangUtil.parseFloat(node.getAttribute("lockedalpha", "0.0").trim());
                            // lockedframe goes into the shared lockedFrame and is copied into
                            // zOrder below. Like the other locked attributes, it is read and
                            // copied even when locked is false.
                            lockedFrame = LangUtil.parseInt(node.getAttribute("lockedframe", "0").trim());
                            String att_animation = node.getAttribute("animation", "");
                            float aniFlX = LangUtil.parseFloat(node.getAttribute("aniflx", "0.0").trim());
                            float aniFlY = LangUtil.parseFloat(node.getAttribute("anifly", "0.0").trim());
                            // The clipping flag comes from the single-letter attribute c and
                            // defaults to false.
                            boolean useClipping = ArrayFactory.parseBoolean(node.getAttribute("c", "false"), false);
                            boolean anidelay = ArrayFactory.parseBoolean(node.getAttribute("anidelay", "true"), true);
                            int raster = LangUtil.parseInt(node.getAttribute("raster", "0").trim());
                            int rasterX = LangUtil.parseInt(node.getAttribute("rasterx", "0").trim());
                            int rasterY = LangUtil.parseInt(node.getAttribute("rastery", "0").trim());
                            // Unlike cbox, the cx and cy here are scaled without the offset. For
                            // cx=10, scaleX=2 and radioRunX=30, clippingX is 20, not 50.
                            int clippingX = (int) (LangUtil.parseInt(node.getAttribute("cx", "0").trim()) * scaleX);
                            int clippingY = (int) (LangUtil.parseInt(node.getAttribute("cy", "0").trim()) * scaleY);
                            int clippingW = (int) (LangUtil.parseInt(node.getAttribute("cw", "0").trim()) * scaleX);
                            int clippingH = (int) (LangUtil.parseInt(node.getAttribute("ch", "0").trim()) * scaleY);
                            Button navButton;
                            // setup takes fAlpha before scale, the reverse of the order in which
                            // they were read above.
                            navButton = new Button().setup(att_id, layer, att_image, x, y, fAlpha, scale, att_sound, group);
                            if (raster != 0) {
                                navButton.setOffset(raster, rasterX, rasterY);
                            }
                            // setBounds runs only when c is true; otherwise cx, cy, cw and ch are
                            // parsed and then left unused.
                            if (useClipping) {
                                navButton.setBounds(clippingX, clippingY, clippingW, clippingH);
                            }
                            // Animation names are compared as written, with no lower-casing, so
                            // animation="Flash" starts nothing. flash needs both a nonempty
                            // overlay and a positive anitime, while scale and scale2 need only a
                            // positive anitime.
                            if (att_animation.compareTo("flash") == 0) {
                                if (overlay.compareTo("") != 0) {
                                    if (anTime > 0) {
                                        navButton.startImageFlash(overlay, anTime, anidelay);
                                    }
                                }
                            } else if (att_animation.compareTo("scale") == 0) {
                                if (anTime > 0) {
                                    // scale and scale2 pass the same arguments except the last, 1
                                    // or 2. anidelay is stored in persistent only in these two
                                    // branches, whereas flash hands it to startImageFlash.
                                    navButton.startTween(anTime, aniFlX, aniFlY, 1);
                                    navButton.persistent = anidelay;
                                }
                            } else if (att_animation.compareTo("scale2") == 0) {
                                if (anTime > 0) {
                                    navButton.startTween(anTime, aniFlX, aniFlY, 2);
                                    navButton.persistent = anidelay;
                                }
                            }
                            // These four assignments run for every button, whatever its animation,
                            // and copy the parsed locked, lockedimage, lockedalpha and lockedframe
                            // values into disabled, tag, alpha and zOrder.
                            navButton.disabled = locked;
                            navButton.tag = lockedImage;
                            navButton.alpha = lockedAlpha;
                            navButton.zOrder = lockedFrame;
                            sceneView.addItem(navButton);
                            continue;
                        }
                        // A checkbox reads the same locked attributes as a button, but has no
                        // sound, raster, clipping or animation. It is added only when its id is
                        // nonempty.
                        if (itemType.compareTo("checkbox") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            String att_image = node.getAttribute("image", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            float scale = LangUtil.parseFloat(node.getAttribute("scale", "1.0").trim());
                            float fAlpha = LangUtil.parseFloat(node.getAttribute("alpha", "1.0").trim());
                            node.getAttribute("overlay", "");
                            boolean locked = ArrayFactory.parseBoolean(node.getAttribute("locked", "false"), false);
                            String lockedImage = node.getAttribute("lockedimage", "");
                            float lockedAlpha = LangUtil.parseFloat(node.getAttribute("lockedalpha", "0.0").trim());
                            lockedFrame = LangUtil.parseInt(node.getAttribute("lockedframe", "0").trim());
                            if (att_id.compareTo("") != 0) {
                                ToggleButton toggleButton = new ToggleButton().configure(att_id, layer, att_image, x, y, fAlpha, scale, group);
                                toggleButton.disabled = locked;
                                toggleButton.tag = lockedImage;
                                toggleButton.alpha = lockedAlpha;
                                toggleButton.zOrder = lockedFrame;
                                sceneView.addItem(toggleButton);
                            }
                            continue;
                        }
                        // The radiobutton's value attribute, default 0, goes to setup as data. A
                        // nonempty overlay is handed to setText.
                        if (itemType.compareTo("radiobutton") == 0) {
                            String att_id = node.getAttribute("id", "");
                            String att_sound = node.getAttribute("sound", "");
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            String att_image = node.getAttribute("image", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            float scale = LangUtil.parseFloat(node.getAttribute("scale", "1.0").trim());
                            float fAlpha = LangUtil.parseFloat(node.getAttribute("alpha", "1.0").trim());
                            int data = LangUtil.parseInt(node.getAttribute("value", "0").trim());
                            boolean locked = ArrayFactory.parseBoolean(node.getAttribute("locked", "false"), false);
                            String lockedImage = node.getAttribute("lockedimage", "");
                            float lockedAlpha = LangUtil.parseFloat(node.getAttribute("lockedalpha", "0.0").trim());
                            lockedFrame = LangUtil.parseInt(node.getAttribute("lockedframe", "0").trim());
                            String overlay = node.getAttribute("overlay", "");
                            int raster = LangUtil.parseInt(node.getAttribute("raster", "0").trim());
                            int rasterX = LangUtil.parseInt(node.getAttribute("rasterx", "0").trim());
                            int rasterY = LangUtil.parseInt(node.getAttribute("rastery", "0").trim());
                            if (att_id.compareTo("") != 0) {
                                // Creation, text, offset and locked state all sit inside the id
                                // check, so a node with an empty id is skipped entirely after all
                                // of its attributes have been read.
                                MenuButton menuButton = new MenuButton().setup(att_id, layer, att_image, x, y, data, fAlpha, scale, group, att_sound);
                                if (overlay.compareTo("") != 0) {
                                    menuButton.setText(overlay);
                                }
                                if (raster != 0) {
                                    menuButton.setOffset(raster, rasterX, rasterY);
                                }
                                menuButton.disabled = locked;
                                menuButton.tag = lockedImage;
                                menuButton.alpha = lockedAlpha;
                                menuButton.zOrder = lockedFrame;
                                sceneView.addItem(menuButton);
                            }
                            continue;
                        }
                        // grab and space are widths, scaled by scaleX but not offset. textid is an
                        // integer passed unchanged.
                        if (itemType.compareTo("font") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            String att_image = node.getAttribute("image", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            String align = node.getAttribute("align", "");
                            int grab = (int) (LangUtil.parseInt(node.getAttribute("grab", "0").trim()) * scaleX);
                            int cSpace = (int) (LangUtil.parseInt(node.getAttribute("space", "0").trim()) * scaleX);
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            float alpha = LangUtil.parseFloat(node.getAttribute("alpha", "1.0").trim());
                            int textId = LangUtil.parseInt(node.getAttribute("textid", "0").trim());
                            int raster = LangUtil.parseInt(node.getAttribute("raster", "0").trim());
                            int rasterX = LangUtil.parseInt(node.getAttribute("rasterx", "0").trim());
                            int rasterY = LangUtil.parseInt(node.getAttribute("rastery", "0").trim());
                            // align maps to alignMode as left 1, right 2, and center, empty or any
                            // other text 0. Because compareTo is case-sensitive, align="Right"
                            // gives 0.
                            if (align.compareTo("") == 0) {
                                alignMode = 0;
                            }
                            if (align.compareTo("") != 0) {
                                if (align.compareTo("left") == 0) {
                                    alignMode = 1;
                                } else if (align.compareTo("center") == 0) {
                                    alignMode = 0;
                                } else if (align.compareTo("right") == 0) {
                                    alignMode = 2;
                                } else {
                                    alignMode = 0;
                                }
                            }
                            if (att_id.compareTo("") != 0) {
                                // The label is built only for a nonempty id, using the alignMode
                                // just computed from this node.
                                TextLabel tmpTextLabel = new TextLabel().configure(att_id, layer, x, y, att_image, cSpace, grab, textId, alignMode, alpha, group);
                                if (raster != 0) {
                                    tmpTextLabel.setOffset(raster, rasterX, rasterY);
                                }
                                sceneView.addItem(tmpTextLabel);
                            }
                            continue;
                        }
                        // vertical and reward default to false. border is scaled by scaleX only,
                        // even for a vertical bar.
                        if (itemType.compareTo("imgprogress") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            String att_image = node.getAttribute("image", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            int range = LangUtil.parseInt(node.getAttribute("range", "0").trim());
                            boolean vertical = ArrayFactory.parseBoolean(node.getAttribute("vertical", "false"), false);
                            int border = (int) (LangUtil.parseInt(node.getAttribute("border", "0").trim()) * scaleX);
                            int frames = LangUtil.parseInt(node.getAttribute("frames", "0").trim());
                            int anTime = LangUtil.parseInt(node.getAttribute("anitime", "0").trim());
                            boolean incCredits = ArrayFactory.parseBoolean(node.getAttribute("reward", "false"), false);
                            int raster = LangUtil.parseInt(node.getAttribute("raster", "0").trim());
                            int rasterX = LangUtil.parseInt(node.getAttribute("rasterx", "0").trim());
                            int rasterY = LangUtil.parseInt(node.getAttribute("rastery", "0").trim());
                            ProgressBar progressBar = new ProgressBar().initBar(att_id, layer, att_image, x, y, range, vertical, border, group);
                            if (raster != 0) {
                                progressBar.setOffset(raster, rasterX, rasterY);
                            }
                            // The animation starts only when frames and anitime are both nonzero,
                            // so frames=8 with no anitime attribute leaves the bar without one.
                            // The reward flag is passed as incCredits.
                            if ((frames != 0) && (anTime != 0)) {
                                progressBar.startAnimation(frames, anTime, incCredits);
                            }
                            sceneView.addItem(progressBar);
                            continue;
                        }
                        // A counter scales zerochars and grab by scaleX and passes number,
                        // multiple and scale unscaled. It is the last element type, so no continue
                        // is needed after its branch.
                        if (itemType.compareTo("counter") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int layer = LangUtil.parseInt(node.getAttribute("layer", "1").trim());
                            String att_image = node.getAttribute("image", "");
                            int x = (int) (LangUtil.parseInt(node.getAttribute("x", "0").trim()) * scaleX + radioRunX);
                            int y = (int) (LangUtil.parseInt(node.getAttribute("y", "0").trim()) * scaleY + radioRunY);
                            int zeroChars = (int) (LangUtil.parseInt(node.getAttribute("zerochars", "0").trim()) * scaleX);
                            String color = node.getAttribute("color", "");
                            String align = node.getAttribute("align", "");
                            int grab = (int) (LangUtil.parseInt(node.getAttribute("grab", "0").trim()) * scaleX);
                            int number = LangUtil.parseInt(node.getAttribute("number", "0").trim());
                            int group = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            int multiple = LangUtil.parseInt(node.getAttribute("multiple", "0").trim());
                            String multipleColor = node.getAttribute("multiplecolor", "");
                            float scale = LangUtil.parseFloat(node.getAttribute("scale", "1.0").trim());
                            // Uses the same align mapping as font, again without lower-casing.
                            if (align.compareTo("") == 0) {
                                alignMode = 0;
                            }
                            if (align.compareTo("") != 0) {
                                if (align.compareTo("left") == 0) {
                                    alignMode = 1;
                                } else if (align.compareTo("center") == 0) {
                                    alignMode = 0;
                                } else if (align.compareTo("right") == 0) {
                                    alignMode = 2;
                                } else {
                                    alignMode = 0;
                                }
                            }
                            // An empty id drops the counter after its attributes have been parsed.
                            if (att_id.compareTo("") != 0) {
                                sceneView.addItem(new NumberLabel().configure(att_id, layer, att_image, x, y, alignMode, grab, number, color, multiple, multipleColor, zeroChars, group, scale));
                            }
                        }
                    }
                }
                // The animation pass runs only after the whole element list, so every item added
                // by this call is already in sceneView when these nodes are handled. It also runs
                // when gui/element was absent.
                XmlElement rootA = rootNode.findElement("animation/ani");
                if (rootA != null) {
                    NodeIterator iterator = rootA.iterator();
                    while (iterator.hasNext()) {
                        XmlNode node = iterator.next();
                        String itemType = node.getAttribute("type", "");
                        // Types are lower-cased as for elements. Each queued type reads start and
                        // duration as integers defaulting to 0, passes them unscaled, and passes
                        // group, default 0, as the last argument.
                        itemType = itemType.toLowerCase();
                        if (itemType.compareTo("create") == 0) {
                            // skip has an empty default here, so a missing skip attribute relies
                            // on parseBoolean's fallback of false.
                            sceneView.createDialog(node.getAttribute("id", ""), ArrayFactory.parseBoolean(node.getAttribute("skip", ""), false));
                            continue;
                        }
                        if (itemType.compareTo("blendin") == 0) {
                            // blendin and blendout read identical attributes and differ only in
                            // calling queueAnimation or queueSlideBack.
                            sceneView.queueAnimation(node.getAttribute("id", ""), LangUtil.parseInt(node.getAttribute("start", "0").trim()), LangUtil.parseInt(node.getAttribute("duration", "0").trim()), ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false), ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false), LangUtil.parseInt(node.getAttribute("group", "0").trim()));
                            continue;
                        }
                        if (itemType.compareTo("blendout") == 0) {
                            sceneView.queueSlideBack(node.getAttribute("id", ""), LangUtil.parseInt(node.getAttribute("start", "0").trim()), LangUtil.parseInt(node.getAttribute("duration", "0").trim()), ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false), ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false), LangUtil.parseInt(node.getAttribute("group", "0").trim()));
                            continue;
                        }
                        if (itemType.compareTo("scale") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int start = LangUtil.parseInt(node.getAttribute("start", "0").trim());
                            int duration = LangUtil.parseInt(node.getAttribute("duration", "0").trim());
                            // The four scale factors default to 0.0 and are used as given, with no
                            // multiplication by scaleX or scaleY. queueEffect receives x start, y
                            // start, x end, y end, which differs from the order the attributes are
                            // read.
                            float scaleXStart = LangUtil.parseFloat(node.getAttribute("scalexstart", "0.0").trim());
                            float scaleXEnd = LangUtil.parseFloat(node.getAttribute("scalexend", "0.0").trim());
                            float scaleYStart = LangUtil.parseFloat(node.getAttribute("scaleystart", "0.0").trim());
                            float scaleYEnd = LangUtil.parseFloat(node.getAttribute("scaleyend", "0.0").trim());
                            boolean clear = ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false);
                            sceneView.queueEffect(att_id, start, duration, scaleXStart, scaleYStart, scaleXEnd, scaleYEnd, ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false), clear, LangUtil.parseInt(node.getAttribute("group", "0").trim()));
                            continue;
                        }
                        if (itemType.compareTo("move") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int start = LangUtil.parseInt(node.getAttribute("start", "0").trim());
                            int duration = LangUtil.parseInt(node.getAttribute("duration", "0").trim());
                            // Tween coordinates are scaled but never offset, so startx=40 with
                            // scaleX=0.5 and radioRunX=100 gives 20.
                            int startX = (int) (LangUtil.parseInt(node.getAttribute("startx", "0").trim()) * scaleX);
                            int endX = (int) (LangUtil.parseInt(node.getAttribute("endx", "0").trim()) * scaleX);
                            int startY = (int) (LangUtil.parseInt(node.getAttribute("starty", "0").trim()) * scaleY);
                            int endY = (int) (LangUtil.parseInt(node.getAttribute("endy", "0").trim()) * scaleY);
                            boolean procCondition = ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false);
                            int level = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            // move, breakend, rush, inrewind and outrewind all call queueTween and
                            // differ in the integer after the end point: 0, 1, 2, 3 and 4
                            // respectively. Only inrewind and outrewind read sinus; the others
                            // pass 0.0f.
                            sceneView.queueTween(att_id, start, duration, startX, startY, endX, endY, 0, procCondition, 0.0f, ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false), level);
                            continue;
                        }
                        if (itemType.compareTo("rush") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int start = LangUtil.parseInt(node.getAttribute("start", "0").trim());
                            int duration = LangUtil.parseInt(node.getAttribute("duration", "0").trim());
                            int startX = (int) (LangUtil.parseInt(node.getAttribute("startx", "0").trim()) * scaleX);
                            int endX = (int) (LangUtil.parseInt(node.getAttribute("endx", "0").trim()) * scaleX);
                            // rush reads the same attributes as move, but scales starty and endy
                            // inline in the call.
                            sceneView.queueTween(att_id, start, duration, startX, (int) (LangUtil.parseInt(node.getAttribute("starty", "0").trim()) * scaleY), endX, (int) (LangUtil.parseInt(node.getAttribute("endy", "0").trim()) * scaleY), 2, ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false), 0.0f, ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false), LangUtil.parseInt(node.getAttribute("group", "0").trim()));
                            continue;
                        }
                        if (itemType.compareTo("breakend") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int level = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            int start = LangUtil.parseInt(node.getAttribute("start", "0").trim());
                            int duration = LangUtil.parseInt(node.getAttribute("duration", "0").trim());
                            int startX = (int) (LangUtil.parseInt(node.getAttribute("startx", "0").trim()) * scaleX);
                            int endX = (int) (LangUtil.parseInt(node.getAttribute("endx", "0").trim()) * scaleX);
                            int startY = (int) (LangUtil.parseInt(node.getAttribute("starty", "0").trim()) * scaleY);
                            int endY = (int) (LangUtil.parseInt(node.getAttribute("endy", "0").trim()) * scaleY);
                            boolean clear = ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false);
                            sceneView.queueTween(att_id, start, duration, startX, startY, endX, endY, 1, ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false), 0.0f, clear, level);
                            continue;
                        }
                        if (itemType.compareTo("inrewind") == 0) {
                            String att_id = node.getAttribute("id", "");
                            int level = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            int start = LangUtil.parseInt(node.getAttribute("start", "0").trim());
                            int duration = LangUtil.parseInt(node.getAttribute("duration", "0").trim());
                            int startX = (int) (LangUtil.parseInt(node.getAttribute("startx", "0").trim()) * scaleX);
                            int endX = (int) (LangUtil.parseInt(node.getAttribute("endx", "0").trim()) * scaleX);
                            int startY = (int) (LangUtil.parseInt(node.getAttribute("starty", "0").trim()) * scaleY);
                            int endY = (int) (LangUtil.parseInt(node.getAttribute("endy", "0").trim()) * scaleY);
                            // sinus defaults to 0.0 and is passed unscaled after the overwrite
                            // flag.
                            float sinus = LangUtil.parseFloat(node.getAttribute("sinus", "0.0").trim());
                            boolean clear = ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false);
                            sceneView.queueTween(att_id, start, duration, startX, startY, endX, endY, 3, ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false), sinus, clear, level);
                            continue;
                        }
                        if (itemType.compareTo("outrewind") == 0) {
                            String att_id = node.getAttribute("id", "0");
                            int level = LangUtil.parseInt(node.getAttribute("group", "0").trim());
                            int start = LangUtil.parseInt(node.getAttribute("start", "0").trim());
                            int duration = LangUtil.parseInt(node.getAttribute("duration", "0").trim());
                            int startX = (int) (LangUtil.parseInt(node.getAttribute("startx", "0").trim()) * scaleX);
                            int endX = (int) (LangUtil.parseInt(node.getAttribute("endx", "0").trim()) * scaleX);
                            int startY = (int) (LangUtil.parseInt(node.getAttribute("starty", "0").trim()) * scaleY);
                            int endY = (int) (LangUtil.parseInt(node.getAttribute("endy", "0").trim()) * scaleY);
                            boolean clear = ArrayFactory.parseBoolean(node.getAttribute("clear", "false"), false);
                            float sinus = LangUtil.parseFloat(node.getAttribute("sinus", "0.0").trim());
                            sceneView.queueTween(att_id, start, duration, startX, startY, endX, endY, 4, ArrayFactory.parseBoolean(node.getAttribute("overwrite", "false"), false), sinus, clear, level);
                            continue;
                        }
                        if (itemType.compareTo("nextanimation") == 0) {
                            // nextanimation hands the node's id to startDialog. It has no continue
                            // because it is the last type, and the nodes after it in the list are
                            // still processed in order.
                            sceneView.startDialog(node.getAttribute("id", ""));
                        }
                    }
                }
            }
        }
    }
}

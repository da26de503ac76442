/*
 * Runs the shared runtime loop: initialize reads configuration, registers languages and prepares
 * asset loading and audio; update advances frame timing and a state machine; draw renders what
 * that machine shows. Startup moves from waiting for a nonzero screen size (0) to layout choice
 * and resource loading (2), an optional fade-in (1, 3), and asset queue processing (4). It then
 * shows queued AssetLoader events (11, 12), runs a fade-out (5) and listener start (6), and ends
 * in touch polling (7). Most fields are static, so classes such as Button read touch state,
 * inputLocked, time and textures directly.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class Engine {
    /**
     * Number of registered layouts; currentRect is the 1-based index of the one computeLayout
     * picks.
     */
    int rectCount = 0;
    int currentRect = 0;
    int lastTickMs = 0;
    static int imageOffsetX;
    static int imageOffsetY;
    static boolean paused;
    static int pausedTime;
    static boolean aspectCheckEnabled;
    static int aspectMatch;
    static float scaleX;
    static float scaleY;
    /**
     * Milliseconds from AssetLoader2.millisecs at the latest update; activeTime subtracts the time
     * spent paused.
     */
    static int currentTimeMs;
    static int activeTime;
    static int frameDelta;
    static float deltaSeconds;
    boolean highResolution = false;
    int[] layoutWidths = ArrayUtil.emptyInts;
    int[] layoutHeights = ArrayUtil.emptyInts;
    String resolutionTag = "";
    String assetPrefix = "";
    String backgroundFile = "";
    boolean centerBackground = false;
    /**
     * Values above 0 select a transition branch in update: 1 is the background fade and 2 is
     * listener-driven. setExitMode sets 2.
     */
    int requestedAction = 0;
    boolean keepAlive = false;
    Listener screenListener = null;
    /**
     * Running totals for the current one-second window, turned into avgFrameSeconds and
     * avgFrameMs.
     */
    int frameTimeSum = 0;
    float frameSecondsSum = 0;
    int frameCount = 0;
    float avgFrameSeconds = 0;
    int avgFrameMs = 0;
    static String resSuffix;
    float fitScaleX = 0;
    float fitScaleY = 0;
    static int screenWidth;
    static int screenHeight;
    static int designWidth;
    static int designHeight;
    boolean hasBackground = false;
    static boolean eventPending;
    static int eventId;
    static String eventName;
    static int eventValue;
    static ImageInfo background;
    boolean transitionActive = false;
    static float transitionProgress;
    boolean transitionSkip = false;
    /**
     * Per-frame input flag, cleared at the start of every update and set again only in state 7.
     */
    static boolean touchReleased;
    static int lastFrameCount;
    static ImageInfoMap textureMap;
    static boolean touchDown;
    static boolean dragging;
    static int swipeDirection;
    static int touchX;
    static int touchY;
    static int touchStartX;
    static int touchStartY;
    static int dragDx;
    static int dragDy;
    static SoundRequestMap sounds;
    static int dragAngle;
    static String gameVersion;
    static boolean pendingFlag;
    static boolean touchStarted;
    /**
     * Current step of the update state machine; it stays 0 until the screen size is known.
     */
    static int state;
    /**
     * While true, update skips touch polling and Button ignores new touches.
     */
    static boolean inputLocked;
    static boolean audioEnabled;
    static ImageInfoMap fontTexture;
    static WorldNames context;
    static AssetLoader assetLoader;
    static SpriteListMap guiAssets;
    static CountdownTimer trans;
    TextureDrawer pendingDrawer = null;
    int pauseStartTime = 0;
    static ImageInfoMap imgAtlas;
    static OrderedStringRecord bitmapFonts;

    /**
     * Reads assets/config.txt, keeps the id of the last version node (default "1.0") and registers
     * each localization node that has both id and path, then loads languages. It seeds the clock
     * so the first update measures a real delta. Non-empty extension and audio-path overrides are
     * applied before the default asset group loads, and channels 0 to 4 get volume 0.7.
     */
    public final Engine initialize(boolean useHiRes, String audioPath, String extension) {
        XmlDocument config = XmlLoader.parse(AssetLoader2.loadString("assets/config.txt"));
        if (config != null) {
            XmlElement versionElement = config.getChildren("version");
            if (versionElement != null) {
                NodeIterator ni = versionElement.iterator();
                while (ni.hasNext()) {
                    XmlNode n = ni.next();
                    gameVersion = n.getAttribute("id", "1.0");
                }
            }

            XmlElement locElement = config.getChildren("localization");
            if (locElement != null) {
                NodeIterator ni2 = locElement.iterator();
                while (ni2.hasNext()) {
                    XmlNode n = ni2.next();
                    String id = n.getAttribute("id", "");
                    String path = n.getAttribute("path", "");
                    ArrayFactory.parseBoolean(n.getAttribute("default", "false"),
                            false);
                    if (id.compareTo("") != 0 && path.compareTo("") != 0) {
                        Language.addLanguage(id, path);
                    }
                }
            }
        }

        Language.initialize();
        Language.load();

        rectCount = 0;
        currentRect = 0;
        currentTimeMs = AssetLoader2.millisecs();
        deltaSeconds = 0.06f;
        lastTickMs = currentTimeMs;
        highResolution = useHiRes;
        assetLoader = new AssetLoader().reset();
        if (extension.compareTo("") != 0) {
            AssetLoader.extension = extension;
        }
        if (audioPath.compareTo("") != 0) {
            AssetLoader.soundDirectory = audioPath;
        }
        assetLoader.loadGroup("default", 1.0f, true);
        EngineBridge.setChannelVolume(0, 0.7f);
        EngineBridge.setChannelVolume(1, 0.7f);
        EngineBridge.setChannelVolume(2, 0.7f);
        EngineBridge.setChannelVolume(3, 0.7f);
        EngineBridge.setChannelVolume(4, 0.7f);
        return this;
    }

    /**
     * Grows both arrays by one per call, so index i always pairs a width with its height.
     * computeLayout reads index 0, so at least one layout is needed.
     */
    public final void addLayout(int w, int h) {
        rectCount = rectCount + 1;
        layoutWidths = (int[]) ArrayUtil.resizeArray(layoutWidths, rectCount,
                Integer.TYPE);
        layoutHeights = (int[]) ArrayUtil.resizeArray(layoutHeights,
                rectCount, Integer.TYPE);
        layoutWidths[rectCount - 1] = w;
        layoutHeights[rectCount - 1] = h;
    }

    public final void setListener(Listener l) {
        screenListener = l;
    }

    /**
     * Draws the loaded background under the viewport's offset and scale and restores the matrix
     * afterwards; a missing viewport or background only logs.
     */
    public final void render(Viewport vp) {
        if (vp == null) {
            ArrayUtil.printLine("Keine View..");
        }
        if (background == null) {
            ArrayUtil.printLine("Keine Grafik");
        }

        if (background != null && vp != null) {
            Graphics.pushMatrix();
            Graphics.translate(vp.offsetX, vp.offsetY);
            Graphics.scale(vp.scaleX, vp.scaleY);
            Graphics.drawSimple(background, imageOffsetX, imageOffsetY, 0);
            Graphics.popMatrix();
        }
    }

    /**
     * Only records the settings; loadBackground loads the image during loadAssets.
     */
    public final void setBackground(String path, int offX, int offY, boolean center) {
        backgroundFile = path;
        imageOffsetX = offX;
        imageOffsetY = offY;
        centerBackground = center;
    }

    /**
     * A non-empty suffix replaces the layout number in the resource file name, and the prefix goes
     * right after assets/.
     */
    public final void setResolution(String prefix, String suffix) {
        resolutionTag = suffix;
        assetPrefix = prefix;
    }

    public final void setExitMode(boolean keepScreen) {
        requestedAction = 2;
        keepAlive = keepScreen;
    }

    /**
     * Returns false while the device reports a zero dimension, which keeps update in state 0 to
     * retry next frame. Otherwise the design size starts as the screen size until computeLayout
     * replaces it. aspectMatch becomes 1 only for one exact size in either orientation, and only
     * when aspectCheckEnabled.
     */
    public final boolean refreshScreenSize() {
        boolean ok = true;
        screenWidth = AssetLoader2.deviceWidth();
        screenHeight = AssetLoader2.deviceHeight();
        if (aspectCheckEnabled) {
            if (screenWidth == 1125 && screenHeight == 2436) {
                aspectMatch = 1;
            } else if (screenWidth == 2436 && screenHeight == 1125) {
                aspectMatch = 1;
            }
        }
        if (screenWidth == 0 || screenHeight == 0) {
            ok = false;
        } else {
            designWidth = screenWidth;
            designHeight = screenHeight;
        }
        return ok;
    }

    // Picks the layout whose width + height comes closest to the screen's.
    public final void computeLayout() {
        int target = screenWidth + screenHeight;
        // d starts at the target sum, so an entry is taken only if its difference is smaller, and
        // layout 1 is the fallback. Example: a 1280x720 screen (2000) with layouts 1024x768 (diff
        // 208) and 1280x720 (diff 0) picks layout 2, and the exact match ends the loop.
        int d = target;
        currentRect = 1;
        designWidth = layoutWidths[0];
        designHeight = layoutHeights[0];

        int i;
        for (i = 0; i < rectCount;
                ++i) {
            int diff = MathUtil.abs(layoutWidths[i]
                    + layoutHeights[i] - target);
            if (diff == 0) {
                currentRect = i + 1;
                designWidth = layoutWidths[i];
                designHeight = layoutHeights[i];
                break;
            }

            if (diff < d) {
                d = diff;
                currentRect = i + 1;
                designWidth = layoutWidths[i];
                designHeight = layoutHeights[i];
            }
        }

        // resSuffix is the 1-based layout number as text and selects the resource file.
        resSuffix = String.valueOf(currentRect);
        // Per-axis scales map design units to screen pixels; in the example above both are 1.0.
        fitScaleX = (float) screenWidth / designWidth;
        fitScaleY = (float) screenHeight / designHeight;
        scaleX = fitScaleX;
        scaleY = fitScaleY;
    }

    public final void loadBackground() {
        if (backgroundFile.compareTo("") != 0) {
            background = Graphics.loadImage(backgroundFile, 1,
                    ImageInfo.defaultFlags);
            if (background != null) {
                int bw = background.getWidth();
                int bh = background.getHeight();
                if (centerBackground) {
                    // Centers the drawing handle; e.g. an 800x600 image is anchored at 400,300.
                    background.setHandle(bw * 0.5f, bh * 0.5f);
                }

                hasBackground = true;
            }
        }
    }

    /**
     * Needs the screen size from refreshScreenSize; update calls it once when leaving state 0.
     * Example: prefix "" with layout 2 reads assets/res2.txt.
     */
    public final void loadAssets() {
        computeLayout();
        if (screenListener != null) {
            screenListener.onLayout();
        }

        if (resolutionTag.compareTo("") != 0) {
            resSuffix = resolutionTag;
        }
        loadBackground();
        XmlNode res = XmlLoader.parse(AssetLoader2.loadString("assets/" +
                assetPrefix + "res" + resSuffix + ".txt"));
        if (res != null) {
            XmlElement imgAsset = res.getChildren("imgasset");
            if (imgAsset != null) {
                NodeIterator iterator = imgAsset.iterator();

                float defaultScale = 0.0f;
                while(iterator.hasNext()) {
                    XmlNode current = iterator.next();
                    String file = current.getAttribute("file", "");
                    String path = current.getAttribute("dir", "");
                    float scale = LangUtil.parseFloat(current.getAttribute("sc", "1.0").trim());
                    // Non-positive scales fall back to 1.
                    if (scale <= 0.0f) {
                        scale = 1.0f;
                    }

                    if (defaultScale <= 0.0f) {
                        defaultScale = 1.0f;
                    }

                    if (file.compareTo("") != 0) {
                        if (path.compareTo("") != 0) {
                            // dir is prepended with a slash, e.g. dir img and file a.txt give
                            // img/a.txt.
                            file = path + "/" + file;
                        }

                        loadAssetGroup(file, scale);
                    }
                }
            }

            XmlElement guiAsset = res.getChildren("guiasset");
            if (guiAsset != null) {
                NodeIterator iterator = guiAsset.iterator();

                while(iterator.hasNext()) {
                    XmlNode current = iterator.next();
                    String id = current.getAttribute("id", "");
                    String file = current.getAttribute("file", "");
                    String path = current.getAttribute("dir", "");
                    float scaleX = LangUtil.parseFloat(current.getAttribute("scx", "1.0").trim());
                    float scaleY = LangUtil.parseFloat(current.getAttribute("scy", "1.0").trim());
                    int offsetX = LangUtil.parseInt(current.getAttribute("offx", "0").trim());
                    int offsetY = LangUtil.parseInt(current.getAttribute("offy", "0").trim());
                    if (scaleX <= 0.0f) {
                        scaleX = 1.0f;
                    }

                    if (scaleY <= 0.0f) {
                        scaleY = 1.0f;
                    }

                    if (id.compareTo("") != 0 && file.compareTo("") != 0) {
                        if (path.compareTo("") != 0) {
                            file = path + "/" + file;
                        }

                        LayoutEntry obj = new LayoutEntry().init(id, file, scaleY, scaleX, offsetY, offsetX);
                        // Entries sharing an id are collected in one SpriteList in file order.
                        if (guiAssets.containsKey(id)) {
                            guiAssets.get(id).add(obj);
                        } else {
                            SpriteList list = (new SpriteList()).clear();
                            list.add(obj);
                            guiAssets.put(id, list);
                        }
                    }
                }
            }

            XmlElement particle = res.getChildren("particle");
            if (particle != null) {
                NodeIterator iterator = particle.iterator();

                while(iterator.hasNext()) {
                    XmlNode current = iterator.next();
                    String file = current.getAttribute("file", "");
                    if (file.compareTo("") != 0) {
                        // Particle files are looked up under particle/.
                        file = "particle/" + file;
                        SpriteLoader.loadAssetSet(file, "");
                    }
                }
            }

        }
    }

    public final void update() {
        // Input flags are reset first so each is true only on the frame it is detected.
        touchReleased = false;
        touchDown = false;
        dragging = false;
        swipeDirection = 0;
        int now = AssetLoader2.millisecs();
        frameDelta = now - currentTimeMs;
        currentTimeMs = now;
        // Example: a 16 ms frame gives deltaSeconds 0.016.
        deltaSeconds = (float) frameDelta / 1000.0F;
        frameTimeSum = frameTimeSum + frameDelta;
        frameSecondsSum = frameSecondsSum + deltaSeconds;
        // Time accumulated while paused is subtracted from activeTime, so activeTime stands still
        // during a pause.
        if (paused) {
            pausedTime += frameDelta;
        }

        activeTime = currentTimeMs - pausedTime;
        // Once a second, averages come from the window's totals, and lastFrameCount keeps that
        // window's frame count; the frame closing the window is not counted.
        if (currentTimeMs - lastTickMs >= 1000) {
            if (frameCount > 0) {
                avgFrameSeconds = frameSecondsSum / (float) frameCount;
                avgFrameMs = frameTimeSum / frameCount;
            }

            frameSecondsSum = 0.0F;
            frameTimeSum = 0;
            lastFrameCount = frameCount;
            frameCount = 0;
            lastTickMs = currentTimeMs;
        } else {
            ++frameCount;
        }

        if (Ticker.count > 0) {
            Ticker.tickAll();
        }

        boolean stop;
        // State 0 repeats until the screen size is nonzero, then loads resources once.
        if (state == 0) {
            if (refreshScreenSize()) {
                state = 2;
                loadAssets();
            }
        } else {
            if (state == 2) {
                if (screenListener != null) {
                    // The listener returns -1 when its loading step is done; without a listener,
                    // loading is skipped.
                    if (screenListener.updateLoading() == -1) {
                        state = 1;
                    }
                } else {
                    state = 1;
                }
            } else if (state == 1) {
                // With no requested action, transitions are skipped and the asset queue is
                // processed directly.
                assetLoader.refresh();
                if (requestedAction <= 0) {
                    state = 4;
                    return;
                }

                int action = requestedAction;
                if (action == 1) {
                    if (hasBackground) {
                        // A 250 ms fade-in runs only when a background was loaded; action 2
                        // instead waits for the listener's transition-in to return -1.
                        trans = new CountdownTimer().init(250, false);
                        trans.reset();
                        transitionActive = true;
                        state = 3;
                    } else {
                        state = 4;
                    }
                } else if (action == 2) {
                    if (screenListener != null) {
                        if (screenListener.updateTransitionIn() == -1) {
                            trans = new CountdownTimer().init(250, false);
                            trans.reset();
                            state = 3;
                        }
                    } else {
                        state = 4;
                    }
                }
            } else if (state == 3) {
                // transitionProgress rises to 1 over the timer and is pinned at 1 when it
                // finishes.
                if (trans.isFinished()) {
                    transitionProgress = 1.0F;
                    state = 4;
                } else {
                    transitionProgress = trans.getProgress();
                }
            } else if (state == 4) {
                transitionSkip = false;
                // Stays in state 4 until the asset queue reports done; every outcome then moves to
                // state 11, with transitionSkip set when no background or listener exists.
                if (assetLoader.processQueue()) {
                    if (requestedAction > 0) {
                        int action = requestedAction;
                        if (action == 1) {
                            if (hasBackground) {
                                state = 11;
                            } else {
                                state = 11;
                                transitionSkip = true;
                            }
                        } else if (action == 2) {
                            if (screenListener != null) {
                                stop = keepAlive;
                                if (stop) {
                                    state = 11;
                                } else {
                                    state = 11;
                                }
                            } else {
                                state = 11;
                                transitionSkip = true;
                            }
                        }
                    } else {
                        state = 11;
                    }
                }
            } else {
                if (state == 11) {
                    // Each queued event drawer is shown for at least 100 ms through state 12, and
                    // pauseStartTime marks when it began.
                    if (AssetLoader.eventQueue.size() > 0) {
                        pauseStartTime = AssetLoader2.millisecs();
                        pendingDrawer = AssetLoader.eventQueue.first();
                        state = 12;
                        return;
                    }

                    if (requestedAction > 0) {
                        int action = requestedAction;
                        if (action == 1) {
                            if (hasBackground) {
                                // restart reuses the 250 ms timer created when leaving state 1.
                                trans.restart();
                                state = 5;
                            } else {
                                state = 6;
                                transitionSkip = true;
                            }
                        } else if (action == 2) {
                            if (screenListener != null) {
                                stop = keepAlive;
                                if (stop) {
                                    trans.restart();
                                    state = 5;
                                } else {
                                    state = 6;
                                }
                            } else {
                                state = 6;
                                transitionSkip = true;
                            }
                        }
                    } else {
                        state = 6;
                    }
                } else if (state == 12) {
                    if (pendingDrawer != null) {
                        // Example: a drawer taken at 5000 ms is removed at the first update at or
                        // after 5100 ms.
                        if (AssetLoader2.millisecs() - pauseStartTime >= 100) {
                            AssetLoader.eventQueue.remove(pendingDrawer);
                            pendingDrawer = null;
                            stop = true;
                        } else {
                            stop = false;
                        }
                    } else {
                        stop = true;
                    }

                    // After a removal the next drawer starts its own 100 ms; when the queue is
                    // empty, the same branch choice as in state 11 is made.
                    if (stop) {
                        pauseStartTime = AssetLoader2.millisecs();
                        if (AssetLoader.eventQueue.size() > 0) {
                            pendingDrawer = AssetLoader.eventQueue.first();
                        } else if (requestedAction > 0) {
                            int action = requestedAction;
                            if (action == 1) {
                                if (hasBackground) {
                                    trans.restart();
                                    state = 5;
                                } else {
                                    state = 6;
                                    transitionSkip = true;
                                }
                            } else if (action == 2) {
                                if (screenListener != null) {
                                    stop = keepAlive;
                                    if (stop) {
                                        trans.restart();
                                        state = 5;
                                    } else {
                                        state = 6;
                                    }
                                } else {
                                    state = 6;
                                    transitionSkip = true;
                                }
                            }
                        } else {
                            state = 6;
                        }
                    }
                } else if (state == 6) {
                    if (screenListener != null) {
                        // Touch polling begins once the listener's start step returns -1, and
                        // Transition is reset to idle at the same time.
                        if (screenListener.updateStart() == -1) {
                            state = 7;
                            Transition.setIdle();
                            transitionSkip = true;
                        }
                    } else {
                        state = 7;
                        Transition.setIdle();
                        transitionSkip = true;
                    }
                } else if (state == 8) {
                    // States 8 and 9 wait for Transition to become idle; 9 then refreshes assets
                    // and returns to state 4 to process the queue again.
                    if (Transition.isIdle()) {
                        state = 7;
                    }
                } else if (state == 9) {
                    if (Transition.isIdle()) {
                        state = 10;
                    }
                } else if (state == 10) {
                    assetLoader.refresh();
                    state = 4;
                } else if (state == 5) {
                    // The fade-out runs the timer in reverse, from 1 down to 0, and unlocks input
                    // when done.
                    if (trans.isFinished()) {
                        transitionProgress = 0.0F;
                        transitionActive = false;
                        state = 6;
                        transitionSkip = true;
                        inputLocked = false;
                    } else {
                        transitionProgress = 1.0F - trans.getProgress();
                    }
                } else if (state == 7) {
                    if (!inputLocked) {
                        // Coordinates come from the first finger in screen pixels; normalizeTouch
                        // can map them into design space.
                        touchX = (int) Input.touchX(0);
                        touchY = (int) Input.touchY(0);
                        // touchHit marks the frame a touch starts and records the start point for
                        // drag deltas.
                        if (Input.touchHit(0) != 0) {
                            touchDown = true;
                            touchStarted = true;
                            touchStartX = touchX;
                            touchStartY = touchY;
                        }

                        if (Input.touchDown(0) != 0 && touchStarted) {
                            touchReleased = true;
                            // Deltas are start minus current, so moving toward larger x or y gives
                            // negative values.
                            dragDx = touchStartX - touchX;
                            dragDy = touchStartY - touchY;
                            if (dragDx != 0 || dragDy != 0) {
                                dragging = true;
                                // Map the drag angle onto one of four swipe directions.
                                dragAngle = ArrayFactory.angle(dragDx, dragDy);
                                // Angles in (135,225] give 1, (45,135] give 4 and (225,315] give
                                // 2. Anything else, including 0 to 45 and above 315, gives 3; e.g.
                                // 180 gives 1.
                                if (dragAngle <= 225 && dragAngle > 135) {
                                    swipeDirection = 1;
                                } else if (dragAngle <= 135 && dragAngle > 45) {
                                    swipeDirection = 4;
                                } else if (dragAngle > 225 && dragAngle <= 315) {
                                    swipeDirection = 2;
                                } else {
                                    swipeDirection = 3;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing in state 0. The pending event drawer is drawn first, then a black screen-sized
     * rectangle, and color is reset to white. The listener's transition drawing follows only for
     * action 2.
     */
    public final void draw() {

        if (state != 0) {
            if (pendingDrawer != null) {
                pendingDrawer.draw();
            }

            Graphics.setColor(0.0F, 0.0F, 0.0F);
            Graphics.drawRect(0.0F, 0.0F, screenWidth, screenHeight);
            Graphics.setColor(255.0F, 255.0F, 255.0F);
            int screenAction = requestedAction;
            if (screenAction == 2) {
                if (screenListener != null) {
                    screenListener.drawTransition(transitionProgress);
                }
            }
        }
    }

    /**
     * Converts touchX/touchY in place from screen to design units, so a second call in the same
     * frame scales them again. E.g. touchX 340 with offset 20 and scale 2 becomes 160. Always
     * returns 0.
     */
    public static int normalizeTouch(float scaleX, float scaleY, int offsetX, int offsetY) {
        touchX = (int) ((touchX - offsetX) / scaleX);
        touchY = (int) ((touchY - offsetY) / scaleY);
        return 0;
    }

    /**
     * Pausing only freezes activeTime; currentTimeMs keeps advancing.
     */
    public static void pause() {
        paused = true;
    }

    /**
     * Plays only when audio is enabled and the name is registered in sounds. overlay false plays
     * with mode 0, and overlay with loop plays with mode 1. Overlay without loop plays with mode 1
     * only when the channel state is not 1.
     */
    public static int playSound(String name, boolean overlay, boolean loop) {
        if (audioEnabled) {
            SoundRequest s = sounds.get(name);
            if (s != null) {
                if (!overlay) {
                    EngineBridge.playSound(s.sound, s.channel, 0);
                } else if (loop) {
                    EngineBridge.playSound(s.sound, s.channel, 1);
                } else if (EngineBridge.channelState(s.channel) != 1) {
                    EngineBridge.playSound(s.sound, s.channel, 1);
                }
            }
        }

        return 0;
    }

    /**
     * Holds a single pending event; a second post before clearEvent overwrites the first.
     */
    public static void postEvent(int target, String eventType, int value, int delay) {
        eventPending = true;
        eventId = target;
        eventName = eventType;
        eventValue = value;
    }

    public static void stopSound(String path) {
        if (audioEnabled) {
            SoundRequest s = sounds.get(path);
            if (s != null) {
                EngineBridge.stopChannel(s.channel);
            }
        }
    }

    /**
     * Needs initialize to have created assetLoader; scale is passed through to the group load.
     */
    public static void loadAssetGroup(String path, float scale) {
        assetLoader.loadGroup(path, scale, true);
    }

    public static void enableAudio() {
        audioEnabled = true;
    }

    public static void disableAudio() {
        audioEnabled = false;
    }

    /**
     * Resets only the flag and id; eventName and eventValue keep their last values.
     */
    public static void clearEvent() {
        eventPending = false;
        eventId = 0;
    }

    public static void resume() {
        paused = false;
    }
}

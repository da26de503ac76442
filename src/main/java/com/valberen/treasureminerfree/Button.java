/*
 * Implements a tappable scene item that hit-tests Engine's shared touch state and reports
 * activation through getAction, which returns 1 on the call where the button fires and 0
 * otherwise. startImageFlash or startTween arm a press response before use. One is a fading
 * pressed-image overlay (actionType 1); the other is a shake or pulse effect queued on an
 * EffectRunner (actionType 2). While a persistent button's response plays, Engine.inputLocked
 * stays true and blocks other input, and the button fires once the response ends. draw reads the
 * pressing and fadeAlpha fields that getAction updates, so both run each frame.
 */
package com.valberen.treasureminerfree;

class Button extends SceneItem {
    String clickSound = "";
    int positionX = 0;
    int positionY = 0;
    /**
     * Hit area size, already multiplied by scaleX/scaleY in setBounds; positionX and positionY
     * offset it from x and y.
     */
    int width2 = 0;
    int height2 = 0;
    boolean hasAction = false;
    int actionType = 0;
    int actionDelay = 0;
    String pressedImage = "";
    /**
     * When true the button fires after its press response finishes and locks input meanwhile; when
     * false it fires on the touch itself.
     */
    boolean persistent = true;
    float tweenStart = 0.0F;
    float tweenEnd = 0.0F;
    EffectRunner effect = null;
    int effectType = 0;
    boolean pressing = false;
    int pressStartTime = 0;
    /**
     * Opacity of the pressed-image overlay, falling from 1 toward 0 over actionDelay ms.
     */
    float fadeAlpha = 0.0F;

    public final Button reset() {
        super.self();
        return this;
    }

    /**
     * Places the button at (px, py) and stores alpha as both sizeScale and prevSizeScale; draw
     * uses the latter as its opacity multiplier. A missing texture logs an error and leaves zero
     * drawn size and a zero hit area.
     */
    public final Button setup(String id, int z, String textureKey, int px, int py, float alpha, float scale, String clickSound, int buttonGroup) {
        super.self();
        this.name = id;
        this.group = buttonGroup;
        this.texture = textureKey;
        this.clickSound = clickSound;
        this.layer = z;
        ImageInfo imgInfo = Engine.textureMap.get(textureKey);
        this.baseX = px;
        this.baseY = py;
        this.x = this.baseX;
        this.y = this.baseY;
        this.sizeScale = alpha;
        this.prevSizeScale = this.sizeScale;
        this.scaleX = scale;
        this.scaleY = scale;
        this.prevScaleX = scale;
        this.prevScaleY = scale;
        if (imgInfo == null) {
            ArrayUtil.printLine("[ERROR] Button: " + this.name);
            this.width = 0;
            this.height = 0;
        } else {
            // Example: a 100x40 image at scale 1.5 gives width 150 and height 60.
            this.width = (int) (imgInfo.getWidth() * this.scaleX);
            this.height = (int) (imgInfo.getHeight() * this.scaleY);
        }

        this.disabled = false;
        // setBounds applies scaleX/scaleY, so it is given the unscaled image size.
        this.setBounds(0, 0, imgInfo == null ? 0 : imgInfo.getWidth(), imgInfo == null ? 0 : imgInfo.getHeight());
        return this;
    }

    @Override
    public void setText(String text) {
    }

    @Override
    public void setFrame(int frame) {
    }

    @Override
    public int getValue() {
        return 0;
    }

    @Override
    public void draw(float alpha) {
        if (this.visible) {
            // A disabled button multiplies in its own alpha as well. It draws the texture keyed by
            // tag instead of the normal one when tag is non-empty.
            if (this.disabled) {
                Graphics.setAlpha(this.alpha * alpha * this.prevSizeScale);
                if (this.tag.compareTo("") != 0) {
                    Graphics.drawRotated(Engine.textureMap.get(this.tag), this.x, this.y, 0.0F, this.prevScaleX, this.prevScaleY, 0);
                } else {
                    Graphics.drawRotated(Engine.textureMap.get(this.texture), this.x, this.y, 0.0F, this.prevScaleX, this.prevScaleY, 0);
                }

                Graphics.setAlpha(1.0F);
            } else {
                Graphics.setAlpha(this.prevSizeScale * alpha);
                Graphics.drawRotated(Engine.textureMap.get(this.texture), this.x, this.y, 0.0F, this.prevScaleX, this.prevScaleY, 0);
                Graphics.setAlpha(1.0F);
                // The overlay is drawn only during an image-flash response, on top of the normal
                // image, at the fading alpha that getAction computes.
                if (this.pressing) {
                    if (this.actionType == 1) {
                        Graphics.setAlpha(this.fadeAlpha * alpha);
                        Graphics.drawRotated(Engine.textureMap.get(this.pressedImage), this.x, this.y, 0.0F, this.prevScaleX, this.prevScaleY, 0);
                        Graphics.setAlpha(1.0F);
                    }
                }
            }

        }
    }

    @Override
    public int getAction() {
        // Invisible buttons skip everything, including advancing their effect runner; disabled
        // ones still advance it but never react to touches.
        if (!this.visible) {
            return 0;
        } else {
            int touchX;
            if (this.effect != null) {
                this.effect.update();
            }

            if (this.disabled) {
                return 0;
            } else {
                touchX = Engine.touchX;
                int touchY = Engine.touchY;
                // A press started on an earlier call is resolved before the new-touch check, so a
                // finished response frees input within the same frame.
                if (this.hasAction && this.pressing) {
                    if (this.actionType == 1) {
                        // Engine.currentTimeMs is refreshed once per Engine.update, so elapsed
                        // grows in frame-sized steps.
                        int elapsed = Engine.currentTimeMs - this.pressStartTime;
                        if (elapsed >= this.actionDelay) {
                            this.pressing = false;
                            Engine.inputLocked = false;
                            if (this.persistent) {
                                return 1;
                            }
                        } else {
                            // Example: actionDelay 200 with 50 ms elapsed gives fadeAlpha 1 - 0.25
                            // = 0.75; at 200 ms or more the response ends instead.
                            this.fadeAlpha = elapsed * 1.0F / this.actionDelay;
                            this.fadeAlpha = 1.0F - this.fadeAlpha;
                            if (this.fadeAlpha <= 0.0F) {
                                this.fadeAlpha = 0.0F;
                                this.pressing = false;
                            }
                        }
                    } else if (this.actionType == 2 && !this.effect.hasActions()) {
                        this.pressing = false;
                        Engine.inputLocked = false;
                        if (this.persistent) {
                            return 1;
                        }
                    }
                }

                // Engine sets touchDown only on the frame a touch starts. A button mid-response
                // ignores new touches unless it is non-persistent.
                if (Engine.touchDown && !Engine.inputLocked && (!this.pressing || !this.persistent)) {
                    // A 1x1 rectangle at the touch point is tested against the button's hit area
                    // shifted by its position.
                    boolean overlaps = ArrayFactory.rectsOverlap(touchX, touchY, 1, 1, this.positionX + this.x, this.width2, this.positionY + this.y, this.height2);
                    if (overlaps) {
                        if (this.clickSound.compareTo("") != 0) {
                            // Buttons pass overlay false, so the sound takes the first branch of
                            // Engine.playSound.
                            Engine.playSound(this.clickSound, false, true);
                        }

                        if (this.hasAction) {
                            if (this.actionType == 1) {
                                this.pressing = true;
                                this.fadeAlpha = 1.0F;
                                this.pressStartTime = Engine.currentTimeMs;
                                // Non-persistent buttons fire immediately and return before input
                                // is locked, while the flash still plays out.
                                if (!this.persistent) {
                                    return 1;
                                }
                            } else if (this.actionType == 2) {
                                this.pressing = true;
                                // Mode 1 queues a SineShake and mode 2 a SinePulse, both given
                                // tweenStart, tweenEnd and actionDelay.
                                if (this.effectType == 1) {
                                    this.onStep(new SineShake().init(this, this.tweenStart, this.tweenEnd, this.actionDelay, 1));
                                }

                                if (this.effectType == 2) {
                                    this.onStep(new SinePulse().init(this, this.tweenStart, this.tweenEnd, this.actionDelay, 1));
                                }

                                if (!this.persistent) {
                                    return 1;
                                }
                            }

                            // Persistent presses keep input locked until the response completes on
                            // a later call.
                            Engine.inputLocked = true;
                        }
                    }
                }

                return 0;
            }
        }
    }

    /**
     * Callers pass unscaled sizes; e.g. width 100 at scaleX 0.5 stores width2 50.
     */
    public final void setBounds(int px, int py, int width, int height) {
        this.positionX = px;
        this.positionY = py;
        this.width2 = (int) (width * this.scaleX);
        this.height2 = (int) (height * this.scaleY);
    }

    /**
     * Arms the fading-overlay response. duration is both the fade time and the wait before a
     * persistent button fires, and force becomes persistent.
     */
    public final void startImageFlash(String imageKey, int duration, boolean force) {
        this.hasAction = true;
        this.actionType = 1;
        this.actionDelay = duration;
        this.pressedImage = imageKey;
        this.persistent = force;
    }

    /**
     * Arms the effect response and creates the runner if needed; mode 0 is stored as effect type
     * 1, and other modes are stored unchanged.
     */
    public final void startTween(int duration, float startValue, float endValue, int mode) {
        this.hasAction = true;
        this.actionType = 2;
        this.actionDelay = duration;
        this.tweenStart = startValue;
        this.tweenEnd = endValue;
        if (this.effect == null) {
            this.effect = (new EffectRunner()).start();
        }

        if (mode == 0) {
            this.effectType = 1;
        } else {
            this.effectType = mode;
        }

    }

    /**
     * Creates the runner on first use, so effects can be queued even without startTween; getAction
     * advances it on each visible call.
     */
    @Override
    public final void onStep(Effect effect) {
        if (this.effect == null) {
            this.effect = (new EffectRunner()).start();
        }

        this.effect.addEffect(effect);
    }
}

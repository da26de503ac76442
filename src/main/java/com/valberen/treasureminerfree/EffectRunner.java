/*
 * Drives a list of Effect objects once per update. First it ticks effectTimer. Then it steps each
 * running effect with dt 0, so the effect advances by Engine.frameDelta. It resets finished
 * effects whose needsCleanup is set, drops completed ones and reports the nonzero trackId of each
 * remaining one to effectTimer. start must run before addEffect, since actions starts null.
 */
package com.valberen.treasureminerfree;

class EffectRunner extends ActionList {
    EffectTimer effectTimer = new EffectTimer().init();

    public final EffectRunner start() {
        super.initActions();
        return this;
    }

    public final void addEffect(Effect fx) {
        actions.add(fx);
        // reset arms the effect: the shown subclasses set running, clear completed and zero
        // elapsed.
        fx.reset();
        return;
    }

    @Override
    public final int update() {
        effectTimer.tick();

        ActionIterator it = actions.iterator();
        while (it.hasNext()) {
            Effect effect = it.next();

            if (effect.running) {
                int result = effect.step(0);

                if (result == -1) {
                    if(effect.needsCleanup){
                        effect.reset();
                    }
                }

                if(effect.completed){
                    actions.remove(effect);
                    continue; // effect removed, skip track and advance
                }

                if(effect.trackId != 0){
                    effectTimer.track(effect.trackId, true);
                }
            }
        }

        return 0;
    }
}

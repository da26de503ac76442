/*
 * Holds the player's energy, bounded by maxEnergy from the "life" upgrade of the "plenergy" item.
 * The drain and refill methods clamp it to 0..maxEnergy, and updateHud turns it into the HUD
 * energy bar. initialize must run before loadMaxEnergy or reload, because both read energyDef.
 */
package com.valberen.treasureminerfree;

class EnergyMeter {

    float maxEnergy =0;
    float energy =0;
    ItemDef energyDef =null;
    int lastBarLevel=0;
    boolean lowWarned =false;
    int lowWarnTime=0;
    int barLevel=0;

    /**
     * Nothing drains while the player is on row 0. Elsewhere one unit drains per second passed,
     * whatever maxEnergy is, and the value is floored at 0.
     */
    public final int drainOverTime(float seconds) {
        if (GameState.gameState.player.tileY == 0) {
            return 0;
        }

        energy -= seconds;

        if (energy < 0) {
            energy = 0;
        }
        return 0;
    }

    /**
     * Percent values above 100 count as 100. Example: maxEnergy 100, percent 50 and deltaSeconds
     * 0.5 drain 100 × 0.5 × 0.8 × 0.5 = 20.
     */
    public final int drainPercent(int percent) {
        int clampedPercent = percent;
        if (percent > 100) {
            clampedPercent = 100;
        }

        float fraction = clampedPercent / 100.0F;
        float drainAmount = maxEnergy * fraction * 0.8F;
        energy -= drainAmount * Engine.deltaSeconds;

        if (energy < 0) {
            energy = 0;
        }
        return 0;
    }

    public final int updateHud(SceneView stage, int barWidth) {
        if (energy < 0) {
            return 0;
        }
        if (energy > maxEnergy) {
            return barWidth;
        }

        // Bar length scales with the energy fraction, and each 66 pixels make one segment. With
        // barWidth 200 and half energy the bar is 100 pixels, which is segment 1. A full bar's
        // segment 3 folds into 2.
        int barPixels = (int) (barWidth * energy / maxEnergy);
        int barSegment = barPixels / 66;

        if (barSegment == 3) {
            barSegment = 2;
        }

        if (barPixels != lastBarLevel) {
            lastBarLevel = barPixels;
            stage.setItemFrame("hudenergy", barPixels);
        }

        // Segment 0 blinks. Entering it shows texture index 3 at once, and after that the texture
        // swaps between 3 and 0 every 600 ms. Climbing back out resets lowWarned and shows segment
        // 0 for that one call.
        if (barSegment == 0) {
            if (!lowWarned) {
                lowWarned = true;
                lowWarnTime = Engine.currentTimeMs;
                barSegment = 3;
            } else if (Engine.currentTimeMs - lowWarnTime < 600) {
                barSegment = barLevel;
            } else {
                lowWarnTime = Engine.currentTimeMs;
                if (barLevel == 0) {
                    barSegment = 3;
                } else {
                    barSegment = 0;
                }
            }
        } else if (lowWarned) {
            lowWarned = false;
            barSegment = 0;
        }

        if (barSegment != barLevel) {
            barLevel = barSegment;
            // Texture names run from hudenergyline1 to hudenergyline4 for segments 0 to 3. A name
            // is only sent when the segment changes.
            String textureName = "hudenergyline" + String.valueOf(barSegment + 1);
            stage.setItemTexture("hudenergy", textureName);
        }

        if (barPixels < barWidth * 0.5F) {
            HelpTracker.tryMark(7);
        }
        return 0;
    }

    public final void reset() {
        energy = maxEnergy;
    }

    public final void loadMaxEnergy() {
        maxEnergy = energyDef.getUpgradeValue("life");
        energy = maxEnergy;
    }

    public final EnergyMeter initialize() {
        energyDef = ItemDef.findByName("plenergy");
        loadMaxEnergy();
        return this;
    }

    public final void recharge() {
        energy += maxEnergy * 0.3F;

        if (energy > maxEnergy) {
            energy = maxEnergy;
        }
    }

    public final void regenerate() {
        if (energy < maxEnergy) {
            energy += maxEnergy * 0.5F * Engine.deltaSeconds;
            if (energy > maxEnergy) {
                energy = maxEnergy;
            }
        }
    }

    public final boolean isDepleted() {
        return energy <= 0;
    }

    public final void reload() {
        loadMaxEnergy();
    }

}

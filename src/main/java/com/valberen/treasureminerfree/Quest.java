/*
 * Keeps one quest's requirement, completion goal and reward, and pays the reward out once the goal
 * is met. setRequirement marks the quest not ready until updateReady finds the requirement counter
 * at or above its amount. tryClaim compares the goal counter against goalAmount and calls
 * grantReward, which sets the status flags, credits cash or unlocks an item, and shows either the
 * custom or the default completion prompt. Both checks read counters from the shared game state's
 * tips object, picked by a type code from 1 to 6. reset clears only the status flags, so the quest
 * can run again with the same configuration.
 */
package com.valberen.treasureminerfree;

//################################################################
// Allgemeine Questbasis - Infoheader
//################################################################
class Quest {
    String name;       // Name der Quest
    boolean claimed;    // Wurde die Quest erfüllt und die Belohnung übertragen ?
    boolean ready;      // Voraussetzung erfüllt ?
    int requirementType;// Voraussetzungsart
    /**
     * For requirement types 1 and 3 this picks which item or gem is counted; the other types
     * compare only requirementAmount.
     */
    int requirementId;  // Voraussetzung
    int requirementAmount;          // Voraussetzungsanzahl
    /**
     * started, claimed and done are all set true together by grantReward and cleared together by
     * reset.
     */
    boolean started;
    // Bedingung für den Abschluss
    int goalType;
    /**
     * Like requirementId, this only matters for goal types 1 and 3; the other goal types use only
     * goalAmount.
     */
    int goalId;
    int goalAmount;
    // Belohnung
    int kind;       // Belohnungsart
    int value;      // Betrag bzw. Id der Belohnung
    boolean hasCustomMessage;  // Wird eine individuelle Abschlussnachricht genutzt ?
    String message;
    boolean done;
    /**
     * iconName, nameCode, symbol and caption are only stored by configure; nothing in this class
     * reads them.
     */
    String iconName;
    String caption;
    int nameCode;
    int symbol;

    Quest() {
        name = "";
        claimed = false;
        // A quest starts ready, so one without a requirement needs no updateReady call;
        // setRequirement clears this flag.
        ready = true;
        requirementType = 0;
        requirementId = 0;
        requirementAmount = 0;
        started = false;

        goalType = 0;
        goalId = 0;
        goalAmount = 0;

        kind = 0;
        value = 0;
        hasCustomMessage = false;
        message = "";
        done = false;
        iconName = "";
        caption = "";
        nameCode = 0;
        symbol = 0;
    }

    //------------------------------------------------------------------------
    // Prüfung eines benannten, eingelösten Quests - derzeit ohne Wirkung
    //------------------------------------------------------------------------
    public final void validate() {
        if(name.compareTo("") != 0) {
            if(claimed) {
            }
        }
    }

    //------------------------------------------------------------------------
    // Voraussetzung setzen - Art, Id und Anzahl
    //------------------------------------------------------------------------
    public final void setRequirement(int type, int id, int amount) {
        // ready stays false until updateReady sees the requirement counter reach
        // requirementAmount.
        ready = false;
        requirementType = type;
        requirementId = id;
        requirementAmount = amount;
    }

    //------------------------------------------------------------------------
    //  Bedingung, Belohnung und Darstellung setzen
    //------------------------------------------------------------------------
    public final void configure(int type, int amount, int id, int rewardKind,
                                int rewardValue, String icon, int nameId, int symbolId, String text) {
        // The parameters take amount before id, unlike setRequirement, which takes id before
        // amount.
        goalType = type;
        goalAmount = amount;
        goalId = id;
        kind = rewardKind;
        value = rewardValue;
        iconName = icon;
        nameCode = nameId;
        symbol = symbolId;
        caption = text;
    }

    //------------------------------------------------------------------------
    // Individuelle Nachricht speichern - Nur wenn sie nicht leer ist
    //------------------------------------------------------------------------
    public final void setMessage(String value) {
        // An empty text leaves any earlier custom message and the flag unchanged, so the default
        // prompt is used unless a non-empty message was set once.
        if(value.compareTo("") != 0) {
            hasCustomMessage = true;
            message = value;
        }
    }

    //------------------------------------------------------------------------
    // Belohnungsroutine
    //------------------------------------------------------------------------
    public final void grantReward(boolean internalOnly) {
        // The flags are set before the reward is paid, so they are true even when the reward kind
        // is unknown or the item call returns -1.
        claimed = true;
        done = true;
        started = true;
        // Stays empty for an unknown reward kind, a failed unlock or a language other than de and
        // en, and is then passed on empty to the default prompt.
        String messageContent = "";
        if (kind == 1) {
            // Geld direkt gutschreiben
            if (!internalOnly) {
                // With internalOnly the cash is not credited at all; only the labels are refreshed
                // below.
                GameState.gameState.tips.cash += value;
                // Standardbotschaft ausgeben - Erkennen der Ländereinstellung für die Belohungsanzeige
                String lang = Language.code;
                // The currency suffix follows the language code: with value 500 and code "de" the
                // text is "500 EUR", with "en" it is "500 USD".
                if (lang.compareTo("de") == 0)
                    messageContent = String.valueOf(value) + " EUR";
                else if (lang.compareTo("en") == 0)
                    messageContent = String.valueOf(value) + " USD";
            }
            GameState.gameState.hudInput.refreshLabels();
        } else if (kind == 2) {
            // The returned slot is -1 when nothing was unlocked; otherwise it is used as the text
            // key for the unlocked item's name.
            int freeSlot = ItemDef.claim(value);
            GameState.gameState.hudInput.refreshLabels();
            if (freeSlot != -1) {
                // With code "en" and a looked-up name of Drill this gives "' Drill ' unlocked".
                messageContent = Engine.context.getText(freeSlot);
                // Standardbotschaft ausgeben - Erkennen der Ländereinstellung für die Freischalt-Belohung
                String lang = Language.code;
                if (lang.compareTo("de") == 0)
                    messageContent = "' " + messageContent + " ' freigeschaltet";
                else if (lang.compareTo("en") == 0)
                    messageContent = "' " + messageContent + " ' unlocked";
            }
        } else if (kind == 3) {
            int freeSlot = ItemDef.consume(value);
            if (freeSlot != -1) {
                messageContent = Engine.context.getText(freeSlot);
                // Standardbotschaft ausgeben - Erkennen der Ländereinstellung für die Freischalt-Belohung
                String lang = Language.code;
                if (lang.compareTo("de") == 0)
                    messageContent = "' " + messageContent + " ' freigeschaltet";
                else if (lang.compareTo("en") == 0)
                    messageContent = "' " + messageContent + " ' unlocked";
            }
        }
        validate();
        // A custom message takes precedence over the default one; with internalOnly neither prompt
        // is shown, only the state changes above take effect.
        if (hasCustomMessage) {
            // Individuelle Abschlussnachricht anzeigen
            if (!internalOnly) {
                // The message is queued together with the level loader's base path followed by
                // "order/".
                App.highScores.queueMessage(message, GameState.gameState.levelLoader.getBasePath() + "order/", false);
                // The "rmsg" prompt follows either completion message only while App.unlocked is
                // false.
                if (!App.unlocked) App.highScores.showPrompt("rmsg", false);
            }
        } else if (!internalOnly) {
            // Standardnachricht mit dem Belohnungstext anzeigen
            ScriptParser.setReplaceRules("*replace*", messageContent);
            App.highScores.showPrompt("orderdefaultend", true);
            if (!App.unlocked) App.highScores.showPrompt("rmsg", false);
        }
    }

    //------------------------------------------------------------------------
    // Prüfen ob die Voraussetzung erfüllt ist
    //------------------------------------------------------------------------
    public final int updateReady() {
        // ready only ever changes from false to true here; a type outside 1 to 6 leaves it as it
        // is. For example, type 5 with amount 30 and a max depth of 42 sets ready.
        if (requirementType==1) {
            if (GameState.gameState.tips.getItemCount(requirementId) >= requirementAmount)  ready = true;
        } else if (requirementType==3) {
            if (GameState.gameState.tips.getGemCount(requirementId) >= requirementAmount) ready = true;
        } else if (requirementType == 4) {
            if (GameState.gameState.tips.getCellsCleared() >= requirementAmount) ready = true;
        } else if (requirementType == 5) {
            if (GameState.gameState.tips.getMaxDepth() >= requirementAmount) ready = true;
        } else if (requirementType==2) {
            if (GameState.gameState.tips.getClearPercent() >= requirementAmount) ready = true;
        } else if (requirementType == 6) {
            if (GameState.gameState.tips.getResourcesCollected() >= requirementAmount) ready = true;
        }
        // The return value is always 0; callers read ready instead.
        return 0;
    }

    //------------------------------------------------------------------------
    // Prüfen ob die Bedingung erfüllt ist - Wenn ja wird die Belohnung vergeben
    //------------------------------------------------------------------------
    public final int tryClaim(boolean internalOnly) {
        // Neither claimed nor ready is checked here, so each call while the goal is met runs
        // grantReward again. Returns 1 when the reward was granted, else 0, including for an
        // unknown goal type.
        if (goalType == 1) {
            if (GameState.gameState.tips.getItemCount(goalId) >= goalAmount) {
                grantReward(internalOnly);
                return 1;
            }
        } else if (goalType==3) {
            if (GameState.gameState.tips.getGemCount(goalId) >= goalAmount) {
                grantReward(internalOnly);
                return 1;
            }
        } else if (goalType == 4) {
            if (GameState.gameState.tips.getCellsCleared() >= goalAmount) {
                grantReward(internalOnly);
                return 1;
            }
        } else if (goalType == 5) {
            if (GameState.gameState.tips.getMaxDepth() >= goalAmount) {
                grantReward(internalOnly);
                return 1;
            }
        } else if (goalType==2) {
            if (GameState.gameState.tips.getClearPercent() >= goalAmount) {
                grantReward(internalOnly);
                return 1;
            }
        } else if (goalType == 6) {
            if (GameState.gameState.tips.getResourcesCollected() >= goalAmount) {
                grantReward(internalOnly);
                return 1;
            }
        }
        return 0;
    }

    //------------------------------------------------------------------------
    // Questnamen setzen
    //------------------------------------------------------------------------
    public final void setName(String value) {
        // An empty name leaves the current name unchanged.
        if(value.compareTo("") != 0) name = value;
    }

    //------------------------------------------------------------------------
    // Quest zurücksetzen
    //------------------------------------------------------------------------
    public final Quest reset() {
        // Requirement, goal, reward and message are kept; ready becomes true even when a
        // requirement was set, until setRequirement runs again.
        claimed = false;
        done = false;
        ready = true;
        started = false;
        return this;
    }

    //------------------------------------------------------------------------
    // Fortschritt in Prozent
    //------------------------------------------------------------------------
    public final int getProgressPercent() {
        // For goal type 1 with goalAmount 40 and 13 items held, 13 * 100 / 40 = 32.5, which the
        // cast below truncates to 32.
        float temp;
        // goalAmount 0 gives an infinite or NaN quotient, which the int cast turns into
        // Integer.MAX_VALUE or 0. Values above 100 percent are not capped.
        if(goalType==1)
            temp = (float)GameState.gameState.tips.getItemCount(goalId) * 100f / (float)goalAmount;
        else if(goalType==3)
            temp = (float)GameState.gameState.tips.getGemCount(goalId) * 100f / (float)goalAmount;
        else if(goalType == 4)
            temp = (float)GameState.gameState.tips.getCellsCleared() * 100f / (float)goalAmount;
        else if(goalType == 5)
            temp = (float)GameState.gameState.tips.getMaxDepth() * 100f / (float)goalAmount;
        else if(goalType == 2)
            temp = (float)GameState.gameState.tips.getClearRatio() * 100f / (float)goalAmount;
        else if(goalType == 6)
            temp = (float)GameState.gameState.tips.getResourcesCollected() * 100f / (float)goalAmount;
        else return 0;
        return (int)temp;
    }
}

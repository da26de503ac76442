/*
 * Holds the settings of one page of a script read by ScriptParser: its choices, confirm and
 * decline values, image, icon, heading and share texts. The parser fills it through these setters
 * as it meets keys and reads it back by page number.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ScriptPage {
    String[] choices;
    boolean confirm;
    int decline;
    boolean hasImage;
    String image;
    int imageFrame;
    String icon;
    String headFont;
    int iconFrame;
    String head;
    int choiceCount;
    boolean waitBox;
    int function;
    int noAction;
    boolean hasTweet;
    String tweet;
    boolean hasShare;
    String share;
    boolean hasDecline;
    public ScriptPage() {
        choices = ArrayUtil.emptyStrings;
        confirm = false;
        // -1 means no decline value was given.
        decline = -1;
        hasImage = false;
        image = "";
        imageFrame = 0;
        icon = "";
        headFont = "";
        iconFrame = 0;
        head = "";
        choiceCount = 0;
        waitBox = false;
        function = 0;
        noAction = 0;
        hasTweet = false;
        tweet = "";
        hasShare = false;
        share = "";
        hasDecline = false;
    }
    public final ScriptPage clearWaitBox() {
        waitBox = false;
        return this;
    }
    public final void setImageFrame(int frame) {
        imageFrame = frame;
    }
    public final void addChoice(String value) {
        // The check comes before the increment, so up to 9 choices are kept and a tenth or later
        // is dropped; the array grows by one on every add.
        if (choiceCount <= 8) {
            choiceCount = choiceCount + 1;
            choices = ArrayUtil.resizeStrings(choices, choiceCount);
            choices[choiceCount - 1] = value;
        }
    }
    public final void setWaitBox() {
        waitBox = true;
    }
    public final void setIconFrame(int frame) {
        iconFrame = frame;
    }
    public final void setImage(String value) {
        image = value;
        // The strings "null", "NULL" and "" leave hasImage as it was. Nothing sets it back to
        // false, so once a real image name is seen it stays true.
        if (image.compareTo("null") != 0 && image.compareTo("NULL") != 0 && image.compareTo("") != 0) {
            hasImage = true;
        }
    }
    public final void setIcon(String value) {
        icon = value;
    }
    public final void setHeadFont(String value) {
        headFont = value;
    }
    public final void setHead(String value) {
        head = value;
    }
    public final void setTweet(String value) {
        hasTweet = true;
        tweet = value;
    }
    public final void setShare(String value) {
        hasShare = true;
        share = value;
    }
    public final void setDecline(String value) {
        hasDecline = true;
        decline = LangUtil.parseInt(value.trim());
    }
}

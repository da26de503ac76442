/*
 * Reads a line-based text script into a list of ScriptPage objects and answers queries about them
 * by 1-based page number. load builds the path and calls parseFile, which walks the lines.
 * "[site]" opens a new page through addPage and "[/site]" closes it. Lines containing ">" add
 * choices, and key=value lines set fields on the open page or, for "type", on the parser itself.
 * Choice lines get the static replace rules when the script was loaded with useReplaceStrings, and
 * the getters return a default for page numbers above pageCount.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class ScriptParser {
    int pageCount;
    ScriptPage[] pages;
    String path;
    boolean useReplace;
    ScriptPage currentPage;
    /**
     * Script kind from typeFromName: 1, 2, 4, or -1 for an unknown name. There is one value for
     * the whole script, not one per page.
     */
    int type;
    /**
     * These are static, so one pair set through setReplaceRules applies to every parser. parseFile
     * reads them whenever useReplace is true, so they have to be set before such a load.
     */
    static String replaceFrom;
    static String replaceTo;
    public static String truncateText(String string, int maxLength, String truncatedString) {
        // Drop spaces and carriage returns, turn '+' into spaces
        string = ArrayUtil.replaceAll(ArrayUtil.replaceAll(ArrayUtil.replaceAll(string, String.valueOf((char) (0x20)), ""), String.valueOf('\r'), ""), String.valueOf((char) (0x2b)), " ");
        // Keeps the first maxLength characters and appends truncatedString. For example, "Gold
        // coin+found" with 8 and "..." becomes "Goldcoin found" after the cleanup, then
        // "Goldcoin...". Strings no longer than maxLength come back with only the cleanup.
        if (string.length() > maxLength) {
            int index = 0;
            String truncatedText = "";
            while (index <= maxLength - 1) {
                truncatedText = truncatedText + String.valueOf(string.charAt(index));
                index = index + 1;
            }
            string = truncatedText + truncatedString;
        }
        return string;
    }
    public static void setReplaceRules(String from, String to) {
        replaceFrom = from;
        replaceTo = to;
    }
    public static String formatTime(int time) {
        // Divides by 60 twice and shows whole hours and remaining minutes, each padded to two
        // digits, followed by context text 52. 7260 gives 121, then hours 2 and minutes 1, so
        // "02:01 " plus that text; 7290 gives the same, since remainders are dropped. Hours of 100
        // or more print three digits.
        int timeLeft = time / 60;
        int hours = timeLeft / 60;
        int minutes = timeLeft - hours * 60;
        String hoursAsString = String.valueOf(hours);
        if (hoursAsString.length() < 2) {
            hoursAsString = "0" + hoursAsString;
        }
        String minutesAsString = String.valueOf(minutes);
        if (minutesAsString.length() < 2) {
            minutesAsString = "0" + minutesAsString;
        }
        return hoursAsString + ":" + minutesAsString + " " + Engine.context.getText(52);
    }
    public ScriptParser() {
        pageCount = 0;
        pages = new ScriptPage[0];
        path = "";
        useReplace = false;
        currentPage = null;
        type = 0;
    }
    public final int typeFromName(String typeName) {
        // Names other than "box", "imagebox" and "rbox" give -1, which makes isValid false.
        int typeByName = -1;
        if (typeName.compareTo("box") == 0) {
            typeByName = 1;
        } else if (typeName.compareTo("imagebox") == 0) {
            typeByName = 2;
        } else if (typeName.compareTo("rbox") == 0) {
            typeByName = 4;
        }
        return typeByName;
    }
    public final ScriptParser load(String fileName, String ext, boolean useReplaceStrings) {
        // ext goes in front of the file name, so load("intro", "scripts/", ...) reads
        // "scripts/intro.txt".
        path = ext + fileName + ".txt";
        useReplace = useReplaceStrings;
        // Nothing resets pages or pageCount, so a second load on the same parser appends its pages
        // to those already read.
        parseFile();
        return this;
    }
    public final void addPage() {
        // The array grows by one per page, and the new page becomes currentPage, so the keys that
        // follow go to it until "[/site]".
        pageCount = pageCount + 1;
        pages = (ScriptPage[]) ArrayUtil.resizeArray(pages, pageCount, ScriptPage.class);
        pages[pageCount - 1] = new ScriptPage().clearWaitBox();
        currentPage = pages[pageCount - 1];
    }
    public final String[] getChoices(int pageNr) {
        String[] choices = ArrayUtil.emptyStrings;
        if (pageNr <= pageCount) {
            // Page numbers start at 1, so page 1 is pages[0].
            choices = pages[pageNr - 1].choices;
        }
        return choices;
    }
    public final void parseFile() {
        String input = AssetLoader2.loadString(path);
        String[] lines = ArrayUtil.emptyStrings;
        // An empty file leaves pageCount at 0, so isValid reports false.
        if (input.length() != 0) {
            lines = ArrayUtil.split(input, String.valueOf((char) (0x0a)));
            int lineNumber = 0;
            while (lineNumber < ArrayUtil.lengthOf(lines)) {
                String lineText = lines[lineNumber];
                lineNumber = lineNumber + 1;
                lineText = ArrayUtil.replaceAll(lineText, String.valueOf((char) (0x0a)), "");
                // Splitting on '\n' leaves a '\r' at the end of lines from CRLF files; removing it
                // lets keys and tags still match.
                lineText = ArrayUtil.replaceAll(lineText, String.valueOf((char) (0x0d)), "");
                if (lineText.compareTo("") != 0) {
                    // A '>' anywhere marks a choice line and wins over tags and keys. Every '>' is
                    // removed, then the replace rule and umlaut conversion apply. Choices outside
                    // an open page are discarded.
                    if (lineText.indexOf(String.valueOf((char) (0x3e))) != -1) {
                        lineText = ArrayUtil.replaceAll(lineText, String.valueOf((char) (0x3e)), "");
                        if (useReplace != false && replaceFrom.compareTo("") != 0 && replaceTo.compareTo("") != 0) {
                            lineText = ArrayUtil.replaceAll(lineText, replaceFrom, replaceTo);
                        }
                        String replacedContent = StringUtil.replaceUmlauts(lineText);
                        if (currentPage != null) {
                            currentPage.addChoice(replacedContent);
                        }
                        continue;
                    }
                    // Any line containing '[' is a tag: the brackets are stripped, and a '/' then
                    // means a closing tag. Only "site" is acted on and other tags are skipped.
                    // After "[/site]" currentPage is null, so page keys are ignored until the next
                    // "[site]".
                    if (lineText.indexOf(String.valueOf((char) (0x5b))) != -1) {
                        lineText = ArrayUtil.replaceAll(lineText, String.valueOf((char) (0x5b)), "");
                        lineText = ArrayUtil.replaceAll(lineText, String.valueOf((char) (0x5d)), "");
                        if (lineText.indexOf(String.valueOf((char) (0x2f))) != -1) {
                            lineText = ArrayUtil.replaceAll(lineText, String.valueOf((char) (0x2f)), "");
                            if (lineText.compareTo("site") == 0) {
                                currentPage = null;
                            }
                            continue;
                        }
                        if (lineText.compareTo("site") == 0) {
                            addPage();
                        }
                        continue;
                    }
                    if (lineText.indexOf(String.valueOf((char) (0x3d))) != -1) {
                        String[] parts = ArrayUtil.split(lineText, String.valueOf((char) (0x3d)));
                        // Only lines that split into exactly two parts on '=' are used. The key is
                        // not trimmed, so "head =x" matches no key.
                        if (ArrayUtil.lengthOf(parts) == 2) {
                            String key = parts[0];
                            if (key.compareTo("confirm") == 0) {
                                if (currentPage != null) {
                                    currentPage.confirm = ArrayFactory.parseBoolean(parts[1], false);
                                }
                            } else if (key.compareTo("function") == 0) {
                                if (currentPage != null) {
                                    // Numeric values are trimmed before LangUtil.parseInt; text
                                    // values such as image and icon are stored as written.
                                    currentPage.function = LangUtil.parseInt(parts[1].trim());
                                }
                            } else if (key.compareTo("noaction") == 0) {
                                if (currentPage != null) {
                                    currentPage.noAction = LangUtil.parseInt(parts[1].trim());
                                }
                            } else if (key.compareTo("type") == 0) {
                                // type is set even with no page open, and a later type line
                                // replaces an earlier one.
                                type = typeFromName(parts[1]);
                            } else if (key.compareTo("image") == 0) {
                                if (currentPage != null) {
                                    currentPage.setImage(parts[1]);
                                }
                            } else if (key.compareTo("imagefrm") == 0) {
                                if (currentPage != null) {
                                    currentPage.setImageFrame(LangUtil.parseInt(parts[1].trim()));
                                }
                            } else if (key.compareTo("icon") == 0) {
                                if (currentPage != null) {
                                    currentPage.setIcon(parts[1]);
                                }
                            } else if (key.compareTo("iconfrm") == 0) {
                                if (currentPage != null) {
                                    currentPage.setIconFrame(LangUtil.parseInt(parts[1].trim()));
                                }
                            } else if (key.compareTo("headfont") == 0) {
                                if (currentPage != null) {
                                    currentPage.setHeadFont(parts[1]);
                                }
                            } else if (key.compareTo("head") == 0) {
                                // Only head text and choices go through replaceUmlauts.
                                parts[1] = StringUtil.replaceUmlauts(parts[1]);
                                if (currentPage != null) {
                                    currentPage.setHead(parts[1]);
                                }
                            } else if (key.compareTo("tweet") == 0) {
                                if (currentPage != null) {
                                    currentPage.setTweet(parts[1]);
                                }
                            } else if (key.compareTo("share") == 0) {
                                if (currentPage != null) {
                                    currentPage.setShare(parts[1]);
                                }
                            } else if (key.compareTo("decline") == 0) {
                                if (currentPage != null) {
                                    currentPage.setDecline(parts[1]);
                                }
                            } else if (key.compareTo("waitbox") == 0) {
                                if (currentPage != null) {
                                    // waitbox needs only the key; its value is not read.
                                    currentPage.setWaitBox();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    public final boolean isConfirm(int pageNr) {
        boolean isConfirm = false;
        if (pageNr <= pageCount) {
            isConfirm = pages[pageNr - 1].confirm;
        }
        return isConfirm;
    }
    public final int getType() {
        return type;
    }
    public final boolean isDeclinable(int pageNr) {
        boolean declinable = false;
        // A page is declinable only when it asks for confirmation and also has a decline value.
        if (pages[pageNr - 1].confirm && pages[pageNr - 1].decline != -1) {
            declinable = true;
        }
        return declinable;
    }
    public final boolean isValid() {
        // Both a known type and at least one page are required.
        return type > 0 && pageCount > 0;
    }
    public final boolean hasImage(int pageNr) {
        boolean hasImage = false;
        if (pageNr <= pageCount) {
            hasImage = pages[pageNr - 1].hasImage;
        }
        return hasImage;
    }
    public final int getPageCount() {
        return pageCount;
    }
    public final String getImage(int pageNr) {
        String image = "";
        if (pageNr <= pageCount) {
            image = pages[pageNr - 1].image;
        }
        return image;
    }
    public final int getImageFrame(int pageNr) {
        int imageFrame = 0;
        if (pageNr <= pageCount) {
            imageFrame = pages[pageNr - 1].imageFrame;
        }
        return imageFrame;
    }
    public final String getIcon(int pageNr) {
        String icon = "";
        if (pageNr <= pageCount) {
            icon = pages[pageNr - 1].icon;
        }
        return icon;
    }
    public final String getHeadFont(int pageNr) {
        String headFont = "";
        if (pageNr <= pageCount) {
            headFont = pages[pageNr - 1].headFont;
        }
        return headFont;
    }
    public final int getIconFrame(int pageNr) {
        int iconFrame = 0;
        if (pageNr <= pageCount) {
            iconFrame = pages[pageNr - 1].iconFrame;
        }
        return iconFrame;
    }
    public final String getHead(int pageNr) {
        String head = "";
        if (pageNr <= pageCount) {
            head = pages[pageNr - 1].head;
        }
        return head;
    }
    public final boolean isWaitBox(int pageNr) {
        boolean isWaitBox = false;
        if (pageNr <= pageCount) {
            isWaitBox = pages[pageNr - 1].waitBox;
        }
        return isWaitBox;
    }
    public final int getDecline(int pageNr) {
        int decline = -1;
        // Gives the page's decline value, -1 when none was set.
        if (pages[pageNr - 1].decline != -1) {
            decline = pages[pageNr - 1].decline;
        }
        return decline;
    }
    public final int getFunction(int pageNr) {
        // 0 stands both for pages with no function key and for page numbers above pageCount.
        int function = 0;
        if (pageNr <= pageCount) {
            function = pages[pageNr - 1].function;
        }
        return function;
    }
    public final int getNoAction(int pageNr) {
        // As with function, 0 covers both a missing noaction key and page numbers above pageCount.
        int noAction = 0;
        if (pageNr <= pageCount) {
            noAction = pages[pageNr - 1].noAction;
        }
        return noAction;
    }
}

/*
 * Reads a level's mapfile.txt into an OreTable and records whether the level is complete enough to
 * use. load resolves the level name and paths and then runs parseMapFile, which walks the file
 * line by line. A bracketed header line picks the current section through parseSection, and every
 * later row is read according to that section. The level is valid only if a size row, at least one
 * map row and at least one resource row were accepted. Later calls such as createMapSize and the
 * path getters use the fields set during this parse.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class LevelLoader {
  String path;
  String levelName;
  int levelId;
  boolean hasMap;
  boolean valid;
  OreTable oreTable;
  int section;
  boolean hasSize;
  int width;
  int height;
  int mapDepth;
  boolean hasResources;

  public final boolean isValid() {
    return this.valid;
  }

  public final LevelLoader load(int levelid) {
    this.levelId = levelid;
    this.hasMap = false;
    this.levelName = GameState.soundAssets.screenLoader.getWorldName(levelid);
    // Text assets live under the level folder in a subfolder named by the current language code.
    this.path = "datalite/gamefiles/" + this.levelName +
        "/gametext/" + Language.code + "/";
    if (this.levelName.length() != 0) {
      this.hasMap = true;
      this.parseMapFile();
    }
    return this;
  }

  public final void parseSection(String str) {
    String name;

    // Spaces and line breaks are stripped so that a header such as "[ map ]" still matches; an
    // unknown name leaves the current section unchanged.
    name = ArrayUtil.replaceAll(ArrayUtil.replaceAll(ArrayUtil.replaceAll(
        str, " ", ""),
        String.valueOf('\n'), ""),
        String.valueOf('\r'), "");
    if (name.compareTo("map") == 0) {
      this.section = 2;
    } else if (name.compareTo("mapsize") == 0) {
      this.section = 1;
    } else if (name.compareTo("resource") == 0) {
      this.section = 3;
    } else if (name.compareTo("artefact") == 0) {
      this.section = 4;
    } else if (name.compareTo("item") == 0) {
      this.section = 6;
    } else if (name.compareTo("holes") == 0) {
      this.section = 5;
    }
  }

  public final boolean parseMapFile() {
    boolean result;
    String data;
    String[] lines,
        fields;
    String line;

    result = false;
    this.valid = false;
    // Only a map row read below marks the level as having a map.
    this.hasMap = false;
    // If the file is empty the method returns false and leaves valid false.
    data = AssetLoader2.loadString(("datalite/gamefiles/" + this.levelName) +
        "/mapfile.txt");
    if (data.compareTo("") != 0) {
      lines = ArrayUtil.split(data,
          String.valueOf('\n'));
      this.oreTable = new OreTable().getSelf();
      fields = ArrayUtil.emptyStrings;
      for (String rawLine : lines) {
        line = rawLine;
        // Spaces are removed before splitting on commas; a trailing carriage return is left here
        // but is dropped later by the trim before parseInt.
        fields = ArrayUtil.split(ArrayUtil.replaceAll(ArrayUtil.replaceAll(
                line, " ", ""),
                String.valueOf('\n'), ""),
                String.valueOf(','));
        if (ArrayUtil.lengthOf(fields) > 0) {
          // A line is treated as a section header only when it is a single field containing an
          // opening bracket.
          if (ArrayUtil.lengthOf(fields) == 1 && fields[0
              ].indexOf(String.valueOf('[')) !=
              -1) {
            fields[0] = ArrayUtil.replaceAll(fields[0],
                String.valueOf('['),
                "");
            fields[0] = ArrayUtil.replaceAll(fields[0],
                String.valueOf(']'),
                "");
            this.parseSection(fields[0]);
          } else if (this.section == 1) {
            // A size row must have exactly three numbers, width, height and depth; rows with any
            // other length are ignored.
            if (ArrayUtil.lengthOf(fields) == 3) {
              this.hasSize = true;
              this.width = LangUtil.parseInt(fields[0].trim());
              this.height = LangUtil.parseInt(fields[1].trim());
              this.mapDepth = LangUtil.parseInt(fields[2].trim());
              this.oreTable.setCellCount(this.height,
                  this.mapDepth);
            }
          } else if (this.section == 2) {
            // Rows are skipped while the ore table has no columns; otherwise a map row needs
            // columnCount plus 1 fields, so with 5 columns a map row has 6 fields.
            if (this.oreTable.columnCount > 0 && ArrayUtil.lengthOf(
                fields) ==
                this.oreTable.columnCount + 1) {
              this.hasMap = true;
              this.oreTable.parseStoneEntry(fields);
            }
          } else if (this.section == 3) {
            // Resource, item and artefact rows each need columnCount plus 2 fields, for example 7
            // when there are 5 columns.
            if (this.oreTable.columnCount > 0 && ArrayUtil.lengthOf(
                fields) ==
                this.oreTable.columnCount + 2) {
              this.hasResources = true;
              this.oreTable.parseOreEntry(fields);
            }
          } else if (this.section == 6) {
            if (this.oreTable.columnCount > 0 && ArrayUtil.lengthOf(
                fields) ==
                this.oreTable.columnCount + 2) {
              this.oreTable.parseDropEntry(fields);
            }
          } else if (!(this.section != 4 ||
              this.oreTable.columnCount <=
              0 || ArrayUtil.lengthOf(fields) !=
              this.oreTable.columnCount + 2)) {
            this.oreTable.parseCrystalEntry(fields);
          }
        }
      }
      if (!(!this.hasMap || !this.hasSize ||
          !this.hasResources)) {
        this.valid = true;
      }
      // Returns true whenever the file had content, even if the level did not turn out valid.
      result = true;
    }
    return result;
  }

  public final String getUpgradesPath() {
    return ("datalite/gamefiles/" + this.levelName) +
        "/upgrades.txt";
  }

  public final String getTrophyPath() {
    return ("datalite/gamefiles/" + this.levelName) +
        "/trophy.txt";
  }

  public final String getBasePath() {
    return this.path;
  }

  public final TileMap createMapSize() {
    TileMap result;

    result = null;
    // Returns null unless a size row gave both a positive width and a positive height.
    if (this.height > 0 && this.width > 0) {
      result = new TileMap().initSize(this.width,
          this.height);
    }
    return result;
  }

  LevelLoader() {
    this.path = "";
    this.levelName = "";
    this.levelId = 0;
    this.hasMap = false;
    this.valid = false;
    this.oreTable = null;
    this.section = 0;
    this.hasSize = false;
    this.width = 0;
    this.height = 0;
    this.mapDepth = 0;
    this.hasResources = false;
  }
}

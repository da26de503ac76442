package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class TileSet {
    /**
     * Single shared tileset instance; load() replaces it and open() sets it to null when loading
     * fails.
     */
    static TileSet current = null;
    // Tileindizes für Typen die mit einer Sonderfunktion versehen sind (Schatten, Ränder)
    static int shadowIndex = 0;
    static int borderIndex = 0;
    // Zeitbasierte Animationsgruppen
    int groupCount;
    TickCounter[] groups;
    int[] damageLevels;
    int tileCount;
    int[] typeIds;
    int[] filters; // Stratum je Tile
    int damageCount;    // Anzahl der definierten Schadenstiles
    int[] damageIndices;    // Tileindizes der Schadensstufen
    int[] subtypes;
    int tilesetId;      // Aktuell geladenes Tileset
    boolean loaded;     // Tileset erfolgreich geladen
    int tileWidth;  // Breite und Höhe eines Tiles
    int tileHeight;
    ImageInfo sheet; // Image handle für das Tileset Gesamtbild
    ImageInfo[] sprites;   // Alle Sprites des Tilesets
    int[] strata2; // Stärkewert je Tile

    TileSet() {
        groupCount = 0;
        groups = new TickCounter[0];
        damageLevels = ArrayUtil.emptyInts;
        tileCount = 0;
        typeIds = ArrayUtil.emptyInts;
        filters = ArrayUtil.emptyInts;
        damageCount = 0;
        damageIndices = ArrayUtil.emptyInts;
        subtypes = ArrayUtil.emptyInts;
        tilesetId = 0;
        loaded = false;
        tileWidth = -1;
        tileHeight = -1;
        sheet = null;
        sprites = new ImageInfo[0];
        strata2 = ArrayUtil.emptyInts;
    }

    //------------------------------------------------------------------------
    // Aktuelles Tileset laden - Wenn bereits mit einer anderen ID geladen wurde
    // dann wird das alte zuvor freigegeben
    //------------------------------------------------------------------------
    public static boolean load(int tilesetId) {
        boolean result;
        result = true;
        // Ids of zero or below are rejected without touching the current tileset.
        if (tilesetId <= 0)
            result = false;
        else {
            if (current != null) {
                // Ist das bereits geladen gewesen?
                if (current.tilesetId == tilesetId && current.loaded) return result;
                // Sonst altes freigeben und neues laden
                current = null;
            }
            // open() may clear current during loading, but the assignment here sets it again to
            // the new instance even when loading failed, so current is then a TileSet with loaded
            // false, not null.
            current = new TileSet().open(tilesetId);
            result = current.loaded;
        }
        return result;
    }

    //------------------------------------------------------------------------
    // Zeitbasierte Tiles im Lebenszyklus anpassen
    //------------------------------------------------------------------------
    public final int updateGroups() {
        // Die Animations-Zähler aller Gruppen aktualisieren
        if(groupCount > 0)
            for(int i=0;i<=groupCount-1;i++) {
                groups[i].tick();
            }
        return 0;
    }
    //------------------------------------------------------------------------
    // Den Tiletyp eines bestimmten Tileindex bzw. Tileobjectindex ermitteln
    //------------------------------------------------------------------------
    public final int typeOf(int tileIndex) {
        int result = -1;
        // -1 marks an empty cell and maps to -2; any other out-of-range index gives -1, so callers
        // can tell empty from invalid.
        if(tileIndex==-1)
            result = -2;
        else
            if(tileIndex >= 0 && tileIndex < tileCount)
                result = typeIds[tileIndex];
        return result;
    }

    //------------------------------------------------------------------------
    // Ermitteln des Tileindex für einen bestimmten Tiletyp und Stratumswert
    // Liefert -1 wenn das Tile nicht gefunden wurde
    //------------------------------------------------------------------------
    public final int indexOf(int tileType, int filterIndex) {
        int index;
        if(tileCount > 0)
            for(index=0;index <= tileCount-1;index++)
                if(typeIds[index]==tileType && filters[index]==filterIndex)
                    return index;
        return -1;
    }

    //------------------------------------------------------------------------
    // Ermittlung eines bestimmten Tileindex wenn der Tiletyp und optional
    // Subtyp und Stratumswert bekannt sind - Liefert 0 wenn nichts passt
    //------------------------------------------------------------------------
    public final int findIndex(int tileType, int subtypeId, int filterValue) {
        int result;
        result = 0;
        // -1 for subtype or filter works as a wildcard; the first tile in definition order that
        // matches wins.
        for(int i=0;i<=tileCount-1;i++)
            // Anfrage erfolgt über Typ und optional über Subtyp und Stratum
            if(typeIds[i]==tileType
                    && (subtypeId == -1 || subtypes[i] == subtypeId)
                    && (filterValue == -1 || filters[i] == filterValue)) return i;
        return result;
    }

    //------------------------------------------------------------------------
    // Bestimmtes Sprite als Teil des Tileset hinzufügen
    //------------------------------------------------------------------------
    public final int addTile(int type, int xTile, int yTile, int strength, int stratum, String subtype, int filter, int frameCount, int speed) {
        // A frame count below 1 is clamped to one static frame.
        if(frameCount < 1) frameCount = 1;
        // All parallel arrays are grown by one before the sprite is cut, so index tileCount-1 is
        // the same tile in every array.
        tileCount = tileCount + 1;
        sprites = (ImageInfo[]) ArrayUtil.resizeArray(sprites, tileCount, ImageInfo.class);
        typeIds = (int[])ArrayUtil.resizeArray(typeIds, tileCount, int.class);
        subtypes = (int[])ArrayUtil.resizeArray(subtypes, tileCount, int.class);
        strata2 = (int[])ArrayUtil.resizeArray(strata2, tileCount, int.class);
        filters = (int[])ArrayUtil.resizeArray(filters, tileCount, int.class);
        damageLevels = (int[])ArrayUtil.resizeArray(damageLevels, tileCount, int.class);
        // Sprite aus dem Tileset-Bild ausschneiden (Raster 68 Pixel), der Filter bestimmt
        // ob der Rand in x- und/oder y-Richtung mitgenommen wird
        if(filter == 0) sprites[tileCount - 1] = sheet.grab(xTile * 68 + 2, yTile * 68 + 2, 64, 64, frameCount, ImageInfo.defaultFlags);//x,y, width (pixel), height (pixel), numFrames,flags
        else if (filter == 1) sprites[tileCount - 1] = sheet.grab(xTile * 68 + 1, yTile * 68 + 2, 66, 64, frameCount, 2);
        else if(filter == 2) sprites[tileCount - 1] = sheet.grab(xTile * 68 + 2, yTile * 68 + 1, 64, 66, frameCount, 4);
        else if(filter == 3) sprites[tileCount - 1] = sheet.grab(xTile * 68 + 1, yTile * 68 + 1, 66, 66, frameCount, 6);
        // Kann das Sprite nicht erzeugt werden dann wird das Tile verworfen
        if(sprites[tileCount-1] == null) {
            tileCount--;  // <<-- Wert wieder entfernen
            return -1;
        }
        // Information zur Typbehandlung aufnehmen
        typeIds[tileCount - 1] = type;
        // The subtype defaults to 0 and is set only when the name resolves to something other than
        // -1.
        subtypes[tileCount - 1] = 0;
        strata2[tileCount - 1] = strength;
        // The stratum argument is stored in filters, while strength goes into strata2; filterAt
        // and stratumAt read them the same way.
        filters[tileCount - 1] = stratum;
        damageLevels[tileCount - 1] = 0;
        // Animiertes Tile - Eine Gruppe für die Frames anlegen
        if(frameCount > 1 && speed != 0)
            addGroup(tileCount-1, frameCount, speed);
        // Subtyp aufnehmen - Optional
        if(subtype.compareTo("") != 0) {
            int subtypeIndex;
            subtypeIndex = -1;
            if(type==5)
                // Shop Index
                subtypeIndex = ShopItem.idOf(subtype);
            else if(type==16)
                // Artefaktindex
                subtypeIndex = ItemDefinition.indexOfItem(subtype);
            else if(type==15)
                // Iteminfo holen
                subtypeIndex = ItemDefinition2.getIndex(subtype);
            else if(type==107)
                subtypeIndex = ShopItem.idOf(subtype);
            if(subtypeIndex != -1)
                subtypes[tileCount - 1] = subtypeIndex;
        }
        // Definitionsindizies
        if(type==7)
            // Schattenindex
            shadowIndex = tileCount - 1;
        else if(type==14)
            // Randindex
            borderIndex = tileCount - 1;
        else if(type==24) {
            // Schadenstile in der Reihenfolge ihrer Definition registrieren
            damageCount++;
            // Damage levels follow definition order: the first damage tile is level 1, the second
            // level 2, and so on.
            damageIndices = (int[])ArrayUtil.resizeArray(damageIndices, damageCount, int.class);
            damageIndices[damageCount-1] = tileCount-1;
        }
        // Spriteindex zurückliefern
        return tileCount-1;
    }

    //------------------------------------------------------------------------
    // Konvertieren eines Name für einen TileType in seinen Integerwert
    //------------------------------------------------------------------------
    public final int typeIdFromName(String value) {
        if(value.compareTo("gras") == 0)
            return 114;
        else if(value.compareTo("earth") == 0)
            return 1;
        else if(value.compareTo("earthcrafted") == 0)
            return 2;
        else if(value.compareTo("surfacedeco") == 0)
            return 4;
        else if(value.compareTo("stone") == 0)
            return 3;
        else if(value.compareTo("raw") == 0)
            return 5;
        else if(value.compareTo("shadow") == 0)
            return 7;
        else if(value.compareTo("border") == 0)
            return 14;
        else if(value.compareTo("liftway") == 0)
            return 10;
        else if(value.compareTo("liftstation") == 0)
            return 9;
        else if(value.compareTo("object") == 0)
            return 8;
        else if(value.compareTo("lamp") == 0)
            return 21;
        else if(value.compareTo("ladder") == 0)
            return 20;
        else if(value.compareTo("rock") == 0)
            return 23;
        else if(value.compareTo("bridge") == 0)
            return 22;
        else if(value.compareTo("damage") == 0)
            return 24;
        else if(value.compareTo("sign") == 0)
            return 25;
        else if(value.compareTo("lore") == 0)
            return 26;
        else if(value.compareTo("loreway") == 0)
            return 13;
        else if(value.compareTo("lorestationa") == 0)
            return 11;
        else if(value.compareTo("lorestationb") == 0)
            return 12;
        else if(value.compareTo("artefact") == 0)
            return 16;
        else if(value.compareTo("item") == 0)
            return 15;
        else if(value.compareTo("wall") == 0)
            return 17;
        else if(value.compareTo("megalift") == 0)
            return 18;
        else if(value.compareTo("buildyes") == 0)
            return 19;
        else if(value.compareTo("buildno") == 0)
            return 105;
        else if(value.compareTo("img") == 0)
            return 106;
        else if(value.compareTo("resitem") == 0)
            return 107;
        else if(value.compareTo("laddertile") == 0)
            return 108;
        else if(value.compareTo("ladderlore") == 0)
            return 109;
        else return -1;
    }

    //------------------------------------------------------------------------
    // Werte eines Arrays in Tileindizes vom Typ img (106) umwandeln, ein leeres
    // Array wird als leeres Array zurückgegeben
    //------------------------------------------------------------------------
    public final int[] toTileIndices(int[] valueArray) {
        int[] result;
        int i;
        result = ArrayUtil.emptyInts;
        if(ArrayUtil.lengthOf((Object)valueArray) > 0)
            for(i=0;i<=ArrayUtil.lengthOf((Object)valueArray)-1;i++) valueArray[i] = indexOf(106, valueArray[i]);
        else
            valueArray = result;
        return valueArray;
    }

    //------------------------------------------------------------------------
    // Ermitteln eines bestimmten Tiles über das Subtype bei bekanntem Type.
    //------------------------------------------------------------------------
    public final int findBySubtype(int subType, int tileType) {
        int index;
        if(tileCount > 0)
            for(index=0;index <= tileCount-1;index++)
                if(subtypes[index]==subType && typeIds[index]==tileType) {
                    return index;
                }
        return -1;
    }

    //------------------------------------------------------------------------
    // Eine neue Gruppe für ein zeitbasiertes Tile anlegen
    //------------------------------------------------------------------------
    public final int addGroup(int toWhichSprite, int framesCount, int variance1) {
        // Es müssen mindestens 2 Bilder und eine Geschwindigkeit vorhanden sein
        if(framesCount >= 2 && variance1 > 0) {
            groupCount = groupCount + 1;
            groups = (TickCounter[]) ArrayUtil.resizeArray(groups, groupCount, TickCounter.class);
            groups[groupCount-1] = new TickCounter().start(toWhichSprite, framesCount, variance1);
        }
        return 0;
    }

    //------------------------------------------------------------------------
    // Filterangabe in ihren Integerwert umwandeln
    //------------------------------------------------------------------------
    public final int filterFromName(String rawFilter) {
        if(rawFilter.compareTo("xy") == 0) return 3;
        else if(rawFilter.compareTo("y") == 0) return 2;
        else if(rawFilter.compareTo("x") == 0) return 1;
        else return 0;
    }

    //------------------------------------------------------------------------
    // Tileset laden
    //------------------------------------------------------------------------
    public final boolean loadTileset() {
        int x;
        int y;
        int tileType;
        String material;
        int strength;
        int stratum;
        int filter;
        int frames;
        int speed;
        // Laden der Beschreibung für ein Tileset
        String sourcecode = AssetLoader2.loadString("tileset/tileset" + String.valueOf(tilesetId) + ".txt");
        // Datei ist leer - Leer gelesen
        if(sourcecode.compareTo("")==0)
            return false;
        // Laden auf einen DOM-Nodehalter --> XML Datei erkannt
        XmlDocument doc = XmlLoader.parse(sourcecode);
        if(doc == null)
            return false;
        // Header und Tiles im XML suchen
        XmlElement domHead = doc.findElement("header");
        XmlElement domField = doc.findElement("tile");
        if(domHead==null || domField==null)
            return false;
        // Kopfdaten lesen
        NodeIterator nlHead = domHead.iterator();
        // If the header holds several nodes, the last one's size wins.
        while(nlHead.hasNext()) {
            XmlNode nnNode = nlHead.next();
            tileWidth = LangUtil.parseInt(nnNode.getAttribute("sizex", "-1").trim());
            tileHeight = LangUtil.parseInt(nnNode.getAttribute("sizey", "-1").trim());
        }
        // Ohne Tilegröße kein Tileset
        if(tileWidth == -1 || tileHeight == -1)
            return false;
        // Laden des Bildes welches für die Sprites definiert wurde
        sheet = Graphics.loadImage("tileset/tileset" + String.valueOf(tilesetId) + ".png", 1, ImageInfo.defaultFlags);
        if(sheet == null)
            return false;
        // Aus dem Dom die Tiledaten auslesen
        NodeIterator nlField = domField.iterator(); // <-- Alle Tiles durchsuchen
        while(nlField.hasNext()) {
            XmlNode nnNode = nlField.next();
            // Tile-Definition auslesen
            x = LangUtil.parseInt(nnNode.getAttribute("x", "-1").trim());
            y = LangUtil.parseInt(nnNode.getAttribute("y", "-1").trim());
            tileType = typeIdFromName(nnNode.getAttribute("type", ""));
            material = nnNode.getAttribute("mat", "");
            strength = LangUtil.parseInt(nnNode.getAttribute("strength", "0").trim());
            stratum = LangUtil.parseInt(nnNode.getAttribute("stratum", "0").trim());
            filter = filterFromName(nnNode.getAttribute("filter", ""));
            frames = LangUtil.parseInt(nnNode.getAttribute("frames", "1").trim());            // <-- 1: wenn nicht angegeben, sonst Anzahl Animationsframes
            speed = LangUtil.parseInt(nnNode.getAttribute("speed", "0").trim());          // <-- 0: keine Animation
            // Rohstoffe, Artefakte, Items und Ressourcenitems benötigen ein Material
            if(x != -1 && y != -1 && tileType != -1
                    && (tileType != 5 && tileType != 16 && tileType != 15 && tileType != 107 || material.compareTo("") != 0))
                addTile(tileType, x, y, strength, stratum, material, filter, frames, speed);
        }
        return true;
    }

    //------------------------------------------------------------------------
    // Liefert ein Array mit Indizies von verfügbaren Sprites eines bestimmten
    // Tiletyps
    //------------------------------------------------------------------------
    public final int[] indicesOfType(int tileType) {
        int[] result;
        int i;
        result = ArrayUtil.emptyInts;
        if(tileCount > 0)
            for(i=0;i <= tileCount-1;i++)
                if(typeIds[i]==tileType) {
                    result = (int[])ArrayUtil.resizeArray(result, ArrayUtil.lengthOf((Object)result) + 1, int.class);
                    result[ArrayUtil.lengthOf((Object)result)-1] = i;
                }
        return result;
    }

    //------------------------------------------------------------------------
    // Liefert einen zufälligen Tileindex eines bestimmten Typs oder 0
    //------------------------------------------------------------------------
    public final int randomIndexOfType(int tileType) {
        int[] indexd;
        indexd = indicesOfType(tileType);
        // An empty result gives 0, so with no tile of the type the caller gets tile index 0.
        if(ArrayUtil.lengthOf((Object)indexd) > 0) return indexd[WeightedPicker.roundTo(0, ArrayUtil.lengthOf((Object)indexd)-1)];
        else return 0;
    }

    //------------------------------------------------------------------------
    // Bilddaten rendern
    //------------------------------------------------------------------------
    public final void render() {
        if(sheet != null)  Graphics.drawSimple(sheet, 0.0f, 0.0f, 0);
    }

    //------------------------------------------------------------------------
    // Liefert ein Array mit Indizies von verfügbaren Sprites eines bestimmten
    // Tiletyps innerhalb eines Stratumsbereichs
    //------------------------------------------------------------------------
    public final int[] indicesInRange(int tileType, int minFilter, int maxFilter) {
        int[] result;
        int i;
        result = ArrayUtil.emptyInts;
       if(tileCount > 0)
            for(i=0;i <= tileCount-1;i++)
                // Dieses Tile hat den spezifizierten Typ
                if(typeIds[i]==tileType)
                    // Und liegt im angegebenen Bereich
                    if(filters[i] >= minFilter && filters[i] <= maxFilter) {
                        result = (int[])ArrayUtil.resizeArray(result, ArrayUtil.lengthOf((Object)result) + 1, int.class);
                       result[ArrayUtil.lengthOf((Object)result)-1] = i;
                    }
        return result;
    }

    //------------------------------------------------------------------------
    // Liefert das erste Tile des bestimmten Typs oder 0
    //------------------------------------------------------------------------
    public final int firstIndexOfType(int tileType) {
        int i;
        for(i=0;i <= tileCount-1;i++)
            if(typeIds[i]==tileType)
                return i;
        return 0;
    }

    //------------------------------------------------------------------------
    // Liefert das Tile der angesprochenen Schadensstufe (ab 1) oder -1
    //------------------------------------------------------------------------
    public final int damageIndex(int damageLevel) {
        int myDamage;
        myDamage = damageLevel - 1;
        // Levels start at 1; level 0 or above damageCount returns -1.
        if(myDamage >= 0 && damageLevel <= damageCount) return damageIndices[myDamage];
        else return -1;
    }

    public final TileSet open(int newTilesetId) {
        tilesetId = newTilesetId;
        loaded = false;
        // On failure the static reference is also dropped, although this instance is still
        // returned with loaded false.
        if(loadTileset()) loaded = true;
        else
        // Wenn beim Laden ein Fehler auftrat, gesamte Referenz weg
        current = null;
        return this;
    }

    public final int filterAt(int index) {
        if(index < 0 || index >= tileCount) return -1;//<<<--- der Fehlerfall
        return filters[index];
    }

    public final int stratumAt(int index) {
        // -1 is a valid value for an empty cell and yields -1 the same way as any other
        // out-of-range index.
        if(index==-1 || index < 0 || index >= tileCount) return -1; // <<<--- der Fehlerfall
        return strata2[index];
    }

    public final int subtypeAt(int index) {
        // No bounds check, unlike filterAt and stratumAt.
        return subtypes[index];
    }

    //------------------------------------------------------------------------
    // Ermitteln der Schadensstufe (ab 1) zu dem bestimmten Tileindex,
    // 0 wenn es kein Schadenstile ist
    //------------------------------------------------------------------------
    public final int damageOrdinal(int tileIndex) {
        int i;
        if(damageCount > 0)
            for(i=0;i<=damageCount-1;i++)
                if(damageIndices[i]==tileIndex)
                    return i + 1;
        return 0;
    }

    //------------------------------------------------------------------------
    // Erstes und zweites Lifttile ermitteln
    //------------------------------------------------------------------------
    public final int liftFirst(int liftType) {
        // The lift's first and second tiles are found through their filters value (stratum 1 or
        // 2); other types give -1.
        if(liftType==10 || liftType==9) return indexOf(liftType, 1);
        else return -1;
    }

    public final int liftSecond(int liftType) {
        if(liftType==10 || liftType==9) return indexOf(liftType, 2);
        else return -1;
    }
}

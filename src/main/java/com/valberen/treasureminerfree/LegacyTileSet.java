package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class LegacyTileSet {
    static boolean initialized = false;
    // Remap der Tileindizes des alten Tilesets auf das aktuelle Tileset,
    // damit ältere Maps mit dem neuen Tileset verwendet werden können
    int count = 0; // Anzahl der eingelesenen alten Tiles
    /**
     * mappedIndices is indexed by the old tile index, i.e. the position in tileset1old.txt.
     */
    int[] mappedIndices= ArrayUtil.emptyInts; // Zugeordneter neuer Tileindex zu allen Tile-Indizies aus der Map
    int[] types = ArrayUtil.emptyInts;
    int[] filters = ArrayUtil.emptyInts;
    int[] strata = ArrayUtil.emptyInts;

    public static void markInitialized() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    //------------------------------------------------------------------------
    // Veraltetes verwendetes Tileset Laden
    //------------------------------------------------------------------------
    public final int loadOldTileset() {
        int result;
        int cardinal;
        String tileTypeRaw;
        String material;
        int stratum;
        // Laden der Beschreibung des alten Tilesets
        String sourcecode = AssetLoader2.loadString("tileset/tileset1old.txt");
        result = 0;
        // Datei ist leer - Leer gelesen (No old tileset)
        if(sourcecode.compareTo("") == 0) return -1;
        // Laden auf einen DOM-Nodehalter --> XML Datei erkannt
        XmlDocument doc = XmlLoader.parse(sourcecode);
        if(doc == null) return -1;
        XmlElement domField = doc.findElement("tile");
        if(domField==null) return result;
        // Aus dem Dom die Tiledaten auslesen und einen Remapper erzeugen
        cardinal = 0;
        NodeIterator nlField = domField.iterator();// <-- Alle Tiles durchsuchen
        while(nlField.hasNext()) {
            XmlNode nnNode = nlField.next();
            // Tile-Definition auslesen
            tileTypeRaw = nnNode.getAttribute("type", "");
            material = nnNode.getAttribute("mat", "");
            // A missing stratum stays -1, which findIndex treats as "any stratum".
            stratum = LangUtil.parseInt(nnNode.getAttribute("stratum", "-1").trim());// <-- -1 wenn nicht angegeben
            // Tiledaten speichern ...
            count = count + 1;
            mappedIndices = (int[])ArrayUtil.resizeArray(mappedIndices, count, int.class);
            types = (int[])ArrayUtil.resizeArray(types, count, int.class);
            filters = (int[])ArrayUtil.resizeArray(filters, count, int.class);
            strata = (int[])ArrayUtil.resizeArray(strata, count, int.class);
            types[count-1] = TileSet.current.typeIdFromName(tileTypeRaw);
            strata[count-1] = stratum;
            // Subtyp ermitteln
            filters[count-1] = -1;  // -- Tiles ohne Subtyp bleiben auf -1
            if(types[count-1]==5)
                filters[count-1] = ShopItem.idOf(material);
            else if(types[count-1]==16)
                filters[count-1] = ItemDefinition.indexOfItem(material);
            else if(types[count-1] == 15)
                filters[count-1] = ItemDefinition2.getIndex(material);
            else if(types[count-1]==107)
                filters[count-1] = ShopItem.idOf(material);
            mappedIndices[count-1] = 0;
            // Schadenstiles werden der Reihe nach den Schadensstufen des neuen Tilesets zugeordnet
            if(types[count-1] == 24) {
                cardinal = cardinal + 1;
                // The n-th old damage tile maps to damage level n of the new set, or -1 if the new
                // set has fewer levels.
                mappedIndices[count-1] = TileSet.current.damageIndex(cardinal);
            } else
                // Sonst den passenden Index im neuen Tileset suchen
                mappedIndices[count-1] = TileSet.current.findIndex(types[count-1], filters[count-1], strata[count-1]);
        }
        return result;
    }

    public final LegacyTileSet reload() {
        loadOldTileset();
        return this;
    }

    public final void remapTiles() {
        for(int i=0;i<= TileMap.columns-1;i++)
            for(int i2=0;i2<=TileMap.rows-1;i2++) {
                // Tile 1
                if(GameState.gameState.world.tileTypes[i][i2] != -1)
                    GameState.gameState.world.tileTypes[i][i2] = mappedIndices[GameState.gameState.world.tileTypes[i][i2]];
                // Objektlayer
                if(GameState.gameState.world.objectTypes[i][i2] > 0)
                    GameState.gameState.world.objectTypes[i][i2] = mappedIndices[GameState.gameState.world.objectTypes[i][i2]];
            }
    }
}

/*
 * Builds per-column spawn tables from text lines split into fields: a stone row and a stratum row
 * of plain values, plus ore, drop and crystal rows kept only when a registry call accepts their
 * name and trailing value. Each kept row appends to a pair of parallel arrays: a tile index from
 * TileSet.current and that row's per-column amounts. setCellCount must run before any parse
 * method, because every row array is allocated with columnCount slots. Afterwards the count and
 * expand methods turn one 1-based column into a total, or into a flat list of tile indices with
 * one entry per unit of amount.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class OreTable
{
    /**
     * Width of every parsed row, set by setCellCount with integer division, so d = 99 and a = 20
     * give 4 columns.
     */
    int   columnCount  = 0;
    int[]       stoneValues = ArrayUtil.emptyInts;
    int[]       stratumValues = ArrayUtil.emptyInts;
    int   oreCount    = 0;
    /**
     * oreTypes[k] and oreAmounts[k] describe the same accepted row, and oreCount is the length
     * both are resized to; the drop and crystal triples below use the same layout.
     */
    int[]       oreTypes    = ArrayUtil.emptyInts;
    int[][]     oreAmounts  = new int[0][];
    int   dropCount   = 0;
    int[]       dropTypes   = ArrayUtil.emptyInts;
    int[][]     dropAmounts = new int[0][];
    int   crystalCount= 0;
    int[]       crystalTypes= ArrayUtil.emptyInts;
    int[][]     crystalAmounts= new int[0][];

    /**
     * Sums column az-1 over all crystal rows, so az is 1-based; with no rows the result is 0 for
     * any az, otherwise az outside 1..columnCount throws ArrayIndexOutOfBoundsException.
     */
    public final int countCrystals(int az)
    {
        int a = 0;
        int c;
        for (c = 0; c <= crystalCount -1; c++) {a = a + crystalAmounts[c][az-1];}
        return a;
    }

    public final OreTable getSelf()
    {
        return this;
    }

    /**
     * Must run before any parse method: row arrays take their length from columnCount, and rows
     * parsed earlier keep their old length.
     */
    public final void setCellCount(int d, int a)
    {
        columnCount = d / a;
    }

    /**
     * The label in lineParts[0] is stripped of carriage returns and spaces; fields 1 onward fill
     * slots 0 onward, so a line may carry at most columnCount values. Labels other than stone and
     * stratum are parsed and then dropped, and a repeated label replaces the earlier array.
     */
    public final void parseStoneEntry(String[] lineParts)
    {
        int[] t = (int[]) ArrayUtil.resizeArray(
                ArrayUtil.emptyInts, columnCount, int.class);

        String t1 = lineParts[0];
        t1 = ArrayUtil.replaceAll(t1, String.valueOf((char) 13), "");
        t1 = ArrayUtil.replaceAll(t1, String.valueOf(' '), "");

        int c;
        for (c = 1; c <= ArrayUtil.lengthOf(lineParts) -1; c++)
            t[c-1] = LangUtil.parseInt(lineParts[c].trim());

        if (t1.compareTo("stone") == 0)
            stoneValues = t;
        else if (t1.compareTo("stratum") == 0)
            stratumValues = t;
    }

    /**
     * Unlike stone rows, the last field is not a column value: it goes with the cleaned name to
     * ShopItem.markOwned, and fields 1 through length-2 fill the columns. Example: with
     * columnCount 3 the fields gold,2,0,1,50 give amounts {2,0,1} and pass 50. An empty name or a
     * false result leaves the table untouched.
     */
    public final void parseOreEntry(String[] lineParts)
    {
        int[] t = (int[]) ArrayUtil.resizeArray(
                ArrayUtil.emptyInts, columnCount, int.class);
        String[] m = lineParts;

        String on = m[0];
        on = ArrayUtil.replaceAll(on, String.valueOf((char) 13), "");
        on = ArrayUtil.replaceAll(on, String.valueOf((char) 32), "");

        int fn = LangUtil.parseInt(m[ArrayUtil.lengthOf(m) -1].trim());

        int c;
        for (c = 1; c <= ArrayUtil.lengthOf(m) -2; c++)
            t[c-1] = LangUtil.parseInt(m[c].trim());

        boolean mo = false;
        if (on.compareTo("") != 0)
        {
            mo = ShopItem.markOwned(on, fn);
        }

        if (mo)
        {
            oreCount++;
            oreTypes = (int[])
                    ArrayUtil.resizeArray(oreTypes, oreCount, int.class);
            oreAmounts = (int[][])
                    ArrayUtil.resizeArray(oreAmounts, oreCount, int[].class);
            oreAmounts[oreCount-1] = t;
            // Looks up the tile by item id under subtype 5, the same lookup markTilesByName in
            // TileMap uses to find these ore tiles.
            oreTypes[oreCount-1] = TileSet.current.findBySubtype(
                    ShopItem.idOf(on), 5);
        }
    }

    /**
     * Sizes the result from countCrystals, then writes each crystal row's tile index as many times
     * as its amount in column az-1, in row order; rows with amounts of 0 or below add nothing.
     * Example: types {7, 9} with amounts {2, 1} give {7, 7, 9}. A total of 0 returns
     * ArrayUtil.emptyInts.
     */
    public final int[] expandCrystals(int az)
    {
        int a = 0; int[] l = ArrayUtil.emptyInts;
        a = countCrystals(az);
        if (a > 0)
        {
            l = (int[])
                    ArrayUtil.resizeArray(l, a, int.class);
            int c; int lv = 0;
            for (c = 0; c <= crystalCount -1; c++)
                if (crystalAmounts[c][az-1] > 0)
                {
                    int ct = crystalTypes[c];
                    int as;
                    for (as = 1; as <= crystalAmounts[c][az-1]; as++)
                    {
                        l[lv] = ct; lv++;
                    }
                }
        }
        return l;
    }

    public final int countDrops(int az)
    {
        int a = 0;
        int c;
        for (c = 0; c <= dropCount -1; c++) {a = a + dropAmounts[c][az-1];}
        return a;
    }

    /**
     * Same field layout as parseOreEntry, but the name and last value go to
     * ItemDefinition2.setValue, and accepted rows get a subtype-15 tile index.
     */
    public final void parseDropEntry(String[] lineParts)
    {
        int[] t = (int[]) ArrayUtil.resizeArray(
                ArrayUtil.emptyInts, columnCount, int.class);
        String[] m = lineParts;

        String on = m[0];
        on = ArrayUtil.replaceAll(on, String.valueOf((char) 13), "");
        on = ArrayUtil.replaceAll(on, String.valueOf((char) 32), "");

        int lg = LangUtil.parseInt(m[ArrayUtil.lengthOf(m) -1].trim());

        int c;
        for (c = 1; c <= ArrayUtil.lengthOf(m) -2; c++)
            t[c-1] = LangUtil.parseInt(m[c].trim());

        boolean mo = false;
        if (on.compareTo("") != 0)
        {
            mo = ItemDefinition2.setValue(on, lg);
        }

        if (mo)
        {
            dropCount++;
            dropTypes = (int[])
                    ArrayUtil.resizeArray(dropTypes, dropCount, int.class);
            dropAmounts = (int[][])
                    ArrayUtil.resizeArray(dropAmounts, dropCount, int[].class);
            dropAmounts[dropCount-1] = t;
            dropTypes[dropCount-1] = TileSet.current.findBySubtype(ItemDefinition2.getIndex(on),
                    15);
        }
    }

    /**
     * Crystal rows use ItemDefinition.setItemValue to decide acceptance and subtype 16 for the
     * tile lookup; otherwise this matches parseDropEntry.
     */
    public final void parseCrystalEntry(String[] lineParts)
    {
        int[] t = (int[]) ArrayUtil.resizeArray(
                ArrayUtil.emptyInts, columnCount, int.class);
        String[] l = lineParts;
        String on = l[0];
        on = ArrayUtil.replaceAll(on, String.valueOf((char) 13), "");
        on = ArrayUtil.replaceAll(on, String.valueOf((char) 32), "");
        int lg = LangUtil.parseInt(l[ArrayUtil.lengthOf(l) -1].trim());
        int c;
        for (c = 1; c <= ArrayUtil.lengthOf(l) -2; c++)
            t[c-1] = LangUtil.parseInt(l[c].trim());
        boolean mo = false;
        if (on.compareTo("") != 0)
        {
            mo = ItemDefinition.setItemValue(on, lg);
        }
        if (mo)
        {
            crystalCount++;
            crystalTypes = (int[])
                    ArrayUtil.resizeArray(crystalTypes, crystalCount, int.class);
            crystalAmounts = (int[][])
                    ArrayUtil.resizeArray(crystalAmounts, crystalCount, int[].class);
            crystalAmounts[crystalCount-1] = t;
            crystalTypes[crystalCount-1] = TileSet.current.findBySubtype(
                    ItemDefinition.indexOfItem(on), 16);
        }
    }

    /**
     * Drop counterpart of expandCrystals, sized by countDrops(az) and filled in drop-row order.
     */
    public final int[] expandDrops(int az)
    {
        int a = 0; int[] l = ArrayUtil.emptyInts;

        a = countDrops(az);
        if (a > 0)
        {
            l = (int[])
                    ArrayUtil.resizeArray(l, a, int.class);
            int c; int lv = 0;
            for (c = 0; c <= dropCount -1; c++)
                if (dropAmounts[c][az-1] > 0)
                {
                    int ct = dropTypes[c];
                    int as;
                    for (as = 1; as <= dropAmounts[c][az-1]; as++)
                    {
                        l[lv] = ct; lv++;
                    }
                }
        }

        return l;
    }

    public final int countOres(int az)
    {
        int a = 0;
        int c;
        for (c = 0; c <= oreCount -1; c++)
            a = a + oreAmounts[c][az-1];
        return a;
    }

    /**
     * Ore counterpart of expandCrystals, sized by countOres(az) and filled in ore-row order.
     */
    public final int[] expandOres(int az)
    {
        int a = 0; int[] l = ArrayUtil.emptyInts;
        a = countOres(az);
        if (a > 0)
        {
            l = (int[])
                    ArrayUtil.resizeArray(l, a, int.class);
            int c; int lv = 0;
            for (c = 0; c <= oreCount -1; c++)
                if (oreAmounts[c][az-1] > 0)
                {
                    int ct = oreTypes[c];
                    int as;
                    for (as = 1; as <= oreAmounts[c][az-1]; as++)
                    {
                        l[lv] = ct; lv++;
                    }
                }
        }
        return l;
    }

    /**
     * Uses the same 1-based column numbering as the count and expand methods.
     */
    public final int getStoneValue(int az)
    {
        return stoneValues[az-1];
    }
}

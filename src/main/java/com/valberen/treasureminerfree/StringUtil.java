package com.valberen.treasureminerfree;

/**
 * String replacement utilities for common text transformations.
 */
class StringUtil {
    /**
     * Replaces the umlaut characters with plain ASCII characters:
     * Ä -> ", Ö -> \, Ü -> ^, ä -> `, ö -> |, ü -> ~
     *
     * @param sequence the string containing umlaut characters
     * @return the string with the umlauts replaced
     */
    public static String replaceUmlauts(String sequence) {
        // Each replacement works on the previous result. No replacement character is an umlaut, so
        // order doesn't matter. For example, "Über" becomes "^ber".
        sequence = ArrayUtil.replaceAll(sequence, String.valueOf('Ä'), String.valueOf('"'));
        sequence = ArrayUtil.replaceAll(sequence, String.valueOf('Ö'), String.valueOf('\\'));
        sequence = ArrayUtil.replaceAll(sequence, String.valueOf('Ü'), String.valueOf('^'));
        sequence = ArrayUtil.replaceAll(sequence, String.valueOf('ä'), String.valueOf('`'));
        sequence = ArrayUtil.replaceAll(sequence, String.valueOf('ö'), String.valueOf('|'));
        sequence = ArrayUtil.replaceAll(sequence, String.valueOf('ü'), String.valueOf('~'));
        return sequence;
    }
}

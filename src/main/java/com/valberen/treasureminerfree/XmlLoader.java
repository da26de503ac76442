package com.valberen.treasureminerfree;

/**
 * Provides a factory method for creating initialized XmlDocument objects.
 */
class XmlLoader {

    /**
     * Creates and initializes a document, clears its content and parses the given text.
     *
     * @param text the XML text to parse
     * @return the loaded XmlDocument instance, or null when the text is empty or malformed
     */
    public static XmlDocument parse(String text) {
        XmlDocument inst = new XmlDocument().init();
        // The content is cleared after init and before load, so load always starts on emptied
        // content.
        inst.content = "";
        return inst.load(text) ? inst : null;
    }
}

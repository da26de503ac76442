package com.valberen.treasureminerfree;

/**
 * Provides a factory method for creating initialized XmlDocument objects.
 */
class XmlLoader {

    /**
     * Creates and initializes a document, clears its content and loads the given path.
     *
     * @param lang the path to load
     * @return the loaded XmlDocument instance
     */
    public static XmlDocument createImage(String lang) {
        XmlDocument inst = new XmlDocument().init();
        // The content is cleared after init and before load, so load always starts on emptied
        // content.
        inst.content = "";
        inst.load(lang);
        return inst;
    }
}

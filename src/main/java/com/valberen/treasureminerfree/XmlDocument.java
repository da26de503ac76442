package com.valberen.treasureminerfree;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A parsed XML text; as an XmlNode it stands for the document's root element.
 */
class XmlDocument extends XmlNode {
    String content;

    public final XmlDocument init() {
        content = "";
        element = null;
        return this;
    }

    /** Parses the text; returns false (and keeps no root) when it is empty or not well-formed. */
    public final boolean load(String text) {
        content = text;
        element = null;
        // Checked first so empty or blank text returns false without calling the parser.
        if (text == null || text.trim().length() == 0) return false;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler ignores warnings and errors and throws only on fatal errors, so
            // malformed text ends in the catch below.
            builder.setErrorHandler(new DefaultHandler());
            // Trimmed because nothing, not even whitespace, may come before an XML declaration.
            element = builder.parse(new InputSource(new StringReader(text.trim()))).getDocumentElement();
        } catch (Exception e) {
            return false;
        }
        return element != null;
    }
}

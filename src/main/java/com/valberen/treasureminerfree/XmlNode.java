package com.valberen.treasureminerfree;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One XML element: its attributes and its child elements. Element text is never read.
 */
class XmlNode {
    Element element;

    /** Returns the attribute's value, or dflt when the element has no such attribute. */
    public final String getAttribute(String name, String dflt) {
        // DOM getAttribute alone gives an empty string for a missing attribute, hence the
        // hasAttribute check.
        return element != null && element.hasAttribute(name) ? element.getAttribute(name) : dflt;
    }

    /** Returns the direct child elements with the given name, or null when there are none. */
    public final XmlElement getChildren(String name) {
        return findElement(name);
    }

    /**
     * Follows a path of element names separated by "/" ("gui/element") from this element and
     * returns every element at its end, in document order, or null when there are none.
     */
    public final XmlElement findElement(String path) {
        ArrayList<XmlNode> nodes = new ArrayList<XmlNode>();
        nodes.add(this);
        // Each name narrows one level: only direct child elements of the previous level's matches
        // qualify.
        for (String name : path.split("/")) {
            ArrayList<XmlNode> found = new ArrayList<XmlNode>();
            for (XmlNode parent : nodes) {
                // A node with no element, such as an unloaded document, contributes nothing.
                if (parent.element == null) continue;
                // Text and comment nodes are skipped; names must match exactly, including any
                // namespace prefix.
                for (Node child = parent.element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element && name.equals(child.getNodeName())) {
                        XmlNode node = new XmlNode();
                        node.element = (Element) child;
                        found.add(node);
                    }
                }
            }
            nodes = found;
        }
        // No match gives null, not an empty list; "a//b" or "" also yields null, because the empty
        // segment matches no element.
        return nodes.isEmpty() ? null : new XmlElement(nodes);
    }
}

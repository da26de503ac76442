package com.valberen.treasureminerfree;

import java.util.List;

/**
 * A list of XML elements, as returned by the XmlNode lookups.
 */
class XmlElement {
    final List<XmlNode> nodes;

    XmlElement(List<XmlNode> nodes) {
        // The list is kept, not copied; later changes to it show here.
        this.nodes = nodes;
    }

    public final NodeIterator iterator() {
        return new NodeIterator(nodes.iterator());
    }
}

package com.valberen.treasureminerfree;

import java.util.Iterator;

/**
 * Walks the elements of an XmlElement list in document order.
 */
class NodeIterator {
    final Iterator<XmlNode> source;

    NodeIterator(Iterator<XmlNode> source) {
        this.source = source;
    }

    public final boolean hasNext() {
        return source.hasNext();
    }

    /**
     * Past the end, the Iterator contract has next throw NoSuchElementException.
     */
    public final XmlNode next() {
        return source.next();
    }
}

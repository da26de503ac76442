/*
 * Attaches a DataStream through StreamHolder.attach and returns this for chaining.
 */
package com.valberen.treasureminerfree;

class ChainedSetter extends StreamHolder {

    public final ChainedSetter chain(DataStream stream) {
        super.attach(stream);
        return this;
    }

}

/*
 * Keeps a shared static list that tickAll walks, calling tick on each entry and removing null
 * entries. register adds an instance and counts it. tickers starts null, so it must be assigned
 * before either method is used.
 */
package com.valberen.treasureminerfree;

abstract class Ticker {
    static TickerList tickers = null;
    static int count = 0;

    int value = 0;
    boolean pausable = false;
    boolean running = false;

    public static void tickAll() {
        TickerIterator iter = tickers.iterator();
        while (iter.hasNext()) {
            Ticker ticker = iter.next();
            if (ticker == null) {
                tickers.remove(ticker);
            } else {
                ticker.tick();
            }
        }
    }

    public final Ticker register() {
        Ticker.count++;
        Ticker.tickers.add(this);
        return this;
    }

    public abstract void tick();

    public int getSeconds() {
        return 0;
    }
}

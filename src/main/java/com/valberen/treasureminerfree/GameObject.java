/*
 * Provides a base for moving objects kept in one static EntityList, with activeCount counting
 * registrations. register and unregister change both together. updateAll calls update on every
 * listed object, and drawAll draws them only while the count is above zero.
 */
package com.valberen.treasureminerfree;

class GameObject {
    int spriteId;
    int pixelX;
    int pixelY;
    int tileCol;
    int tileRow;
    static int activeCount;
    /**
     * Starts as null, so it has to be assigned before register, updateAll or drawAll run.
     */
    static EntityList entities;
    public static void updateAll() {
        EntityCursor entityIter = entities.iterator();
        while (entityIter.hasNext()) {
            entityIter.next().update();
        }
    }
    public static void drawAll() {
        if (activeCount > 0) {
            EntityCursor entityIter = entities.iterator();
            while (entityIter.hasNext()) {
                entityIter.next().draw();
            }
        }
    }
    public GameObject() {
        spriteId = 0;
        pixelX = 0;
        pixelY = 0;
        tileCol = 0;
        tileRow = 0;
    }
    public void onSettle() {
    }
    public int update() {
        return 0;
    }
    public int draw() {
        return 0;
    }
    public final GameObject asEntity() {
        return this;
    }
    public boolean canFall() {
        return false;
    }
    public final void register() {
        activeCount = activeCount + 1;
        entities.add(this);
    }
    public final void unregister() {
        activeCount = activeCount - 1;
        entities.remove(this);
    }
}

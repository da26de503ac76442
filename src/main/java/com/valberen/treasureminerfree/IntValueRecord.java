package com.valberen.treasureminerfree;

/**
 * A display-mode record of the host. Nothing reads its contents.
 */
class IntValueRecord {
}

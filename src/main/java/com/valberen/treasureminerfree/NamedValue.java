package com.valberen.treasureminerfree;

/**
 * Value type of StringNamedValueTreeMap (NamedValueMap); nothing stores one yet.
 */
class NamedValue {
}

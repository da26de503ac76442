package com.valberen.treasureminerfree;

/**
 * Value type of StringNamedValueTreeMap (OrderedStringRegistry); nothing stores one yet.
 */
class NamedValue {
}

package com.novell.sql;

/**
 * Mutable holder that lets the parser return a node through a parameter.
 */
class SQLNodeRef {
    SQLNode node;

    SQLNodeRef() {
        // Stays null until a parse step stores its result node.
        node = null;
    }
}

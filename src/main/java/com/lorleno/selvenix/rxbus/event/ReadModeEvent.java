/*
 * Immutable pair posted on the bus; value is only meaningful together with type, which says what
 * it indexes.
 */
package com.lorleno.selvenix.rxbus.event;

/**
 * A choice made in a ChoiceDialog: its type (0 lesson, 1 display mode) and the index chosen.
 */
public class ReadModeEvent {
    private final int type;
    private final int value;

    public ReadModeEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Mutable event that pairs a page position with a play type; a new event has position 0 and type
 * -1.
 */
package com.lorleno.selvenix.rxbus.event;

/**
 * Asks the reading page at position to play. Type 0 plays it from its start; left unset, a
 * two-way page goes on from its current sentence.
 */
public class ItemPlayEvent {
    private int position;
    /**
     * -1 is the unset value and is distinct from 0.
     */
    private int type = -1;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

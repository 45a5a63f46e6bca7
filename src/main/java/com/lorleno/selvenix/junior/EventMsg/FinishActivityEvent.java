/*
 * Immutable event carrying one message string, set once by the constructor.
 */
package com.lorleno.selvenix.junior.EventMsg;

public class FinishActivityEvent {
    public final String message;
    public FinishActivityEvent(String message) {
        this.message = message;
    }
}

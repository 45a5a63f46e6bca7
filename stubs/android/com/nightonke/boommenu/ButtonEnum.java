/*
 * Stand-in for BoomMenu (com.nightonke.boommenu), which no registry here serves: the kind of
 * buttons a menu has.
 */
package com.nightonke.boommenu;

public enum ButtonEnum {
    SimpleCircle
}

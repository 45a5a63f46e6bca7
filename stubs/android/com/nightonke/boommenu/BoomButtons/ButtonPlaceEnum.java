/*
 * Stand-in for BoomMenu (com.nightonke.boommenu), which no registry here serves: how the buttons
 * are placed when the menu opens.
 */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_6_2
}

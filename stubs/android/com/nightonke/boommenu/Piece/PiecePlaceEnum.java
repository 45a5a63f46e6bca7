/*
 * Stand-in for BoomMenu (com.nightonke.boommenu), which no registry here serves: how the dots on
 * the menu button are placed.
 */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_6_1
}

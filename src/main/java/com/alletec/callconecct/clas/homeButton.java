package com.alletec.callconecct.clas;

/** A button of the home menu (LoginAct declares six). */
public class homeButton {
}

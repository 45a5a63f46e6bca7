package com.lorleno.selvenix;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The point-reading screen: the engine opens the book whose folder JNIgetvaluehelper holds.
 */
public class demo extends Cocos2dxActivity {
}

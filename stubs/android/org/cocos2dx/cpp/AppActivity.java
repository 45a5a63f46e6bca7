/*
 * Plain stand-in for the cocos2d-x template's engine screen (a native engine, not rebuilt here):
 * the engine activity that shows the book folder handed to it.
 */
package org.cocos2dx.cpp;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}

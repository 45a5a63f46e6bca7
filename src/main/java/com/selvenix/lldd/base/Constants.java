/*
 * Holds the app's fixed configuration flags; developer mode is off.
 */
package com.selvenix.lldd.base;

public class Constants {

  public static class Config{
      public final static boolean DEVELOPER_MODE = false;
  }
}

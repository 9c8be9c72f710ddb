/*
 * Throttles taps: unclickable() returns true within one second of the last accepted call,
 * otherwise records now and returns false.
 */
package com.obreno.wawapak.hall;

public class ClickJuide
{
  private static long LONG_LAST_OPERATOR_TIME = System.currentTimeMillis();

  public static boolean unclickable()
  {
    boolean bool = false;
    if (System.currentTimeMillis() - LONG_LAST_OPERATOR_TIME < 1000L)
    {
       bool = true;
    }
    else
    {
      bool = false;
      LONG_LAST_OPERATOR_TIME = System.currentTimeMillis();
    }
    return bool;
  }
}

/*
 * Declares an empty class with no constants or members.
 */
package com.obreno.wawapak.util;

public class SharedPreConst {
}

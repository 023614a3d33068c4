/*
 * Declares an empty public class with no fields or methods.
 */
package com.sohu.focus.houseconsultant.common;

public class A {
}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sohu.focus.houseconsultant.base;

public class A {
}

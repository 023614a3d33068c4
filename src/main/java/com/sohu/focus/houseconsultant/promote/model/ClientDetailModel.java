/*
 * Declares an empty class; it holds no fields, state or methods.
 */
package com.sohu.focus.houseconsultant.promote.model;

public class ClientDetailModel {
}

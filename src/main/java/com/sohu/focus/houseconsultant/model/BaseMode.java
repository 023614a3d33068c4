package com.sohu.focus.houseconsultant.model;

/**
 * 基础Model类
 * 
 */
public class BaseMode {
	
}

package com.sohu.focus.houseconsultant.ui.activity;

/**
 * 使用帮助
 */
public class UsedHelpActivity {

}

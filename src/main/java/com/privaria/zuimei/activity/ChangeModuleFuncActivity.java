package com.privaria.zuimei.activity;

/**
 * The form of a module opened from a list row, to change the saved values (the row's bundle).
 */
public class ChangeModuleFuncActivity extends ModuleFuncActivity {
}

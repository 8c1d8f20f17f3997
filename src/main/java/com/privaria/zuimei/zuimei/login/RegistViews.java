/*
 * Holds the name and password inputs and the progress dialog for a registration form, along with
 * fixed length bounds. The bounds are set once in the constructor and have no setters.
 */
package com.privaria.zuimei.zuimei.login;

import android.app.Dialog;
import android.widget.EditText;

/**
 * 注册相关的视图.
 * 
 */
public final class RegistViews {
    
    /** 名称输入框. */
    private EditText nameEdit;
    
    /** 密码输入框. */
    private EditText passwordEdit;
    
    /** 处理中的对话框. */
    private Dialog dialog;
    
    /** 最小长度. */
    private int minLength = 0;
    
    /** 最大长度. */
    private int maxLength = 0;
    
    public EditText getNameEdit() {
        return nameEdit;
    }
    
    public EditText getPasswordEdit() {
        return passwordEdit;
    }
    
    public RegistViews(final EditText nameEdit, final EditText passwordEdit, final Dialog dialog) {
        this.nameEdit = nameEdit;
        this.passwordEdit = passwordEdit;
        this.dialog = dialog;
        // The bounds are fixed here, not taken from arguments, so every instance reports a minimum
        // of 17 and a maximum of 18.
        maxLength = 18;
        minLength = 17;
    }
    
    public int getMinLength() {
        return minLength;
    }
    
    public int getMaxLength() {
        return maxLength;
    }
    
    public Dialog getDialog() {
        return dialog;
    }
}

package com.privaria.zuimei.comp.spinner;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉框监听
 */
public interface OnSingleSpinnerSeclectLisner {
    /**
     * 确认选择的内容
     *
     * @param parent   列表
     * @param view     被点击的项
     * @param position 下标
     * @param id       项的id
     */
    void onSingleChoice(AdapterView<?> parent, View view, int position, long id);

}

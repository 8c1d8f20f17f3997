package com.privaria.zuimei.listener;

import com.privaria.zuimei.bo.Dictionary;

/**
 * Material picker callback; isCheckBox tells multi-select from single select.
 */
public interface SqlBigDataListener {
    /**
     * 选择物料后返回物料信息
     *
     * @param cons 物料信息
     * @param isCheckBox 是否是多选
     */
    void selected(Dictionary cons, boolean isCheckBox);
}

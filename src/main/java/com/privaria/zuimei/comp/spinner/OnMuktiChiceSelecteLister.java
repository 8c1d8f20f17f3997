package com.privaria.zuimei.comp.spinner;

/**
 * 下拉框监听
 */
public interface OnMuktiChiceSelecteLister {
    /**
     * 确认并通知
     */
    void onMuktiConfirm();

}

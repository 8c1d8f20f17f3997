package com.privaria.zuimei.comp.page;

/**
 * Called with the index of the page item that was tapped.
 */
public interface PageCompListener {
    /**
     *  点击的项
     * @param position 当前点击的项下标
     */
    void pageSelect(int position);
    }

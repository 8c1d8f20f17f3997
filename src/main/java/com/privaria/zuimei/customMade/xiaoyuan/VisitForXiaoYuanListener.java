/*
 * Declares one no-argument callback, searchResult, through which implementers are told about a
 * search result; nothing is passed with it.
 */
package com.privaria.zuimei.customMade.xiaoyuan;

public interface VisitForXiaoYuanListener {
    /**
     * 搜搜网点回调方法
     *
     * @return void
     */
    public void searchResult();
}

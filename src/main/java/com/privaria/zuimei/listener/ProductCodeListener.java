package com.privaria.zuimei.listener;

/**
 * 获得品名和编号
 */
public interface ProductCodeListener {
    /*
     * @keyword 编号
     * @state 0:通过编号找品名；1：通过物料名获取编号
     **/
    void productCodeInfo(String keyword, int state);
}

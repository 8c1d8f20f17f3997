/*
 * 表示被拒绝访问的 API 错误，把消息和响应码交给 ApiException。
 */
package com.privaria.zuimei.net;

public class ForbiddenException extends ApiException {

        public ForbiddenException(String detailMessage, int responseCode) {
                super(detailMessage, responseCode);
        }

}

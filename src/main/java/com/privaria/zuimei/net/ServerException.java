/*
 * 表示服务器端错误的 API 异常，把 url 当作异常消息传给 ApiException。
 */
package com.privaria.zuimei.net;

public final class ServerException extends ApiException {

        public ServerException(String url, int code) {
                super(url, code);
        }

}

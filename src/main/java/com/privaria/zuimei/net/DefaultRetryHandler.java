/*
 * 按异常类型和请求是否带实体，决定一次失败的 HTTP 请求要不要重试。
 */
package com.privaria.zuimei.net;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 自定义的retry handler. 最多执行 3 次；SSL 握手失败和带实体的请求不重试。
 *
 */
final class DefaultRetryHandler implements HttpRequestRetryHandler {

        @Override
        public final boolean retryRequest(IOException exception, int executionCount,
                        HttpContext context) {
                // executionCount 从 1 开始计数：第 1、2 次失败后还可能重试，第 3 次失败后一定停止。
                if (executionCount >= 3) {
                        return false;
                }
                // 这个判断在实体检查之前，所以服务器没有回应时，即使是带实体的请求（如 POST）也会重试。
                if (exception instanceof NoHttpResponseException) {
                        return true;
                }
                if (exception instanceof SSLHandshakeException) {
                        return false;
                }
                HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
                // 带实体的请求算作非幂等，不再重发；没有实体的请求（如 GET）会重试。
                boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
                return idempotent;
        }

}

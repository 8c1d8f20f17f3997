/*
 * 一个响应只能读取一次：readContent 通过 openContent 取得实体的内容流，按需要用 GZIP 解压，以 UTF-8 读成字符串后关闭流。openContent 会把
 * response 置为 null，所以第二次调用会在 response.getEntity() 处抛出 NullPointerException。读取和关闭时的 IOException
 * 都会转成 NetworkException。
 */
package com.privaria.zuimei.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 一个网络响应。通常是用来读取返回的内容。
 * 
 */
public final class ApiResponse {

        /** Http响应 */
        private HttpResponse response = null;

        /** 已被消费 */
        private boolean consumed = false;

        /**
         * 接受参数来构造一个 {@code ApiResponse}。
         * 
         * @param response
         */
        public ApiResponse(HttpResponse response) {
                this.response = response;
        }

        /**
         * 返回内容流。
         * 
         * @return 内容流.
         * @throws NetworkException
         */
        private InputStream openContent() throws NetworkException {
                HttpEntity entity = response.getEntity();

                try {
                        InputStream is = entity.getContent();

                        InputStream content = null;
                        Header header = entity.getContentEncoding();
                        // 只有 Content-Encoding 为 gzip（不区分大小写）时才包一层
                        // GZIPInputStream；没有这个头或是其它编码时，直接返回原始流。
                        if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                                content = new GZIPInputStream(is);
                        } else {
                                content = is;
                        }
                        // 内容流交出后丢掉对响应的引用，之后这个对象不能再打开内容。
                        response = null;
                        return content;
                } catch (IllegalStateException e) {
                        throw new NetworkException(e.getMessage(), e);
                } catch (IOException e) {
                        throw new NetworkException(e.getMessage(), e);
                }
        }

        /**
         * 读取返回内容，并关闭流。
         * 
         * @return 返回的内容或者 null.
         * @throws NetworkException
         */
        public final String readContent() throws NetworkException {
                StringBuffer buffer = null;

                InputStream is = openContent();
                if (is != null) {
                        BufferedReader reader = null;
                        try {
                                // 总是按 UTF-8 解码，不看响应里声明的字符集。
                                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                                buffer = new StringBuffer();
                                char[] cbuff = new char[1024];
                                int count;
                                // 每次最多读 1024 个字符，用 count 只追加实际读到的部分；例如最后一次只读到 300 个字符时，只追加这 300 个。
                                while ((count = reader.read(cbuff)) != -1) {
                                        buffer.append(cbuff, 0, count);
                                }
                        } catch (NullPointerException e) {
                                throw new NetworkException(e.getMessage(), e);
                        } catch (IOException e) {
                                throw new NetworkException(e.getMessage(), e);
                        } finally {
                                // 只有 reader 建好以后才会关闭；关闭 is 之后再关闭 reader，任何一个抛出的 IOException 都会变成
                                // NetworkException。
                                if (reader != null) {
                                        try {
                                                consumed = true;
                                                is.close();
                                                reader.close();
                                        } catch (IOException e) {
                                                throw new NetworkException(e.getMessage(), e);
                                        }
                                }
                        }
                }
                // 只有 openContent 返回 null 时结果才是 null；内容为空时返回空字符串。
                return buffer != null ? buffer.toString() : null;
        }
}

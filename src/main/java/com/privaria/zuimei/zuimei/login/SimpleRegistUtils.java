/*
 * Static helpers for quick registration: one builds a random 8-character name from digits and
 * lowercase letters, and one reads a short saved name back from a file.
 */
package com.privaria.zuimei.zuimei.login;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件操作相关的工具类.
 */
public final class SimpleRegistUtils {
    
    /**
     * 随机获取8位名称.
     * 
     * @return 随机字符串
     */
    protected static String generateRandomString() {
        // Draws d from 0 to 119 and keeps it only if it is an ASCII digit (48–57) or a lowercase
        // letter (97–122), so 36 of 120 values are accepted. For example, 0.4321 gives 4321 % 120
        // = 1, which is rejected, and 0.0105 gives 105, which is accepted as 'i'. The loop repeats
        // until 8 characters are collected.
        String rst = "";
        while (rst.length() < 8) {
            int d = (int) ((Math.random() * 10000) % 120);
            if (d >= 48 && d <= 57) {
                System.out.println(d + "");
                rst += (char) d;
                continue;
            }
            if (d >= 97 && d <= 122) {
                System.out.println("" + d);
                rst += (char) d;
            }
        }
        return rst;
    }
    
    /**
     * 读文件.
     * 
     * @param nameFile 文件
     * @return 文件的内容
     */
    protected static String readFile(final File nameFile) {
        String rst = "";
        BufferedInputStream buffer;
        try {
            buffer = new BufferedInputStream(new FileInputStream(nameFile));
            byte[] temp = new byte[128];
            buffer.read(temp);
            // new String(byte[]) decodes with the platform default charset.
            rst = new String(temp);
            rst = rst.trim();
            Log.e("###", rst + "");
            buffer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rst;
    }
    
}

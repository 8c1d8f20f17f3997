/*
 * Wraps each server action as a static method that sends one HTTP POST and returns the reply as an
 * HttpResult. Plain calls put their arguments into a JSONObject and hand its text to
 * HttpPoster.post; calls that carry a picture or a recording build a multipart/form-data body by
 * hand over an HttpURLConnection and stream the file into it. Exceptions raised inside each
 * request's try block are printed and swallowed, so the caller gets an HttpResult object either
 * way and must check it rather than catch anything. No field or other state is kept between calls,
 * so the methods can be called in any order.
 */
package com.privaria.zuimei.zuimei.api;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so each request is built from its arguments alone. JSON
 * keys differ between actions, with sessionId in some and sessionid in others, and each must match
 * what the server reads exactly. A String argument becomes a quoted JSON string ("uid":"7") and an
 * int becomes a bare number ("uid":7). Under org.json, putting a null value removes the key, so a
 * null String argument is left out of the JSON instead of being sent as null.
 */
public final class ServerApi {
    /**
     * Sends the session id under the camelCase key and the channel as a JSON number.
     */
    public static HttpResult getActivities(String sessionId, int channel) {
        JSONObject obj = new JSONObject();
        // Created before the try so that, if put or post throws, this fresh object is what the
        // caller gets instead of an exception.
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("channel", channel);
            // The JSON text, such as {"sessionId":"abc","channel":2}, is the whole request body,
            // and the order of keys in that text is not fixed.
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=activities", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends the session id and the price as a JSON number; whatever the server returns comes back
     * in the HttpResult from HttpPoster.post.
     */
    public static HttpResult getTradeNo(String sessionId, int price) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("price", price);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=gettradeno", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends the session id and the amount under the key money, as a JSON number.
     */
    public static HttpResult chargeByCmcc(String sessionId, int money) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("money", money);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=cmcc", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Sends no fields: an empty JSONObject turns into the text {}, which is still posted as the
     * body.
     */
    public static HttpResult getHomeDetail() {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=home&a=detail", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * The picture id goes under the all-lowercase key picid, the spelling the other picture calls
     * here also use.
     */
    public static HttpResult likeWav(int picId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("picid", picId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=pic&a=likeswav", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * The times field is always 0 here, so callers can't choose it; only pid and id vary.
     */
    public static HttpResult getComments(int pid, int id) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("pid", pid);
            obj.put("times", 0);
            obj.put("id", id);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=pic&a=getcomment", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Puts type, times and sex as three JSON numbers, in the same shape getCharmRank's callers
     * pass them.
     */
    public static HttpResult getCharmRank(int type, int times, int sex) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("type", type);
            obj.put("times", times);
            obj.put("sex", sex);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=charmrank", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * The search text goes under the plural key names, with times as a JSON number.
     */
    public static HttpResult searchUsersByName(int times, String name) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("names", name);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=searchbyname", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends only the email address; a null email drops the key and posts {}.
     */
    public static HttpResult forgetPassword(String email) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("email", email);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=pwdforget", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * uid is a String here, so it goes out quoted, for example {"uid":"15","times":0}.
     */
    public static HttpResult getWeekRank(String uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=rank&a=week", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends uid as a quoted string and times and cid as numbers.
     */
    public static HttpResult getSquareLabel(String uid, int times, int cid) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            obj.put("cid", cid);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=square&a=label", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Unlike the rank calls, uid here is an int and is sent as a bare JSON number next to giftId
     * and golds.
     */
    public static HttpResult giveGift(String sessionId, int uid, int giftId, int golds) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("uid", uid);
            obj.put("giftId", giftId);
            obj.put("golds", golds);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=givegift", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends a status and an amount for coins and another pair for golds, all as numbers, with the
     * session id under the camelCase key.
     */
    public static HttpResult changeCoinsAndGold(String sessionId, int coinStatus, int coins, int goldStatus, int golds) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("coinStatus", coinStatus);
            obj.put("coins", coins);
            obj.put("goldStatus", goldStatus);
            obj.put("golds", golds);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=coingoldchange", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Builds the multipart body in a fixed order: sessionid, comment when it is non-null, touid,
     * wavdurations, then the recording unless wavPath is the empty string. Only "" skips the
     * recording, so a caller with no recording must pass "" and not null; a null path reaches
     * lastIndexOf, and the resulting exception is caught, leaving the fresh HttpResult as the
     * return value.
     */
    public static HttpResult sendPrivateMessage(String sessionId, int uid, String comment, String wavPath, int wavDurations) {
        final String oldPath = wavPath;
        final String TWO_HYPHENS = "--";
        // Every part opens with "--" plus this boundary and the body ends with "--******--". It
        // has to match the boundary named in the Content-Type header and must not appear inside
        // any field text or file bytes.
        final String BOUNDARY = "******";

        String body = new String();
        HttpResult result = new HttpResult();
        
        // Declared before the try so the finally block can close the stream and disconnect even
        // when a step part way through throws.
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        try {
            URL url = new URL("http://server.example/Beauty/api.php/?m=four&a=sendprimsg");
            connection = (HttpURLConnection) url.openConnection();
            
            // Streams the body in chunks of 131072 bytes (128 * 1024) without a Content-Length, so
            // the file never has to sit whole in memory. Like the other setters, this must run
            // before getOutputStream, which starts the request.
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setDoInput(true);
            // Without doOutput the connection won't accept a request body and getOutputStream
            // throws.
            connection.setDoOutput(true);
            
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // The boundary after "boundary=" is the one written between parts below; changing one
            // without the other makes the server unable to split the body.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            
            // Connects and sends the headers, so no request property can be changed after this
            // line.
            outputStream = new DataOutputStream(connection.getOutputStream());
            
            // sessionid
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            // Each part is written as a boundary line, a Content-Disposition line, an empty line,
            // the value, and a closing CRLF.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"sessionid\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            // writeBytes keeps only the low eight bits of each char, so values written this way
            // must be single-byte text such as an ASCII session id.
            outputStream.writeBytes(sessionId);
            outputStream.writeBytes("\r\n");
            
            // comment
            if (comment != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"comment\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                // Unlike writeBytes, getBytes encodes with the platform default charset, so
                // multibyte text survives; it matches the UTF-8 Charset header only where that
                // default is UTF-8.
                outputStream.write(comment.getBytes());
                outputStream.writeBytes("\r\n");
            }

            // touid
            String sUid = Integer.toString(uid);
            if (!"".equals(sUid) || sUid != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"touid\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(sUid);
                outputStream.writeBytes("\r\n");
            }
            
            // wavdurations
            String dur = Integer.toString(wavDurations);
            if (!"".equals(dur) || dur != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"wavdurations\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(dur);
                outputStream.writeBytes("\r\n");
            }
            
            if (!"".equals(wavPath)) {
                // wav
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                // Only the extension, dot included, is sent as the filename: "/rec/msg.amr" gives
                // ".amr". A path with no dot makes lastIndexOf return -1 and substring(-1) throws,
                // which ends the request through the outer catch.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"wav\"; filename=\"" + wavPath.substring(wavPath.lastIndexOf(".")) + "\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                
                // The file is opened only after its part header is written, so a missing file
                // throws part way through the body and the outer catch takes over.
                FileInputStream fileInputStream = new FileInputStream(oldPath);
                
                try {
                    // Copies in 8192-byte blocks; read returns how many bytes it filled, and only
                    // that many are written because the last block is usually partial. The loop
                    // ends when read returns -1.
                    byte[] buffer = new byte[8 * 1024];
                    int byte_read = 0;
                    
                    while ((byte_read = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byte_read);
                    }
                } finally {
                    // Closes the file even when writing to the network fails, before the exception
                    // moves on to the outer catch.
                    fileInputStream.close();
                }
                
                // This CRLF ends the file data so that the next boundary line starts on its own
                // line.
                outputStream.writeBytes("\r\n");
            }
            
            // The closing delimiter has "--" on both sides of the boundary, which marks the end of
            // the multipart body.
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + "\r\n");
            outputStream.flush();
            
            // Getting the input stream finishes the request and waits for the reply; an HTTP error
            // status makes it throw IOException, which the catch below prints.
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            
            // Only the first line of the reply is read; anything after the first line break is
            // ignored.
            String strLine = reader.readLine();
            
            // A reply whose first line is {"status":1} gives success true and that line as the
            // body. An empty reply makes readLine return null, and a blank first line is treated
            // the same way: success is false and the body is "error".
            if (strLine != null && !"".equals(strLine)) {
                result.success = true;
                result.body = strLine;
            } else {
                result.success = false;
                result.body = "error";
            }
            
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both paths, so the stream is closed even when an earlier step threw before
            // the close inside the try.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                // Releases the connection whether the request succeeded or not; connection is null
                // only if url.openConnection itself failed.
                connection.disconnect();
            }
        }
        
        return result;
    }

    /**
     * Uses the same multipart layout as sendPrivateMessage with the parts sessionid, comment, pid,
     * touid, wavdurations and then the recording unless wavPath is "". comment and wavPath must be
     * non-null: comment goes through getBytes, and the recording's name goes through lastIndexOf.
     */
    public static HttpResult postComment(String sessionId, int pid, String comment, String wavPath, int wavDurations, int touid) {
        final String oldPath = wavPath;
        final String TWO_HYPHENS = "--";
        final String BOUNDARY = "******";

        String body = new String();
        HttpResult result = new HttpResult();
        
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://server.example/Beauty/api.php/?m=pic&a=comment");
            connection = (HttpURLConnection) url.openConnection();
            
            // Same chunk size and setup order as the other multipart calls; each setter has to
            // come before getOutputStream.
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            
            // Declared inside the try, so after a failure only the disconnect in the finally block
            // runs; the stream is closed only on the success path further down.
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            
            // sessionid
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"sessionid\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes(sessionId);
            outputStream.writeBytes("\r\n");
            
            // comment
            if (!"".equals(comment) || comment != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"comment\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                // Encoded with the platform default charset so that comment text outside ASCII
                // keeps all its bytes.
                outputStream.write(comment.getBytes());
                outputStream.writeBytes("\r\n");
            }

            // pid
            String sPid = Integer.toString(pid);
            if (!"".equals(sPid) || sPid != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"pid\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(sPid);
                outputStream.writeBytes("\r\n");
            }
            
            // touid
            String sUid = Integer.toString(touid);
            if (!"".equals(sUid) || sUid != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"touid\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(sUid);
                outputStream.writeBytes("\r\n");
            }
            
            // wavdurations
            String dur = Integer.toString(wavDurations);
            if (!"".equals(dur) || dur != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"wavdurations\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(dur);
                outputStream.writeBytes("\r\n");
            }
            
            if (!"".equals(wavPath)) {
                // wav
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                // As in sendPrivateMessage, only the extension from the last dot is sent as the
                // filename, so "/rec/c1.amr" gives ".amr".
                outputStream.writeBytes("Content-Disposition: form-data; name=\"wav\"; filename=\"" + wavPath.substring(wavPath.lastIndexOf(".")) + "\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                
                FileInputStream fileInputStream = new FileInputStream(oldPath);
                
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int byte_read = 0;
                
                    // Copies the recording in 8192-byte blocks, writing exactly as many bytes as
                    // each read returned, until read reports -1.
                    while ((byte_read = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byte_read);
                    }
                } finally {
                    fileInputStream.close();
                }
                
                outputStream.writeBytes("\r\n");
            }
            
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + "\r\n");
            outputStream.flush();
            
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            
            String strLine = reader.readLine();
            
            // The result is taken from the first reply line alone: text there means success, and
            // nothing there means success false with the body "error".
            if (strLine != null && !"".equals(strLine)) {
                result.success = true;
                result.body = strLine;
            } else {
                result.success = false;
                result.body = "error";
            }
            
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        
        return result;        
    }
    
    /**
     * Sends the weibo name and type as strings; a null argument drops its key from the JSON.
     */
    public static HttpResult loginWithWeibo(String weiboType, String weiboName) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("weiboname", weiboName);
            obj.put("weibotype", weiboType);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=weibo&a=login", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Latitude and longitude arrive as Strings, so they are sent as quoted JSON strings, not
     * numbers.
     */
    public static HttpResult uploadLocation(String sessionId, String lat, String lng) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("lat", lat);
            obj.put("lng", lng);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=uploadlocal", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Writes name, passwd and email every time, then sex, then the picture unless imgPath is "".
     * name, passwd, email and imgPath must be non-null, since each is dereferenced while writing
     * its part. A failure at any step ends in the catch, and the fresh HttpResult is returned.
     */
    public static HttpResult createUser(String name, String passwd, String email, String imgPath, String sex) {
        final String oldPath = imgPath;
        final String TWO_HYPHENS = "--";
        final String BOUNDARY = "******";

        String body = new String();
        HttpResult result = new HttpResult();
        
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://server.example/Beauty/api.php/?m=user&a=create");
            connection = (HttpURLConnection) url.openConnection();
            
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            
            // name
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"name\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            // The user name goes through getBytes, so non-ASCII names are encoded with the
            // platform default charset.
            outputStream.write(name.getBytes());
            outputStream.writeBytes("\r\n");
            
            // passwd
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"passwd\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            // The password and the email below go through writeBytes, which keeps only the low
            // byte of each char, so they must be single-byte text.
            outputStream.writeBytes(passwd);
            outputStream.writeBytes("\r\n");
            
            // email
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"email\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes(email);
            outputStream.writeBytes("\r\n");
            
            // sex
            if (!"".equals(sex) || sex != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"sex\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(sex);
                outputStream.writeBytes("\r\n");
            }
            
            // img
            if (!"".equals(imgPath)) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                // Sends the last path segment as the filename: "/sdcard/DCIM/me.jpg" gives
                // "me.jpg". A path without "/" gives -1 + 1 = 0, so the whole string is used.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"img\"; filename=\"" + imgPath.substring(imgPath.lastIndexOf("/")+1) + "\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                
                // Opened after the part header, so a missing file is reported by the outer catch
                // part way through the body.
                FileInputStream fileInputStream = new FileInputStream(oldPath);
                
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int byte_read = 0;
                
                    while ((byte_read = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byte_read);
                    }
                } finally {
                    fileInputStream.close();
                }
                
                outputStream.writeBytes("\r\n");
            }
            
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + "\r\n");
            outputStream.flush();
            
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            
            String strLine = reader.readLine();
            
            // As in the other multipart calls, a non-empty first reply line is the success body
            // and anything else gives "error".
            if (strLine != null && !"".equals(strLine)) {
                result.success = true;
                result.body = strLine;
            } else {
                result.success = false;
                result.body = "error";
            }
            
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        
        return result;        
    }
    
    /**
     * Always sends sessionid, then writes name, email, birthday, sex, oldpwd, newpwd and phoneno
     * parts, then the picture unless imgPath is "". name and email must be non-null because their
     * bytes are taken with getBytes.
     */
    public static HttpResult modifyUser(String sessionId, String name, String oldPwd, String newPwd, String imgPath, String sex, String birthday, String phoneNo, String email) {
        final String oldPath = imgPath;
        final String TWO_HYPHENS = "--";
        final String BOUNDARY = "******";

        String body = new String();
        HttpResult result = new HttpResult();
        
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://server.example/Beauty/api.php/?m=user&a=modify");
            connection = (HttpURLConnection) url.openConnection();
            
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            
            // sessionid
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"sessionid\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes(sessionId);
            outputStream.writeBytes("\r\n");
            
            // name
            if (!"".equals(name) || name != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"name\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                // name and email are encoded with the platform default charset, while birthday,
                // sex and phoneno below go through writeBytes and must be single-byte text.
                outputStream.write(name.getBytes());
                outputStream.writeBytes("\r\n");
            }
            
            // email
            if (!"".equals(email) || email != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"email\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.write(email.getBytes());
                outputStream.writeBytes("\r\n");
            }
            
            // birthday
            if (!"".equals(birthday) || birthday != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"birthday\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(birthday);
                outputStream.writeBytes("\r\n");
            } 
            
            // sex
            if (!"".equals(sex) || sex != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"sex\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(sex);
                outputStream.writeBytes("\r\n");
            }
            
            // oldpwd
            if (oldPwd != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"oldpwd\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(oldPwd);
                outputStream.writeBytes("\r\n");
            }
            
            // newpwd
            if (newPwd != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"newpwd\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(newPwd);
                outputStream.writeBytes("\r\n");
            }
            
            // phoneno
            if (!"".equals(phoneNo) || phoneNo != null) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"phoneno\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                outputStream.writeBytes(phoneNo);
                outputStream.writeBytes("\r\n");
            }
            
            // img
            if (!"".equals(imgPath)) {
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                // Sends the text after the last "/" as the filename, for example "/tmp/avatar.png"
                // gives "avatar.png".
                outputStream.writeBytes("Content-Disposition: form-data; name=\"img\"; filename=\"" + imgPath.substring(imgPath.lastIndexOf("/")+1) + "\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                
                // The picture is read from the same path the filename was taken from and streamed
                // in 8192-byte blocks.
                FileInputStream fileInputStream = new FileInputStream(oldPath);
                
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int byte_read = 0;
                
                    while ((byte_read = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byte_read);
                    }
                } finally {
                    fileInputStream.close();
                }
                
                outputStream.writeBytes("\r\n");
            }
            
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + "\r\n");
            outputStream.flush();
            
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            
            String strLine = reader.readLine();
            
            // Success comes only from a non-empty first reply line; the caller still has to parse
            // that line itself.
            if (strLine != null && !"".equals(strLine)) {
                result.success = true;
                result.body = strLine;
            } else {
                result.success = false;
                result.body = "error";
            }
            
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        
        return result;
    }
    
    /**
     * Writes title, the recording unless wavPath is "", uid, wavdurations, labels, and last the
     * picture, which is always sent. title, uid and imgPath must be non-null. The labels are
     * joined before any network step.
     */
    public static HttpResult uploadImage(String title, String imgPath, String uid, List labelList, String wavPath, int wavDurations) {
        final String oldPath = imgPath;
        final String TWO_HYPHENS = "--";
        final String BOUNDARY = "******";

        String body = new String();
        HttpResult result = new HttpResult();
        
        // labels are joined with ':'
        String strLabels = new String();
        // Runs before the try, so a null list or an element that isn't a String throws to the
        // caller instead of being caught and printed.
        Iterator iter = labelList.iterator();
        while (iter.hasNext()) {
            strLabels += (String)iter.next() + ":";
        }
        // Each label is followed by ":", so the last colon is cut off: ["sea","sun"] builds
        // "sea:sun:" and becomes "sea:sun". An empty list leaves "", and the labels part is still
        // sent with an empty value.
        if (strLabels.length() > 0) {
            strLabels = strLabels.substring(0, strLabels.length() - 1);
        }
        
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://server.example/Beauty/api.php/?m=upload&a=img");
            connection = (HttpURLConnection) url.openConnection();
            
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            
            // title
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"title\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.write(title.getBytes());
            outputStream.writeBytes("\r\n");

            if (!"".equals(wavPath)) {
                // wav
                outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
                // Only the extension from the last dot of wavPath is sent as the filename, as in
                // the other recording uploads.
                outputStream.writeBytes("Content-Disposition: form-data; name=\"wav\"; filename=\"" + wavPath.substring(wavPath.lastIndexOf(".")) + "\"" + "\r\n");
                outputStream.writeBytes("\r\n");
                
                // Unlike the picture further down, the recording is opened straight from wavPath.
                FileInputStream fileInputStream = new FileInputStream(wavPath);
                
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int byte_read = 0;
                
                    while ((byte_read = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byte_read);
                    }
                } finally {
                    fileInputStream.close();
                }
                
                outputStream.writeBytes("\r\n");
            }            
            
            // uid
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"uid\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes(uid);
            outputStream.writeBytes("\r\n");
            
            // wavdurations
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"wavdurations\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            // The duration is sent even when no recording part was written, for example "0" for 0.
            outputStream.writeBytes(Integer.toString(wavDurations));
            outputStream.writeBytes("\r\n");
            
            // labels
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"labels\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            // The joined labels go through writeBytes, so labels must be single-byte text to reach
            // the server unchanged.
            outputStream.writeBytes(strLabels);
            outputStream.writeBytes("\r\n");
            
            // img
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            // The picture part has no empty-path check here, so every call must supply a real
            // image path.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"img\"; filename=\"" + imgPath.substring(imgPath.lastIndexOf("/")+1) + "\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            
            FileInputStream fileInputStream = new FileInputStream(oldPath);
            
            try {
                byte[] buffer = new byte[8 * 1024];
                int byte_read = 0;
            
                // Copies the picture in 8192-byte blocks; the final block writes only the bytes
                // read, not the whole buffer.
                while ((byte_read = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byte_read);
                }
            } finally {
                fileInputStream.close();
            }
            
            outputStream.writeBytes("\r\n");
            
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + "\r\n");
            outputStream.flush();
            
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            
            String strLine = reader.readLine();
            
            // A reply whose first line is empty or missing gives success false and the body
            // "error"; a failure before this point leaves the fresh HttpResult.
            if (strLine != null && !"".equals(strLine)) {
                result.success = true;
                result.body = strLine;
            } else {
                result.success = false;
                result.body = "error";
            }
            
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        
        return result;        
    }
    
    /**
     * Copies the list into a JSONArray in the same order, so ids 5 and 9 become "pic":[5,9]. An
     * empty list sends "pic":[]. A null list throws inside the try and is only printed.
     */
    public static HttpResult deleteImages(String uid, List picList) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        JSONArray array = new JSONArray();
        
        try {
            obj.put("uid", uid);
            for (int i=0; i<picList.size(); ++i) {
                // Putting at index i for i from 0 upward fills each slot in turn, so the array has
                // no gaps.
                array.put(i, picList.get(i));
            }
            obj.put("pic", array);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=more&a=deleteimg", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Posts an empty JSON object, {}, to get the home page data.
     */
    public static HttpResult getHomeShow() {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=home&a=show", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Despite the id in its name, only times is sent; there is no id field.
     */
    public static HttpResult searchUsersById(int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=searchuser", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Both values are sent as JSON numbers: uid for the user and status for the verify action.
     */
    public static HttpResult verifyUser(int uid, int status) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("status", status);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=verify", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Uses the same key names as searchUsersByName, names and times, but posts to the picture
     * search action.
     */
    public static HttpResult searchPicturesByName(int times, String name) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("names", name);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=searchbypic", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Sends only uid, as a quoted string.
     */
    public static HttpResult refreshRank(String uid) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=more&a=refreshrank", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same request shape as the week, month and quarter rank calls: uid as a string and times as a
     * number.
     */
    public static HttpResult getTotalRank(String uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=rank&a=total", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }    

    /**
     * Sends session id, uid and status, with uid as a number; the request shape is the same
     * whatever the status value.
     */
    public static HttpResult followPerson(String sessionId, int uid, int status) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("uid", uid);
            obj.put("status", status);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=followperson", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Always adds firststatus 1 next to the name and password; callers can't change it.
     */
    public static HttpResult login(String name, String passwd) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("name", name);
            obj.put("passwd", passwd);
            // The constant 1 is sent as a JSON number under firststatus.
            obj.put("firststatus", 1);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=login", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Like loginWithWeibo but also sends weibono and the fixed firststatus 1, to the newlogin2
     * action.
     */
    public static HttpResult loginWithWeiboNew(String weiboType, String weiboName, String weiboNo) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("weiboname", weiboName);
            obj.put("weibotype", weiboType);
            obj.put("firststatus", 1);
            obj.put("weibono", weiboNo);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=weibo&a=newlogin2", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends the profile fields as JSON, not multipart, with the key sessionid in lowercase. Any
     * argument passed as null is dropped from the object, so the server never sees that key.
     */
    public static HttpResult modifyLauncherUser(String sessionId, String name, String phoneNo, String sex, String birthday) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionid", sessionId);
            obj.put("name", name);
            obj.put("phoneno", phoneNo);
            obj.put("birthday", birthday);
            obj.put("sex", sex);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=launcher_modify", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Posts {} with no fields to get the square ads.
     */
    public static HttpResult getSquareAds() {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=square&a=ads", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends only times, like searchUsersById, but to the picture search action.
     */
    public static HttpResult searchPicturesById(int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=searchpic", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * picid and status go as numbers under lowercase keys.
     */
    public static HttpResult examinePicture(int picId, int status) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("picid", picId);
            obj.put("status", status);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=examine", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Puts times first and the camelCase sessionId second; key order in the sent text isn't fixed
     * either way.
     */
    public static HttpResult getNearby(int times, String sessionId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionId", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=getnearby", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Only the lowercase sessionid key is sent.
     */
    public static HttpResult getLauncherMessages(String sessionId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=weibo&a=getlaunchermsg", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * uid goes as a quoted string and times as a number, the same as the other rank calls.
     */
    public static HttpResult getMonthRank(String uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=rank&a=month", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends sessionId under the camelCase key plus uid and times as numbers.
     */
    public static HttpResult getUserFollow(String sessionId, int uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=userfollow", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same fields as loginWithWeibo, weiboname and weibotype, without firststatus, posted to the
     * launcher login action.
     */
    public static HttpResult loginLauncherWeibo(String weiboType, String weiboName) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("weiboname", weiboName);
            obj.put("weibotype", weiboType);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=weibo&a=launcher_login", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Posts {} with no fields to get the gift list.
     */
    public static HttpResult getGifts() {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=getgifts", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends a single numeric uid.
     */
    public static HttpResult forbidUser(int uid) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=forbid", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Only the part of imgUrl after the server's base address is sent under imgurl.
     */
    public static HttpResult replaceNavigationImage(int id, String imgUrl) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("id", id);
            // split treats its argument as a regular expression and returns the text before and
            // after the match, so base address plus "/img/n1.png" gives ["", "/img/n1.png"] and
            // [1] is "/img/n1.png". A URL without that address gives a one-element array, and [1]
            // throws inside the try, so nothing is posted.
            obj.put("imgurl", imgUrl.split("http://server.example")[1]);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=navi_replace", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Like refreshRank, this sends uid as a quoted string, but to the launcher rank action.
     */
    public static HttpResult refreshLauncherRank(String uid) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=more&a=refreshlauncherrank", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same request shape as the other rank calls.
     */
    public static HttpResult getQuarterRank(String uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=rank&a=quarter", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends sessionId, uid and times; the action name on the server is userfan2.
     */
    public static HttpResult getUserFans(String sessionId, int uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=userfan2", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Needs both arguments non-null and imgPath pointing at a readable file, since the picture
     * part is always written and has no empty-path check.
     */
    public static HttpResult uploadAuthentication(String sessionId, String imgPath) {
        final String oldPath = imgPath;
        final String TWO_HYPHENS = "--";
        final String BOUNDARY = "******";

        String body = new String();
        HttpResult result = new HttpResult();
        
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://server.example/Beauty/api.php/?m=upload&a=authentication");
            connection = (HttpURLConnection) url.openConnection();
            
            connection.setChunkedStreamingMode(128 * 1024);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            
            // sessionid
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"sessionid\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes(sessionId);
            outputStream.writeBytes("\r\n");
            
            // img
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
            // The filename is the text after the last "/", for example "/sdcard/id.jpg" gives
            // "id.jpg".
            outputStream.writeBytes("Content-Disposition: form-data; name=\"img\"; filename=\"" + imgPath.substring(imgPath.lastIndexOf("/")+1) + "\"" + "\r\n");
            outputStream.writeBytes("\r\n");
            
            FileInputStream fileInputStream = new FileInputStream(oldPath);
            
            try {
                byte[] buffer = new byte[8 * 1024];
                int byte_read = 0;
            
                // Streams the picture in 8192-byte blocks, then the CRLF and closing delimiter end
                // the body.
                while ((byte_read = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byte_read);
                }
            } finally {
                fileInputStream.close();
            }
            
            outputStream.writeBytes("\r\n");
            
            outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + "\r\n");
            outputStream.flush();
            
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            
            String strLine = reader.readLine();
            
            // Success and body come from the first reply line alone, as in every multipart call
            // here.
            if (strLine != null && !"".equals(strLine)) {
                result.success = true;
                result.body = strLine;
            } else {
                result.success = false;
                result.body = "error";
            }
            
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        
        return result;
    }
    
    /**
     * Posts {} with no fields to get the navigation list.
     */
    public static HttpResult getNavigation() {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=navigation", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends only the lowercase sessionid key.
     */
    public static HttpResult getGolds(String sessionId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getgolds", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * uid as a quoted string and times as a number.
     */
    public static HttpResult getHotSquare(String uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=square&a=hots", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends the camelCase sessionId with uid and times as numbers.
     */
    public static HttpResult getUserGifts(String sessionId, int uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=third&a=usergift", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Posts {} with no fields to get the pictures waiting for review.
     */
    public static HttpResult getExaminePictures() {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getexamine", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same shape as getHotSquare: a uid string and a times number.
     */
    public static HttpResult getSquareNews(String uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=square&a=news", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Puts uid, sessionid and status; the session key is lowercase here, unlike followPerson.
     */
    public static HttpResult setBlacklistStatus(String sessionId, int uid, int status) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("sessionid", sessionId);
            obj.put("status", status);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=blackpeople", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Posts {} with no fields to get the help content.
     */
    public static HttpResult getHelp() {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=gethelp", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * uid is a String sent quoted, while picid is a number.
     */
    public static HttpResult getPictureDetail(String uid, int picId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("picid", picId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=pic&a=detail", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same fields as getPictureDetail, uid and picid, sent to the like action.
     */
    public static HttpResult likeImage(String uid, int picId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("picid", picId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=pic&a=likeimg", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same fields as getPictureDetail, posted to the picture status action.
     */
    public static HttpResult getPictureStatus(String uid, int picId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("picid", picId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=pic&a=status", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Sends the lowercase sessionid key and uid as a number.
     */
    public static HttpResult getUserDetail(String sessionId, int uid) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionid", sessionId);
            obj.put("uid", uid);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=user&a=detail", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * uid as a quoted string and times as a number.
     */
    public static HttpResult getUserPictures(String uid, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=more&a=userpics", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same uid and picid fields as likeImage, posted to the runwav action.
     */
    public static HttpResult playWav(String uid, int picId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("uid", uid);
            obj.put("picid", picId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=pic&a=runwav", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Uses the camelCase sessionId key, unlike the lowercase key in the similar list calls below.
     */
    public static HttpResult getVisitors(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("times", times);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getvisitor", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends sessionId and the visited uid as a number.
     */
    public static HttpResult addVisitor(String sessionId, int uid) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionId", sessionId);
            obj.put("uid", uid);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=visitor", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * times and the lowercase sessionid key, the same shape as the other list calls that follow.
     */
    public static HttpResult getMyComments(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getcommentsme", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Identifies the comment by a numeric commentid next to the lowercase sessionid.
     */
    public static HttpResult deleteComment(String sessionId, int commentId) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionid", sessionId);
            obj.put("commentid", commentId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=delcomments", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same shape as getMyComments: times and the lowercase sessionid key.
     */
    public static HttpResult getMyLikes(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getmylikes", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends times and sessionid to get every private message thread.
     */
    public static HttpResult getAllPrivateMessages(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getprimsgall", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * times is fixed at 0 here; only the other user's uid and the session vary.
     */
    public static HttpResult getPrivateMessage(String sessionId, int uid) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", 0);
            obj.put("uid", uid);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getprimsgone", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends times and the lowercase sessionid key to get the blacklist.
     */
    public static HttpResult getBlacklist(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getblacklist", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * level is sent as a JSON number next to the lowercase sessionid.
     */
    public static HttpResult giveSunshine(String sessionId, int level) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("sessionid", sessionId);
            obj.put("level", level);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=sunshine", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Same times and sessionid shape as giveSunshine's list counterparts.
     */
    public static HttpResult getSunshine(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getsunshine", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends times and sessionid to get the system messages.
     */
    public static HttpResult getSystemMessages(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=getsysmsg", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends times and sessionid to get the follow feed.
     */
    public static HttpResult getFollowFeed(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=ffollow", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Sends times and sessionid to get friends' uploads.
     */
    public static HttpResult getFriendUploads(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=fupload", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Sends times and sessionid to get friends' gifts; like every JSON call here, the result is
     * whatever HttpPoster.post returned, or the fresh HttpResult if anything threw.
     */
    public static HttpResult getFriendGifts(String sessionId, int times) {
        JSONObject obj = new JSONObject();
        HttpResult result = new HttpResult();
        
        try {
            obj.put("times", times);
            obj.put("sessionid", sessionId);
            result = HttpPoster.post("http://server.example/Beauty/api.php/?m=four&a=fgift", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
}

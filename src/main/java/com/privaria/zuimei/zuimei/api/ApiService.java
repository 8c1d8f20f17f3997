/*
 * Turns the server's JSON replies into model objects. Each method runs one ServerApi request,
 * checks the HttpResult, and maps the body's "data" member into one of three results: a
 * ConnectionSettings (count from flag, label from msg), a single model, or a raw List of models.
 * Every method that makes a request, except getPictureStatus, throws ApiException carrying the
 * body when success is false. The methods that declare ApiError also throw it when data.msg is
 * exactly "session_out". JSONExceptions are printed and swallowed, so callers get whatever was
 * filled before the error. Relative image and audio paths gain the BASEURL prefix, and sex code 1
 * becomes "man", any other code "woman".
 */
package com.privaria.zuimei.zuimei.api;

import android.util.Log;

import com.privaria.zuimei.zuimei.api.model.UserLogin;
import com.privaria.zuimei.zuimei.api.model.LikeCounts;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;
import com.privaria.zuimei.zuimei.api.model.SysMsg;
import com.privaria.zuimei.zuimei.api.model.UserMyLikes;
import com.privaria.zuimei.zuimei.api.model.UserIdentity;
import com.privaria.zuimei.zuimei.api.model.UserGift;
import com.privaria.zuimei.zuimei.api.model.Help;
import com.privaria.zuimei.zuimei.api.model.UserBlackList;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;
import com.privaria.zuimei.zuimei.api.model.Gifts;
import com.privaria.zuimei.zuimei.api.model.UserNearby;
import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;
import com.privaria.zuimei.zuimei.api.model.UserRank;
import com.privaria.zuimei.zuimei.api.model.UserRecord;
import com.privaria.zuimei.zuimei.api.model.UserComment;
import com.privaria.zuimei.zuimei.api.model.UserSearch;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.api.model.MsgCounts;
import com.privaria.zuimei.zuimei.api.model.Ads;
import com.privaria.zuimei.zuimei.api.model.UserMeComments;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, and holds only static members plus the BASEURL constant; each call builds fresh result
 * objects and keeps no mutable state between calls.
 */
public final class ApiService {

    // Prefix for the relative image and audio paths returned by the server
    private static final String BASEURL = "http://server.example";

    /**
     * Returns gift entries for the session as UserFollowMsg items, one per element of the data
     * array, for the value given by times. The body is parsed twice: once as an object to find
     * data.msg, then as an array. When data is an array, the first parse throws, errors stays
     * empty and the list branch runs. When data is an object holding session_out, ApiError is
     * raised before any list parsing.
     */
    public static List getFriendGifts(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getFriendGifts(sessionId, times);
        List item = new ArrayList();
        // Checked before any parsing, so a failed request never reaches the JSON code; the
        // exception message is the raw body after the "error:" prefix.
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;
        // Stays empty unless data.msg can be read as text, so the session test below only fires on
        // a readable msg.
        String errors = new String();

        try {
            // Expected to fail on a normal reply, because data is then an array and getJSONObject
            // rejects it; the caught exception is only printed.
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the exact lowercase text session_out counts; any other msg, or no msg at all, falls
        // through to the list parse.
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                // A fresh parse of the same body text, since the object from the session test was
                // not kept.
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);
                    UserFollowMsg a = new UserFollowMsg();
                    // Keys are read one by one; a missing or mistyped key throws, ends the whole
                    // loop, and leaves the entries already added in the list.
                    a.setId(ele.getInt("id"));
                    String img = ele.getString("img");
                    img = BASEURL + img;
                    a.setImg(img);
                    a.setName(ele.getString("name"));
                    // Sex code 1 maps to man; 0, 2 or any other integer maps to woman. The osex
                    // code below is mapped the same way.
                    int sex = ele.getInt("sex");
                    if (sex == 1) {
                        a.setSex("man");
                    } else {
                        a.setSex("woman");
                    }
                    int ouid = ele.getInt("osex");
                    if (ouid == 1) {
                        a.setOsex("man");
                    } else {
                        a.setOsex("woman");
                    }
                    a.setAddTime(ele.getLong("add_time"));
                    // The server key is spelled brithday; the value is stored as text and is not
                    // parsed into a date.
                    a.setBirthday(ele.getString("brithday"));
                    String gimg = ele.getString("gift_pic");
                    gimg = BASEURL + gimg;

                    a.setGiftPic(gimg);
                    // The entry's uid goes into oid while its id stays the item id, so both
                    // identities are kept on one item.
                    a.setOid(ele.getInt("uid"));

                    String osex = ele.getString("oimg");
                    osex = BASEURL + osex;

                    a.setOimg(osex);
                    item.add(a);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Empty when data was empty, was not an array, or its first element failed to parse.
        return item;
    }

    /**
     * Sends the addVisitor request for uid and returns data.flag as count and data.msg as label; a
     * session_out msg becomes ApiError instead.
     */
    public static ConnectionSettings addVisitor(String sessionId, int uid) throws ApiException, ApiError {
        HttpResult result = ServerApi.addVisitor(sessionId, uid);
        // Built before the success check; if the request failed it is simply discarded when
        // ApiException is thrown.
        ConnectionSettings kk = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            // flag is read before msg, so a reply without flag skips the msg reads. errors then
            // stays empty and the partly filled object is returned rather than ApiError.
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            int v = msg.getInt("flag");
            kk.setCount(v);
            String url = msg.getString("msg");
            kk.setLabel(url);
            errors = msg.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return kk;
        }

    }

    /**
     * Sends id and pic_id through ServerApi.getTradeNo. The reply is mapped like the other
     * flag/msg calls: flag to count, msg to label, and session_out to ApiError.
     */
    public static ConnectionSettings getFlagInfoByUser(String id, int pic_id) throws ApiException, ApiError {
        HttpResult result = ServerApi.getTradeNo(id, pic_id);
        ConnectionSettings kk = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            // Same read order as addVisitor: flag first, then msg twice, once for the label and
            // once for the session test.
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            int v = msg.getInt("flag");
            kk.setCount(v);
            String url = msg.getString("msg");
            kk.setLabel(url);
            errors = msg.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return kk;
        }

    }

    /**
     * Sends id and pic_id through the ServerApi call below and returns its flag and msg.
     * session_out becomes ApiError; any other msg stays in the label.
     */
    public static ConnectionSettings getFlagInfoByPage(String id, int pic_id) throws ApiException, ApiError {
        HttpResult result = ServerApi.chargeByCmcc(id, pic_id);
        ConnectionSettings kk = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            // If data is missing or not an object, nothing is set and kk is returned with its
            // fields unset.
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            int v = msg.getInt("flag");
            kk.setCount(v);
            String url = msg.getString("msg");
            kk.setLabel(url);
            errors = msg.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return kk;
        }
    }

    /**
     * Fetches the counters for picId from the nested object data.msg: likes, wavtimes and count,
     * the last stored as the comment count. No session is sent and no session_out check is made.
     */
    public static LikeCounts getWaveStats(int picId) throws ApiException {
        HttpResult result = ServerApi.likeWav(picId);
        LikeCounts kk = new LikeCounts();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        // The whole body is logged at error level on every call, before parsing.
        Log.e("hjtest", body);
        try {
            // Unlike the flag/msg calls, msg here must be an object. A text msg makes this line
            // throw, and every counter stays unset.
            JSONObject msg = new JSONObject(body).getJSONObject("data").getJSONObject("msg");
            int likes = msg.getInt("likes");
            kk.setLikes(likes);
            int wavtimes = msg.getInt("wavtimes");
            kk.setWavtimes(wavtimes);
            int count = msg.getInt("count");
            kk.setCommentCount(count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kk;
    }

    /**
     * Calls getGolds for the session and returns flag and msg. It declares no ApiError, so a
     * session_out msg is returned in the label instead of being thrown.
     */
    public static ConnectionSettings getFlagMessage(String sessionId) throws ApiException {
        HttpResult result = ServerApi.getGolds(sessionId);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Sends giveGift with the target uid, giftId and golds. The reply maps flag to count and msg
     * to label, with session_out raised as ApiError.
     */
    public static ConnectionSettings postFlagWithIds(String sessionId, int uid, int giftId, int golds) throws ApiException, ApiError {
        HttpResult result = ServerApi.giveGift(sessionId, uid, giftId, golds);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id1 = ms.getInt("flag");
            cs.setCount(id1);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return cs;
        }
    }

    /**
     * Passes the coin status and amount, then the gold status and amount, in that order, to
     * changeCoinsAndGold; none of the values are checked here. Reply handling matches
     * postFlagWithIds.
     */
    public static ConnectionSettings postFlagWithFourIds(String sessionId, int coinStatus, int coins, int goldStatus, int golds) throws ApiException, ApiError {
        HttpResult result = ServerApi.changeCoinsAndGold(sessionId, coinStatus, coins, goldStatus, golds);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id1 = ms.getInt("flag");
            cs.setCount(id1);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return cs;
        }
    }

    /**
     * Sends a private message to uid with text, an audio path and its duration. wavPath goes to
     * ServerApi unchanged, without the BASEURL prefix that is added on read.
     */
    public static ConnectionSettings sendPrivateMessage(String sessionId, int uid, String comment, String wavPath, int wavDurations) throws ApiException, ApiError {
        HttpResult result = ServerApi.sendPrivateMessage(sessionId, uid, comment, wavPath, wavDurations);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            // Reading flag and msg here decides both the returned values and whether ApiError is
            // thrown.
            int id1 = ms.getInt("flag");
            cs.setCount(id1);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return cs;
        }
    }

    /**
     * Posts a comment on picture pid, directed at touid, with text, an audio path and its
     * duration; the reply handling is the same as in sendPrivateMessage.
     */
    public static ConnectionSettings postComment(String sessionId, int pid, String comment, String wavPath, int wavDurations, int touid) throws ApiException, ApiError {
        HttpResult result = ServerApi.postComment(sessionId, pid, comment, wavPath, wavDurations, touid);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id1 = ms.getInt("flag");
            cs.setCount(id1);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return cs;
        }
    }


    /**
     * Sends weiboType and weiboName to loginWithWeibo and returns flag and msg. No session is
     * sent, so there is no session_out check and no ApiError.
     */
    public static ConnectionSettings loginWithWeibo(String weiboType, String weiboName) throws ApiException {
        HttpResult result = ServerApi.loginWithWeibo(weiboType, weiboName);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int flag = ms.getInt("flag");
            cs.setCount(flag);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Sends lat and lng exactly as the strings given; no parsing or rounding happens here, so the
     * caller decides their format.
     */
    public static ConnectionSettings uploadLocation(String sessionId, String lat, String lng) throws ApiException, ApiError {
        HttpResult result = ServerApi.uploadLocation(sessionId, lat, lng);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return cs;
        }
    }


    /**
     * Shorter form that forwards to the five-argument createUser, with an empty imgPath and the
     * other values unchanged.
     */
    public static ConnectionSettings createUser(String name, String passwd, String email, String sex) throws ApiException {
        ConnectionSettings cs = createUser(name, passwd, email, "", sex);
        return cs;
    }

    /**
     * Sends the registration fields and returns flag and msg; as with login, no session_out check
     * is made.
     */
    public static ConnectionSettings createUser(String name, String passwd, String email, String imgPath, String sex) throws ApiException {
        HttpResult result = ServerApi.createUser(name, passwd, email, imgPath, sex);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }


    /**
     * Sends all nine profile fields, including the old and new password, exactly as given. Returns
     * flag and msg with the usual session_out check.
     */
    public static ConnectionSettings modifyUser(String sessionId, String name, String oldPwd, String newPwd, String imgPath, String sex, String birthday, String phoneNo, String email) throws ApiException, ApiError {
        HttpResult result = ServerApi.modifyUser(sessionId, name, oldPwd, newPwd, imgPath, sex, birthday, phoneNo, email);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return cs;
        }
    }

    /**
     * Sends title, imgPath, labelList, an audio path and its duration for uid. It takes a uid
     * rather than a session id, yet still turns a session_out msg into ApiError.
     */
    public static ConnectionSettings uploadImage(String title, String imgPath, String uid, List labelList, String wavPath, int wavDurations) throws ApiException, ApiError {
        HttpResult result = ServerApi.uploadImage(title, imgPath, uid, labelList, wavPath, wavDurations);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return cs;
        }
    }

    /**
     * Sends picList for uid to deleteImages unchanged and returns flag and msg, with the
     * session_out check.
     */
    public static ConnectionSettings deleteImages(String uid, List picList) throws ApiException, ApiError {
        HttpResult result = ServerApi.deleteImages(uid, picList);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return cs;
        }
    }


    /**
     * Asks for the status of picture picId for uid and returns it as a boolean.
     */
    public static boolean getPictureStatus(String uid, int picId) {
        HttpResult result = ServerApi.getPictureStatus(uid, picId);
        // Unlike every other request in this class, a failed call returns false instead of
        // throwing.
        if (!result.success)
            return false;
        String body = result.body;
        // Starts at 0 so that a parse failure also gives false. Only flag 1 gives true, so flag 2
        // or -1 both give false.
        int flag = 0;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            flag = ms.getInt("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag == 1;
    }


    /**
     * Loads a full profile for the key passed to refreshRank into a UserDetail, with a MsgCounts
     * of per-category counts attached as level info.
     */
    public static UserDetail getRefreshRank(String ip) throws ApiException, ApiError {
        Log.d("refreshRank", "refreshRank");
        HttpResult result = ServerApi.refreshRank(ip);
        UserDetail userRank = new UserDetail();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            // A reply with data as an object and a msg key fills errors. A reply without msg
            // throws here, errors stays empty, and the profile parse goes ahead.
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {

                // Fields are copied in a fixed order. A missing key stops the copy there: earlier
                // setters have run, later ones have not, and the counters are not attached.
                JSONObject ms = new JSONObject(body).getJSONObject("data");
                int uid = ms.getInt("uid");
                userRank.setUid(uid);

                String uname = ms.getString("uname");
                userRank.setUname(uname);

                String uimg = ms.getString("uimg");
                // uimg and authpic are relative paths and get BASEURL prepended; counts and ranks
                // are copied as plain integers.
                uimg = BASEURL + uimg;

                userRank.setUimg(uimg);

                int counts = ms.getInt("counts");
                userRank.setCounts(counts);

                // Only totalrank, kindrank and charmsrank are read as ranks here;
                // getUserFullProfile also reads wealthsrank.
                int rank = ms.getInt("totalrank");
                userRank.setTotalRank(rank);

                int sex = ms.getInt("sex");
                if (sex == 1) {
                    userRank.setSex("man");
                } else {
                    userRank.setSex("woman");
                }

                String bday = ms.getString("brithday");
                userRank.setBirthday(bday);
                int likes = ms.getInt("totallikes");
                userRank.setTotalLikes(likes);
                String phone = ms.getString("phoneno");
                userRank.setPhoneno(phone);
                int fans = ms.getInt("fancounts");
                userRank.setFanCounts(fans);
                int follows = ms.getInt("followcounts");
                userRank.setFollowCounts(follows);
                String email = ms.getString("email");
                userRank.setEmail(email);
                int gifts = ms.getInt("giftcounts");
                userRank.setGiftCounts(gifts);

                int gold = ms.getInt("golds");
                userRank.setGolds(gold);
                int coins = ms.getInt("coins");
                userRank.setCoins(coins);
                String authpic = BASEURL + ms.getString("authpic");
                userRank.setAuthPic(authpic);

                int authstatus = ms.getInt("authstatus");
                userRank.setAuthStatus(authstatus);
                int kindrank = ms.getInt("kindrank");
                userRank.setKindrank(kindrank);
                int charmrank = ms.getInt("charmsrank");
                userRank.setCharmsrank(charmrank);

                // The counters go into their own MsgCounts object, which is attached to the
                // profile after the block below.
                MsgCounts c = new MsgCounts();
                int fance = ms.getInt("fans");
                // fans acts as a gate. With fans 0 or above, all thirteen counters are copied;
                // with a negative value such as -1, none are copied and c stays empty.
                if (fance >= 0) {
                    c.setFans(fance);

                    int visitor = ms.getInt("visitor");
                    c.setVisitor(visitor);
                    int comments = ms.getInt("comments");
                    c.setComments(comments);
                    int likesc = ms.getInt("likes");
                    c.setLikes(likesc);
                    int giftc = ms.getInt("gifts");
                    c.setGifts(giftc);
                    int follow = ms.getInt("follows");
                    c.setFollows(follow);
                    int privates = ms.getInt("primsg");
                    c.setPrimsg(privates);
                    int suns = ms.getInt("suns");
                    c.setSuns(suns);
                    int sysmsg = ms.getInt("sysmsg");
                    c.setSysmsg(sysmsg);

                    int f_uploads = ms.getInt("f_uploads");
                    c.setFUploads(f_uploads);
                    int f_follows = ms.getInt("f_follows");
                    c.setFFollows(f_follows);
                    int f_gifts = ms.getInt("f_gifts");
                    c.setFGifts(f_gifts);
                    int total = ms.getInt("total");
                    c.setTotal(total);
                }
                // Runs whether or not the counters were filled, so after a clean parse the level
                // info is always set.
                userRank.setLevelInfo(c);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return userRank;
    }


    /**
     * Sends status for uid unchanged; this code does not limit status to any range. Reply handling
     * is the usual flag, msg and session_out check.
     */
    public static ConnectionSettings setBlacklistStatus(String sessionId, int uid, int status) throws ApiException, ApiError {
        HttpResult result = ServerApi.setBlacklistStatus(sessionId, uid, status);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int flag = ms.getInt("flag");
            cs.setCount(flag);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return cs;
        }
    }


    /**
     * Sends name and password and returns flag, msg and fstatus, the last stored as priority.
     * There is no session_out check here.
     */
    public static ConnectionSettings login(String name, String passwd) throws ApiException {
        HttpResult result = ServerApi.login(name, passwd);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);

            // Read after flag and msg, so a reply lacking fstatus still returns with count and
            // label filled.
            int status = ms.getInt("fstatus");
            cs.setPriority(status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Works like login, but sends weiboType, weiboName and weiboNo, and also stores data.reg as
     * limit. The fields are read in the order flag, msg, fstatus, reg.
     */
    public static ConnectionSettings loginWithWeiboNew(String weiboType, String weiboName, String weiboNo) throws ApiException {
        HttpResult result = ServerApi.loginWithWeiboNew(weiboType, weiboName, weiboNo);
        // Logs the body before the success check, so failed replies are logged as well.
        Log.d("ApiBack", result.body);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);

            int status = ms.getInt("fstatus");
            cs.setPriority(status);

            // reg is read last; if it is missing, the three earlier fields are still set.
            int reg = ms.getInt("reg");
            cs.setLimit(reg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Sends name, phone number, sex and birthday for the session; reply handling matches
     * modifyUser.
     */
    public static ConnectionSettings modifyLauncherUser(String sessionId, String name, String phoneNo, String sex, String birthday) throws ApiException, ApiError {
        HttpResult result = ServerApi.modifyLauncherUser(sessionId, name, phoneNo, sex, birthday);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return cs;
        }
    }


    /**
     * Fetches getHomeShow and builds one UserIdentity per element of the data array, with id, name
     * and a BASEURL-prefixed img. No session is involved and no session_out check is made.
     */
    public static List getCategoryList() throws ApiException {
        HttpResult result = ServerApi.getHomeShow();
        List cs = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                UserIdentity ui = new UserIdentity();
                ui.setId(ele.getInt("id"));
                ui.setName(ele.getString("name"));
                String img = ele.getString("img");
                img = BASEURL + img;
                ui.setImg(img);
                cs.add(ui);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Returns users for the value times as UserSearch items with id, img, birthday, total rank and
     * name.
     */
    public static List searchUsersById(int times) throws ApiException {
        HttpResult result = ServerApi.searchUsersById(times);
        List cs = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                // Each element is logged at error level as it is read.
                Log.e("hjtest", ele.toString());
                UserSearch us = new UserSearch();
                us.setId(ele.getInt("id"));
                String ksr = ele.getString("img");
                ksr = BASEURL + ksr;
                us.setImg(ksr);
                // totalrank arrives as text. The literal null is replaced by "0" before parseInt,
                // so a null rank becomes 0 and "15" becomes 15.
                String ste = ele.getString("totalrank");
                // This reader uses the key birthday, where most readers in this class use
                // brithday.
                us.setBirthday(ele.getString("birthday"));
                if ("null".equals(ste)) {
                    ste = "0";
                }
                us.setTotalRank(Integer.parseInt(ste));
                us.setName(ele.getString("name"));
                cs.add(us);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Searches pictures by name for the value times. Each hit becomes a UserRecord with id,
     * prefixed img, add_time as a long, likes, name and title.
     */
    public static List searchPicturesByName(int times, String name) throws ApiException {
        HttpResult result = ServerApi.searchPicturesByName(times, name);
        List cs = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);

                UserRecord mm = new UserRecord();
                mm.setId(ele.getInt("id"));
                String st = ele.getString("img");
                st = BASEURL + st;
                mm.setImg(st);
                mm.setAddTime(ele.getLong("add_time"));
                mm.setLikes(ele.getInt("likes"));
                mm.setName(ele.getString("name"));
                mm.setTitle(ele.getString("title"));
                cs.add(mm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }


    /**
     * Sends uid and status to verifyUser and returns flag and msg; no session is sent, so ApiError
     * cannot be raised.
     */
    public static ConnectionSettings verifyUser(int uid, int status) throws ApiException {
        HttpResult result = ServerApi.verifyUser(uid, status);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return cs;
    }

    /**
     * Returns the week ranking for uid and times as UserTagItem entries. Each entry carries id,
     * prefixed img and likes as counts. It wraps an ImageDetail built from the first element of
     * the entry's detail array, together with that element's labels. getTotalRank and getMonthRank
     * repeat this mapping; the square and quarter readers use it with small differences.
     */
    public static List getWeekRank(String uid, int times) throws ApiException {
        HttpResult result = ServerApi.getWeekRank(uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;
        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                ImageDetail dt = new ImageDetail();
                // A new label list is made for each entry, so entries never share one list.
                List strings = new ArrayList();
                UserTagItem uk = new UserTagItem();
                uk.setUid(ele.getInt("id"));
                String s = ele.getString("img");
                s = BASEURL + s;
                uk.setImg(s);
                uk.setCounts(ele.getInt("likes"));

                // Re-parses the element's text into a separate JSONObject before reading detail;
                // the values read are the same as from ele.
                JSONObject jsonObject = new JSONObject(ele.toString());
                JSONArray array = jsonObject.getJSONArray("detail");
                // Only detail[0] is read; any further detail elements are ignored.
                JSONObject opt = (JSONObject) array.opt(0);
                dt.setUid(opt.getInt("uid"));
                int sex = opt.getInt("sex");

                if (sex == 1) {
                    dt.setSex("man");
                } else {
                    dt.setSex("woman");
                }
                dt.setLikes(opt.getInt("likes"));
                dt.setUname(opt.getString("uname"));
                String img = opt.getString("uimg");
                img = BASEURL + img;
                dt.setUimg(img);
                dt.setPid(opt.getInt("pid"));

                String pimg = opt.getString("pimg");
                pimg = BASEURL + pimg;
                dt.setPimg(pimg);
                dt.setPtitle(opt.getString("ptitle"));
                dt.setAddTime(opt.getLong("add_time"));
                int likestatus = opt.getInt("likestatus");
                // likestatus 0 means not liked; 1 or any other value sets liked to true.
                if (likestatus == 0) {
                    dt.setLiked(false);
                } else {
                    dt.setLiked(true);
                }

                dt.setTotalRank(opt.getInt("totalrank"));
                // wav is a relative path like the images and gets BASEURL prepended.
                String wav = opt.getString("wav");
                wav = BASEURL + wav;
                dt.setWav(wav);
                int wavdurations = 0;
                // getString in org.json renders a JSON null as the text null, which is why that
                // literal is compared. "null" keeps 0, and "8" gives 8.
                String wa = opt.getString("wavdurations");
                if (wa != null && !"null".equals(wa)) {
                    wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                }
                dt.setWavDurations(wavdurations);
                dt.setWeiboName(opt.getString("weiboname"));
                dt.setBirthday(opt.getString("brithday"));
                // labels is read from another re-parsed copy of detail[0]; each label contributes
                // its cid as text, in array order.
                JSONObject opt1 = new JSONObject(opt.toString());
                JSONArray labels = opt1.getJSONArray("labels");
                for (int j = 0; j < labels.length(); j++) {
                    JSONObject laimg = (JSONObject) labels.opt(j);
                    strings.add(laimg.getString("cid"));
                }

                dt.setLabels(strings);
                uk.setImageDetail(dt);
                item.add(uk);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Returns comments for pid and id as UserComment items. Each holds text from info, prefixed
     * wav and uimg, sex, add_time, the wav duration and touname.
     */
    public static List getComments(int pid, int id) throws ApiException {
        HttpResult result = ServerApi.getComments(pid, id);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int k = 0; k < data.length(); k++) {
                JSONObject ele = (JSONObject) data.opt(k);
                UserComment b = new UserComment();
                b.setUid(ele.getInt("uid"));
                b.setCommentText(ele.getString("info"));
                String wav = ele.getString("wav");

                wav = BASEURL + wav;
                b.setCommentWav(wav);
                b.setAddTime(ele.getLong("add_time"));
                int sex = ele.getInt("sex");
                if (sex == 1) {
                    b.setSex("man");
                } else {
                    b.setSex("woman");
                }
                b.setUname(ele.getString("uname"));
                String img = ele.getString("uimg");
                img = BASEURL + img;
                b.setUimg(img);
                b.setId(ele.getInt("id"));
                // wavdurations arrives as text. The literal null becomes 0 and any other value is
                // parsed, so "5" gives 5.
                String s = ele.getString("wavdurations");
                if ("null".equals(s)) {
                    b.setWavDuration(0);
                } else {
                    b.setWavDuration(Integer.parseInt(s));
                }
                b.setTouname(ele.getString("touname"));
                item.add(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;

    }


    /**
     * Returns a charm ranking chosen by type, times and sex as UserRank items. The rank number
     * comes from the key ranks, and authstatus is copied as an integer.
     */
    public static List getCharmRank(int type, int times, int sex) throws ApiException {
        HttpResult result = ServerApi.getCharmRank(type, times, sex);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                // Each element is logged at error level before it is mapped.
                Log.e("hjtest", ele.toString());
                UserRank userRank = new UserRank();
                userRank.setId(ele.getInt("id"));

                String img = ele.getString("img");
                img = BASEURL + img;
                userRank.setImg(img);
                userRank.setRankNumber(ele.getInt("ranks"));
                userRank.setName(ele.getString("name"));
                userRank.setAuthStatus(ele.getInt("authstatus"));
                item.add(userRank);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Searches users by name for times. The mapping is the same as in searchUsersById plus sex,
     * and this reader uses the key brithday.
     */
    public static List searchUsersByName(int times, String name) throws ApiException {
        HttpResult result = ServerApi.searchUsersByName(times, name);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;


        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                UserSearch us = new UserSearch();
                us.setId(ele.getInt("id"));
                // Sex code 1 gives man; any other code gives woman.
                us.setSex(ele.getInt("sex") == 1 ? "man" : "woman");
                String ksr = ele.getString("img");
                ksr = BASEURL + ksr;
                us.setImg(ksr);
                // Text totalrank, with null mapped to 0 as in searchUsersById.
                String ste = ele.getString("totalrank");
                us.setBirthday(ele.getString("brithday"));
                if ("null".equals(ste)) {
                    ste = "0";
                }
                us.setTotalRank(Integer.parseInt(ste));
                us.setName(ele.getString("name"));
                item.add(us);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;

    }


    /**
     * Returns square pictures for label cid as UserTagItem entries wrapping an ImageDetail from
     * detail[0]. Unlike the rank readers, it sets no counts on the item and reads authstatus but
     * not birthday. It also checks for session_out first.
     */
    public static List getSquareLabel(String uid, int times, int cid) throws ApiException, ApiError {
        HttpResult result = ServerApi.getSquareLabel(uid, times, cid);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        String errors = new String();

        try {
            // Same session test as in getFriendGifts: an array data makes this line throw and
            // leaves errors empty.
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);
                    ImageDetail dt = new ImageDetail();
                    List strings = new ArrayList();
                    UserTagItem uk = new UserTagItem();
                    uk.setUid(ele.getInt("id"));
                    String s = ele.getString("img");
                    s = BASEURL + s;
                    uk.setImg(s);

                    // Re-parses the element's text before reading detail, as the rank readers do.
                    JSONObject jsonObject = new JSONObject(ele.toString());
                    JSONArray array = jsonObject.getJSONArray("detail");
                    // Only the first detail element supplies the picture's details.
                    JSONObject opt = (JSONObject) array.opt(0);
                    dt.setUid(opt.getInt("uid"));
                    int sex = opt.getInt("sex");

                    if (sex == 1) {
                        dt.setSex("man");
                    } else {
                        dt.setSex("woman");
                    }
                    dt.setLikes(opt.getInt("likes"));
                    dt.setUname(opt.getString("uname"));
                    String img = opt.getString("uimg");
                    img = BASEURL + img;
                    dt.setUimg(img);
                    dt.setPid(opt.getInt("pid"));

                    String pimg = opt.getString("pimg");
                    pimg = BASEURL + pimg;
                    dt.setPimg(pimg);
                    dt.setPtitle(opt.getString("ptitle"));
                    dt.setAddTime(opt.getLong("add_time"));
                    int likestatus = opt.getInt("likestatus");
                    if (likestatus == 0) {
                        dt.setLiked(false);
                    } else {
                        dt.setLiked(true);
                    }


                    dt.setTotalRank(opt.getInt("totalrank"));
                    String wav = opt.getString("wav");
                    wav = BASEURL + wav;
                    dt.setWav(wav);
                    int wavdurations = 0;
                    String wa = opt.getString("wavdurations");
                    if (wa != null && !"null".equals(wa)) {
                        wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                    }
                    dt.setWavDurations(wavdurations);
                    dt.setWeiboName(opt.getString("weiboname"));
                    // authstatus is copied as an integer; the week, month and total rank readers
                    // do not read it.
                    dt.setAuthStatus(opt.getInt("authstatus"));


                    JSONObject opt1 = new JSONObject(opt.toString());
                    JSONArray labels = opt1.getJSONArray("labels");
                    for (int j = 0; j < labels.length(); j++) {
                        JSONObject laimg = (JSONObject) labels.opt(j);
                        strings.add(laimg.getString("cid"));
                    }

                    dt.setLabels(strings);
                    uk.setImageDetail(dt);
                    item.add(uk);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Returns BASEURL followed by data.img. If the request succeeds but the body cannot be read,
     * the initial empty String is returned instead.
     */
    public static String getHomeDetail() throws ApiException {
        HttpResult result = ServerApi.getHomeDetail();
        String url = new String();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject json = new JSONObject(body);

            JSONObject msg = json.getJSONObject("data");
            url = BASEURL + msg.getString("img");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Builds one Ads per data element with id, title, image url with BASEURL, the link url, status
     * and uid.
     */
    public static List getSquareAds() throws ApiException {
        HttpResult result = ServerApi.getSquareAds();
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                Ads a = new Ads();
                a.setId(ele.getInt("id"));
                a.setTitle(ele.getString("title"));
                String url = BASEURL + ele.getString("img");
                a.setImgUrl(url);
                // url is kept exactly as sent, without BASEURL, unlike the image path above.
                a.setUrl(ele.getString("url"));
                a.setStatus(ele.getInt("status"));
                a.setUid(ele.getInt("uid"));

                item.add(a);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Same mapping as searchPicturesByName but without a name; each result is a UserRecord.
     */
    public static List searchPicturesById(int times) throws ApiException {
        HttpResult result = ServerApi.searchPicturesById(times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;
        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                UserRecord mm = new UserRecord();
                mm.setId(ele.getInt("id"));
                String st = ele.getString("img");
                st = BASEURL + st;
                mm.setImg(st);
                mm.setAddTime(ele.getLong("add_time"));
                mm.setLikes(ele.getInt("likes"));
                mm.setName(ele.getString("name"));
                mm.setTitle(ele.getString("title"));
                item.add(mm);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Returns nearby users for times and the session as UserNearby items. Each holds id, img,
     * name, distance, follow status, sex, local_time and birthday.
     */
    public static List getNearby(int times, String sessionId) throws ApiException, ApiError {
        HttpResult result = ServerApi.getNearby(times, sessionId);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);
                    // Each element is logged at error level.
                    Log.e("hjtest", ele.toString());
                    UserNearby h = new UserNearby();
                    h.setId(ele.getInt("id"));
                    String m = BASEURL + ele.getString("img");
                    h.setImg(m);
                    String mi = ele.getString("name");
                    h.setName(mi);
                    // distance is read with getInt, so a fractional number from the server is cut
                    // to its integer part.
                    h.setDistance(ele.getInt("distance"));
                    // Follow status defaults to 2 when the server sends null; otherwise the text
                    // is parsed, so "1" gives 1.
                    int status = 2;
                    String sttt = ele.getString("status");
                    if (sttt == null || "null".equals(sttt)) {
                        status = 2;
                    } else {
                        status = Integer.parseInt(ele.getString("status"));
                    }
                    h.setFollowStatus(status);
                    int sex = ele.getInt("sex");
                    if (sex == 1) {
                        h.setSex("man");
                    } else {
                        h.setSex("woman");
                    }
                    // The time comes from local_time, not from add_time as in getVisitors.
                    h.setTime(ele.getLong("local_time"));
                    h.setBirthday(ele.getString("brithday"));
                    item.add(h);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;

    }


    /**
     * Sends picId and status to examinePicture and returns flag and msg; no session is sent, so
     * ApiError cannot be raised.
     */
    public static ConnectionSettings examinePicture(int picId, int status) throws ApiException {
        HttpResult result = ServerApi.examinePicture(picId, status);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }


    /**
     * Fetches account details for the session through getLauncherMessages. Returns account_number
     * as the account and normalpwd as the password in a UserLogin.
     */
    public static UserLogin getAccountInfo(String sessionId) throws ApiException, ApiError {
        HttpResult result = ServerApi.getLauncherMessages(sessionId);
        UserLogin info = new UserLogin();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                // Read only after the session test passes; a missing key leaves the UserLogin
                // partly filled.
                JSONObject ms = new JSONObject(body).getJSONObject("data");
                info.setAccount(ms.getString("account_number"));
                info.setPasswd(ms.getString("normalpwd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Sends weiboType and weiboName to loginLauncherWeibo and returns flag and msg, with no
     * session check.
     */
    public static ConnectionSettings loginLauncherWeibo(String weiboType, String weiboName) throws ApiException {
        HttpResult result = ServerApi.loginLauncherWeibo(weiboType, weiboName);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id2 = ms.getInt("flag");
            cs.setCount(id2);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }


    /**
     * Returns the overall ranking for uid and times, with the same entry mapping as getWeekRank,
     * including birthday from brithday.
     */
    public static List getTotalRank(String uid, int times) throws ApiException {
        HttpResult result = ServerApi.getTotalRank(uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                ImageDetail dt = new ImageDetail();
                List strings = new ArrayList();
                UserTagItem uk = new UserTagItem();
                uk.setUid(ele.getInt("id"));
                String s = ele.getString("img");
                s = BASEURL + s;
                uk.setImg(s);
                uk.setCounts(ele.getInt("likes"));

                JSONObject jsonObject = new JSONObject(ele.toString());
                JSONArray array = jsonObject.getJSONArray("detail");
                JSONObject opt = (JSONObject) array.opt(0);
                dt.setUid(opt.getInt("uid"));
                int sex = opt.getInt("sex");

                if (sex == 1) {
                    dt.setSex("man");
                } else {
                    dt.setSex("woman");
                }
                dt.setLikes(opt.getInt("likes"));
                dt.setUname(opt.getString("uname"));
                String img = opt.getString("uimg");
                img = BASEURL + img;
                dt.setUimg(img);
                dt.setPid(opt.getInt("pid"));

                String pimg = opt.getString("pimg");
                pimg = BASEURL + pimg;
                dt.setPimg(pimg);
                dt.setPtitle(opt.getString("ptitle"));
                dt.setAddTime(opt.getLong("add_time"));
                int likestatus = opt.getInt("likestatus");
                if (likestatus == 0) {
                    dt.setLiked(false);
                } else {
                    dt.setLiked(true);
                }
                dt.setTotalRank(opt.getInt("totalrank"));
                String wav = opt.getString("wav");
                wav = BASEURL + wav;
                dt.setWav(wav);
                int wavdurations = 0;
                String wa = opt.getString("wavdurations");
                // The text null keeps the duration at 0; any other text is parsed as an integer.
                if (wa != null && !"null".equals(wa)) {
                    wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                }
                dt.setWavDurations(wavdurations);
                dt.setWeiboName(opt.getString("weiboname"));
                dt.setBirthday(opt.getString("brithday"));
                JSONObject opt1 = new JSONObject(opt.toString());
                JSONArray labels = opt1.getJSONArray("labels");
                for (int j = 0; j < labels.length(); j++) {
                    JSONObject laimg = (JSONObject) labels.opt(j);
                    strings.add(laimg.getString("cid"));
                }
                dt.setLabels(strings);
                uk.setImageDetail(dt);
                item.add(uk);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;

    }


    /**
     * Returns the users followed by uid for the session as UserSearch items; each also carries sex
     * and the integer follow status.
     */
    public static List getUserFollow(String sessionId, int uid, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getUserFollow(sessionId, uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);
                    UserSearch us = new UserSearch();
                    us.setId(ele.getInt("id"));
                    String ksr = ele.getString("img");
                    ksr = BASEURL + ksr;
                    us.setImg(ksr);
                    String ste = ele.getString("totalrank");
                    // A null totalrank becomes 0 before parsing. status, unlike in getNearby, is
                    // read with getInt and has no null default.
                    if ("null".equals(ste)) {
                        ste = "0";
                    }
                    us.setBirthday(ele.getString("brithday"));
                    us.setTotalRank(Integer.parseInt(ste));
                    us.setName(ele.getString("name"));
                    us.setSex(ele.getInt("sex") == 1 ? "man" : "woman");
                    us.setFollowStatus(ele.getInt("status"));
                    item.add(us);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;

    }


    /**
     * Loads a short profile for key: uid, uname, sex, birthday from brithday, and phone number.
     * Counters, images and ranks are not read here, unlike in getRefreshRank.
     */
    public static UserDetail refreshLauncherRank(String key) throws ApiException, ApiError {
        HttpResult result = ServerApi.refreshLauncherRank(key);
        UserDetail uk = new UserDetail();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject ms = new JSONObject(body).getJSONObject("data");
                int uid = ms.getInt("uid");
                uk.setUid(uid);

                String uname = ms.getString("uname");
                uk.setUname(uname);

                int sex = ms.getInt("sex");
                if (sex == 1) {
                    uk.setSex("man");
                } else {
                    uk.setSex("woman");
                }

                String bday = ms.getString("brithday");
                uk.setBirthday(bday);

                String phone = ms.getString("phoneno");
                uk.setPhoneno(phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return uk;
    }

    /**
     * Sends uid to forbidUser and returns flag and msg; no session is sent, so ApiError cannot be
     * raised.
     */
    public static ConnectionSettings forbidUser(int uid) throws ApiException {
        HttpResult result = ServerApi.forbidUser(uid);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int pid = ms.getInt("flag");
            cs.setCount(pid);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }


    /**
     * Passes a and imgUrl to replaceNavigationImage unchanged and returns flag and msg, with no
     * session check.
     */
    public static ConnectionSettings replaceNavigationImage(int a, String imgUrl) throws ApiException {
        HttpResult result = ServerApi.replaceNavigationImage(a, imgUrl);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            cs.setCount(id);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Sends the file at imgPath for the session to uploadAuthentication and returns flag and msg,
     * raising ApiError on session_out.
     */
    public static ConnectionSettings uploadAuthentication(String sessionId, String imgPath) throws ApiException, ApiError {
        HttpResult result = ServerApi.uploadAuthentication(sessionId, imgPath);
        ConnectionSettings uk = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int pid = ms.getInt("flag");
            uk.setCount(pid);
            String ps = ms.getString("msg");
            uk.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return uk;
        }
    }


    /**
     * Returns the gift list as Gifts items with id, name, prefixed picture, price, charm_no and
     * wealth_no. No session is sent.
     */
    public static List getGiftCatalog() throws ApiException {
        HttpResult result = ServerApi.getGifts();
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                Gifts gift = new Gifts();
                gift.setId(ele.getInt("id"));
                gift.setGiftName(ele.getString("gift_name"));
                gift.setGiftPic(BASEURL + ele.getString("gift_pic"));
                gift.setGiftPrice(ele.getInt("gift_price"));
                gift.setCharmNo(ele.getInt("charm_no"));
                gift.setWealthNo(ele.getInt("wealth_no"));
                items.add(gift);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * Returns the monthly ranking for uid and times, with the same mapping as getWeekRank.
     */
    public static List getMonthRank(String uid, int times) throws ApiException {
        HttpResult result = ServerApi.getMonthRank(uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;
        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);

                ImageDetail dt = new ImageDetail();
                List strings = new ArrayList();
                UserTagItem uh = new UserTagItem();
                uh.setUid(ele.getInt("id"));
                String imgUrl = ele.getString("img");
                imgUrl = BASEURL + imgUrl;
                uh.setImg(imgUrl);
                uh.setCounts(ele.getInt("likes"));

                JSONObject jsonObject = new JSONObject(ele.toString());
                JSONArray array = jsonObject.getJSONArray("detail");
                JSONObject opt = (JSONObject) array.opt(0);
                dt.setUid(opt.getInt("uid"));
                int sex = opt.getInt("sex");

                if (sex == 1) {
                    dt.setSex("man");
                } else {
                    dt.setSex("woman");
                }
                dt.setLikes(opt.getInt("likes"));
                dt.setUname(opt.getString("uname"));
                String img = opt.getString("uimg");
                img = BASEURL + img;
                dt.setUimg(img);
                dt.setPid(opt.getInt("pid"));

                String pimg = opt.getString("pimg");
                pimg = BASEURL + pimg;
                dt.setPimg(pimg);
                dt.setPtitle(opt.getString("ptitle"));
                dt.setAddTime(opt.getLong("add_time"));
                int likestatus = opt.getInt("likestatus");
                if (likestatus == 0) {
                    dt.setLiked(false);
                } else {
                    dt.setLiked(true);
                }
                dt.setTotalRank(opt.getInt("totalrank"));
                String wav = opt.getString("wav");
                wav = BASEURL + wav;
                dt.setWav(wav);
                int wavdurations = 0;
                String wa = opt.getString("wavdurations");
                // Same null-text rule for the duration as in the other rank readers.
                if (wa != null && !"null".equals(wa)) {
                    wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                }
                dt.setWavDurations(wavdurations);
                dt.setWeiboName(opt.getString("weiboname"));
                dt.setBirthday(opt.getString("brithday"));
                JSONObject opt1 = new JSONObject(opt.toString());
                JSONArray labels = opt1.getJSONArray("labels");
                for (int j = 0; j < labels.length(); j++) {
                    JSONObject laimg = (JSONObject) labels.opt(j);
                    strings.add(laimg.getString("cid"));
                }
                dt.setLabels(strings);
                uh.setImageDetail(dt);
                item.add(uh);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Returns the fans of uid for the session as UserSearch items with id, img, brithday,
     * add_time, name, sex and follow status; unlike getUserFollow, no total rank is read.
     */
    public static List getUserFans(String sessionId, int uid, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getUserFans(sessionId, uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);
                    UserSearch us = new UserSearch();
                    us.setId(ele.getInt("id"));
                    String kw = ele.getString("img");
                    kw = BASEURL + kw;
                    us.setImg(kw);
                    us.setBirthday(ele.getString("brithday"));
                    us.setAddTime(ele.getLong("add_time"));
                    us.setName(ele.getString("name"));
                    us.setSex(ele.getInt("sex") == 1 ? "man" : "woman");
                    us.setFollowStatus(ele.getInt("status"));
                    item.add(us);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;

    }

    /**
     * Sends email to forgetPassword and returns flag and msg. Although no session is sent, a
     * session_out msg is still raised as ApiError.
     */
    public static ConnectionSettings forgetPassword(String email) throws ApiException, ApiError {
        HttpResult result = ServerApi.forgetPassword(email);
        ConnectionSettings ds = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();

        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int id = ms.getInt("flag");
            ds.setCount(id);
            String ps = ms.getString("msg");
            ds.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return ds;
        }
    }


    /**
     * Builds one UserIdentity per element with the id and an image from imgurl, prefixed with
     * BASEURL; names are not read.
     */
    public static List getNavigation() throws ApiException {
        HttpResult result = ServerApi.getNavigation();
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);

                UserIdentity uh = new UserIdentity();
                uh.setId(ele.getInt("id"));
                String iss = ele.getString("imgurl");
                iss = BASEURL + iss;
                uh.setImg(iss);
                item.add(uh);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Returns the quarterly ranking for uid and times, mapped like getWeekRank except that
     * birthday is not read.
     */
    public static List getQuarterRank(String uid, int times) throws ApiException {
        HttpResult result = ServerApi.getQuarterRank(uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int k = 0; k < data.length(); k++) {
                JSONObject ele = (JSONObject) data.opt(k);
                UserTagItem uh = new UserTagItem();
                uh.setUid(ele.getInt("id"));
                String strs = ele.getString("img");
                strs = BASEURL + strs;
                uh.setImg(strs);
                uh.setCounts(ele.getInt("likes"));
                ImageDetail ims = new ImageDetail();
                List strings = new ArrayList();
                JSONObject jsonObject = new JSONObject(ele.toString());
                JSONArray array = jsonObject.getJSONArray("detail");
                JSONObject opt = (JSONObject) array.opt(0);
                ims.setUid(opt.getInt("uid"));
                int sex = opt.getInt("sex");

                if (sex == 1) {
                    ims.setSex("man");
                } else {
                    ims.setSex("woman");
                }
                ims.setLikes(opt.getInt("likes"));
                ims.setUname(opt.getString("uname"));
                String img = opt.getString("uimg");
                img = BASEURL + img;
                ims.setUimg(img);
                ims.setPid(opt.getInt("pid"));

                String pimg = opt.getString("pimg");
                pimg = BASEURL + pimg;
                ims.setPimg(pimg);
                ims.setPtitle(opt.getString("ptitle"));
                ims.setAddTime(opt.getLong("add_time"));
                int likestatus = opt.getInt("likestatus");
                if (likestatus == 0) {
                    ims.setLiked(false);
                } else {
                    ims.setLiked(true);
                }
                ims.setTotalRank(opt.getInt("totalrank"));
                String wav = opt.getString("wav");
                wav = BASEURL + wav;
                ims.setWav(wav);
                int wavdurations = 0;
                String wa = opt.getString("wavdurations");
                // The text null keeps the duration at 0; anything else is parsed.
                if (wa != null && !"null".equals(wa)) {
                    wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                }
                ims.setWavDurations(wavdurations);
                ims.setWeiboName(opt.getString("weiboname"));


                JSONObject opt1 = new JSONObject(opt.toString());
                JSONArray labels = opt1.getJSONArray("labels");
                for (int j = 0; j < labels.length(); j++) {
                    JSONObject laimg = (JSONObject) labels.opt(j);
                    strings.add(laimg.getString("cid"));
                }
                ims.setLabels((strings));
                uh.setImageDetail(ims);
                item.add(uh);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    /**
     * Returns the gifts listed for uid in the session as UserGift items with uid, prefixed gift
     * picture, gift name, add_time, name, charm_no and wealth_no.
     */
    public static List getUserGifts(String sessionId, int uid, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getUserGifts(sessionId, uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }

        String body = result.body;

        // The body is logged at debug level before any parsing.
        Log.d("ApiMessage", body);
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);
                    UserGift sm = new UserGift();
                    sm.setUid(ele.getInt("uid"));
                    String s = ele.getString("gift_pic");
                    s = BASEURL + s;
                    sm.setGiftPic(s);
                    sm.setGiftName(ele.getString("gift_name"));
                    sm.setAddTime(ele.getLong("add_time"));
                    // The entry's name is stored as the sender name; charm_no and wealth_no become
                    // the gift's charm and wealth values.
                    sm.setSendName(ele.getString("name"));
                    sm.setGiftCharm(ele.getInt("charm_no"));
                    sm.setGiftRich(ele.getInt("wealth_no"));
                    item.add(sm);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;


    }

    /**
     * Sends the follow status for uid and returns flag and msg, with the session_out check.
     */
    public static ConnectionSettings followPerson(String sessionId, int uid, int status) throws ApiException, ApiError {
        HttpResult result = ServerApi.followPerson(sessionId, uid, status);
        ConnectionSettings uk = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();

        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int pid = ms.getInt("flag");
            uk.setCount(pid);
            String ps = ms.getString("msg");
            uk.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return uk;
        }
    }


    /**
     * Returns pictures from getExaminePictures as UserTagItem entries holding only id and a
     * prefixed img.
     */
    public static List getExaminePictures() throws ApiException {
        HttpResult result = ServerApi.getExaminePictures();
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;


        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                UserTagItem i1 = new UserTagItem();
                i1.setUid(ele.getInt("id"));
                String i2 = ele.getString("img");
                i2 = BASEURL + i2;
                i1.setImg(i2);
                item.add(i1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Returns hot square pictures for uid and times with the same entry mapping as getSquareLabel,
     * plus likes stored as counts on each item.
     */
    public static List getHotSquare(String uid, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getHotSquare(uid, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {


            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);


                    ImageDetail dt = new ImageDetail();
                    List strings = new ArrayList();
                    UserTagItem uk = new UserTagItem();
                    uk.setUid(ele.getInt("id"));
                    String s = ele.getString("img");
                    s = BASEURL + s;
                    uk.setImg(s);
                    uk.setCounts(ele.getInt("likes"));

                    JSONObject jsonObject = new JSONObject(ele.toString());
                    JSONArray array = jsonObject.getJSONArray("detail");
                    JSONObject opt = (JSONObject) array.opt(0);
                    dt.setUid(opt.getInt("uid"));
                    int sex = opt.getInt("sex");

                    if (sex == 1) {
                        dt.setSex("man");
                    } else {
                        dt.setSex("woman");
                    }
                    dt.setLikes(opt.getInt("likes"));
                    dt.setUname(opt.getString("uname"));
                    String img = opt.getString("uimg");
                    img = BASEURL + img;
                    dt.setUimg(img);
                    dt.setPid(opt.getInt("pid"));

                    String pimg = opt.getString("pimg");
                    pimg = BASEURL + pimg;
                    dt.setPimg(pimg);
                    dt.setPtitle(opt.getString("ptitle"));
                    dt.setAddTime(opt.getLong("add_time"));
                    int likestatus = opt.getInt("likestatus");
                    // likestatus 0 gives not liked; any other value gives liked.
                    if (likestatus == 0) {
                        dt.setLiked(false);
                    } else {
                        dt.setLiked(true);
                    }
                    dt.setTotalRank(opt.getInt("totalrank"));
                    String wav = opt.getString("wav");
                    wav = BASEURL + wav;
                    dt.setWav(wav);
                    int wavdurations = 0;
                    String wa = opt.getString("wavdurations");
                    if (wa != null && !"null".equals(wa)) {
                        wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                    }
                    dt.setWavDurations(wavdurations);
                    dt.setWeiboName(opt.getString("weiboname"));
                    // authstatus is read here, as in getSquareLabel, but birthday is not.
                    dt.setAuthStatus(opt.getInt("authstatus"));

                    JSONObject opt1 = new JSONObject(opt.toString());
                    JSONArray labels = opt1.getJSONArray("labels");
                    for (int j = 0; j < labels.length(); j++) {
                        JSONObject laimg = (JSONObject) labels.opt(j);
                        strings.add(laimg.getString("cid"));
                    }

                    dt.setLabels(strings);
                    uk.setImageDetail(dt);
                    items.add(uk);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Returns help entries as Help items with title, msg and add_time; no session is involved.
     */
    public static List getHelp() throws ApiException {
        HttpResult result = ServerApi.getHelp();
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }


        String body = result.body;

        try {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.getJSONArray("data");
            // Entries are numbered from 1 in the order received
            int k = 1;
            for (int i = 0; i < data.length(); i++) {
                JSONObject ele = (JSONObject) data.opt(i);
                Help hp = new Help();
                // Server ids are not read, so an entry's id depends only on its position in the
                // reply.
                hp.setId(k++);
                hp.setTitle(ele.getString("title"));
                hp.setMsg(ele.getString("msg"));
                hp.setAddTime(ele.getLong("add_time"));
                items.add(hp);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;

    }

    /**
     * Returns square news for uid and times with the same mapping as getHotSquare.
     */
    public static List getSquareNews(String uid, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getSquareNews(uid, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {


            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ele = (JSONObject) data.opt(i);


                    ImageDetail dt = new ImageDetail();
                    List strings = new ArrayList();
                    UserTagItem uk = new UserTagItem();
                    uk.setUid(ele.getInt("id"));
                    String s = ele.getString("img");
                    s = BASEURL + s;
                    uk.setImg(s);
                    uk.setCounts(ele.getInt("likes"));

                    // Re-parses the element's text before reading its detail array.
                    JSONObject jsonObject = new JSONObject(ele.toString());
                    JSONArray array = jsonObject.getJSONArray("detail");
                    JSONObject opt = (JSONObject) array.opt(0);
                    dt.setUid(opt.getInt("uid"));
                    int sex = opt.getInt("sex");

                    if (sex == 1) {
                        dt.setSex("man");
                    } else {
                        dt.setSex("woman");
                    }
                    dt.setLikes(opt.getInt("likes"));
                    dt.setUname(opt.getString("uname"));
                    String img = opt.getString("uimg");
                    img = BASEURL + img;
                    dt.setUimg(img);
                    dt.setPid(opt.getInt("pid"));

                    String pimg = opt.getString("pimg");
                    pimg = BASEURL + pimg;
                    dt.setPimg(pimg);
                    dt.setPtitle(opt.getString("ptitle"));
                    dt.setAddTime(opt.getLong("add_time"));
                    int likestatus = opt.getInt("likestatus");
                    if (likestatus == 0) {
                        dt.setLiked(false);
                    } else {
                        dt.setLiked(true);
                    }
                    dt.setTotalRank(opt.getInt("totalrank"));
                    String wav = opt.getString("wav");
                    wav = BASEURL + wav;
                    dt.setWav(wav);
                    int wavdurations = 0;
                    String wa = opt.getString("wavdurations");
                    if (wa != null && !"null".equals(wa)) {
                        wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                    }
                    dt.setWavDurations(wavdurations);
                    dt.setWeiboName(opt.getString("weiboname"));
                    dt.setAuthStatus(opt.getInt("authstatus"));

                    JSONObject opt1 = new JSONObject(opt.toString());
                    JSONArray labels = opt1.getJSONArray("labels");
                    for (int j = 0; j < labels.length(); j++) {
                        JSONObject laimg = (JSONObject) labels.opt(j);
                        strings.add(laimg.getString("cid"));
                    }

                    dt.setLabels(strings);
                    uk.setImageDetail(dt);
                    items.add(uk);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }


    /**
     * Returns one ImageDetail for picId as seen by uid, taken from the first element of the data
     * array, together with its labels.
     */
    public static ImageDetail getPictureDetail(String uid, int picId) throws ApiException, ApiError {
        HttpResult result = ServerApi.getPictureDetail(uid, picId);
        ImageDetail dt = new ImageDetail();
        // The label list is filled inside the parse block and attached last, only if every earlier
        // field parsed.
        List strings = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                // Only data[0] is read. When data is an object whose msg is not session_out,
                // getJSONArray throws and dt is returned unfilled.
                JSONObject opt = (JSONObject) data.opt(0);
                dt.setUid(opt.getInt("uid"));
                int sex = opt.getInt("sex");

                if (sex == 1) {
                    dt.setSex("man");
                } else {
                    dt.setSex("woman");
                }
                dt.setLikes(opt.getInt("likes"));
                dt.setUname(opt.getString("uname"));
                String img = opt.getString("uimg");
                img = BASEURL + img;
                dt.setUimg(img);
                dt.setPid(opt.getInt("pid"));

                String pimg = opt.getString("pimg");
                pimg = BASEURL + pimg;
                dt.setPimg(pimg);
                dt.setPtitle(opt.getString("ptitle"));
                dt.setAddTime(opt.getLong("add_time"));
                int likestatus = opt.getInt("likestatus");
                if (likestatus == 0) {
                    dt.setLiked(false);
                } else {
                    dt.setLiked(true);
                }
                dt.setTotalRank(opt.getInt("totalrank"));
                String wav = opt.getString("wav");
                wav = BASEURL + wav;
                dt.setWav(wav);
                int wavdurations = 0;
                String wa = opt.getString("wavdurations");
                if (wa != null && !"null".equals(wa)) {
                    wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                }
                dt.setWavDurations(wavdurations);
                dt.setWeiboName(opt.getString("weiboname"));
                dt.setAuthStatus(opt.getInt("authstatus"));
                dt.setBirthday(opt.getString("brithday"));

                JSONObject opt1 = new JSONObject(opt.toString());
                JSONArray labels = opt1.getJSONArray("labels");
                for (int j = 0; j < labels.length(); j++) {
                    JSONObject laimg = (JSONObject) labels.opt(j);
                    strings.add(laimg.getString("cid"));
                }

                dt.setLabels(strings);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dt;
    }

    /**
     * Sends a like for picId by uid and returns flag and msg, raising ApiError on session_out.
     */
    public static ConnectionSettings likeImage(String uid, int picId) throws ApiException, ApiError {
        HttpResult result = ServerApi.likeImage(uid, picId);
        ConnectionSettings uk = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int pid = ms.getInt("flag");
            uk.setCount(pid);
            String ps = ms.getString("msg");
            uk.setLabel(ps);
            errors = ms.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return uk;
        }
    }

    /**
     * Sends the playWav request for picId by uid and returns flag and msg; the body is logged and
     * there is no session check.
     */
    public static ConnectionSettings playWav(String uid, int picId) throws ApiException {
        HttpResult result = ServerApi.playWav(uid, picId);
        ConnectionSettings cs = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        // Logged at error level before parsing, on every call.
        Log.e("hjtest", body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject ms = jsonObject.getJSONObject("data");
            int pid = ms.getInt("flag");
            cs.setCount(pid);
            String ps = ms.getString("msg");
            cs.setLabel(ps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Loads a full profile for pid as seen from the session. It holds identity, counts, follow
     * status, auth picture and status, the charm, wealth and kind values with their up values and
     * ranks, and an owner flag. It also holds the user's pictures as UserTagItem entries.
     */
    public static UserDetail getUserFullProfile(String sessionId, int pid) throws ApiException, ApiError {
        HttpResult result = ServerApi.getUserDetail(sessionId, pid);
        UserDetail rk = new UserDetail();
        List us = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject json = new JSONObject(body);
                // Unlike the list readers, data is an object both in the session test and here.
                JSONObject data = json.getJSONObject("data");
                int uid = data.getInt("uid");
                rk.setUid(uid);

                String uname = data.getString("uname");
                rk.setUname(uname);

                String uimg = data.getString("uimg");
                uimg = BASEURL + uimg;
                rk.setUimg(uimg);

                int counts = data.getInt("counts");
                rk.setCounts(counts);

                int rank = data.getInt("totalrank");
                rk.setTotalRank(rank);
                int likes = data.getInt("totallikes");
                rk.setTotalLikes(likes);

                int sex = data.getInt("sex");
                if (sex == 1) {
                    rk.setSex("man");
                } else {
                    rk.setSex("woman");
                }

                String bday = data.getString("brithday");
                rk.setBirthday(bday);

                String phone = data.getString("phoneno");
                rk.setPhoneno(phone);
                int fans = data.getInt("fancounts");
                rk.setFanCounts(fans);
                int follows = data.getInt("followcounts");
                rk.setFollowCounts(follows);
                int gifts = data.getInt("giftcounts");
                rk.setGiftCounts(gifts);

                // status is stored as the follow status.
                int status = data.getInt("status");
                rk.setFollowStatus(status);

                String authpic = BASEURL + data.getString("authpic");
                rk.setAuthPic(authpic);

                int authstatus = data.getInt("authstatus");
                rk.setAuthStatus(authstatus);

                // charms, wealths and kind each come with an up value; all six, plus the three
                // ranks below, are copied as plain integers.
                int charm = data.getInt("charms");
                rk.setCharms(charm);
                int upcharm = data.getInt("upcharms");
                rk.setUpcharms(upcharm);
                int wealths = data.getInt("wealths");
                rk.setWealths(wealths);
                int upwealths = data.getInt("upwealths");
                rk.setUpwealths(upwealths);
                int kind = data.getInt("kind");
                rk.setKind(kind);
                int upkind = data.getInt("upkind");
                rk.setUpkind(upkind);

                int krank = data.getInt("kindrank");
                rk.setKindrank(krank);

                int charmrank = data.getInt("charmsrank");
                rk.setCharmsrank(charmrank);

                int wealthrank = data.getInt("wealthsrank");
                rk.setWealthsrank(wealthrank);

                // Owner is true only when isowner is the exact text me; any other text gives
                // false.
                rk.setOwner("me".equals(data.getString("isowner")) ? true : false);

                // Pictures come from data.imgs. Each item is keyed by pid and wraps the first
                // element of that picture's detail array.
                JSONObject nullr = new JSONObject(data.toString());
                JSONArray arr = nullr.getJSONArray("imgs");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject ele = (JSONObject) arr.opt(i);
                    ImageDetail ik = new ImageDetail();
                    List strings = new ArrayList();
                    UserTagItem hh = new UserTagItem();
                    hh.setUid(ele.getInt("pid"));
                    String s1 = ele.getString("pimg");
                    s1 = BASEURL + s1;
                    hh.setImg(s1);

                    JSONObject jsonObject = new JSONObject(ele.toString());
                    JSONArray array = jsonObject.getJSONArray("detail");
                    JSONObject opt = (JSONObject) array.opt(0);
                    // Sex and birthday are not read for these pictures.
                    ik.setUid(opt.getInt("uid"));
                    ik.setLikes(opt.getInt("likes"));
                    ik.setUname(opt.getString("uname"));
                    String img = opt.getString("uimg");
                    img = BASEURL + img;
                    ik.setUimg(img);
                    ik.setPid(opt.getInt("pid"));

                    String pimg = opt.getString("pimg");
                    pimg = BASEURL + pimg;
                    ik.setPimg(pimg);
                    ik.setPtitle(opt.getString("ptitle"));
                    ik.setAddTime(opt.getLong("add_time"));
                    int likestatus = opt.getInt("likestatus");
                    if (likestatus == 0) {
                        ik.setLiked(false);
                    } else {
                        ik.setLiked(true);
                    }


                    ik.setTotalRank(opt.getInt("totalrank"));
                    String wav = opt.getString("wav");
                    wav = BASEURL + wav;
                    ik.setWav(wav);
                    int wavdurations = 0;
                    String wa = opt.getString("wavdurations");
                    if (wa != null && !"null".equals(wa)) {
                        wavdurations = Integer.parseInt(opt.getString("wavdurations"));
                    }
                    ik.setWavDurations(wavdurations);
                    ik.setWeiboName(opt.getString("weiboname"));

                    JSONObject opt1 = new JSONObject(opt.toString());
                    JSONArray labels = opt1.getJSONArray("labels");
                    for (int j = 0; j < labels.length(); j++) {
                        JSONObject laimg = (JSONObject) labels.opt(j);
                        strings.add(laimg.getString("cid"));
                    }
                    ik.setLabels((strings));
                    hh.setImageDetail(ik);
                    us.add(hh);
                }
                // Set only after every picture parsed. A failure inside the loop leaves imgs
                // unset, while the profile fields above stay filled.
                rk.setImgs(us);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return rk;
    }

    /**
     * Returns the pictures of uid for times as flat ImageDetail items with pid, title, prefixed
     * pimg, likes and add_time, but no user fields or labels.
     */
    public static List getUserPictures(String uid, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getUserPictures(uid, times);
        List item = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsos = (JSONObject) data.opt(i);
                    ImageDetail dt = new ImageDetail();
                    dt.setPid(jsos.getInt("pid"));
                    dt.setPtitle(jsos.getString("ptitle"));
                    String s = jsos.getString("pimg");
                    s = BASEURL + s;
                    dt.setPimg(s);
                    dt.setLikes(jsos.getInt("likes"));
                    dt.setAddTime(jsos.getLong("add_time"));
                    item.add(dt);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    // Rewrites the "m_" marker in an image url: 1 -> "b_", 2 -> "s_", 3 unchanged, 4 removed, otherwise empty
    public static String getThumbUrl(String url, int type) {
        // An unknown type leaves this empty String as the result.
        String item = new String();
        if (type == 1) {
            String[] items = url.split("m_");
            item = items[0] + "b_" + items[1];
        } else if (type == 2) {
            String[] items = url.split("m_");
            item = items[0] + "s_" + items[1];
        } else if (type == 3) {
            item = url;
        } else if (type == 4) {
            String[] items = url.split("m_");
            item = items[0] + items[1];
        }
        return item;
    }

    /**
     * Returns visitors for the session as UserNearby items with id, img, name, sex, time and
     * birthday; distance and follow status are not read.
     */
    public static List getVisitors(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getVisitors(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(body);
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject opt = (JSONObject) array.opt(i);
                    UserNearby a = new UserNearby();
                    a.setId(opt.getInt("id"));
                    String s = opt.getString("img");
                    String m = BASEURL + s;
                    a.setImg(m);
                    a.setName(opt.getString("name"));
                    int sex = opt.getInt("sex");
                    if (sex == 1) {
                        a.setSex("man");
                    } else {
                        a.setSex("woman");
                    }
                    // The visit time comes from add_time, where getNearby uses local_time.
                    a.setTime(opt.getLong("add_time"));
                    a.setBirthday(opt.getString("brithday"));
                    items.add(a);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Sends the session and channel to getActivities and returns flag and msg, raising ApiError on
     * session_out.
     */
    public static ConnectionSettings getActivities(String sessionId, int channel) throws ApiException, ApiError {
        HttpResult result = ServerApi.getActivities(sessionId, channel);
        ConnectionSettings dmm = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            int i = msg.getInt("flag");
            dmm.setCount(i);
            String b = msg.getString("msg");
            dmm.setLabel(b);
            errors = msg.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return dmm;
        }

    }

    /**
     * Returns comments for the session as UserMeComments items. Each holds uid, text, prefixed
     * audio and its duration, uname and uimg, id, picture id and its image from img, birthday and
     * sex.
     */
    public static List getMyComments(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getMyComments(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String bodys = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(bodys).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject json = new JSONObject(bodys);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    UserMeComments uc = new UserMeComments();
                    uc.setUid(opt.getInt("uid"));
                    uc.setCommentText(opt.getString("info"));
                    uc.setCommentWav(BASEURL + opt.getString("wav"));
                    uc.setAddTime(opt.getLong("add_time"));
                    uc.setUname(opt.getString("uname"));
                    uc.setUimg(BASEURL + opt.getString("uimg"));
                    uc.setPid(opt.getInt("pid"));

                    uc.setId(opt.getInt("id"));
                    // Text duration: the literal null becomes 0, and any other value is parsed, so
                    // "3" gives 3.
                    String s = opt.getString("wavdurations");
                    int tr = 0;
                    if ("null".equals(s)) {
                        tr = 0;
                    } else {
                        tr = Integer.parseInt(opt.getString("wavdurations"));
                    }
                    uc.setWavDuration(tr);
                    uc.setPimg(BASEURL + opt.getString("img"));
                    uc.setBirthday(opt.getString("brithday"));
                    int a = opt.getInt("sex");
                    if (a == 1) {
                        uc.setSex("man");
                    } else {
                        uc.setSex("woman");
                    }
                    items.add(uc);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }


    /**
     * Sends deleteComment for commentId in the session; flag and msg come back, with ApiError on
     * session_out.
     */
    public static ConnectionSettings deleteComment(String sessionId, int commentId) throws ApiException, ApiError {
        HttpResult result = ServerApi.deleteComment(sessionId, commentId);
        ConnectionSettings dm = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;
        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            int i = msg.getInt("flag");
            dm.setCount(i);
            String b = msg.getString("msg");
            dm.setLabel(b);
            errors = msg.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            return dm;
        }

    }

    /**
     * Returns likes for the session as UserMyLikes items with uid, add_time, uname, prefixed uimg,
     * pid, picture image from img, birthday and sex.
     */
    public static List getMyLikes(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getMyLikes(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(body);
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    UserMyLikes rs = new UserMyLikes();
                    rs.setUid(opt.getInt("uid"));
                    rs.setAddTime(opt.getLong("add_time"));
                    rs.setUname(opt.getString("uname"));
                    rs.setUimg(BASEURL + opt.getString("uimg"));
                    rs.setPid(opt.getInt("pid"));
                    rs.setPimg(BASEURL + opt.getString("img"));
                    rs.setBirthday(opt.getString("brithday"));
                    int sex = opt.getInt("sex");
                    if (sex == 1) {
                        rs.setSex("man");
                    } else {
                        rs.setSex("woman");
                    }
                    items.add(rs);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return items;
    }

    /**
     * Returns message threads for the session as UserPrivateMsg items with sex, name, birthday,
     * uid, counts, add_time, two image fields and touid.
     */
    public static List getAllPrivateMessages(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getAllPrivateMessages(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msgs = new JSONObject(body).getJSONObject("data");
            String j = msgs.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);

                    UserPrivateMsg pm = new UserPrivateMsg();
                    int sex = opt.getInt("sex");
                    if (sex == 1) {
                        pm.setSex("man");
                    } else {
                        pm.setSex("woman");
                    }
                    pm.setName(opt.getString("name"));
                    pm.setBirthday(opt.getString("brithday"));
                    pm.setUid(opt.getInt("uid"));
                    pm.setCounts(opt.getInt("counts"));
                    pm.setAddTime(opt.getLong("add_time"));
                    // Both image fields are filled from the same key uimg.
                    pm.setTouimg(BASEURL + opt.getString("uimg"));
                    pm.setUimg(BASEURL + opt.getString("uimg"));
                    pm.setTouid(opt.getInt("touid"));
                    items.add(pm);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }


    /**
     * Returns the messages with uid in the session as UserPrivateMsgOne items, each with uid,
     * touid, time, text, prefixed audio and its duration.
     */
    public static List getPrivateMessage(String sessionId, int uid) throws ApiException, ApiError {
        HttpResult result = ServerApi.getPrivateMessage(sessionId, uid);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String bodys = result.body;

        String errors = new String();

        try {
            JSONObject msgs = new JSONObject(bodys).getJSONObject("data");
            String j = msgs.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject json = new JSONObject(bodys);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);

                    UserPrivateMsgOne one = new UserPrivateMsgOne();
                    one.setUid(opt.getInt("uid"));
                    one.setAddTime(opt.getLong("add_time"));
                    one.setTouid(opt.getInt("touid"));
                    one.setCommentText(opt.getString("info"));
                    one.setCommentWav(BASEURL + opt.getString("wav"));
                    int sNum = 0;
                    String ss = opt.getString("wavdurations");
                    if ("null".equals(ss)) {
                        sNum = 0;
                    } else {
                        sNum = Integer.parseInt(opt.getString("wavdurations"));
                    }
                    one.setWavDuration(sNum);
                    items.add(one);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return items;
    }


    /**
     * Returns the session's blacklist as UserBlackList items with img, name, sex, add_time and
     * birthday.
     */
    public static List getBlackList(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getBlacklist(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;

        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    UserBlackList bl = new UserBlackList();
                    // The user id comes from the key buid, not uid as in getSunshine.
                    bl.setUid(opt.getInt("buid"));
                    bl.setImg(BASEURL + opt.getString("img"));
                    bl.setName(opt.getString("name"));
                    int sex = opt.getInt("sex");
                    if (sex == 1) {
                        bl.setSex("man");
                    } else {
                        bl.setSex("woman");
                    }
                    bl.setAddTime(opt.getLong("add_time"));
                    bl.setBirthday(opt.getString("brithday"));
                    items.add(bl);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Sends the session and level through giveSunshine and returns flag and msg, raising ApiError
     * on session_out.
     */
    public static ConnectionSettings getFlagInfoV(String sessionId, int level) throws ApiException, ApiError {
        HttpResult result = ServerApi.giveSunshine(sessionId, level);
        ConnectionSettings ss = new ConnectionSettings();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;


        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            int i = msg.getInt("flag");
            ss.setCount(i);
            String s = msg.getString("msg");
            ss.setLabel(s);
            errors = msg.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            return ss;
        }

    }


    /**
     * Returns sunshine entries for the session, reusing UserBlackList as the item type, with the
     * id taken from uid.
     */
    public static List getSunshine(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getSunshine(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;


        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    UserBlackList ul = new UserBlackList();
                    ul.setUid(opt.getInt("uid"));
                    ul.setImg(BASEURL + opt.getString("img"));
                    ul.setName(opt.getString("name"));
                    int sex = opt.getInt("sex");
                    if (sex == 1) {
                        ul.setSex("man");
                    } else {
                        ul.setSex("woman");
                    }
                    ul.setAddTime(opt.getLong("add_time"));
                    ul.setBirthday(opt.getString("brithday"));
                    items.add(ul);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }


    /**
     * Returns system messages as SysMsg items holding only add_time and the text.
     */
    public static List getSystemMessages(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getSystemMessages(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;


        String errors = new String();

        try {
            JSONObject msgs = new JSONObject(body).getJSONObject("data");
            String j = msgs.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    SysMsg sm = new SysMsg();
                    sm.setAddTime(opt.getLong("add_time"));
                    // The key msg serves twice in this method: above as the session marker on an
                    // object data, and here as each message's text.
                    sm.setContent(opt.getString("msg"));
                    items.add(sm);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Returns follow events for the session as UserFollowMsg items; the mapping matches
     * getFriendGifts without the gift picture.
     */
    public static List getFollowFeed(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getFollowFeed(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;


        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {
            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    UserFollowMsg fm = new UserFollowMsg();
                    fm.setId(opt.getInt("id"));
                    fm.setImg(BASEURL + opt.getString("img"));
                    fm.setName(opt.getString("name"));
                    int sex = opt.getInt("sex");
                    if (sex == 1) {
                        fm.setSex("man");
                    } else {
                        fm.setSex("woman");
                    }
                    fm.setAddTime(opt.getLong("add_time"));
                    int osex = opt.getInt("osex");
                    if (osex == 1) {
                        fm.setOsex("man");
                    } else {
                        fm.setOsex("woman");
                    }
                    fm.setBirthday(opt.getString("brithday"));
                    fm.setOid(opt.getInt("uid"));
                    fm.setOimg(BASEURL + opt.getString("oimg"));

                    items.add(fm);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return items;
    }


    /**
     * Returns friends' uploads for the session as UserFollowMsg items; osex, oid and oimg are not
     * set here.
     */
    public static List getFriendUploads(String sessionId, int times) throws ApiException, ApiError {
        HttpResult result = ServerApi.getFriendUploads(sessionId, times);
        List items = new ArrayList();
        if (!result.success) {
            throw new ApiException("error:" + result.body);
        }
        String body = result.body;


        String errors = new String();

        try {
            JSONObject msg = new JSONObject(body).getJSONObject("data");
            String j = msg.getString("msg");
            errors = j;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("session_out".equals(errors)) {
            throw new ApiError(errors);
        } else {

            try {
                JSONObject json = new JSONObject(body);
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject opt = (JSONObject) data.opt(i);
                    UserFollowMsg fm = new UserFollowMsg();
                    fm.setId(opt.getInt("id"));
                    fm.setImg(BASEURL + opt.getString("img"));
                    fm.setName(opt.getString("name"));
                    int sex = opt.getInt("sex");
                    if (sex == 1) {
                        fm.setSex("man");
                    } else {
                        fm.setSex("woman");
                    }
                    fm.setAddTime(opt.getLong("add_time"));
                    fm.setBirthday(opt.getString("brithday"));
                    // The picture id comes from the key picid and its image from pimg, which gets
                    // BASEURL prepended.
                    fm.setPid(opt.getInt("picid"));
                    fm.setPimg(BASEURL + opt.getString("pimg"));
                    items.add(fm);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return items;
    }

}

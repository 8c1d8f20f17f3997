/*
 * Local SQLite cache for ads, private-message conversations, single messages and rankings, all
 * reached through one DbHelper built in the constructor. Ads go to tb_ads, where saveAd calls
 * adExists and then updates or inserts. Conversation summaries go to tb_privatemessageAll with a
 * caller-chosen status, single messages go to tb_private_msg, and rankings replace the contents of
 * four tb_rank_* tables. Reads go through DbHelper with one of the shared row mappers, or through
 * loadTable, which reads columns by position. Column names written by the ...ToValues helpers must
 * match those the mappers read.
 */
package com.privaria.zuimei.zuimei.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.model.Ads;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.cache.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public final class BestGirlDao{
    
	
    /**private 区 **/
	private static final  DbHelper.CursorRowMapper adsMapper = new AdsMapper();
	/**
	 * The mappers hold no state, so one static instance of each serves every DAO.
	 */
	private static final DbHelper.CursorRowMapper privateMessageMapper= new PrivateMessageMapper();
	private static final DbHelper.CursorRowMapper commentMapper= new CommentMapper();
	
	
	private DbHelper dbHelper;
	
    /**public 区 **/
    public BestGirlDao(Context context) {
    	Log.d("BestGirlDAO", "BestGirlDAO initial");
         dbHelper = new DbHelper(DatabaseManager.getInstance(context).getHelper());
    }
    
    /**
     * Writes the same column names CommentMapper reads, toUid and commentDuration included, so a
     * saved message loads back with the same values.
     */
    private static ContentValues commentToValues(UserPrivateMsgOne msg) {

        ContentValues values = new ContentValues();

        values.put("uid", msg.getUid());
    	values.put("toUid", msg.getTouid());
    	values.put("addTime", msg.getAddTime());
    	values.put("commentText", msg.getCommentText());
    	values.put("commentWav", msg.getCommentWav());
    	values.put("commentDuration",msg.getWavDuration());
        return values;
    }
    
    
	/**
	 * id is included so that update and exists calls keyed on id reach the same row.
	 */
	private static ContentValues adToValues(Ads ad) {

		ContentValues values = new ContentValues();

		values.put("id", ad.getId());
		values.put("title", ad.getTitle());
		values.put("imgUrl", ad.getImgUrl());
		values.put("url", ad.getUrl());

		return values;
	}
	
	/**
	 * REPLACE removes any row clashing on the table's unique key before inserting, so resaving a
	 * conversation overwrites it; type lands in the status column. Exceptions are printed and
	 * dropped, and the result is 0 either way.
	 */
	public  int savePrivateMessage(UserPrivateMsg privateMsg,String type){
		SQLiteDatabase database = dbHelper.getDatabase(true);
		try {
			String sql ="replace into tb_privatemessageAll (sex,uimg,name,birthday,uid,addTime,touid,status) values " +
					"(?,?,?,?,?,?,?,? )";
			database.execSQL(sql, new Object[] { privateMsg.getSex(), privateMsg.getUimg(), privateMsg.getName(), privateMsg.getBirthday(),
					privateMsg.getUid(), privateMsg.getAddTime(), privateMsg.getTouid(), type });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return 0;
	}
	
	
    /**
     * All rows go in one transaction. A -1 from replace is only logged and not counted, but an
     * exception skips setTransactionSuccessful, so endTransaction rolls back the whole batch.
     * Example: three messages with one -1 result return 2 and keep two rows.
     */
    public int saveComments(List<UserPrivateMsgOne> msgs) {
        int successCounts = 0;

        SQLiteDatabase database = dbHelper.getDatabase(true);

        try {
            database.beginTransaction();
            for (UserPrivateMsgOne msg : msgs) {

                long result = database.replace("tb_private_msg", null,
                        commentToValues(msg));
                if (-1L == result) {
                    Log.d("BestGirlDAO", "insert to db failed, msg="
                            + msg.toString());
                } else {
                    successCounts++;
                    Log.d("BestGirlDAO", "insert to db SUCCESSFULLY, msg="
                            + msg.toString());

                }
            }
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            database.endTransaction();
        }

        return successCounts;
    }
    
    //type 存入 status 列
    public int savePrivateMessages(List<UserPrivateMsg> msgs,String type) {
        int successCounts = 0;
      
        SQLiteDatabase database = dbHelper.getDatabase(true);

        try {
        	database.beginTransaction();
            for (UserPrivateMsg msg : msgs) {
            	 String sql ="replace into tb_privatemessageAll (sex,uimg,name,birthday,uid,addTime,touid,status) values " +
 						"(?,?,?,?,?,?,?,? )";
            	 database.execSQL(sql, new Object[] { msg.getSex(), msg.getUimg(), msg.getName(), msg.getBirthday(),
            			 msg.getUid(), msg.getAddTime(), msg.getTouid(), type });
            }
            successCounts = msgs.size();
            database.setTransactionSuccessful();
        }catch (Exception e) {
			
				e.printStackTrace();
		}
        finally {
            database.endTransaction();
        }
          return successCounts;
    }

   

    /**
     * Keeps a message the user sends in the local conversation; returns the new row id as text,
     * "-1" on failure. The sending screen posts it to the server.
     */
    public String sendPrivateMessage(UserPrivateMsgOne msg) {
        return String.valueOf(insertComment(msg));
    }

    /**
     * Plain INSERT outside any transaction; SQLiteDatabase.insert returns the new row id or -1 on
     * error, which sendPrivateMessage turns into text.
     */
    public long insertComment(UserPrivateMsgOne msg ) {

        SQLiteDatabase database = dbHelper.getDatabase(true);

        return database.insert(
                "tb_private_msg", null, commentToValues(msg));
    }
    
    
    /**
     * Sets the status column ("read", ...) of the stored conversation with msg's sender.
     */
    public int updateState(UserPrivateMsg msg, String state) {
        // Matches on uid alone, so every stored conversation row with that uid gets the new state.
        // Returns the number of rows changed, 0 when none match.
        ContentValues values = new ContentValues();
        values.put("status", state);
        return dbHelper.getDatabase(true).update("tb_privatemessageAll", values, "uid = ?",
                new String[] { Integer.toString(msg.getUid()) });
    }

    public List loadAds(){
    	// queryAll maps each tb_ads row with adsMapper, so the list holds Ads.
    	return dbHelper.queryAll(adsMapper, "tb_ads");
    }
    
    public List loadPrivateMessages(String type,int uid){
    	// Elements are PrivateMsgStatus objects; DbHelper.queryByUid decides how type and uid
    	// filter the rows.
    	return  dbHelper.queryByUid(privateMessageMapper,type,uid);
    }
    
    public List queryAds(String sql,String[] cmt){
    	// Runs the caller's SQL through commentMapper, so the query must select the tb_private_msg
    	// columns that mapper reads; the elements are UserPrivateMsgOne.
    	return dbHelper.query(commentMapper,sql,cmt);
    }
    
    
    public void deleteTable(String tableName){
    	dbHelper.deleteTable(tableName);
    }
    
    public void deleteRow(String txtMsg,int id){
    	dbHelper.deleteRow(txtMsg, id);
    }
    
	public void deleteRange(String txtMsg,int type1,int type2){
		dbHelper.deleteRange(txtMsg, type1, type2);
	}
	
	/**
	 * 
	* @Title: saveRankings
	* @Description: 排行信息缓存到本地
	* @param weekList
	* @param monthList
	* @param quarterList
	* @param totalList
	 */
    public void saveRankings(List weekList,List monthList,List quarterList,List totalList){
    	// Each of the four tables is cleared and refilled in its own transaction, so tables
    	// already committed stay written if a later list fails.
    	SQLiteDatabase db = dbHelper.getDatabase(true);
		int i = 0;
		
		db.beginTransaction();
		// Deleting first leaves the table holding only the new list, even when that list is
		// shorter or empty.
		db.execSQL("delete from tb_rank_week");
		for (; i < weekList.size(); i++) {
			String sql ="insert into tb_rank_week (id,imgUrl,likes) values(?,?,?);";
			// uid goes to id, name to imgUrl and counts to likes.
			db.execSQL(sql, new Object[] { ((UserTagItem)weekList.get(i)).getUid(), ((UserTagItem)weekList.get(i)).getName(), ((UserTagItem)weekList.get(i)).getCounts() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		Log.d("dao", "save week info finish");

		db.beginTransaction();
		db.execSQL("delete from tb_rank_month");
		for (i = 0; i < monthList.size(); i++) {
			String sql ="insert into tb_rank_month (id,imgUrl,likes) values(?,?,?);";
			db.execSQL(sql, new Object[] { ((UserTagItem)monthList.get(i)).getUid(), ((UserTagItem)monthList.get(i)).getName(), ((UserTagItem)monthList.get(i)).getCounts() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		Log.d("dao", "save month info finish");

		db.beginTransaction();
		db.execSQL("delete from tb_rank_quarter");
		for (i = 0; i < quarterList.size(); i++) {
			String sql ="insert into tb_rank_quarter (id,imgUrl,likes) values(?,?,?);";
			db.execSQL(sql, new Object[] { ((UserTagItem)quarterList.get(i)).getUid(), ((UserTagItem)quarterList.get(i)).getName(), ((UserTagItem)quarterList.get(i)).getCounts() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		Log.d("dao", "save quarter info finish");

		db.beginTransaction();
		db.execSQL("delete from tb_rank_total");
		for (i = 0; i < totalList.size(); i++) {
			String sql ="insert into tb_rank_total (id,imgUrl,likes) values(?,?,?);";
			db.execSQL(sql, new Object[] { ((UserTagItem)totalList.get(i)).getUid(), ((UserTagItem)totalList.get(i)).getName(), ((UserTagItem)totalList.get(i)).getCounts() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		Log.d("dao", "save total info finish");

		db.close();
		
    }
    /**
     * 
     * @Title: adExists
     * @Description: 判断是否存在
     */
	public boolean adExists(Ads ad) {
		// The ad counts as present when tb_ads has a row with its id, which is bound as a string
		// parameter.
		StringBuilder sb = new StringBuilder();
		
		sb.append("SELECT * FROM ").append("tb_ads")
		.append(" WHERE ").append("id").append(" =? ");

		return dbHelper.exists(sb.toString(), new String[] { Integer
				.toString(ad.getId()) });
	}
	
    /**
     * 
     * @Title: updateAd
     * @Description: 更新广告
     */
    public int updateAd(Ads ad) {
    	// The id is passed as text, the form DbHelper.update takes to pick the tb_ads row.
    	int idx = ad.getId();
		ContentValues values = adToValues(ad);
		return dbHelper.update("tb_ads",Integer.toString(idx),values);

    }
    
    /**
     * tb_name is joined into the SQL directly, and values are read from positions 1, 2 and 3
     * (column 0 is skipped) into uid, name and counts, so the table's second to fourth columns
     * must hold those values. An empty table yields an empty list.
     */
    public List loadTable(String tb_name){
    	List list=new ArrayList<UserTagItem>();
		String sql = "select * from "+tb_name;
		SQLiteDatabase db = dbHelper.getDatabase(true);
		Cursor cursor = db.rawQuery(sql, null);
		
		while (cursor.moveToNext()) {
			UserTagItem item=new UserTagItem();
			item.setUid(cursor.getInt(1));
			item.setName(cursor.getString(2));
			item.setCounts(cursor.getInt(3));
			list.add(item);
		}
		cursor.close();
		return list;
    }
    
    
    /**
     * Upsert by id. An existing ad returns the number of rows updateAd changed; a new one returns
     * insert's row id, or -1 on error. Example: id 7 already stored returns 1 if one row changed,
     * and an absent id 8 returns its new row id.
     */
    public long saveAd(Ads ad) {

        if (adExists(ad)) {
            return updateAd(ad);
        } else {

            SQLiteDatabase database = dbHelper.getDatabase(true);

            return database.insert(
                    "tb_ads", null, adToValues(ad));
        }
    }

   
}

/*
 * Reads the stored token and secret straight from the accessinfo table, keeping one helper and
 * database open from construction until close. Unlike AuthHelper, which takes the first row, both
 * getters step through every row and keep the last value seen. They fall back to an empty string
 * when the table is empty.
 */
package com.privaria.zuimei.weibo.sina;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 从本地数据库读取Token
 */
	public final class TokenReader  
	{
      
       private SQLiteDatabase database = null;  
       private DbHelper helper = null;
        
          //构造函数
      public  TokenReader(Context context)
       {
             helper = new DbHelper(context);
             // The constructor opens the database, so each TokenReader holds a connection until
             // close is called.
             database = helper.getWritableDatabase();
       }
       
         //得到access token
         public String getAccessToken()
        {
              String stringToken = "";  
              Cursor cursor = database.rawQuery("select * from accessinfo", null);  
              while(cursor.moveToNext())
              {  
                    stringToken = cursor.getString(2);//ACCESS_TOKEN 列
              }
              cursor.close();  
              return stringToken;  
        }
           
              //得到Token Secret
            public String getAccessSecret()
            {
               String stringSecret = "";  
               database = helper.getWritableDatabase();
               Cursor cursor = database.rawQuery("select * from accessinfo", null);  
               while(cursor.moveToNext())
               {  
                    stringSecret = cursor.getString(3);   //ACCESS_SECRET 列
               }
               cursor.close();  
               return stringSecret;  
            }
             //close the database
            public void close()
            { 
                   database.close();  
                    helper.close();
            }
    }

/*
 * Column list for accessinfo queries. Its order fixes the cursor indexes that queryAll reads.
 */
package com.privaria.zuimei.weibo.sina;

import android.provider.BaseColumns;

public final class AccessInfoColumns implements BaseColumns

{

	public static final String[] columns = { "_id", "USERID", "ACCESS_TOKEN",

	"ACCESS_SECRET", "NICK_NAME" };

}

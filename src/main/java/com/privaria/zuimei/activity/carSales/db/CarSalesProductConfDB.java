/*
 * Stores and reads car-sales product configuration rows in CAR_SALES_PRODUCT_CONF through the
 * shared DatabaseHelper. Rows of type 1 form a chain in which each row's next holds the dict_table
 * of the following row. findProductConfByNext follows one link of that chain, and
 * findLastProductConf finds the row that has no next. A row of type 2 holds the unit
 * configuration. Rows are written by putContentValues and read by column position in
 * putProductConf, so the table's column order must match.
 */
package com.privaria.zuimei.activity.carSales.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.activity.carSales.bo.CarSalesProductConf;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CarSalesProductConfDB {

	
	private DatabaseHelper openHelper;
	
	
	public CarSalesProductConfDB(Context context){
		openHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public Long insert(CarSalesProductConf productConf){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		return db.insert("CAR_SALES_PRODUCT_CONF", null, putContentValues(productConf));
	}
	
	/**
	 * 查询没有下一节的内容，next为空的情况
	 * @return
	 */
	public CarSalesProductConf findLastProductConf(){
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("CAR_SALES_PRODUCT_CONF")
		   .append(" where next is null ");
		// Only chain rows (type 1) are searched; if several have a null next, the first one the
		// query returns is used.
		sql.append(" and type = ").append(1);
		Cursor cursor = openHelper.query(sql.toString(), null);
		CarSalesProductConf productConf = null;
		if(cursor!=null){
			if(cursor.moveToNext()){
				productConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return productConf;
	}
	
	/**
	 * Finds the first type 1 row whose dict_table exactly equals tableName. A null name is
	 * appended as the text null inside the quotes, so it matches only a row whose dict_table is
	 * that text.
	 */
	public CarSalesProductConf findProductConfByTableName(String tableName) {
		StringBuffer sql = new StringBuffer();
		// quotes are doubled so the value stays inside the SQL string literal
		sql.append(" select * from ").append("CAR_SALES_PRODUCT_CONF")
		   .append(" where dict_table = '").append(tableName == null ? null : tableName.replace("'", "''")).append("'");
		sql.append(" and type = ").append(1);
		Cursor cursor = openHelper.query(sql.toString(), null);
		CarSalesProductConf productConf = null;
		if(cursor!=null){
			if(cursor.moveToNext()){
				productConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return productConf;
	}
	
	/**
	 * 根据 next 查询 productConf（与 dict_table 匹配）
	 * @param next
	 * @return
	 */
	public CarSalesProductConf findProductConfByNext(String next){
		 
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("CAR_SALES_PRODUCT_CONF")
		   .append(" where dict_table  =  '").append(next == null ? null : next.replace("'", "''")).append("'");
		sql.append(" and type = ").append(1);
		Cursor cursor = openHelper.query(sql.toString(), null);
		CarSalesProductConf productConf = null;
		if(cursor!=null){
			if(cursor.moveToNext()){
				productConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return productConf;
	}
	
	/**
	 * 查询单位配置
	 * @return
	 */
	public CarSalesProductConf findUnitProductConf(){
		// Returns the first type 2 row, or null when there is none.
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("CAR_SALES_PRODUCT_CONF")
		   .append(" where type =  ").append(2);

		Cursor cursor = openHelper.query(sql.toString(), null);
		CarSalesProductConf productConf = null;
		if(cursor!=null){
			if(cursor.moveToNext()){
				productConf = putProductConf(cursor);
			}
			cursor.close();
		}
		return productConf;
	}
	
	/**
	 * 根据type 查询 productConfList
	 * @param type
	 * @return
	 */
	public List<CarSalesProductConf> findListByType(int type){
		// Collects every row of the given type in query order and returns an empty list when there
		// are none.
		List<CarSalesProductConf> list = new ArrayList<CarSalesProductConf>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("CAR_SALES_PRODUCT_CONF")
		   .append(" where type =  ").append(type);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor!=null){
			while(cursor.moveToNext()){
				CarSalesProductConf productConf = putProductConf(cursor);
				list.add(productConf);
			}
			cursor.close();
		}
		return list;
	}
	
	
	public void delete(){
		// Passes a null where clause and no arguments to the helper's delete for this table.
		openHelper.delete("CAR_SALES_PRODUCT_CONF", null, null);
	}
	
	
	/**
	 * Reads by position in this order: id (nullable), dict_table, dict_data_id, dictCols, next,
	 * name, type.
	 */
	private CarSalesProductConf putProductConf(Cursor cursor){
		int index = 0;
		CarSalesProductConf product = new CarSalesProductConf(); 
		product.setId(cursor.isNull(index)?null:cursor.getInt(index));index++;
		product.setDictTable(cursor.getString(index++));
		product.setDictDataId(cursor.getString(index++));
		product.setDictCols(cursor.getString(index++));
		product.setNext(cursor.getString(index++));
		product.setName(cursor.getString(index++));
		product.setType(cursor.getInt(index++));
		return product;
	  }

	/**
	 * The id is not written, and dictCols is the one column named in camel case rather than with
	 * an underscore.
	 */
	private ContentValues putContentValues(CarSalesProductConf productConf){
		ContentValues cv = new ContentValues();
		cv.put("dict_table", productConf.getDictTable());
		cv.put("dict_data_id", productConf.getDictDataId());
		cv.put("dictCols", productConf.getDictCols());
		cv.put("next", productConf.getNext());
		cv.put("name", productConf.getName());
		cv.put("type", productConf.getType());
		return cv;
	}
	
	
}

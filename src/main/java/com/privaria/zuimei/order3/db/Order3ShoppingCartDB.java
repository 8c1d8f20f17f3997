/*
 * Keeps shopping cart entries in the ORDER3_SHOPPING_CART table through the helper from
 * DatabaseHelper.getInstance. putContentValues maps each field except id for inserts and updates,
 * and putOrder3ShoppingCart reads them back by column position, so both depend on the table's
 * column order. Lookups return all rows, a row count, one entry by productId and unitId, the
 * entries of one pId among rows with pitcOn 1, or one row per pId among those rows. Deletion
 * clears either the whole table or only the rows with pitcOn 1.
 */
package com.privaria.zuimei.order3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.order3.bo.Order3ShoppingCart;

import java.util.ArrayList;
import java.util.List;

public class Order3ShoppingCartDB {

    /**
     * Used only to obtain the helper in the constructor.
     */
    private   Context context; 
    private DatabaseHelper openHelper;
    
    public Order3ShoppingCartDB(Context context){
    	this.context=context;
    	openHelper= DatabaseHelper.getInstance(this.context);
    }
    
    public Long insert(Order3ShoppingCart order3ShoppingCart){
    	SQLiteDatabase db=openHelper.getWritableDatabase();
    	// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; the value is
    	// boxed into a Long for the caller.
    	Long id= db.insert("ORDER3_SHOPPING_CART", null, putContentValues(order3ShoppingCart));
		return id;
	}
    
    public List<Order3ShoppingCart> findAllList(){
    	 List<Order3ShoppingCart> orderList=new ArrayList<Order3ShoppingCart>();
    	 Cursor cursor=openHelper.query("ORDER3_SHOPPING_CART", null, null, null, null, null, null);
    	 if (cursor != null) {
    		 // Every row is mapped in the order returned; an empty table gives an empty list.
    		 while (cursor.moveToNext()) {
    			 orderList.add(putOrder3ShoppingCart(cursor));
    		 }
    		 cursor.close();
    	}
    	
    	return orderList;
    }
    
    public int count(){
    	int count=0;
    	SQLiteDatabase db=openHelper.getReadableDatabase();
    	StringBuffer sqlBuffer = new StringBuffer("select count(*) from ").append("ORDER3_SHOPPING_CART");
    	Cursor cursor=db.rawQuery(sqlBuffer.toString(), null);
		if (cursor != null) {
			 // count(*) returns a single row, so one moveToNext reads the total; count stays 0
			 // only if that row is missing.
			 if(cursor.moveToNext()){
				 count=cursor.getInt(0);
			 }
		}
		cursor.close();
		
		return count;
    }
    
    public Order3ShoppingCart findOrder3ShoppingCartByProductId(int productId,int unitId){
    	
		SQLiteDatabase db = openHelper.getReadableDatabase();
		StringBuffer sqlBuffer = new StringBuffer();
		Order3ShoppingCart order=null;
		sqlBuffer.append("select * from ").append("ORDER3_SHOPPING_CART")
		.append(" where productId").append("=").append(productId).append(" and unitId").append(" = ").append(unitId);
		Cursor cursor = db.rawQuery(sqlBuffer.toString(), null);
		// Only the first matching row is mapped; with no match the method returns null, so callers
		// must check before use.
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			order=putOrder3ShoppingCart(cursor);
		}
		cursor.close();
		return order;
    }
    
    public List<Order3ShoppingCart> findOrder3ShoppingCartByPid(String pId){
    	SQLiteDatabase db = openHelper.getReadableDatabase();
		StringBuffer sqlBuffer = new StringBuffer();
		List<Order3ShoppingCart> orders=new ArrayList<Order3ShoppingCart>();
		sqlBuffer.append("select * from ").append("ORDER3_SHOPPING_CART")
		.append(" where pId").append("=?").append(" and pitcOn").append(" = 1");
		Cursor cursor = db.rawQuery(sqlBuffer.toString(), new String[] { String.valueOf(pId) });
		if (cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
			  Order3ShoppingCart order=putOrder3ShoppingCart(cursor);
			  orders.add(order);
			}
		}
		cursor.close();
		return orders;
    }
    
	public List<Order3ShoppingCart> findSameKindOrder3ShoppingCart() {
	
		SQLiteDatabase db = openHelper.getReadableDatabase();
		StringBuffer sqlBuffer = new StringBuffer();
		List<Order3ShoppingCart> orders=new ArrayList<Order3ShoppingCart>();
		sqlBuffer.append("select * from ").append("ORDER3_SHOPPING_CART")
		.append(" where pitcOn").append(" = ").append(1).append(" group by pId");
		Cursor cursor = db.rawQuery(sqlBuffer.toString(), null);
		if (cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
			  Order3ShoppingCart order=putOrder3ShoppingCart(cursor);
			  orders.add(order);
			}
		}
		cursor.close();
		return orders;
		
	}

    public void updateOrder3ShoppingCart(Order3ShoppingCart order3ShoppingCart){
		SQLiteDatabase database = openHelper.getWritableDatabase();
		// Matches by id alone and rewrites every mapped field of that entry with the object's
		// current values.
		database.update("ORDER3_SHOPPING_CART", 
				putContentValues(order3ShoppingCart), "id="+order3ShoppingCart.getId(), null);
    }
 
	public void delete(){
		// A null clause and null arguments delete every cart row.
		openHelper.delete("ORDER3_SHOPPING_CART", null, null);
	}
    
	public void deleteSub(){
		// Removes only rows with pitcOn 1, leaving the other cart rows in place.
		openHelper.delete("ORDER3_SHOPPING_CART", "pitcOn=1", null);
	}
	
	/**
	 * Builds a shopping cart entry from the current row of the cart table.
	 * @param cursor
	 * @return
	 */
	private Order3ShoppingCart putOrder3ShoppingCart(Cursor cursor){
		// Column positions: 0 id, 1 productId, 2 pId, 3 promotionIds, 4 unitId, 5 number, 6
		// subtotal, 7 pitcOn, 8 disAmount, 9 disNumber, 10 discountPrice, 11 giftId, 12
		// giftUnitId, 13 preAmount, 14 prePrice, 15 nowProductPrict, the same order
		// putContentValues writes after id. A column added anywhere but the end shifts every later
		// read.
		int i=0;
		Order3ShoppingCart order3ShoppingCart = new Order3ShoppingCart();
		order3ShoppingCart.setId(cursor.isNull(i)?null:Integer.valueOf(cursor.getInt(i)));
		
		i=i+1;
		order3ShoppingCart.setProductId(Integer.valueOf(cursor.getInt(i)));
		
		i=i+1;
		order3ShoppingCart.setpId(cursor.getString(i));
		
		i=i+1;
		String promotionIds = cursor.getString(i);
		// A null or empty promotionIds is replaced with the text 0, so the object never holds null
		// or an empty string here.
		if(TextUtils.isEmpty(promotionIds)){
			promotionIds = String.valueOf(0);
		}
		order3ShoppingCart.setPromotionIds(promotionIds);
		
		i=i+1;
		order3ShoppingCart.setUnitId(Integer.valueOf(cursor.getInt(i)));
		
		i=i+1;
		String number = cursor.getString(i);
		// Amounts stored as text are parsed to double; null or empty gives 0, and non-numeric text
		// makes parseDouble throw NumberFormatException.
		order3ShoppingCart.setNumber(TextUtils.isEmpty(number)?0d:Double.parseDouble(number));
		
		i=i+1;
		String subtotal = cursor.getString(i);
		order3ShoppingCart.setSubtotal(TextUtils.isEmpty(subtotal)?0d:Double.parseDouble(subtotal));
		
		i=i+1;
		order3ShoppingCart.setPitcOn(Integer.valueOf(cursor.getInt(i)));
		
		i=i+1;
		String disAmount = cursor.getString(i);
		order3ShoppingCart.setDisAmount(TextUtils.isEmpty(disAmount)?0d:Double.parseDouble(disAmount));
		
		i=i+1;
		String disNumber = cursor.getString(i);
		order3ShoppingCart.setDisNumber(TextUtils.isEmpty(disNumber)?0d:Double.parseDouble(disNumber));
		
		i=i+1;
		 String discountPrice = cursor.getString(i);
		 order3ShoppingCart.setDiscountPrice(TextUtils.isEmpty(discountPrice)?0d:Double.parseDouble(discountPrice));
		
		i=i+1;
		order3ShoppingCart.setGiftId(Integer.valueOf(cursor.getInt(i)));
		
		i=i+1;
		order3ShoppingCart.setGiftUnitId(Integer.valueOf(cursor.getInt(i)));
		
		i=i+1;
		String preAmount= cursor.getString(i);
		order3ShoppingCart.setPreAmount(TextUtils.isEmpty(preAmount)?0d:Double.parseDouble(preAmount));
		
		i=i+1;
		String prePrice= cursor.getString(i);
		order3ShoppingCart.setPrePrice(TextUtils.isEmpty(prePrice)?0d:Double.parseDouble(prePrice));
		
		i=i+1;
		String nowProductPrict= cursor.getString(i);
		order3ShoppingCart.setNowProductPrict(TextUtils.isEmpty(nowProductPrict)?0d:Double.parseDouble(nowProductPrict));
		
		return order3ShoppingCart;
	}
	
    private ContentValues putContentValues( Order3ShoppingCart order3ShoppingCart){
    	ContentValues contentValues=new  ContentValues();
    	contentValues.put("productId",      order3ShoppingCart.getProductId());
    	contentValues.put("pId",      order3ShoppingCart.getpId());
    	contentValues.put("promotionIds",      order3ShoppingCart.getPromotionIds());
    	contentValues.put("unitId",      order3ShoppingCart.getUnitId());
    	contentValues.put("number",      order3ShoppingCart.getNumber());
    	contentValues.put("subtotal",      order3ShoppingCart.getSubtotal());
    	contentValues.put("pitcOn",      order3ShoppingCart.getPitcOn());
    	contentValues.put("disAmount",      order3ShoppingCart.getDisAmount());
    	contentValues.put("disNumber",      order3ShoppingCart.getDisNumber());
    	contentValues.put("discountPrice",      order3ShoppingCart.getDiscountPrice());
    	contentValues.put("giftId",      order3ShoppingCart.getGiftId());
    	contentValues.put("giftUnitId",      order3ShoppingCart.getGiftUnitId());
    	contentValues.put("preAmount",      order3ShoppingCart.getPreAmount());
    	contentValues.put("prePrice",      order3ShoppingCart.getPrePrice());
    	contentValues.put("nowProductPrict",      order3ShoppingCart.getNowProductPrict());
		return contentValues;
    }
}

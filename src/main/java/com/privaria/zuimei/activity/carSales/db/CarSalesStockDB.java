/*
 * Stores the car-sales stock table (CAR_SALES_STOCK) in SQLite and maps its rows to and from
 * CarSalesStock objects. Reads go through putCarSalesStock, which reads columns by position, so
 * every query selects all columns. Writes either build ContentValues through putContentValues or
 * run UPDATE statements keyed on the productId and unitId pair, with the new value bound as a
 * parameter. Paged reads return 20 rows per page, and the matching count methods let callers work
 * out how many pages exist. All access goes through the DatabaseHelper obtained in the
 * constructor.
 */
package com.privaria.zuimei.activity.carSales.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：CarSalesStockDB(车销库存表)
 */
public class CarSalesStockDB{
    
    private Context context;
    private DatabaseHelper openHelper = null;

    public CarSalesStockDB(Context context) {
        this.context = context;
        // The database helper comes from DatabaseHelper.getInstance, and every method below opens
        // its readable or writable database through it.
        openHelper = DatabaseHelper.getInstance(context);
    }
    
    /**
     * 
     * 描述：表中共有多少条数据
     * @return
     */
    public int count(){
        // 获得可读的数据库
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Stays 0 when the cursor has no row, so an empty table returns 0.
        int count = 0;
        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) from ").append("CAR_SALES_STOCK");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        }
        cursor.close();
        return count;
    }

    /**
     * 
     * 描述：增加车销库存(单个增加)
     * @param carSalesStock 车销库存
     */
    public Long insert(CarSalesStock carSalesStock){
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. The id field is
        // not written, so the table definition decides the new row's id.
        return db.insert("CAR_SALES_STOCK", null, putContentValues(carSalesStock));
    }
    
    /**
     * 
     * 描述：根据产品Id和单位Id查找车销库存
     * @param productId 产品id
     * @param unitId 单位id
     * @return
     */
    public CarSalesStock findCarSalesStockByProductIdAndUnitId(int productId, int unitId){
        CarSalesStock carSalesStock = null;
        StringBuffer sql = new StringBuffer();
        sql.append(" select * from ").append("CAR_SALES_STOCK")
           .append(" where productId = ").append(productId);
        sql.append(" and unitId = ").append(unitId);
        Cursor cursor = openHelper.query(sql.toString(), null);
        // Only the first matching row is mapped, so if several rows share the product and unit
        // pair, the rest are ignored. Returns null when nothing matches.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            carSalesStock = putCarSalesStock(cursor);
        }
        
        if (cursor != null) {
            cursor.close();
        }
        return carSalesStock;
    }
    
    /**
     * 
     * 描述：查找所有车销库存
     * @return
     */
    public List<CarSalesStock> findCarSalesStock(){
        List<CarSalesStock> list = new ArrayList<CarSalesStock>();
        StringBuffer sql = new StringBuffer();
        sql.append(" select * from ").append("CAR_SALES_STOCK");
        Cursor cursor = openHelper.query(sql.toString(), null);
        // No match leaves the list empty rather than null, so callers can iterate without a check.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CarSalesStock carSalesStock = putCarSalesStock(cursor);
                list.add(carSalesStock);
            }
        }
        
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    /**
     * 
     * 描述：分页查找车销库存(按剩余数量降序,每页20条)
     * @return
     */
    public List<CarSalesStock> findCarSalesStockByPage(int page){
    	List<CarSalesStock> list = new ArrayList<CarSalesStock>();
    	StringBuffer sql = new StringBuffer();
        // The string becomes SQLite's "LIMIT offset,count". Page 1 gives "0,20" and page 3 gives
        // "40,20", which is rows 41 to 60 of the stockNum-descending order.
        String starAndEnd = (page - 1) * 20 + ",20";
    	sql.append(" select * from ").append("CAR_SALES_STOCK")
        .append(" order by stockNum desc")
        .append(" limit ").append(starAndEnd);
    	Cursor cursor = openHelper.query(sql.toString(), null);
    	if (cursor != null && cursor.getCount() > 0) {
    		while (cursor.moveToNext()) {
    			CarSalesStock carSalesStock = putCarSalesStock(cursor);
    			list.add(carSalesStock);
    		}
    	}
    	
    	if (cursor != null) {
    		cursor.close();
    	}
    	return list;
    }
    
    /**
     * 
     * 描述：分页查找 “出库” 车销库存
     * @return
     */
    public List<CarSalesStock> findStockoutCarSalesStockBypages(int page){
    	List<CarSalesStock> list = new ArrayList<CarSalesStock>();
    	StringBuffer sql = new StringBuffer();
        String starAndEnd = (page - 1) * 20 + ",20";
    	sql.append(" select * from ").append("CAR_SALES_STOCK")
        .append(" where stockoutNum <> '0' and stockoutNum <> '0.0' ")
        .append(" order by stockoutNum desc")
        .append(" limit ").append(starAndEnd);
    	Cursor cursor = openHelper.query(sql.toString(), null);
    	if (cursor != null && cursor.getCount() > 0) {
    		while (cursor.moveToNext()) {
    			CarSalesStock carSalesStock = putCarSalesStock(cursor);
    			list.add(carSalesStock);
    		}
    	}
    	
    	if (cursor != null) {
    		cursor.close();
    	}
    	return list;
    }
    /**
     * 
     * 描述：返回 “出库”的车销库存数量
     * @return
     */
    public int countStockOut(){
    	// 获得可读的数据库
    	SQLiteDatabase db = openHelper.getReadableDatabase();
    	int count = 0;
    	StringBuffer sql = new StringBuffer();
    	// Uses the same stockoutNum filter as findStockoutCarSalesStockBypages, so the count
    	// matches the rows that paging can reach. For example, 45 rows means pages 1 to 3, and the
    	// third page holds 5 rows.
    	sql.append("select count(*) from ").append("CAR_SALES_STOCK")
    	   .append(" where stockoutNum <> '0' and stockoutNum <> '0.0'");
    	Cursor cursor = db.rawQuery(sql.toString(), null);
    	if (cursor != null) {
    		if (cursor.moveToNext()) {
    			count = cursor.getInt(0);
    		}
    	}
    	cursor.close();
    	return count;
    }
    
    /**
     * 
     * 描述：修改车销库存
     * @param carSalesStock 车销库存
     */
    public void updateCarSalesStock(CarSalesStock carSalesStock){
        // Rewrites every column that putContentValues sets on the row whose id matches. The id
        // column itself is not in the values, so it is left unchanged.
        openHelper.update("CAR_SALES_STOCK",
                putContentValues(carSalesStock), " id = " + carSalesStock.getId(), null);
    }
    
    /**
     * 
     * 描述：修改车销库存--产品名字
     * @param carSalesStock 车销库存
     */
    public void updateCarSalesStockLable(CarSalesStock carSalesStock){
        StringBuffer sql = new StringBuffer();
        // The WHERE clause matches every row with this product and unit pair, so all such rows get
        // the new name, not only one.
        sql.append("update ").append("CAR_SALES_STOCK")
           .append(" set productName = ?") 
           .append(" where productId=").append(carSalesStock.getProductId()) 
           .append(" and unitId = ").append(carSalesStock.getUnitId());
        // 产品名字以参数绑定,避免名字中的引号破坏语句
        openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[] { carSalesStock.getProductName() });
    }

    /**
     * 
     * 描述：通过productId和unitId修改车销库存剩余数量
     * @param productId 产品id
     * @param unitId 单位id
     * @param stockNum 剩余数量
     */
    public void updateCarSalesStockNum(int productId, int unitId, String stockNum){
        // The amount arrives as a string and is bound as-is. putCarSalesStock later parses it with
        // Double.parseDouble, so it must be numeric text or empty.
        StringBuffer sql = new StringBuffer();
        sql.append("update ").append("CAR_SALES_STOCK")
           .append(" set stockNum = ?") 
           .append(" where productId=").append(productId) 
           .append(" and unitId = ").append(unitId);
        openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[] { stockNum });
    }
    
    /**
     * 
     * 描述：通过productId和unitId修改车销库存 “出库数量”
     * @param productId 产品id
     * @param unitId 单位id
     * @param stockoutNum 出库数量
     */
    public void updateCarSalesStockOutNum(int productId, int unitId, String stockoutNum){
        StringBuffer sql = new StringBuffer();
        // Changes only stockoutNum. The '0' and '0.0' values are the ones the stock-out queries
        // above filter out.
        sql.append("update ").append("CAR_SALES_STOCK")
           .append(" set stockoutNum = ?") 
           .append(" where productId=").append(productId) 
           .append(" and unitId = ").append(unitId);
        openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[] { stockoutNum });
    }
    
    /**
     * 
     * 描述：通过productId和unitId修改车销库存 “剩余数量与出库数量”
     * @param productId 产品id
     * @param unitId 单位id
     * @param stockNum  剩余数量
     * @param stockoutNum  出库数量
     */
    public void updateCarSalesStockByNumAndOutNumber(int productId, int unitId, String stockNum, String stockoutNum){
        StringBuffer sql = new StringBuffer();
        // Sets both quantities in one statement, so a reader never sees one updated without the
        // other.
        sql.append("update ").append("CAR_SALES_STOCK")
           .append(" set stockNum = ?") 
           .append(", stockoutNum = ?") 
           .append(" where productId=").append(productId) 
           .append(" and unitId = ").append(unitId);
        openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[] { stockNum, stockoutNum });
    }
    /**
     * 
     * 描述：通过productId和unitId修改车销库存 “补货数量”
     * @param productId 产品id
     * @param unitId 单位id
     * @param replenishmentNum  补货数量
     */
    public void updateCarSalesStockReplenishmentNum(int productId, int unitId, String replenishmentNum){
    	StringBuffer sql = new StringBuffer();
        // Changes only replenishmentNum for the product and unit pair. Like the other quantity
        // updates, it is stored as the given text.
        sql.append("update ").append("CAR_SALES_STOCK")
           .append(" set replenishmentNum = ?") 
           .append(" where productId=").append(productId) 
           .append(" and unitId = ").append(unitId);
        openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[] { replenishmentNum });
    }
    
    /**
     * 
     * 描述：删除全部车销库存
     */
    public void delete(){
        // A null WHERE clause removes all rows, not just one vehicle's or store's.
        openHelper.delete("CAR_SALES_STOCK", null, null);
    }

    /**
     * 
     * 描述：车销库存表的值
     * @param cursor 游标
     * @return
     */
    private CarSalesStock putCarSalesStock(Cursor cursor) {
        // Columns are read by index in this order: id, productId, unitId, productName, stockNum,
        // stockoutNum, replenishmentNum, unit. The table's column order must match this sequence.
        CarSalesStock carSalesStock = new CarSalesStock();
        int i = 0;
        // A NULL id is kept as null instead of becoming 0. The index is then advanced separately
        // because this line does not use i++.
        carSalesStock.setId(cursor.isNull(i) ? null : cursor.getInt(i));
        ++i;
        carSalesStock.setProductId(cursor.getInt(i++));
        carSalesStock.setUnitId(cursor.getInt(i++));
        carSalesStock.setProductName(cursor.getString(i++));
        String number = cursor.getString(i++);
        // The three quantities are read as text. A null or empty value becomes 0, and "12.5"
        // becomes 12.5. Non-numeric text makes Double.parseDouble throw NumberFormatException out
        // of every query method.
        carSalesStock.setStockNum(TextUtils.isEmpty(number) ? 0 : Double.parseDouble(number));
        number = cursor.getString(i++);
        carSalesStock.setStockoutNum(TextUtils.isEmpty(number) ? 0 : Double.parseDouble(number));
        number = cursor.getString(i++);
        carSalesStock.setReplenishmentNum(TextUtils.isEmpty(number) ? 0 : Double.parseDouble(number));
        carSalesStock.setUnit(cursor.getString(i++));
        return carSalesStock;
    }

    /**
     * 
     * 描述：车销库存表单个字段
     * @param carSalesStock 车销库存
     * @return
     */
    private ContentValues putContentValues(CarSalesStock carSalesStock) {
        // Holds every column except id, so the same values serve insert and updateCarSalesStock
        // without touching the row key.
        ContentValues cv = new ContentValues();
        cv.put("productId", carSalesStock.getProductId());
        cv.put("unitId", carSalesStock.getUnitId());
        cv.put("productName", carSalesStock.getProductName());
        cv.put("stockNum", carSalesStock.getStockNum());
        cv.put("stockoutNum", carSalesStock.getStockoutNum());
        cv.put("replenishmentNum", carSalesStock.getReplenishmentNum());
        cv.put("unit", carSalesStock.getUnit());
        return cv;
    }
}

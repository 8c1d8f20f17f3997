/*
 * Reads and writes rows of the CAR_SALES_PRODUCT_DATA table through a DatabaseHelper obtained from
 * DatabaseHelper.getInstance. Inserts and full updates build their column values with
 * putContentValues. The two find methods select rows by carSalesNo and turn each cursor row into
 * an object with putCarSalesProductData, which reads columns by position. The remaining methods
 * set one column by dataId or delete every row.
 */
package com.privaria.zuimei.activity.carSales.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.activity.carSales.bo.CarSalesProductData;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车销商品数据表操作
 */
public class CarSalesProductDataDB {
    private DatabaseHelper openHelper;

    public CarSalesProductDataDB(Context context) {
        openHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * 插入车销商品记录
     * @param product
     */
    public void insertCarSalesProductData(CarSalesProductData product) {
        // putContentValues never puts id, so the new row's id is left to the table definition.
        ContentValues cv = putContentValues(product);
        openHelper.insert("CAR_SALES_PRODUCT_DATA", cv);
    }

    /**
     * 查询该请购单的商品(不包括促销)
     * @param carSalesNo
     * @return
     */
    public List<CarSalesProductData> findCarSalesProductDataByCarSalesNo(String carSalesNo) {
        List<CarSalesProductData> list = new ArrayList<CarSalesProductData>();
        // carSalesNo is quoted with each single quote doubled, so O'1 becomes 'O''1'.
        // String.valueOf turns a null carSalesNo into the text null, which then matches only that
        // literal value.
        StringBuffer sql = new StringBuffer();
        // 转义单引号,防止拼接SQL注入
        sql.append("select * from ").append("CAR_SALES_PRODUCT_DATA").append(" where carSalesNo = '").append(String.valueOf(carSalesNo).replace("'", "''")).append("'");
        // Leaving out rows whose productId or unitId is 0 is the only difference from
        // findCarSalesProductDataByCarSalesNoContainPromotion.
        sql.append(" and productId <> 0");
        sql.append(" and unitId <> 0");
        Cursor cursor = openHelper.query(sql.toString(), null);
        // With no matching rows the list is returned empty, never null.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CarSalesProductData product = putCarSalesProductData(cursor);
                list.add(product);
            }
        }
        // The cursor is closed before returning, so callers only get the list of copied objects.
        cursor.close();
        return list;
    }
    
    /**
     * 查询该请购单的商品(包括促销)
     * @param carSalesNo
     * @return
     */
    public List<CarSalesProductData> findCarSalesProductDataByCarSalesNoContainPromotion(String carSalesNo) {
        List<CarSalesProductData> list = new ArrayList<CarSalesProductData>();
        StringBuffer sql = new StringBuffer();
        // 转义单引号,防止拼接SQL注入
        sql.append("select * from ").append("CAR_SALES_PRODUCT_DATA").append(" where carSalesNo = '").append(String.valueOf(carSalesNo).replace("'", "''")).append("'");
        // Same quoting as above, but no productId or unitId filter, so every row with this
        // carSalesNo is returned.
        Cursor cursor = openHelper.query(sql.toString(), null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CarSalesProductData product = putCarSalesProductData(cursor);
                list.add(product);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 更新该产品详情
     * @param product
     */
    public void updateCarSalesProductData(CarSalesProductData product) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Every column except id is overwritten from the object. The row is matched by id, so if
        // getId() is null the clause reads id=null, which matches no row.
        db.update("CAR_SALES_PRODUCT_DATA", putContentValues(product), "id=" + product.getId(), null);
    }
    
    /**
     * 更新该产品本次出货数量(currentSendCount)
     * @param productId 对应dataId
     * @param unSendCount
     */
    public void updateCarSalesProductDataUnSendCount(int productId, double unSendCount) {
        // The productId argument is compared with the dataId column, not productId. Every row with
        // that dataId is updated, whatever its carSalesNo.
        StringBuffer sql = new StringBuffer();
        sql.append("update ").append("CAR_SALES_PRODUCT_DATA");
        // The double is written as quoted text, e.g. 3.0 becomes '3.0'. putCarSalesProductData
        // parses it back with Double.parseDouble.
        sql.append(" set currentSendCount = '").append(unSendCount).append("'");
        sql.append(" where dataId=").append(productId);
        openHelper.execSQL(sql.toString());
    }

    /**
     * 清空数据
     */
    public void clearCarSalesProductData() {
        StringBuffer sql = new StringBuffer();
        sql.append("delete from ").append("CAR_SALES_PRODUCT_DATA");
        // Deletes every row in the table, across all carSalesNo values.
        openHelper.execSQL(sql.toString());
    }

    /**
     * Columns are read by index after select *, so the table's column order must be id, dataId,
     * productId, carSalesCount, actualCount, productUnit, unitId, carSalesPrice, carSalesAmount,
     * actualAmount, status, isCarSalesMain, promotionId, mainProductId, carSalesRemark,
     * carSalesNo, sendCount, currentSendCount, productName, stockNum. Adding or reordering columns
     * shifts every later field.
     */
    private CarSalesProductData putCarSalesProductData(Cursor c) {
        int i = 0;
        CarSalesProductData product = new CarSalesProductData();
        // id is the only column whose null is kept as null rather than turned into a number.
        product.setId(c.isNull(i) ? null : c.getInt(i));
        i++;
        product.setDataId(c.getInt(i));
        i++;
        product.setProductId(c.getInt(i));
        i++;
        String carSalesCount = c.getString(i);
        // Decimal columns are read as text. Null or empty text becomes 0.0, and "2.5" becomes 2.5.
        // Text that is not a number makes Double.parseDouble throw NumberFormatException, which
        // fails the whole query method.
        product.setCarSalesCount(TextUtils.isEmpty(carSalesCount) ? 0.0 : Double.parseDouble(carSalesCount));
        i++;
        String actualCount = c.getString(i);
        product.setActualCount(TextUtils.isEmpty(actualCount) ? 0.0 : Double.parseDouble(actualCount));
        i++;
        product.setProductUnit(c.getString(i));
        i++;
        product.setUnitId(c.getInt(i));
        i++;
        String carSalesPrice = c.getString(i);
        product.setCarSalesPrice(TextUtils.isEmpty(carSalesPrice) ? 0.0 : Double.parseDouble(carSalesPrice));
        i++;
        String carSalesAmount = c.getString(i);
        product.setCarSalesAmount(TextUtils.isEmpty(carSalesAmount) ? 0.0 : Double.parseDouble(carSalesAmount));
        i++;
        String actualAmount = c.getString(i);
        product.setActualAmount(TextUtils.isEmpty(actualAmount) ? 0.0 : Double.parseDouble(actualAmount));
        i++;
        product.setStatus(c.getString(i));
        i++;
        product.setIsCarSalesMain(c.getInt(i));
        i++;
        product.setPromotionId(c.getInt(i));
        i++;
        product.setMainProductId(c.getInt(i));
        i++;
        product.setCarSalesRemark(c.getString(i));
        i++;
        product.setCarSalesNo(c.getString(i));
        i++;
        String sendCount = c.getString(i);
        product.setSendCount(TextUtils.isEmpty(sendCount) ? 0 : Double.parseDouble(sendCount));
        i++;
        String currentSendCount = c.getString(i);
        product.setCurrentSendCount(TextUtils.isEmpty(currentSendCount) ? 0 : Double.parseDouble(currentSendCount));
        i++;
        product.setProductName(c.getString(i));
        i++;
        String stockNum = c.getString(i);
        product.setStockNum(TextUtils.isEmpty(stockNum) ? 0 : Double.parseDouble(stockNum));
        return product;
    }

    /**
     * Puts every field except id, keyed by column name, so insert and update write the same set of
     * columns.
     */
    private ContentValues putContentValues(CarSalesProductData product) {
        ContentValues cv = new ContentValues();
        cv.put("dataId", product.getDataId());
        cv.put("productId", product.getProductId());
        cv.put("carSalesCount", product.getCarSalesCount());
        cv.put("actualCount", product.getActualCount());
        cv.put("productUnit", product.getProductUnit());
        cv.put("unitId", product.getUnitId());
        cv.put("carSalesPrice", product.getCarSalesPrice());
        cv.put("carSalesAmount", product.getCarSalesAmount());
        cv.put("actualAmount", product.getActualAmount());
        cv.put("status", product.getStatus());
        cv.put("isCarSalesMain", product.getIsCarSalesMain());
        cv.put("promotionId", product.getPromotionId());
        cv.put("mainProductId", product.getMainProductId());
        cv.put("carSalesRemark", product.getCarSalesRemark());
        cv.put("carSalesNo", product.getCarSalesNo());
        cv.put("sendCount", product.getSendCount());
        cv.put("currentSendCount", product.getCurrentSendCount());
        cv.put("productName", product.getProductName());
        cv.put("stockNum", product.getStockNum());
        return cv;
    }
}

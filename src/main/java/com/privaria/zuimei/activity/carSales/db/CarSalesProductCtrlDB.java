/*
 * Stores and queries rows of the CAR_SALES_PRODUCT_CTRL table, a tree of category and product rows
 * linked by cId and pId, through the DatabaseHelper taken in the constructor. Rows go in through
 * putContentValues and come back through putCarSalesProductCtrl, which every query uses to build a
 * CarSalesProductCtrl and which marks a row as a product when productId and unitId are both
 * nonzero. Tree walks recurse upward from pId to the row with that cId, or downward from cId to
 * rows with that pId. Each quantity column has a single-row update method and a matching filter
 * query, and batch methods loop those updates between the helper's transaction calls.
 */
package com.privaria.zuimei.activity.carSales.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privaria.zuimei.activity.carSales.bo.CarSalesProductCtrl;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarSalesProductCtrlDB {
	
	/**
	 * Helper behind every query and write in this class; set once in the constructor.
	 */
	private DatabaseHelper openHelper;
	private Context mContext;
	
	public CarSalesProductCtrlDB(Context context){
		// Kept so the batch update methods can ask DatabaseHelper.getInstance for the helper
		// again.
		mContext = context;
    	openHelper = DatabaseHelper.getInstance(mContext);
	}

    /**
	 * 增加
	 */
    public Long insert(CarSalesProductCtrl productCtrl){
    	 // Writes every column from putContentValues and returns the row id from
    	 // SQLiteDatabase.insert, which is -1 when the insert fails.
    	 SQLiteDatabase db = openHelper.getWritableDatabase();
    	 return db.insert("CAR_SALES_PRODUCT_CTRL", null, putContentValues(productCtrl));
    }
    
    /**
     * 查询所有类别 包含产品
     */
    public List<CarSalesProductCtrl> findAllProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL");
		// A null cursor gives an empty list rather than null; otherwise every row is read and the
		// cursor is closed.
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 查询类别cId对应的最底层产品
     * 
     * @param did
     * @return
     */
    public List<CarSalesProductCtrl> findAllLastProductCtrlByCconfDid(int did){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		// did is appended into the SQL as a number, so only rows whose cId equals it are read.
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" where cId = ").append(did);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null){
				   // A product row is kept as it is; a category row is expanded through childList,
				   // which appends every product row under it to the same list and returns that
				   // list, so the reassignment keeps one list. Example: category '5' with product
				   // children A and B and a category child '7' holding product C yields A, B and
				   // C.
				   if(productCtrl.isProductLevel()) {
					   productCtrlList.add(productCtrl);
				   } else {
					   productCtrlList = childList(productCtrlList,productCtrl.getcId());
				   }
			   }
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 根据产品id和订货单元 查找产品数据
     * 
     * @param productId
     * @param unitId
     * @return
     */
    public CarSalesProductCtrl findProductCtrlByProductIdAndUnitId(int productId,int unitId){
	    StringBuffer sql = new StringBuffer();
	    CarSalesProductCtrl CarSalesProductCtrl = null;
	    sql.append(" select * from ");
	    sql.append("CAR_SALES_PRODUCT_CTRL").append(" where productId = ").append(productId).append(" and unitId = ").append(unitId);
	    Cursor  cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			// Only the first matching row is read; null comes back when no row matches or the
			// cursor is null.
			if (cursor.moveToNext()) {
				CarSalesProductCtrl = putCarSalesProductCtrl(cursor);
			}
			cursor.close();
		}
		return CarSalesProductCtrl;
    }
    
    public CarSalesProductCtrl findProductCtrlById(int id){
	    StringBuffer sql = new StringBuffer();
	    CarSalesProductCtrl CarSalesProductCtrl = null;
	    sql.append(" select * from ");
	    // Same first-row rule as the lookup by product and unit, keyed on the id column.
	    sql.append("CAR_SALES_PRODUCT_CTRL").append(" where id = ").append(id);
	    Cursor  cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			if (cursor.moveToNext()) {
				CarSalesProductCtrl = putCarSalesProductCtrl(cursor);
			}
			cursor.close();
		}
		return CarSalesProductCtrl;
    }
    
    /**
     * 查询所有有点击记录的常用产品  方便使用
     * @return
     */
    public List<CarSalesProductCtrl> findCommonProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		// count goes up by one each time updateProductCtrlCount runs on a row or on any row below
		// it, so this lists rows that have been used, most used first.
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" where count > 0").append(" order by count desc");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 查找所有需要退货的商品
     */
    public List<CarSalesProductCtrl> findReturnProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL");
		// returnCount is compared as text: null, empty, '0' and '0.0' are left out, so '2' or
		// '0.5' is listed.
		sql.append(" where returnCount is not null");
		sql.append(" and returnCount <> '").append("").append("'");
		sql.append(" and returnCount <> '0'").append(" and returnCount <> '0.0'");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 查找所有装车的商品
     */
    public List<CarSalesProductCtrl> findLoadingProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL");
		// Only null and empty text are filtered here; a row storing '0' is still returned, and
		// putCarSalesProductCtrl hands back its loadingCount as an empty string.
		sql.append(" where loadingCount is not null");
		sql.append(" and loadingCount <> '").append("").append("'");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 查找所有卸车的商品
     */
    public List<CarSalesProductCtrl> findUnLoadingProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL");
		// Same filter as the loading query; a stored '0' or '0.0' also comes back as an empty
		// unLoadingCount.
		sql.append(" where unLoadingCount is not null");
		sql.append(" and unLoadingCount <> '").append("").append("'");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 查找所有补货的商品
     */
    public List<CarSalesProductCtrl> findRplenishmentProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL");
		// Only null and empty text are filtered; a stored '0' is returned and stays '0' in the
		// object.
		sql.append(" where replenishmentCount is not null");
		sql.append(" and replenishmentCount <> '").append("").append("'");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 查找所有出库的商品
     */
    public List<CarSalesProductCtrl> findOutProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL");
		sql.append(" where outCount is not null");
		sql.append(" and outCount <> '").append("").append("'");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 查找所有盘点的商品
     */
    public List<CarSalesProductCtrl> findInvertyProductCtrl(){
    	List<CarSalesProductCtrl> productCtrlList = new ArrayList<CarSalesProductCtrl>();
	    StringBuffer sql = new StringBuffer();
	    sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL");
		sql.append(" where inverty is not null");
		sql.append(" and inverty <> '").append("").append("'");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor != null) {
			while (cursor.moveToNext()) {
			   CarSalesProductCtrl productCtrl=putCarSalesProductCtrl(cursor);
			   if(productCtrl!=null) productCtrlList.add(productCtrl);
			}	
			cursor.close();
		}
		return productCtrlList;
    }
    
    /**
     * 遍历数组逐条修改
     */
    public void updateAllChangedCtrl(List<CarSalesProductCtrl> productCtrlList){
    	// Each item is written through updateProductCtrlReturnCount between the helper's
    	// beginTransaction and endTransaction calls. An empty list still makes both calls and
    	// changes nothing; a null list throws NullPointerException at size() after
    	// beginTransaction.
    	DatabaseHelper.getInstance(mContext).beginTransaction();
    	for(int i=0;i<productCtrlList.size();i++){
    		updateProductCtrlReturnCount(productCtrlList.get(i));
	    }
    	DatabaseHelper.getInstance(mContext).endTransaction();
    }
    
    /**
     * 装车数量循环修改
     */
    public void updateAllChangedLoadingCtrl(List<CarSalesProductCtrl> productCtrlList){
    	// Same batch pattern, writing loadingCount and dataId for each item.
    	DatabaseHelper.getInstance(mContext).beginTransaction();
    	for(int i=0;i<productCtrlList.size();i++){
    		updateProductCtrlLoadingCount(productCtrlList.get(i));
	    }
    	DatabaseHelper.getInstance(mContext).endTransaction();
    }
    
    /**
     * 卸车数量循环修改
     */
    public void updateAllChangedUnLoadingCtrl(List<CarSalesProductCtrl> productCtrlList){
    	// Same batch pattern, writing unLoadingCount and dataId for each item.
    	DatabaseHelper.getInstance(mContext).beginTransaction();
    	for(int i=0;i<productCtrlList.size();i++){
    		updateProductCtrlUnLoadingCount(productCtrlList.get(i));
	    }
    	DatabaseHelper.getInstance(mContext).endTransaction();
    }
    
    /**
     * 补货数量循环修改
     */
    public void updateAllChangedRplenishmentCtrl(List<CarSalesProductCtrl> productCtrlList){
    	// Same batch pattern, writing replenishmentCount for each item.
    	DatabaseHelper.getInstance(mContext).beginTransaction();
    	for(int i=0;i<productCtrlList.size();i++){
    		updateProductCtrlrRplenishmentCount(productCtrlList.get(i));
	    }
    	DatabaseHelper.getInstance(mContext).endTransaction();
    }
    
    /**
     * 出库数量循环修改
     */
    public void updateAllChangedOutCtrl(List<CarSalesProductCtrl> productCtrlList){
    	// Same batch pattern, writing outCount for each item.
    	DatabaseHelper.getInstance(mContext).beginTransaction();
    	for(int i=0;i<productCtrlList.size();i++){
    		updateProductCtrlOutCount(productCtrlList.get(i));
	    }
    	DatabaseHelper.getInstance(mContext).endTransaction();
    }
    
    /**
     * 盘点数量循环修改
     */
    public void updateAllChangedInvertyCtrl(List<CarSalesProductCtrl> productCtrlList){
    	// Same batch pattern, writing inverty for each item.
    	DatabaseHelper.getInstance(mContext).beginTransaction();
    	for(int i=0;i<productCtrlList.size();i++){
    		updateProductCtrlInvertyCount(productCtrlList.get(i));
	    }
    	DatabaseHelper.getInstance(mContext).endTransaction();
    }
     
    /**
     * 修改销量(修改该产品以及父级产品ID的销售数量)
     */
    public void updateProductCtrlCount(CarSalesProductCtrl productCtrl){
    	StringBuffer sql = new StringBuffer();
		sql.append(" update ");
		// The stored count becomes the table's current value plus one, whatever count the passed
		// object holds.
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" set count = count + 1");
		// The id is parsed to int before it is appended, so a null or non-numeric id throws
		// NumberFormatException and nothing is updated.
		sql.append(" where id = ").append(Integer.parseInt(productCtrl.getId()));	
		// After this row's increment, a pId other than '0' hands control to
		// updateParentProductCount, which calls back into this method for the parent, so every
		// ancestor up to a row with pId '0' gets +1. Example: a product with pId '12', whose
		// parent '12' has pId '3', whose parent '3' has pId '0', raises three counts.
		openHelper.execSQL(sql.toString());
		//递归往上添加count
		if(!"0".equals(productCtrl.getpId())) updateParentProductCount(productCtrl);
    }
    
    /**
     * 修改父级类别的销量
     */
    private void updateParentProductCount(CarSalesProductCtrl productCtrl){
    	//找到父级
    	 StringBuffer sql = new StringBuffer();
    	 sql.append(" select * from ");
    	 sql.append("CAR_SALES_PRODUCT_CTRL").append(" where cId = ?");
    	 // The parent is the row whose cId equals this row's pId, bound as a parameter; only the
    	 // first match is used, and when none is found the upward walk ends here.
    	 Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{productCtrl.getpId()});
 		 if(cursor != null) {
 			if (cursor.moveToNext()) {
 				CarSalesProductCtrl pCtrl = putCarSalesProductCtrl(cursor);
 				if(pCtrl != null) updateProductCtrlCount(pCtrl);
 			}	
 			cursor.close();
 		 }
    }
    
    /**
     * 找到产品链上的所有父级
     */
    public void findReturnProductParent(CarSalesProductCtrl productCtrl,HashMap<String,CarSalesProductCtrl> ctrlList){
    	//找到父级
   	 	 StringBuffer sql = new StringBuffer();
   	 	 sql.append(" select * from ");
   	 	 sql.append("CAR_SALES_PRODUCT_CTRL").append(" where cId = ?");
   	 	 // Walks the same upward chain as updateParentProductCount, storing each ancestor under
   	 	 // its cId, so an ancestor reached from several products is held once. The walk stops only
   	 	 // when no row has a cId equal to the current pId; it does not test for '0'.
   	 	 Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{productCtrl.getpId()});
		 if(cursor != null) {
			if (cursor.moveToNext()) {
				CarSalesProductCtrl pCtrl = putCarSalesProductCtrl(cursor);
				if(pCtrl != null) {
					ctrlList.put(pCtrl.getcId(),pCtrl);
					findReturnProductParent(pCtrl,ctrlList);
				}
			}	
			cursor.close();
		 }
    }
    
    public List<CarSalesProductCtrl> getAllReturnList(List<CarSalesProductCtrl> pList,HashMap<String,CarSalesProductCtrl> ctrlList){
    	// Appends every map value to pList and returns that same list; the order follows HashMap
    	// iteration, not the tree.
    	for (Map.Entry<String, CarSalesProductCtrl> entry : ctrlList.entrySet()) {
    		CarSalesProductCtrl obj = entry.getValue();
    		pList.add(obj);
        }
    	return pList;
    }
    
    /**
     * 修改退货订货数量(也是选定的商品)
     */
    public void updateProductCtrlReturnCount(CarSalesProductCtrl productCtrl){
    	StringBuffer sql = new StringBuffer();
		sql.append(" update ");
		// Values are bound through execSQL's argument array; returnCount is stored as given, so an
		// empty string keeps the row out of findReturnProductCtrl.
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" set returnCount = ?");
		sql.append(" where id = ?");	
		openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[]{productCtrl.getReturnCount(), productCtrl.getId()});
    }
    
    /**
     * 修改装车数量
     */
    public void updateProductCtrlLoadingCount(CarSalesProductCtrl productCtrl){
    	StringBuffer sql = new StringBuffer();
		sql.append(" update ");
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" set loadingCount = ?");
		// dataId is written together with the quantity, so each call also replaces the row's
		// dataId.
		sql.append(" ,dataId = ?");
		sql.append(" where id = ?");	
		openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[]{productCtrl.getLoadingCount(), productCtrl.getDataId(), productCtrl.getId()});
    }
    
    /**
     * 修改卸车数量
     */
    public void updateProductCtrlUnLoadingCount(CarSalesProductCtrl productCtrl){
    	StringBuffer sql = new StringBuffer();
		sql.append(" update ");
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" set unLoadingCount = ?");
		// As with loading, each call also replaces the row's dataId.
		sql.append(" ,dataId = ?");
		sql.append(" where id = ?");	
		openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[]{productCtrl.getUnLoadingCount(), productCtrl.getDataId(), productCtrl.getId()});
    }
    
    /**
     * 修改补货数量
     */
    public void updateProductCtrlrRplenishmentCount(CarSalesProductCtrl productCtrl){
    	StringBuffer sql = new StringBuffer();
		sql.append(" update ");
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" set replenishmentCount = ?");
		// Only replenishmentCount changes; dataId keeps its stored value.
		sql.append(" where id = ?");	
		openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[]{productCtrl.getReplenishmentCount(), productCtrl.getId()});
    }
    
    /**
     * 修改出库数量
     */
    public void updateProductCtrlOutCount(CarSalesProductCtrl productCtrl){
    	StringBuffer sql = new StringBuffer();
		sql.append(" update ");
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" set outCount = ?");
		sql.append(" where id = ?");	
		openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[]{productCtrl.getOutCount(), productCtrl.getId()});
    }
    
    /**
     * 修改盘点数量
     */
    public void updateProductCtrlInvertyCount(CarSalesProductCtrl productCtrl){
    	StringBuffer sql = new StringBuffer();
		sql.append(" update ");
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" set inverty = ?");
		sql.append(" where id = ?");	
		openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[]{productCtrl.getInverty(), productCtrl.getId()});
    }
    
    /**
     * 遍历所有子类
     */
    public List<CarSalesProductCtrl> childList(List<CarSalesProductCtrl> cList,String cId){
     	StringBuffer sql = new StringBuffer();
		sql.append(" select * from ");
		// Reads direct children, rows whose pId equals cId, and recurses into each non-product
		// child, so only product rows at any depth reach cList and category rows are never added.
		// With no children, cList comes back as it was passed.
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" where pId = ?");
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{cId});
			if(cursor != null) {
				while (cursor.moveToNext()) {
					   CarSalesProductCtrl cCtrl = putCarSalesProductCtrl(cursor);
					   if(cCtrl != null) {
						   if(cCtrl.isProductLevel()){
							   cList.add(cCtrl);
						   }else{
							   childList(cList,cCtrl.getcId());
						   }	
					   }
				}	
				cursor.close();
			}
		return cList;
    }
    
    /**
     * 遍历子类 父级
     */
    public List<CarSalesProductCtrl> parentList(List<CarSalesProductCtrl> pList,String pid){
     	StringBuffer sql = new StringBuffer();
		sql.append(" select * from ");
		sql.append("CAR_SALES_PRODUCT_CTRL").append(" where cId = ?");
		// Finds the row whose cId equals pid and adds it unless pList.contains already reports it,
		// then repeats with that row's pId. The chain is collected from the nearest parent upward
		// and ends at a pId of '0' or when no row matches.
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{pid});
		CarSalesProductCtrl pCtrl = null;
		if(cursor != null) {
			if (cursor.moveToNext()) {
				pCtrl = putCarSalesProductCtrl(cursor);
				if(pCtrl != null && !pList.contains(pCtrl)) pList.add(pCtrl);
			}	
			cursor.close();
			// Recursion runs after the cursor is closed, so each level holds no open cursor while
			// the next level queries.
			if(pCtrl != null && !"0".equals(pCtrl.getpId())) parentList(pList,pCtrl.getpId());
		}
		return pList;
    }
	    
	public int count() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		int count = 0;
		StringBuffer buffer = new StringBuffer("select count(*) from ");
		// Counts rows whose returnCount is non-null and non-empty and whose productId is not 0, so
		// category rows are left out; a returnCount of '0' is still counted here.
		StringBuffer sql = buffer.append("CAR_SALES_PRODUCT_CTRL")
				.append(" where returnCount is not null and returnCount <> '")
				.append("").append("'").append(" and productId != 0");//不显示父级
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		}
		cursor.close();
		return count;
	}
	
	public int loadingCount() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		int count = 0;
		StringBuffer buffer = new StringBuffer("select count(*) from ");
		// Same rule as count(), applied to loadingCount.
		StringBuffer sql = buffer.append("CAR_SALES_PRODUCT_CTRL")
				.append(" where loadingCount is not null and loadingCount <> '")
				.append("").append("'").append(" and productId != 0");//不显示父级
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		}
		cursor.close();
		return count;
	}
    
    public void delete(){
    	// No where clause or arguments are passed to the helper's delete.
    	openHelper.delete("CAR_SALES_PRODUCT_CTRL", null, null);
    }

    /**
	 * 从cursor中提取数据
	 * @param cursor
	 * @return
	 */
	private CarSalesProductCtrl putCarSalesProductCtrl(Cursor cursor){
		// Columns are read by position, so the table's column order must be id, cId, pId, label,
		// levelLable, productId, unitId, count, returnCount, loadingCount, unLoadingCount,
		// replenishmentCount, outCount, inverty, dataId; every caller selects * so that this order
		// applies.
		int i = 0;
		CarSalesProductCtrl CarSalesProductCtrl = new CarSalesProductCtrl();
		// A NULL id becomes null rather than '0'.
		CarSalesProductCtrl.setId(cursor.isNull(i)?null:String.valueOf(cursor.getInt(i)));
		i++;
		CarSalesProductCtrl.setcId(cursor.getString(i++));
		CarSalesProductCtrl.setpId(cursor.getString(i++));
		CarSalesProductCtrl.setLabel(cursor.getString(i++));
		CarSalesProductCtrl.setLevelLable(cursor.getString(i++));//层级信息
		CarSalesProductCtrl.setProductId(cursor.getInt(i++));  
		CarSalesProductCtrl.setUnitId(cursor.getInt(i++));
		CarSalesProductCtrl.setCount(cursor.getInt(i++));
		String returnCount = cursor.getString(i++);
		// Null or empty text becomes '', so the equals checks below and later code never meet
		// null.
		returnCount = TextUtils.isEmpty(returnCount)?"":returnCount;
		CarSalesProductCtrl.setReturnCount(returnCount);
		String loadingCount = cursor.getString(i++);
		loadingCount = TextUtils.isEmpty(loadingCount)?"":loadingCount;
		// loadingCount and unLoadingCount also turn '0' and '0.0' into '', so a zero quantity
		// reads back the same as an unset one; the other quantity fields keep '0'.
		if(loadingCount.equals("0") || loadingCount.equals("0.0")) loadingCount = "";
		CarSalesProductCtrl.setLoadingCount(loadingCount);
		String unLoadingCount = cursor.getString(i++);
		unLoadingCount = TextUtils.isEmpty(unLoadingCount)?"":unLoadingCount;
		if(unLoadingCount.equals("0")  || unLoadingCount.equals("0.0")) unLoadingCount = "";
		CarSalesProductCtrl.setUnLoadingCount(unLoadingCount);
		String replenishmentCount = cursor.getString(i++);
		replenishmentCount = TextUtils.isEmpty(replenishmentCount)?"":replenishmentCount;
		CarSalesProductCtrl.setReplenishmentCount(replenishmentCount);
		String outCount = cursor.getString(i++);
		outCount = TextUtils.isEmpty(outCount)?"":outCount;
		CarSalesProductCtrl.setOutCount(outCount);
		String inverty = cursor.getString(i++);
		inverty = TextUtils.isEmpty(inverty)?"":inverty;
		CarSalesProductCtrl.setInverty(inverty);
		// Example: productId 8 with unitId 0 is not a product, so childList and
		// findAllLastProductCtrlByCconfDid treat that row as a category and search beneath it.
		if(CarSalesProductCtrl.getProductId() != 0 && CarSalesProductCtrl.getUnitId() != 0){
			CarSalesProductCtrl.setProductLevel(true);
		}else{
			CarSalesProductCtrl.setProductLevel(false);
		}
		CarSalesProductCtrl.setDataId(cursor.getInt(i++));
		return CarSalesProductCtrl;
	}
	
	/**
	 * 为插入数据库提取数据
	 * @param productCtrl
	 * @return
	 */
	private ContentValues putContentValues(CarSalesProductCtrl productCtrl){
		// id is not put, so its value is left to the table; quantity strings are written as held,
		// including empty ones.
		ContentValues cv = new ContentValues();
		cv.put("cId", productCtrl.getcId());
		cv.put("pId", productCtrl.getpId());  
		cv.put("label", productCtrl.getLabel());
		cv.put("levelLable", productCtrl.getLevelLable());
		cv.put("productId", productCtrl.getProductId()); 
		cv.put("unitId", productCtrl.getUnitId());
		cv.put("count", productCtrl.getCount());
		cv.put("returnCount", productCtrl.getReturnCount());
		cv.put("loadingCount", productCtrl.getLoadingCount());
		cv.put("unLoadingCount", productCtrl.getUnLoadingCount());
		cv.put("replenishmentCount", productCtrl.getReplenishmentCount());
		cv.put("outCount", productCtrl.getOutCount());
		cv.put("inverty", productCtrl.getInverty());
		cv.put("dataId", productCtrl.getDataId());
		return cv;
	}
	
}

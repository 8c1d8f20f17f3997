/*
 * Shows one Inventory record as a stock row. setDate fills in the report time, the product name
 * and the signed counts. It then works out current stock as last count + arrivals − returns −
 * sales, with negatives shown as 0. A tap opens OrderStockUpdate through startActivityForResult
 * with R.id.order_stock_submit_return as the request code, passing the store, the product and the
 * displayed stock figure. Callers must call setStoreInfo and setDate before the tap, and the
 * Context must be an Activity.
 */
package com.privaria.zuimei.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order.OrderStockUpdate;
import com.privaria.zuimei.order.bo.Inventory;

/**
 * 订单库存管理Item处理
 */
public class OrderStockControlItem {
  private View view=null;
  private String storeId ;
  String storeName;
  /**
   * Set by setDate and read on tap. It stays null until setDate runs, and the tap needs a non-null
   * value.
   */
  private Inventory currentInventory; // 当前库存
  // 点击侵入
  private View.OnClickListener onClickListener=new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      intentToOrderStockUpdate();
    }
  }; 
  
  private Context context;
  /**
   * 构造函数
   * @param mContext 上下文
   */
  public OrderStockControlItem(Context mContext){
    // The Context is kept for the tap, where it is cast to Activity to start the update screen for
    // a result.
    context=mContext;
    view=View.inflate(mContext, R.layout.order_stock_control_item, null);
    tv_order_stock_control_date=(TextView)view.findViewById(R.id.tv_order_stock_control_date); // 日期
    tv_order_stock_control_product_name=(TextView)view.findViewById(R.id.tv_order_stock_control_product_name); // 产品名称
    tv_order_stock_control_stock_number=(TextView)view.findViewById(R.id.tv_order_stock_control_stock_number); // 库存数量
    tv_order_stock_control_last_inventory=(TextView)view.findViewById(R.id.tv_order_stock_control_last_inventory); // 上次盘点
    tv_order_stock_control_returned_purchase=(TextView)view.findViewById(R.id.tv_order_stock_control_returned_purchase); // 门店退货
    tv_order_stock_control_effectively_stock=(TextView)view.findViewById(R.id.tv_order_stock_control_effectively_stock); // 门店到货
    tv_order_stock_control_toatal_sales=(TextView)view.findViewById(R.id.tv_order_stock_control_toatal_sales); // 售出数量
    //设置监听
    view.setOnClickListener(onClickListener);
  }
  
  /**
   * 进入库存盘点
   */
  private void intentToOrderStockUpdate(){
    // The request code is a resource id, so the Activity's onActivityResult must compare against
    // R.id.order_stock_submit_return.
    Intent intent=new Intent(context,OrderStockUpdate.class);
    intent.putExtra("storeName", storeName);
    intent.putExtra("storeId", storeId);
    intent.putExtra("productName", currentInventory.getProductName());
    intent.putExtra("productId", currentInventory.getProductId());
    // Sends the text on screen rather than the raw computed value, so a negative result arrives as
    // "0".
    intent.putExtra("productNumber", tv_order_stock_control_stock_number.getText().toString()); //库存数量
    ((Activity)context).startActivityForResult(intent, R.id.order_stock_submit_return);
  }
  
  private TextView tv_order_stock_control_date; // 日期
  private TextView tv_order_stock_control_product_name; // 产品名称
  private TextView tv_order_stock_control_stock_number; // 库存数量
  private TextView tv_order_stock_control_last_inventory; // 上次盘点
  private TextView tv_order_stock_control_returned_purchase; // 门店退货
  private TextView tv_order_stock_control_effectively_stock; // 门店到货
  private TextView tv_order_stock_control_toatal_sales; // 售出数量
  /**
   * 设置门店信息
   * @param storeId 门店Id
   * @param storeName 门店名称
   */
  public void setStoreInfo(String storeId, String storeName) {
    this.storeId = storeId;
    this.storeName = storeName;
  }
  /**
   * 设置数据
   * @param inventory 库存
   */
  public void setDate(Inventory inventory) {
    // Assigned before the null check, so passing null clears the record but leaves the earlier
    // texts on screen.
    currentInventory=inventory;
    if(inventory!=null){
      setOrderStockControlDate(inventory.getReportTime()); // 报告时间
      setProductName(inventory.getProductName()); // 产品名称 
      // The signs show each count's role in the stock formula: "+" for counts that add stock and
      // "-" for counts that remove it.
      setLastInventory("+" + inventory.getInventoryCount()); // 上次盘点
      setReturnPurchase("-" + inventory.getReturnedCount()); // 门店退货
      setEffectivelyStock("+" + inventory.getStockCount()); // 门店到货
      setTotalSales("-" + inventory.getTotalSales());// 售出数量
      // 算上次盘点+门店到货-门店退货-售出数量
      long stockProductNumber = inventory.getInventoryCount()
          + inventory.getStockCount() - inventory.getReturnedCount()
          - inventory.getTotalSales();
      // 控制刚才算出来的数字
      if (stockProductNumber < 0) { // 小于0直显示为0
        // For example, last count 10 + arrivals 5 − returns 3 − sales 15 = −3, which is clamped so
        // the row shows 0.
        stockProductNumber = 0L;
      }
      // This value also becomes the productNumber extra when the row is tapped.
      setStockProductNumber(stockProductNumber + "");
    }
  }
  /**
   * 设置订货日期
   * @param data 日期
   */
  private void setOrderStockControlDate(String data){
    tv_order_stock_control_date.setText(data);
  }
  /**
   * 设置订货产品名称
   * @param name 名称
   */
  private void setProductName(String name){
    tv_order_stock_control_product_name.setText(name);
  }
  
  /**
   * 设置库存数量
   * @param number 数量
   */
  private void setStockProductNumber(String number){
    tv_order_stock_control_stock_number.setText(number);
  }
  
  /**
   * 上次盘点
   * @param lastInventory 上次盘点
   */
  private void setLastInventory(String lastInventory){
    tv_order_stock_control_last_inventory.setText(lastInventory);
  }
  
  /**
   * 设置门店退货
   * @param retrunPurchase 退货
   */
  private void setReturnPurchase(String retrunPurchase){
    tv_order_stock_control_returned_purchase.setText(retrunPurchase);
  }
  
  /**
   * 有效库存
   * @param effectivelyStock 库存
   */
  private void setEffectivelyStock(String effectivelyStock){
    tv_order_stock_control_effectively_stock.setText(effectivelyStock);
  }
  
  /**
   * 售出数量
   * @param totalSales 总售出
   */
  private void setTotalSales(String totalSales){
    tv_order_stock_control_toatal_sales.setText(totalSales);
  }
  /**
   * 返回默认View
   * @return 默认View
   */
  public View getView(){
    return view;
  }
}

/*
 * Inflates a row for one cached order line, showing product name, quantity, unit price and a total
 * computed from quantity times price. setData, called from the constructor, writes that total back
 * into the OrderCache, so building the row also updates the cache. Tapping the row opens
 * CreateOrderDetailActivity in edit mode (isCreateOrder false). The extras are a nested Bundle
 * holding the product id, the cache id and the store details from setStoreInfo, which must be
 * called before the tap.
 */
package com.privaria.zuimei.order.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order.CreateOrderDetailActivity;
import com.privaria.zuimei.order.OrderCalculate;
import com.privaria.zuimei.order.bo.OrderCache;

/**
 * 
 *<p>
 * Description:订单模块产品Item封装类 <br/>
 * </p>
 */
public class OrderProductItem {
  private Context context;
  private View view = null; // 此项的view
  private String storeId = null;
  private String storeName = null; 
  private OrderCache orderCache=null; 
  /**
   * 订单项Item构造函数
   * 
   * @param mContext
   *          上下文
   * @param orderCache
   *          缓存数据
   */
  public OrderProductItem(Context mContext,
      OrderCache orderCache) {
    context = mContext;
    this.orderCache = orderCache; 
    view = View.inflate(mContext, R.layout.order_product_item, null);
    tv_order_product_name = (TextView) view
        .findViewById(R.id.tv_order_product_name); // 产品名称
    tv_order_product_number = (TextView) view
        .findViewById(R.id.tv_order_product_number); // 订货数量
    tv_order_product_price = (TextView) view
        .findViewById(R.id.tv_order_product_price); // 订货单价
    tv_order_product_totalPrice = (TextView) view
        .findViewById(R.id.tv_order_product_totalPrice); // 订货总价
    // The tag lets code holding only the View recover the OrderCache behind it.
    view.setTag(orderCache);
    // Must run after the four TextViews are found above, because setData writes into them.
    setData(orderCache);
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
        intentToDetail();
      }
    });
  } // 构造方法

  /**
   * 设置门店信息
   * 
   * @param storeId
   *          门店Id
   * @param storeName
   *          门店名称
   */
  public void setStoreInfo(String storeId, String storeName) {
    this.storeId = storeId;
    this.storeName = storeName;
  }

  /**
   * 跳转到详情
   */
  private void intentToDetail() {
    final Intent intent = new Intent(context, CreateOrderDetailActivity.class);
    final Bundle bundle = new Bundle();
    // false marks the detail screen as editing an existing cached line rather than creating one.
    bundle.putBoolean("isCreateOrder", false);
    // Unlike setData, this path uses orderCache without a null check, so a tap needs a non-null
    // cache.
    bundle.putString("productId", "" + orderCache.getOrderProductId()); // 产品id
    bundle.putString("storeId", storeId);
    bundle.putString("storeName", storeName);
    bundle.putString("id", "" + orderCache.getId()); // id
    // The receiving activity must read these values through getBundleExtra("bundle"), not as
    // top-level extras.
    intent.putExtra("bundle", bundle);
    context.startActivity(intent);
  } // 方法结束
  
  private void setData(OrderCache orderCache){
    if(orderCache!=null){
      tv_order_product_name.setText(orderCache.getOrderProductName());
      tv_order_product_number.setText(orderCache.getOrderQuantity()+"");
      tv_order_product_price.setText("单价："+orderCache.getUnitPrice());
      // Quantity and unit price are passed as strings to OrderCalculate.computeMultiply. The
      // product is both displayed and stored.
      String totalPrice=OrderCalculate.computeMultiply(String
          .valueOf(orderCache.getOrderQuantity()), String
          .valueOf(orderCache.getUnitPrice()));
      tv_order_product_totalPrice.setText(totalPrice);
      // Keeps the cached total in step with the value just shown.
      orderCache.setTotalPrice(totalPrice
          );//更新缓存总价
    }
  }
  
  private TextView tv_order_product_name; // 产品名称
  private TextView tv_order_product_number; // 订货数量
  private TextView tv_order_product_price; // 订货单价
  private TextView tv_order_product_totalPrice; // 订货总价

  /**
   * View 获得View
   */
  public View getView() {
    return view;
  } // 方法结束

}

/*
 * Builds one row of the order screen that holds two menu slots, each bound to an OrderMenu whose
 * type (1 to 6) picks its icon and the activity a tap opens. The constructor inflates the layout
 * and fills both slots. It then runs controlMenu for each slot. controlMenu reads the stored
 * PSSConf and, for types 1, 4 and 5, works out from a daily time window whether the slot is
 * enabled now. It also writes a readable schedule into the menu's effective date. checkIsEnable
 * passes the interval kind and weekday mask to checkForType through the intervalType and weekly
 * fields. Callers must call setStoreInfo before the user taps, because each launch copies storeId
 * and storeName into the Intent extras.
 */
package com.privaria.zuimei.order.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.PSSConfDB;
import com.privaria.zuimei.order.CreateOrderActivity;
import com.privaria.zuimei.order.OrderPurchaseActivity;
import com.privaria.zuimei.order.OrderQueryActivity;
import com.privaria.zuimei.order.OrderReturnedListActivity;
import com.privaria.zuimei.order.OrderSalePreviewActivity;
import com.privaria.zuimei.order.OrderStockList;
import com.privaria.zuimei.order.bo.OrderMenu;
import com.privaria.zuimei.order.bo.PSSConf;
import com.privaria.zuimei.utility.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 订单 分页面 2 个按钮封装Item 处理点击事件
 */
public class OrderMenuItem {
  /**
   * controlMenu only compares the index against 0, so any other value counts as the second slot.
   */
  private final int INDEX_1 = 0; // 第一个Item
  private final int INDEX_2 = 1; // 第二个Item
  /**
   * checkIsEnable sets this just before it calls checkForType. A value other than 1, 2 or 3
   * matches no case there, so the slot keeps the flag it was given (true).
   */
  private int intervalType; // 1仅工作日 2仅每天 3仅每周
  /**
   * A seven-character binary string: the first character is Monday and the seventh is Sunday. For
   * example, "1010000" means Monday and Wednesday.
   */
  private String weekly; // 每周
  private final int TYPE_WORKDAY = 1;
  private final int TYPE_EVERYDAY = 2;
  private final int TYPE_WEEKLY = 3;
  private Context context; // 上下文
  private View currentView; // 当前View
  /**
   * 点击 侵入
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The constructor sets the tag. A type outside 1 to 6 matches no case, so the tap does
      // nothing.
      OrderMenu orderMenu = (OrderMenu) v.getTag();
      if (orderMenu != null) {
        switch (orderMenu.getType()) {
        case 1:
          createOrder();
          break;
        case 2:
          orderSearch();
          break;
        case 3:
          orderStockReport(); // 门店报货
          break;
        case 4:
          orderSalesReport(); // 售卖上报
          break;
        case 5:
          orderReturnManagement(); // 退货管理
          break;
        case 6:
          stockControl(); // 库存管理
          break;
        }
      }
    }
  };
  /**
   * Stays null until setStoreInfo is called, and a tap before that sends null extras.
   */
  private String storeId; // 门店id
  String storeName; // 门店名称

  private LinearLayout ll_first; // 第一
  private LinearLayout ll_second; // 第二
  private LinearLayout ll_order_menu_number_first; // 第一个数字布局
  private LinearLayout ll_order_menu_number_second; // 第二个数字布局
  private TextView tv_name_first; // 第一个文字
  private TextView tv_name_second; // 第二个文字
  private TextView tv_date_first; // 第一个日期
  private TextView tv_date_second; // 第二个日期
  private TextView tv_number_first; // 第1个数字
  private TextView tv_number_second; // 第二个数字
  private ImageView iv_icon_first; // 第一个图标
  private ImageView iv_icon_second; // 第二个图标

  /**
   * 构造函数
   * 
   * @param mContext
   *          上下文
   * @param firstMenu
   *          第一个菜单
   * @param secondMenu
   *          第二个菜单
   */
  public OrderMenuItem(Context mContext, OrderMenu firstMenu,
      OrderMenu secondMenu) {
    context = mContext;
    // The view is inflated with a null parent, so the caller adds it to a container through
    // getView.
    currentView = android.view.View.inflate(mContext,
        R.layout.order_menu_item, null);
    ll_first = (LinearLayout) currentView
        .findViewById(R.id.ll_order_menu_first);
    ll_second = (LinearLayout) currentView
        .findViewById(R.id.ll_order_menu_second);
    ll_order_menu_number_first = (LinearLayout) currentView
        .findViewById(R.id.ll_order_menu_number_first);
    ll_order_menu_number_second = (LinearLayout) currentView
        .findViewById(R.id.ll_order_menu_number_second);
    tv_name_first = (TextView) currentView
        .findViewById(R.id.tv_order_menu_name_first);
    tv_name_second = (TextView) currentView
        .findViewById(R.id.tv_order_menu_name_second);
    tv_date_first = (TextView) currentView
        .findViewById(R.id.tv_order_menu_date_first);
    tv_date_second = (TextView) currentView
        .findViewById(R.id.tv_order_menu_date_second);
    tv_number_first = (TextView) currentView
        .findViewById(R.id.tv_order_number_first);
    tv_number_second = (TextView) currentView
        .findViewById(R.id.tv_order_number_second);
    iv_icon_first = (ImageView) currentView
        .findViewById(R.id.iv_order_menu_icon_first);
    iv_icon_second = (ImageView) currentView
        .findViewById(R.id.iv_order_menu_icon_second);
    // 第二这个
    if (secondMenu == null) {
      // INVISIBLE, unlike GONE, keeps the slot's space, so a lone first slot keeps its half width.
      ll_second.setVisibility(View.INVISIBLE); // 占位用
    } else {
      setIconByMenuType(secondMenu.getType(), iv_icon_second); // 图标
      ll_second.setTag(secondMenu); // 设置Tag
      ll_second.setOnClickListener(onClickListener); // 添加监听
      tv_name_second.setText(secondMenu.getOrderMenuName());
      tv_number_second.setText(secondMenu.getNumber() + "");
      // Runs after the tag and listener are set, because a disabled result turns the click off
      // again through setEnabled(false).
      controlMenu(secondMenu.getType(), INDEX_2, secondMenu);
    }
    // 第一个这个
    tv_name_first.setText(firstMenu.getOrderMenuName());
    tv_number_first.setText(firstMenu.getNumber() + "");
    ll_first.setTag(firstMenu); // 设置Tag
    ll_first.setOnClickListener(onClickListener); // 添加监听
    setIconByMenuType(firstMenu.getType(), iv_icon_first);
    controlMenu(firstMenu.getType(), INDEX_1, firstMenu);
  } // 构造函数

  /**
   * 依据类型来设置图标
   * 
   * @param type
   *          类型标识
   * @param iv
   *          控件
   */
  private void setIconByMenuType(int type, ImageView iv) {
    // An unknown type falls back to the create-order icon.
    switch (type) {
    case 1:
      iv.setBackgroundResource(R.drawable.order_create);
      break;
    case 2:
      iv.setBackgroundResource(R.drawable.order_search);
      break;
    case 3:
      iv.setBackgroundResource(R.drawable.order_stock_report);
      break;
    case 4:
      iv.setBackgroundResource(R.drawable.order_sales_report);
      break;
    case 5:
      iv.setBackgroundResource(R.drawable.order_return_management);
      break;
    case 6:
      iv.setBackgroundResource(R.drawable.order_stock_control);
      break;
    default:
      iv.setBackgroundResource(R.drawable.order_create);
    }
  }

  /**
   * 第一个菜单是否可用
   * 
   * @param flag
   *          是否可用
   */
  private void setFirstMenuEnable(boolean flag) {
    // A disabled slot gets the grey colour and setEnabled(false), and a disabled view does not
    // deliver clicks to onClickListener.
    if (flag) {
      ll_first.setBackgroundResource(R.drawable.order_menu_click);
    } else {
      ll_first.setBackgroundResource(R.color.order_menu_gary);
    }
    ll_first.setEnabled(flag);
    // getBackground returns the drawable set just above, so the alpha (240 of 255) applies to the
    // current enabled or disabled background.
    ll_first.getBackground().setAlpha(240);
  }

  /**
   * 第二个菜单是否可用
   * 
   * @param flag
   *          是否可用
   */
  private void setSecondMenuEnable(boolean flag) {
    // Mirrors setFirstMenuEnable for the second slot.
    if (flag) {
      ll_second.setBackgroundResource(R.drawable.order_menu_click);
    } else {
      ll_second.setBackgroundResource(R.color.order_menu_gary);
    }
    ll_second.setEnabled(flag);
    ll_second.getBackground().setAlpha(240);
  }

  /**
   * 创建订单
   */
  private void createOrder() {
    Intent intent = new Intent(context, CreateOrderActivity.class);
    // This screen and stockControl use the keys "storeId"/"storeName". The other four screens read
    // "storeid"/"title", so each receiving activity must use the key it is sent here.
    intent.putExtra("storeId", storeId);
    intent.putExtra("storeName", storeName);
    context.startActivity(intent);
  }

  /**
   * 订单查询
   */
  private void orderSearch() {
    Intent intent = new Intent(context, OrderQueryActivity.class);
    // Lower-case "storeid", with the store name passed as the screen title.
    intent.putExtra("storeid", storeId);
    intent.putExtra("title", storeName);
    context.startActivity(intent);
  }

  /**
   * 门店报货
   */
  private void orderStockReport() {
    Intent intent = new Intent(context, OrderPurchaseActivity.class);
    intent.putExtra("storeid", storeId);
    intent.putExtra("title", storeName);
    context.startActivity(intent);
  }

  /**
   * 售卖上报
   */
  private void orderSalesReport() {
    Intent intent = new Intent(context, OrderSalePreviewActivity.class);
    intent.putExtra("storeid", storeId);
    intent.putExtra("title", storeName);
    context.startActivity(intent);
  }

  /**
   * 退货管理
   */
  private void orderReturnManagement() {
    Intent intent = new Intent(context, OrderReturnedListActivity.class);
    intent.putExtra("storeid", storeId);
    intent.putExtra("title", storeName);
    context.startActivity(intent);
  }

  /**
   * 库存控制
   */
  private void stockControl() {
    Intent intent = new Intent(context, OrderStockList.class);
    intent.putExtra("storeId", storeId);
    intent.putExtra("storeName", storeName);
    context.startActivity(intent);
  }

  /**
   * 获得View
   * 
   * @return View
   */
  public View getView() {
    return currentView;
  }

  /**
   * 控制显示样式
   * 
   * @param type
   *          标识
   * @param index
   *          第几个菜单
   * @param orderMenu
   *          菜单
   */
  private void controlMenu(int type, int index, OrderMenu orderMenu) {
    // A new PSSConfDB is opened for each slot, so building one row queries the configuration
    // twice.
    final PSSConfDB db = new PSSConfDB(context);
    final PSSConf pssConf = db.findPSSConf();
    boolean flag = true; // 可用与否
    // With no stored configuration, nothing changes: the slot keeps its layout's default state and
    // gets no date text.
    if (pssConf != null) {
      // Only create order (1), sales report (4) and returns (5) are time-gated. Other types keep
      // flag true.
      switch (type) {
      case 1:
        flag = checkIsEnable(1, pssConf, orderMenu);
        break;
      case 4:
        flag = checkIsEnable(4, pssConf, orderMenu);
        break;
      case 5:
        flag = checkIsEnable(5, pssConf, orderMenu);
        break;
      }
      if (index == 0) {
        setFirstMenuEnable(flag);
        // Shows the schedule text that checkForType just stored on the menu. For types without a
        // gate, this is whatever the OrderMenu already held.
        tv_date_first.setText(orderMenu.getEffectiveDate());
      } else {
        setSecondMenuEnable(flag);
        tv_date_second.setText(orderMenu.getEffectiveDate());
      }
    }
  }

  /**
   * 判断当前按钮是是否可用
   * 
   * @param menuType
   *          菜单类型
   * @param pssConf
   *          配置
   * @param orderMenu
   *          菜单
   */
  private boolean checkIsEnable(int menuType, PSSConf pssConf,
      OrderMenu orderMenu) {
    // If any of the three config strings is empty, the case breaks early and the menu stays
    // enabled at all times.
    boolean flag = true;
    switch (menuType) {
    case 1: {
      final String createOrderTimeConf = pssConf.getCreateOrderTimeConf(); // 周期
      final String createOrderStartTime = pssConf.getCreateOrderStartTime(); // 开始时间
      final String createOrderEndTime = pssConf.getCreateOrderEndTime(); // 结束时间
      if (TextUtils.isEmpty(createOrderStartTime)
          || TextUtils.isEmpty(createOrderEndTime)
          || TextUtils.isEmpty(createOrderTimeConf)) {
        break;
      } else {
        // The period must be a numeric string, because parseInt throws NumberFormatException
        // otherwise.
        intervalType = Integer.parseInt(createOrderTimeConf);
        // Stored in fields and read by checkForType, so this assignment must come before that
        // call.
        weekly = pssConf.getCreateOrderTimeWeekly();
        flag = checkForType(flag, createOrderStartTime, createOrderEndTime,
            orderMenu);
      }
      break;
    }
    case 4: {
      final String salesTimeConf = pssConf.getSalesTimeConf(); // 周期
      final String salesStartTime = pssConf.getSalesStartTime(); // 开始时间
      final String salesEndTime = pssConf.getSalesEndTime(); // 结束时间
      if (TextUtils.isEmpty(salesStartTime) || TextUtils.isEmpty(salesEndTime)
          || TextUtils.isEmpty(salesTimeConf)) {
        break;
      } else {
        intervalType = Integer.parseInt(salesTimeConf);
        weekly = pssConf.getSalesTimeWeekly();
        flag = checkForType(flag, salesStartTime, salesEndTime, orderMenu);
      }
      break;
    }
    case 5: {
      final String returnedTimeConf = pssConf.getReturnedTimeConf(); // 周期
      final String returnedStartTime = pssConf.getReturnedStartTime(); // 开始时间
      final String returnedEndTime = pssConf.getReturnedEndTime(); // 结束时间
      if (TextUtils.isEmpty(returnedStartTime)
          || TextUtils.isEmpty(returnedEndTime)
          || TextUtils.isEmpty(returnedTimeConf)) {
        break;
      } else {
        intervalType = Integer.parseInt(returnedTimeConf);
        weekly = pssConf.getReturnedTimeWeekly();
        flag = checkForType(flag, returnedStartTime, returnedEndTime, orderMenu);
      }
      break;
    }
    }
    return flag; // 返回标识
  }

  /**
   * 根据类型判断此时是否可用
   * 
   * @param flag
   *          标识
   * @param start
   *          开始时间
   * @param end
   *          结束时间
   * @param orderMenu
   *          订单菜单
   * @return boolean
   */
  private boolean checkForType(boolean flag, String start, String end,
      OrderMenu orderMenu) {
    // One Date is taken at the start, so the hour and minute come from the same instant.
    final Date date = new Date();
    // 获得本地时间 HH:mm
    final String hour = new StringBuffer(DateUtil.getHour(date) + 100 + "")
        .substring(1).toString();
    final String min = new StringBuffer(DateUtil.getMin(date) + 100 + "")
        .substring(1).toString();
    final String currentTime = hour + ":" + min;
    // The time checks below need start and end in the same zero-padded "HH:mm" form, or the string
    // comparison misorders them.
    switch (intervalType) {
    case TYPE_WORKDAY: // 仅工作日
      // 当前是否为工作日
      if (DateUtil.todayIsWorkDay()) {
        // 比较当前时间是否可用
        if (currentTime.compareTo(start) > 0
            && currentTime.compareTo(end) < 0) {
          flag = true;
        } else {
          flag = false;
        }
      } else {
        flag = false;
      }
      // The schedule text is set whether or not today qualifies, so a disabled slot still shows
      // when it opens.
      orderMenu.setEffectiveDate("仅工作日" + " " + start + "-" + end);
      break;
    case TYPE_EVERYDAY: // 仅每天
      // 比较当前时间是否可用
      if (currentTime.compareTo(start) > 0 && currentTime.compareTo(end) < 0) {
        flag = true;
      } else {
        flag = false;
      }
      orderMenu.setEffectiveDate("仅每日" + " " + start + "-" + end);
      break;
    case TYPE_WEEKLY: // 仅每周
      // An empty mask enables the menu at any time of day and returns before the effective date is
      // set.
      if (TextUtils.isEmpty(weekly)) { // 没有每周 代表全部
        flag = true;
        break;
      }
      // 比较当前星期是否可用
      final int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
      // 得到今天的day
      int weekDay = day;
      if (weekDay == 0) {
        weekDay = 7;
      }
      // The shift brings today's character of the mask down to the lowest bit. For example, mask
      // "1010000" is 80, and on Wednesday (3) the shift is 4, so 80 >> 4 = 5, which is binary 101.
      final int b = Integer.valueOf(weekly, 2) >> (7 - weekDay); // 二进制 右移7-weekDay
      // An odd b means today's bit is set. In the example, 5 % 2 = 1, so Wednesday passes on to
      // the time window check.
      if ((b % 2) == 1) { // 如果为1则位为1
        if (currentTime.compareTo(start) > 0
            && currentTime.compareTo(end) < 0) {
          flag = true;
        } else {
          flag = false;
        }
      } else {
        flag = false;
      }
      final String str = getShowWeekDay(weekly);
      // A mask with no day set gives an empty string, and the effective date is then left
      // unchanged.
      if (str.length() > 0) {
        orderMenu.setEffectiveDate("仅每" + str + " " + start + "-" + end);
      }
      break;
    }
    return flag; // 返回标识
  } // 方法结束

  /**
   * 设置显示的星期
   * 
   * @param weekly
   *          二进制周
   * @return String
   */
  private String getShowWeekDay(String weekly) {
    // Requires weekly to be at least seven characters, or charAt throws
    // StringIndexOutOfBoundsException. The days are appended in Monday-to-Sunday order.
    final StringBuffer weekDay = new StringBuffer();
    if (weekly.charAt(0) == '1') {
      weekDay.append("周一");
    }
    if (weekly.charAt(1) == '1') {
      weekDay.append("周二");
    }
    if (weekly.charAt(2) == '1') {
      weekDay.append("周三");
    }
    if (weekly.charAt(3) == '1') {
      weekDay.append("周四");
    }
    if (weekly.charAt(4) == '1') {
      weekDay.append("周五");
    }
    if (weekly.charAt(5) == '1') {
      weekDay.append("周六");
    }
    if (weekly.charAt(6) == '1') {
      weekDay.append("周日");
    }
    return weekDay.toString();
  }

  /**
   * 设置门店信息
   * 
   * @param storeId
   *          门店Id
   * @param storeName
   *          门店名称
   */
  public void setStoreInfo(String storeId, String storeName) {
    // Must be called before any tap, because every launch method reads these two fields.
    this.storeId = storeId;
    this.storeName = storeName;
  }
}

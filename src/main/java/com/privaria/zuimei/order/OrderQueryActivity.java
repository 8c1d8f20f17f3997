/*
 * Shows one store's orders in an expandable list, loads them from the server, lets the user cancel
 * pending order items and prints an order through a template. Each order is a group whose children
 * are its items plus one trailing summary row with totals and an optional print button. Server
 * calls post through the shared HTTP client; their response handlers encode the outcome in a
 * Message that the main-thread handler turns into changes to the shared order list and an adapter
 * refresh. Printing first sets the order to print, then hands this activity to the template
 * printer as the data source whose row callbacks fill variable elements from that order.
 */
package com.privaria.zuimei.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.privaria.zuimei.R;
import com.privaria.zuimei.database.PSSConfDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.order.bo.Order;
import com.privaria.zuimei.order.bo.OrderItem;
import com.privaria.zuimei.order.bo.PSSConf;
import com.privaria.zuimei.parser.ParsePSS;
import com.privaria.zuimei.print.templet.Element;
import com.privaria.zuimei.print.templet.Templet;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderQueryActivity extends Activity implements Templet.DataSource {

    private final String TAG = "OrderQueryActivity";

    private int defaultTextSize;// 默认文字大小
    private int padding;// 间距
    /**
     * Set once in the runnable posted in onCreate and read by SubListItem when it is built, so
     * they must be set before the adapter creates any row.
     */
    private int widthItemName;// 宽度：产品名称
    private int widthItemCount;// 宽度：产品数量
    private int widthItemState;// 宽度：订单状态
    private int groupItemStateWidth;// 宽度：订单状态
    /**
     * The right colour marks states 99, 51, 21 and 10; the wrong colour marks 90 and 22.
     */
    private int colorStateRight;// 颜色：正常状态
    private int colorStateWrong;// 颜色：错误状态

    /**
     * A new dialog is created for each query or cancel; the handler dismisses whichever one is
     * current when a reply arrives.
     */
    private MyProgressDialog progressDialog;// 提示Dialog
    private TextView txtTitle;// 标题文字
    /**
     * Taken from the launching intent's storeid extra and sent with every query and cancel
     * request.
     */
    private String storeId;// 店铺ID

    private ExpandableListView lst;
    /**
     * Orders shown by the adapter, in reply order; a refresh replaces them and a more request
     * appends to them. The handler changes it on the main thread.
     */
    private final ArrayList<Order> data = new ArrayList<Order>();
    private final BaseAdapterImpl adapter = new BaseAdapterImpl();
    private Button btnUpdate;// 刷新按钮
    private Button btnMore;// 更多按钮
    private ParsePSS parser;
    /**
     * "#.00" always keeps two decimals but writes no digit before the point for values under 1, so
     * 0.5 formats as .50 and callers prefix a 0.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.00");
    /**
     * One shared confirm dialog; it carries the item chosen by a long press until OK is tapped.
     */
    private OrderConfirmDialog confirmDialog;
    /**
     * Order chosen by the latest print button tap; computeTotal, printRow and printLoop all read
     * it, so it must be set before print runs.
     */
    private Order printData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_query);
        parser = new ParsePSS(this);
        defaultTextSize = getResources().getDimensionPixelSize(R.dimen.order_default_text_size);
        padding = getResources().getDimensionPixelSize(R.dimen.order_padding);
        colorStateRight = getResources().getColor(R.color.order_state_right);
        colorStateWrong = getResources().getColor(R.color.order_state_wrong);
        txtTitle = (TextView) findViewById(R.id.title);
        lst = (ExpandableListView) findViewById(R.id.list);
        btnUpdate = (Button) findViewById(R.id.update);
        btnMore = (Button) findViewById(R.id.more);
        confirmDialog = new OrderConfirmDialog(this);
        confirmDialog.getMessageText().setText("您确定要取消吗？");
        // Both dialog buttons share btnListener, which tells them apart by identity rather than by
        // id.
        confirmDialog.getOkButton().setOnClickListener(btnListener);
        confirmDialog.getCancelButton().setOnClickListener(btnListener);


        storeId = getIntent().getStringExtra("storeid");
        txtTitle.setText(getIntent().getStringExtra("title"));

        btnUpdate.setOnClickListener(btnListener);
        btnMore.setOnClickListener(btnListener);

        // Column widths depend on the list's measured width, so this work is queued on the list
        // and runs after layout; the adapter is attached only afterwards because child rows read
        // the widths when they are built.
        lst.post(new Runnable() {
            @Override
            public void run() {
                lst.getWidth();
                // The width less padding on both sides is split into twelfths: name 4, count 6,
                // state 2. For width 1080 and padding 20, w = 1040 / 12 = 86, giving 344, 516 and
                // 172, with the remainder dropped by integer division.
                int w = (lst.getWidth() - padding * 2) / 12;
                widthItemName = w * 4;
                widthItemCount = w * 6;
                widthItemState = w * 2;
                lst.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // An empty createtime asks for the first page and marks the reply as a refresh.
                query("");
            }
        });
    }

    /**
     * Fills data with ten made-up orders numbered upward from a fixed number, each with one to
     * five random items and then a blank item.
     */
    private void test() {
        txtTitle.setText("示例一号店");
        int[] states = { 90, 99, 21, 10 };
        Random r = new Random(System.currentTimeMillis());
        int id = 20130702;
        for (int i = 0; i < 10; i++) {
            Order order = new Order();
            order.setItems(new ArrayList<OrderItem>());
            order.setReturneds(new ArrayList<>());
            order.setOrderNo(String.valueOf(id++));
            order.setDate("2013.1.2");
            int n = r.nextInt(5) + 1;
            for (int j = 0; j < n; j++) {
                int total = r.nextInt(10000);
                OrderItem oi = new OrderItem();
                oi.setState(states[r.nextInt(states.length)]);
                oi.setTotal(total);
                oi.setArrivalQuantity(r.nextInt(total));
                oi.setName(String.valueOf(j));
                oi.setPrice(r.nextInt(200));
                order.getItems().add(oi);
            }
            System.out.println("【" + order.getOrderNo() + "】"
                    + order.getItems().size());
            order.getItems().add(new OrderItem());
            data.add(order);
        }
    }

    // 对一段文字设置一个颜色
    public SpannableStringBuilder setTextColor(SpannableStringBuilder text, int color, int start, int end) {
        // SPAN_EXCLUSIVE_INCLUSIVE lets the span grow when text is inserted at its end but not at
        // its start. The same builder is returned so calls can chain.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return text;
    }

    // 打印订单
    private void print() {
        // Reads the stored print configuration; its order print style is parsed as a JSON array
        // and passed, with this activity as the data source, to the template printer. Any failure,
        // including a malformed style, is only logged.
        PSSConfDB pssConfDB = new PSSConfDB(this);
        PSSConf pssConf = pssConfDB.findPSSConf();
        try {
            MenuOrderActivity.print(this, new JSONArray(pssConf.getOrderPrintStyle()), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints one line per item of printData whose state is not ignored, so states such as 21 and
     * 51 appear while 90, 99, 22 and 10 do not. The same Element objects are reused for every
     * line, so an element whose variable id is not handled here keeps whatever content it already
     * held.
     */
    @Override
    public void printLoop(List<Element> columns) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
        // Totals are computed once for the whole order, so ids 8 and 12 print the same value on
        // every line.
        String[] total = computeTotal();
        for (OrderItem row : printData.getItems()) {
            if (!isIgnoreByOrderState(row.getState())) {
                for (Element e : columns) {
                    // Only type-0 elements carry a variable; others keep their own content but are
                    // still printed below.
                    if (e.getType() == 0) {
                        switch (e.getVariable()) {
                            case 1: {
                                String tmp = prefs.getCompanyName();
                                e.setContent(tmp);
                                break;
                            }
                            case 2: {
                                String tmp = prefs.getUserName();
                                e.setContent(tmp);
                                break;
                            }
                            case 3: {
                                e.setContent(printData.getOrderNo());
                                break;
                            }
                            case 4: {
                                e.setContent(row.getName());
                                break;
                            }
                            case 5: {
                                e.setContent(String.valueOf(row.getTotal()));
                                break;
                            }
                            case 6: {
                                String tmp = priceFormat.format(row.getPrice());
                                // Restores the missing leading zero: price 0.5 formats as .50 and
                                // becomes 0.50.
                                if (row.getPrice() < 1) {
                                    tmp = "0" + tmp;
                                }
                                e.setContent(tmp);
                                break;
                            }
                            case 7: {
                                // The line amount uses the ordered quantity, not the arrived
                                // quantity shown on screen: ordered 4 at price 2.5 gives the value
                                // 10. A result starting with a point gets a leading 0.
                                String tmp = OrderCalculate.computeMultiply(String.valueOf(row.getTotal()), String.valueOf(row.getPrice()));
                                if (tmp.charAt(0) == '.') {
                                    tmp = "0" + tmp;
                                }
                                e.setContent(tmp);
                                break;
                            }
                            case 8: {
                                e.setContent(total[0]);
                                break;
                            }
                            case 9: {
                                e.setContent(DateUtil.getDate());
                                break;
                            }
                            case 11: {
                                // Unknown states print an empty string.
                                String tmp = "";
                                switch (row.getState()) {
                                    case 90:
                                        tmp = "被取消";
                                        break;
                                    case 99:
                                        tmp = "已完成";
                                        break;
                                    case 51:
                                        tmp = "完成中";
                                        break;
                                    case 22:
                                        tmp = "审批驳回";
                                        break;
                                    case 21:
                                        tmp = "审批通过";
                                        break;
                                    case 10:
                                        tmp = "未生效";
                                        break;
                                }
                                e.setContent(tmp);
                                break;
                            }
                            case 12:
                                e.setContent(total[1]);
                                break;
                            case 13:
                                e.setContent(txtTitle.getText().toString());
                                break;
                            case 14: {
                                e.setContent(PublicUtils.receivePhoneNO(getApplicationContext()));
                                break;
                            }
                        }
                    }
                    // Every element is printed in template order, filled or not, and a new line
                    // then ends the item.
                    MenuOrderActivity.printElement(e);
                }
                MenuOrderActivity.printNewLine();
            }
        }
    }

    /**
     * printPromotion, printZhekou and printDingdanbianhao are empty, so those template sections
     * print nothing for this screen.
     */
    @Override
    public void printPromotion(List<Element> columns) {}

    @Override
    public void printZhekou(List<Element> columns) {}

    @Override
    public void printDingdanbianhao(List<Element> columns) {}

    /**
     * Prints one non-repeating row for printData. Id 11 gets the labels of every item's state,
     * each preceded by a space, while the totals for ids 8 and 12 still skip ignored states.
     * Type-0 elements are filled by variable id as in printLoop, and all elements are printed in
     * order with no trailing new line.
     */
    @Override
    public void printRow(List<Element> columns) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
        String[] total = computeTotal();
        StringBuilder status = new StringBuilder();
        for (OrderItem i : printData.getItems()) {
            // Unlike printLoop, no state is filtered here; unknown states add nothing.
            switch (i.getState()) {
                case 90:
                    status.append(" 被取消");
                    break;
                case 99:
                    status.append(" 已完成");
                    break;
                case 51:
                    status.append(" 完成中");
                    break;
                case 22:
                    status.append(" 审批驳回");
                    break;
                case 21:
                    status.append(" 审批通过");
                    break;
                case 10:
                    status.append(" 未生效");
                    break;
            }
        }
        status.trimToSize();
        for (Element e : columns) {
            if (e.getType() == 0) {
                switch (e.getVariable()) {
                    case 1: {
                        String tmp = prefs.getCompanyName();
                        e.setContent(tmp);
                        break;
                    }
                    case 2: {
                        String tmp = prefs.getUserName();
                        e.setContent(tmp);
                        break;
                    }
                    case 3: {
                        e.setContent(printData.getOrderNo());
                        break;
                    }
                    case 11: {
                        e.setContent(status.toString());
                        break;
                    }
                    case 13: {
                        e.setContent(txtTitle.getText().toString());
                        break;
                    }
                    case 8:
                        e.setContent(total[0]);
                        break;
                    case 12: {
                        e.setContent(total[1]);
                        break;
                    }
                    case 9: {
                        e.setContent(DateUtil.getDate());
                        break;
                    }
                    case 14: {
                        e.setContent(PublicUtils.receivePhoneNO(getApplicationContext()));
                        break;
                    }
                }
            }
            MenuOrderActivity.printElement(e);
        }
    }

    /**
     * Sums the items of printData whose state is not ignored: arrived quantity, ordered quantity,
     * and ordered quantity times price added as decimal strings through OrderCalculate. Returns
     * the amount and a whole percent of arrived over ordered; 3 arrived of 8 ordered gives 100 * 3
     * / 8 = 37, so 37%. A zero ordered total gives 0% instead of dividing by zero.
     */
    private String[] computeTotal() {
        long current = 0;// 当前成交总量
        long total = 0;// 订单总量
        String amount = "0";
        for (OrderItem i : printData.getItems()) {
            if (!isIgnoreByOrderState(i.getState())) {
                current += i.getArrivalQuantity();
                total += i.getTotal();
                String n = OrderCalculate.computeMultiply(String.valueOf(i.getTotal()), String.valueOf(i.getPrice()));
                amount = OrderCalculate.computeAdd(amount, n);
            }
        }
        // A leading point gets a 0 in front, as with prices.
        if (amount.charAt(0) == '.') {
            amount = "0" + amount;
        }
        return new String[] { amount, (total == 0 ? 0 : 100 * current / total) + "%" };
    }

    /**
     * True for states 90, 99, 22 and 10, which the printed totals and item lines skip; any other
     * state, including 21 and 51, counts.
     */
    public boolean isIgnoreByOrderState(int state) {
        boolean ignore = false;
        switch (state) {
            case 90:
            case 99:
            case 22:
            case 10:
                ignore = true;
                break;
        }
        return ignore;
    }

    /**
     * Shared by the refresh and more buttons, every summary row's print button and both confirm
     * dialog buttons. The dialog buttons are not matched by id, so they reach the default branch
     * and are told apart there by identity.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.update:
                    query("");
                    break;
                case R.id.more:
                    // Paging passes the date of the last loaded order as createtime; with nothing
                    // loaded it sends an empty time and so behaves as a refresh.
                    query(data.isEmpty() ? "" : data.get(data.size() - 1).getDate());
                    break;
                case R.id.print:{
                    // The summary row stores its order as the button's tag; printData must be set
                    // before print reads it.
                    printData = (Order)v.getTag();
                    print();
                }
                default:
                    if (v == confirmDialog.getOkButton()) {
                        confirmDialog.dismiss();
                        OrderItem oi = (OrderItem) confirmDialog.getData();
                        delete(oi);
                    } else if (v == confirmDialog.getCancelButton()) {
                        confirmDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Shows a new progress dialog and posts storeid and createtime to the order search URL. The
     * response handler keeps time so the reply knows whether it replaces or extends the list.
     */
    private void query(String time) {
        progressDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, getResources().getString(R.string.initTable));
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("storeid", storeId);
        params.put("createtime", time);
        JLog.d(TAG, "Params:" + params.toString());
        String url = UrlInfo.UrlPSSSearchOrder(getApplicationContext());
        JLog.d(TAG, "Url:" + url);
        QueryHttpResponseHandler handler = new QueryHttpResponseHandler(time);
        GcgHttpClient.getInstance(this).post(url, params, handler);
    }
    /**
     * Finds the order that holds the item by list membership, because the cancel request needs the
     * order number. If no order holds it, the dialog is closed and a failure toast is shown
     * without any request. Otherwise order, store, product and item ids are posted and the reply
     * goes through DeleteHttpResponseHandler.
     */
    private void delete(OrderItem item) {
        progressDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, "正在提交...");
        progressDialog.show();
        Order order = null;
        for (Order i : data) {
            if (i.getItems() != null && i.getItems().contains(item)) {
                order = i;
                break;
            }
        }
        if (order == null) {
            progressDialog.dismiss();
            ToastOrder.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("orderid", order.getOrderNo());
            params.put("storeid", String.valueOf(storeId));
            params.put("proid", String.valueOf(item.getProductId()));
            params.put("id", String.valueOf(item.getId()));
            JLog.d(TAG, "Params:" + params.toString());
            DeleteHttpResponseHandler handler = new DeleteHttpResponseHandler(order, item);
            GcgHttpClient.getInstance(this).post(UrlInfo.UrlPSSOrderCancel(getApplicationContext()),params,handler);
        }
    }

    /**
     * Turns a cancel reply into a HANDLER_TYPE_DELETE message whose arg1 is 0 on success, -1 for a
     * result code other than 0000, -2 for unparsable JSON, -3 for an empty body and -5 for a
     * transport failure. The handler only checks for 0 and then reads the item from obj.
     */
    private class DeleteHttpResponseHandler extends TextHttpResponseHandler {
        Order order;
        OrderItem item;
        DeleteHttpResponseHandler(Order order,OrderItem item){
            this.order=order;
            this.item=item;
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Message msg = handler.obtainMessage(HANDLER_TYPE_DELETE);
            msg.arg1 = -5;
            handler.sendMessage(msg);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            JLog.d(TAG, "Result:" + content);
            Message msg = handler.obtainMessage(HANDLER_TYPE_DELETE);
            if (TextUtils.isEmpty(content)) {
                msg.arg1 = -3;
                handler.sendMessage(msg);
            } else {
                try {
                    JSONObject json = new JSONObject(content);
                    String code = json.getString("resultcode");
                    msg.arg1 = code.equals("0000") ? 0 : -1;
                    // obj is set even when the code is not 0000; the handler reads it only when
                    // arg1 is 0.
                    msg.obj = item;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.arg1 = -2;
                }
                handler.sendMessage(msg);
            }
        }

    }
    /**
     * Turns a search reply into a HANDLER_TYPE_QUERY message with the same arg1 codes as the
     * cancel handler. On success obj holds the parsed orders and arg2 is 0 when time was empty, a
     * refresh, or 1 for a page to append.
     */
    private class QueryHttpResponseHandler extends TextHttpResponseHandler {
        String time;

        QueryHttpResponseHandler(String time) {
            this.time = time;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            JLog.d(TAG, "Result:" + content);
            Message msg = handler.obtainMessage(HANDLER_TYPE_QUERY);
            if (TextUtils.isEmpty(content)) {
                msg.arg1 = -3;
                handler.sendMessage(msg);
            } else {
                try {
                    JSONObject json = new JSONObject(content);
                    String code = json.getString("resultcode");
                    // The JSON is read here only for the result code; the full body is then handed
                    // to ParsePSS for the orders.
                    if ("0000".equals(code)) {
                        Collection<Order> result = parser.getOrderList(content);
                        msg.obj = result;
                        msg.arg1 = 0;
                        msg.arg2 = TextUtils.isEmpty(time) ? 0 : 1;
                    } else {
                        msg.arg1 = -1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.arg1 = -2;
                }
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // obtainMessage() leaves what at 0, which equals HANDLER_TYPE_QUERY, so this failure
            // is handled as a failed query.
            Message msg = handler.obtainMessage();
            msg.arg1 = -5;
            handler.sendMessage(msg);
        }
    }

    private final int HANDLER_TYPE_QUERY = 0;
    private final int HANDLER_TYPE_DELETE = 1;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main looper and may touch views and data. It first dismisses the current progress dialog,
     * then applies a query or cancel result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            progressDialog.dismiss();
            if (msg.what == HANDLER_TYPE_QUERY) {
                if (msg.arg1 != 0) {
                    ToastOrder.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_SHORT).show();
                } else {

                    // arg2 0 means a refresh, so the list is replaced rather than extended.
                    if (msg.arg2 == 0) {
                        data.clear();
                    }
                    List<Order> result = (List<Order>) msg.obj;
                    data.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (msg.arg1 != 0) {
                    ToastOrder.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
                } else {
                    OrderItem item = (OrderItem) msg.obj;
                    ToastOrder.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                    // 90 is the cancelled state; the item is the same object held in data, so its
                    // row redraws as cancelled without a reload.
                    item.setState(90);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    };

    /**
     * Maps data onto the list: each order is a group whose children are its items followed by one
     * summary row. Ids are plain positions and no row can be selected.
     */
    private class BaseAdapterImpl extends BaseExpandableListAdapter {


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Two row types share recycling. The last child is a SubListItemLast for the order and
         * every other child a SubListItem for one item; a recycled view of the wrong type is
         * dropped and a new one built, otherwise it is reused and refreshed.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v;
            if (isLastChild) {
                if (convertView instanceof SubListItem) {
                    SubListItemLast item = new SubListItemLast(getApplicationContext());
                    item.update(data.get(groupPosition));
                    v = item;
                } else {
                    if (convertView == null) {
                        v = new SubListItemLast(getApplicationContext());
                    } else {
                        v = (SubListItemLast) convertView;
                    }
                    ((SubListItemLast) v).update(data.get(groupPosition));
                }
            } else {
                if (convertView instanceof SubListItemLast) {
                    SubListItem item = new SubListItem(getApplicationContext());
                    item.update(data.get(groupPosition).getItems().get(childPosition));
                    // The long-click listener is set on every item row, new or reused, so a cancel
                    // can start from any of them.
                    item.setOnLongClickListener(itemLongClickListener);
                    v = item;
                } else {
                    if (convertView == null) {
                        v = new SubListItem(getApplicationContext());
                    } else {
                        v = (SubListItem) convertView;
                    }
                    ((SubListItem) v).update(data.get(groupPosition).getItems().get(childPosition));
                    ((SubListItem) v).setOnLongClickListener(itemLongClickListener);
                }
            }
            return v;
        }

        /**
         * Stores the pressed row's item in the dialog for the OK button and shows it. Returns
         * false, so the long press is not reported as consumed.
         */
        private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SubListItem item = (SubListItem) v;
                // 只有未生效的订单项可以取消
                if (item.data.getState() == 10) {
                    confirmDialog.setData(item.data);
                    confirmDialog.show();
                }
                return false;
            }
        };

        @Override
        public int getChildrenCount(int groupPosition) {
            // The extra child is the summary row built in getChildView.
            return data.get(groupPosition).getItems().size() + 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = new ListItem(getApplicationContext());
            } else {
                v = (ListItem) convertView;
            }
            ((ListItem) v).update(data.get(groupPosition));
            return v;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Group row: order number and date on the left and, on the right, the coloured state of every
     * item in the order, cut to two lines.
     */
    private class ListItem extends LinearLayout {
        private TextView txtOrderNumber;
        private TextView txtDate;
        private TextView txtState;

        private Order data;

        private ListItem(Context context) {
            this(context, null);
        }

        private ListItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            preInitialize(context);
        }

        private void preInitialize(Context context) {

            setOrientation(HORIZONTAL);
            setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.gravity = Gravity.CENTER_VERTICAL;
            LinearLayout leftContainer = new LinearLayout(context);
            leftContainer.setOrientation(VERTICAL);
            addView(leftContainer, params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 2 dp gap below the order number, converted with the screen density.
            params2.bottomMargin = (int) (2 * context.getResources().getDisplayMetrics().density);
            txtOrderNumber = new TextView(context);
            txtOrderNumber.setTextColor(Color.BLACK);
            txtOrderNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtOrderNumber.getPaint().setFakeBoldText(true);
            leftContainer.addView(txtOrderNumber, params2);
            txtDate = new TextView(context);
            txtDate.setTextColor(Color.BLACK);
            txtDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftContainer.addView(txtDate, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3.2f);
            params1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            txtState = new TextView(context);
            txtState.setTextColor(Color.BLACK);
            txtState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txtState.setEllipsize(TextUtils.TruncateAt.END);
            txtState.setLines(2);
            txtState.setGravity(Gravity.CENTER_VERTICAL);
            addView(txtState, params1);
        }

        /**
         * Appends a space and a label for each item and colours only the label: appending the
         * four-character text for state 90 to an empty builder gives a span from 4 - 4 + 1 = 1 to
         * 4. The leading space of the first label is deleted at the end, and unknown states add
         * nothing.
         */
        private void update(Order data) {
            this.data = data;
            txtOrderNumber.setText("订单号：" + data.getOrderNo());
            txtDate.setText("订单日期：" + data.getDate());
            SpannableStringBuilder states = new SpannableStringBuilder();
            for (OrderItem i : data.getItems()) {
                String text = null;
                // States 90 and 22 use the wrong colour; 99, 51, 21 and 10 use the right colour.
                switch (i.getState()) {
                    case 90:
                        text = " 被取消";
                        states.append(text);
                        setTextColor(states, colorStateWrong, states.length() - text.length() + 1, states.length());
                        break;
                    case 99:
                        text = " 已完成";
                        states.append(text);
                        setTextColor(states, colorStateRight, states.length() - text.length() + 1, states.length());
                        break;
                    case 51:
                        text = " 完成中";
                        states.append(text);
                        setTextColor(states, colorStateRight, states.length() - text.length() + 1, states.length());
                        break;
                    case 22:
                        text = " 审批驳回";
                        states.append(text);
                        setTextColor(states, colorStateWrong, states.length() - text.length() + 1, states.length());
                        break;
                    case 21:
                        text = " 审批通过";
                        states.append(text);
                        setTextColor(states, colorStateRight, states.length() - text.length() + 1, states.length());
                        break;
                    case 10:
                        text = " 未生效";
                        states.append(text);
                        setTextColor(states, colorStateRight, states.length() - text.length() + 1, states.length());
                        break;
                    default:
                        break;
                }

            }
            // The check keeps the delete from running on an order with no known states.
            if (states.length() > 0) {
                states.delete(0, 1);
            }
            txtState.setText(states);
        }
    }

    /**
     * Item row: name on the left, quantities and amounts in a centred column and the state on the
     * right, all placed in one FrameLayout by gravity. The column widths come from the activity
     * fields set in onCreate's posted runnable.
     */
    private class SubListItem extends FrameLayout {
        private TextView txtName;// 名称
        private TextView txtCount;// 数量 包含验收数量以及订货数量
        private TextView txtPrice;// 单价 订货单价
        private TextView txtTotal;// 小计
        private TextView txtState;// 状态

        private OrderItem data;

        private SubListItem(Context context) {
            this(context, null, 0);
        }

        private SubListItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SubListItem(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            preInitialize(context);
        }

        private void preInitialize(Context context) {
            final int countColor = getResources().getColor(R.color.blue);

            setPadding(padding, padding, padding, padding);

            txtName = new TextView(context);
            txtName.setTextColor(Color.BLACK);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtName.setGravity(Gravity.CENTER_VERTICAL);
            txtName.setLines(3);
            txtName.setEllipsize(TextUtils.TruncateAt.END);
            addView(txtName, new FrameLayout.LayoutParams(widthItemName, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));

            LinearLayout amountContainer = new LinearLayout(context);
            amountContainer.setOrientation(LinearLayout.VERTICAL);
            amountContainer.setGravity(Gravity.RIGHT);
            addView(amountContainer, new FrameLayout.LayoutParams(widthItemCount, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            txtCount = new TextView(context);
            txtCount.setTextColor(countColor);
            txtCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtCount.setGravity(Gravity.RIGHT);
            amountContainer.addView(txtCount, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            txtPrice = new TextView(context);
            txtPrice.setTextColor(countColor);
            txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtPrice.setGravity(Gravity.RIGHT);
            amountContainer.addView(txtPrice, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            txtTotal = new TextView(context);
            txtTotal.setTextColor(countColor);
            txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtTotal.setGravity(Gravity.RIGHT);
            amountContainer.addView(txtTotal, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            txtState = new TextView(context);
            txtState.setTextColor(Color.BLACK);
            txtState.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtState.setGravity(Gravity.CENTER_VERTICAL);
            txtState.setLines(3);
            txtState.setEllipsize(TextUtils.TruncateAt.END);
            addView(txtState, new FrameLayout.LayoutParams(widthItemState, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));
        }

        /**
         * Shows arrived over ordered quantity, such as 3/8, the unit price with a leading 0 below
         * 1, and a subtotal of arrived quantity times price.
         */
        private void update(OrderItem data) {
            this.data = data;
            txtName.setText(data.getName());
            txtCount.setText(data.getArrivalQuantity() + "/" + data.getTotal());
            String value;
            double n = data.getPrice();
            value = priceFormat.format(n);
            if (n < 1) {
                value = "0" + value;
            }
            txtPrice.setText("订货单价：" + value);
            // The subtotal uses the arrived quantity, unlike the printed line amount, which uses
            // the ordered quantity.
            value = OrderCalculate.computeMultiply(String.valueOf(data.getArrivalQuantity()), String.valueOf(data.getPrice()));
            if (value.charAt(0) == '.') {
                value = "0" + value;
            }
            txtTotal.setText("小计：" + value);
            // Same labels and colours as the group row; an unknown state leaves txtState
            // unchanged.
            switch (data.getState()) {
                case 90:
                    txtState.setText("被取消");
                    txtState.setTextColor(colorStateWrong);
                    break;
                case 99:
                    txtState.setText("已完成");
                    txtState.setTextColor(colorStateRight);
                    break;
                case 51:
                    txtState.setText("完成中");
                    txtState.setTextColor(colorStateRight);
                    break;
                case 22:
                    txtState.setText("审批驳回");
                    txtState.setTextColor(colorStateWrong);
                    break;
                case 21:
                    txtState.setText("审批通过");
                    txtState.setTextColor(colorStateRight);
                    break;
                case 10:
                    txtState.setText("未生效");
                    txtState.setTextColor(colorStateRight);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Summary row after an order's items: arrival percentage on the left, total amount on the
     * right and, when a print style is configured, a print button below a divider.
     */
    private class SubListItemLast extends LinearLayout {
        private TextView txtInfo;// 信息：配货完成
        private TextView txtTotal;// 合计价格
        private Button btnPrint;// 打印按钮
        private Order data;

        private SubListItemLast(Context context) {
            this(context, null);
        }

        private SubListItemLast(Context context, AttributeSet attrs) {
            super(context, attrs);
            preInitialize(context);
        }

        private void preInitialize(Context context) {
            float density = context.getResources().getDisplayMetrics().density;

            setOrientation(VERTICAL);
            // AbsListView params because this view is returned directly as a list child.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            FrameLayout rowContainer =new FrameLayout(context);
            rowContainer.setPadding(padding, padding, padding, padding);
            addView(rowContainer, LinearLayout.LayoutParams.MATCH_PARENT, (int)(60 * density));
            txtInfo = new TextView(context);
            txtInfo.setTextColor(Color.BLACK);
            txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtInfo.setGravity(Gravity.RIGHT);
            rowContainer.addView(txtInfo, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
            txtTotal = new TextView(context);
            txtTotal.setTextColor(Color.BLACK);
            txtTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            txtTotal.setGravity(Gravity.RIGHT);
            rowContainer.addView(txtTotal, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT));

            // The print configuration is read each time a summary row is built; with an empty
            // print style no button is added and btnPrint stays null.
            PSSConfDB pssConfDB = new PSSConfDB(context);
            PSSConf pssConf = pssConfDB.findPSSConf();
            if (!TextUtils.isEmpty(pssConf.getOrderPrintStyle())) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.BLACK);
                addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                FrameLayout rowContainer1 =new FrameLayout(context);
                rowContainer1.setPadding(padding, padding, padding, padding);
                addView(rowContainer1, LinearLayout.LayoutParams.MATCH_PARENT, (int)(60 * density));
                btnPrint = new Button(context);
                // The print id routes a tap to the print case of btnListener.
                btnPrint.setId(R.id.print);
                btnPrint.setText(R.string.order_print);
                btnPrint.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.order_default_text_size));
                btnPrint.setTextColor(Color.WHITE);
                btnPrint.setBackgroundResource(R.drawable.order_menu_click);
                btnPrint.setOnClickListener(btnListener);
                btnPrint.setGravity(Gravity.RIGHT);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                rowContainer1.addView(btnPrint, frameParams);
            }
        }

        /**
         * Totals every item whatever its state, unlike computeTotal for printing, and the amount
         * sums arrived quantity times price. Arrived 2 at 1.5 and arrived 3 at 2 give 3 + 6 = 9;
         * with 5 ordered of each the info reads 50%, from 100 * 5 / 10.
         */
        private void update(Order data) {
            this.data = data;
            long current = 0;// 当前成交总量
            long total = 0;// 订单总量
            String amount = "0";
            for (OrderItem i : data.getItems()) {
                current += i.getArrivalQuantity();
                total += i.getTotal();
                String n = OrderCalculate.computeMultiply(String.valueOf(i.getArrivalQuantity()), String.valueOf(i.getPrice()));
                amount = OrderCalculate.computeAdd(amount, n);
            }
            if (amount.charAt(0) == '.') {
                amount = "0" + amount;
            }
            SpannableStringBuilder text = new SpannableStringBuilder("合计:" + amount);
            // Only the amount after the label is coloured.
            setTextColor(text, colorStateRight, text.length() - amount.length(), text.length());
            txtTotal.setText(text);
            txtInfo.setText("配货完成：" + (total == 0 ? 0 : 100 * current / total) + "%");
            // The tag hands this order to btnListener when print is tapped.
            if (btnPrint != null) {
                btnPrint.setTag(data);
            }
        }
    }
}

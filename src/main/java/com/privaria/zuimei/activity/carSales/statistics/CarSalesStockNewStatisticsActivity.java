/*
 * Shows a paged list of purchased or out-of-stock car-sales items, chosen by the "stock" intent
 * extra. On creation it reads the extra, binds the adapter, and loads page 1 from CarSalesStockDB.
 * Each page pick from the PageComp pager calls getStockList again, which replaces the adapter's
 * list and refreshes the view. The pager and list footer are built only on the first load that
 * finds rows. The adapter puts a header row before the data rows, and its layout depends on the
 * same extra.
 */
package com.privaria.zuimei.activity.carSales.statistics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.CarSalesStock;
import com.privaria.zuimei.activity.carSales.db.CarSalesStockDB;
import com.privaria.zuimei.activity.carSales.view.CarSalesStockSearchResultItem;
import com.privaria.zuimei.comp.page.PageComp;
import com.privaria.zuimei.comp.page.PageCompListener;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.parser.CarSalesParse;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CarSalesStockNewStatisticsActivity extends AbsBaseActivity implements PageCompListener{
    private List<CarSalesStock> stockList = new ArrayList<CarSalesStock>();
    private ListView listview;
    private StockStatisticsAdapter adapter;
    private int currentPage = 1;
    /**
     * Rows per page, passed to PageComp with the total so it can work out how many pages to offer.
     */
    private int cachrows = 20;
    private int totals;
    private int size;
    private LinearLayout ll_carsales_stock_new_page;
    
    private TextView tv_stock_title_name;
    /**
     * The default is overwritten in init by whatever "stock" extra the launching intent carries.
     */
    private String intent_name = "in";
    
    private Dialog loadDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carsales_stock_statistics_new);
        init();
        initWidget();
        getStockList(currentPage);
    }

    private void init() {
        intent_name = getIntent().getStringExtra("stock");
        
        tv_stock_title_name = (TextView) findViewById(R.id.tv_stock_title_name);
        // The layout's own title is kept for "in"; only "out" replaces it, and the title bar
        // copies whichever text results.
        if(intent_name.equals("out")){
            tv_stock_title_name.setText("缺货统计");
        }
        setTitle(tv_stock_title_name.getText());
        listview = (ListView) findViewById(R.id.lv_carsales_sales_stock_new);
        ll_carsales_stock_new_page = (LinearLayout) findViewById(R.id.ll_carsales_stock_new_page);
    }

    private void initWidget() {
        adapter = new StockStatisticsAdapter(this, stockList);
        listview.setAdapter(adapter);
    }
    
    /**
     * Loads one page synchronously on the calling thread: query, total count, adapter refresh,
     * pager set-up, then the dialog is dismissed in the same call.
     */
    private void getStockList(int pages){
    	loadDialog = new MyProgressDialog(CarSalesStockNewStatisticsActivity.this,
                R.style.CustomProgressDialog, "正在加载...");
        CarSalesStockDB stockDB = new CarSalesStockDB(CarSalesStockNewStatisticsActivity.this);
        if(intent_name.equals("in")){//获取进货列表
            // Replaces the field with a new list for the requested one-based page; the adapter is
            // repointed below through refresh.
            stockList = stockDB.findCarSalesStockByPage(pages);
            totals = stockDB.count();
        }else{//获取缺货列表
            stockList = stockDB.findStockoutCarSalesStockBypages(pages);
            totals = stockDB.countStockOut();
            if(stockList.size()==0){
                ToastOrder.makeText(CarSalesStockNewStatisticsActivity.this, "没有缺货信息！", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.refresh(stockList);
        // Runs after refresh so the pager and footer reflect the totals of the list just loaded.
        addPage(cachrows, totals);
        adapter.notifyDataSetChanged();
        loadDialog.dismiss();
    }
    
    //加载分页
    private void addPage(int cachrows,int totals){
        // With no rows at all, the pager is removed, so an empty result shows neither rows nor
        // page controls.
        if(totals == 0){
            ll_carsales_stock_new_page.removeAllViews();
        }else if(ll_carsales_stock_new_page.getChildCount()==0){
            PageComp comp = new PageComp(this, this);
            comp.settingPage(cachrows, totals);
            ll_carsales_stock_new_page.addView(comp.getView());
            if(comp.isShowPageComp()){
                View footView = View.inflate(CarSalesStockNewStatisticsActivity.this, R.layout.foot_listview, null);
                footView.setBackgroundResource(R.color.transparent);
                // Guarded so repeated pager set-ups never stack more than one footer.
                if(listview.getFooterViewsCount() == 0)
                {
                    listview.addFooterView(footView);
                }
                // Setting the adapter again after adding the footer makes the ListView include it.
                listview.setAdapter(adapter);
            }
        }
    }
    
    //分页
    @Override
    public void pageSelect(int page) {
        // Adds one to the pager's page index to get the DB page number; index 0 loads page 1,
        // index 2 loads page 3.
        currentPage = page + 1;
        getStockList(currentPage);
    }

    class StockStatisticsAdapter extends BaseAdapter {
        private Context context;
        private List<CarSalesStock> list;

        public StockStatisticsAdapter(Context context, List<CarSalesStock> orderList) {
            this.context = context;
            list = orderList;
        }

        @Override
        public int getCount() {
            // One extra row for the header at position 0; with 20 stocks there are 21 rows, and an
            // empty list shows no header either.
            return list.size() > 0 ? list.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarSalesStockSearchResultItem view;
            List<String> list_stock = new ArrayList<String>();
            // Position 0 is the header; initData gets null data and the true/false flag picks the
            // in or out column set.
            if (position == 0){
                view = new CarSalesStockSearchResultItem(CarSalesStockNewStatisticsActivity.this, true);
                if(intent_name.equals("in")){
                    view.initData(null,true);
                }else{
                    view.initData(null,false);
                }
            } else {
                try {
                    if(list.size()>0){
                        // Data rows are offset by the header, so position 5 shows list.get(4). If
                        // parsing throws, the row is built from an empty string list.
                        list_stock = new CarSalesParse(getApplicationContext()).parserStockListItem(list.get(position-1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new item view is built for every row; convertView is not reused.
                view = new CarSalesStockSearchResultItem(CarSalesStockNewStatisticsActivity.this, false);
                if(intent_name.equals("in")){
                    view.initData(list_stock,true);
                }else{
                    view.initData(list_stock,false);
                }
            }
            return view.getView();
        }

        /**
         * Swaps the backing list reference rather than copying its contents, then redraws.
         */
        public void refresh(List<CarSalesStock> newList){
            list = newList;
            notifyDataSetChanged();
        }
    }
}

/*
 * Opens the car-sales statistics screens from a given Context, one public method per report. The
 * stock and stock-out reports share one activity and differ only by the "stock" extra.
 */
package com.privaria.zuimei.activity.carSales.statistics;

import android.content.Context;
import android.content.Intent;

public class CarSalesSaleStatistics {
    private Context context;

    public CarSalesSaleStatistics(Context context) {
        this.context = context;
    }
    
    /** 进货统计*/
    public void stockStatistics() {
        Intent intent = new Intent(context, CarSalesStockNewStatisticsActivity.class);
        // "in" makes the shared stock activity list purchased stock and show the purchase column
        // layout.
        intent.putExtra("stock", "in");
        context.startActivity(intent);
    }
    
    /** 销售统计*/
    public void salesStatistics() {
        Intent intent = new Intent(context, CarSalesSaleStatisticsActivity.class);
        context.startActivity(intent);
    }
    
    /** 缺货统计*/
    public void stockOutStatistics() {
        Intent intent = new Intent(context, CarSalesStockNewStatisticsActivity.class);
        // "out" switches the same activity to the stock-out list and retitles it.
        intent.putExtra("stock", "out");
        context.startActivity(intent);
    }
    
    /** 欠款统计*/
    public void debtStatistics() {
        Intent intent = new Intent(context, CarSalesDebtStatisticsActivity.class);
        context.startActivity(intent);
    }
}

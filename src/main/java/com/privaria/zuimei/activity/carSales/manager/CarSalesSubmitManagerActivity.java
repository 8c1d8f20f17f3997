/*
 * Supplies the submit manager screen with its pending-table list, taken from the car sales pending
 * records held in tablePendingDB.
 */
package com.privaria.zuimei.activity.carSales.manager;

import com.privaria.zuimei.submitManager.SubmitManagerActivity;
import com.privaria.zuimei.submitManager.bo.TablePending;

import java.util.List;

public class CarSalesSubmitManagerActivity extends SubmitManagerActivity{
	
	@Override
	public List<TablePending> tablePending() {
		List<TablePending> list =tablePendingDB.findAllCarSalesTablePending();
		return list;
	}
}

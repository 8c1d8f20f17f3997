/*
 * Query-table screen that reads link parameters from the launching intent and bundle, then binds
 * its expandable list and header from the query_table layout. initParams first runs the base
 * setup, then picks one of two link modes, each of which turns off searching, and loads the linked
 * field definition when a funcId is supplied.
 */
package com.privaria.zuimei.list.activity;

import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.VisitFuncDB;

public class QueryTableActivity extends BaseQueryTableActivity{
	
	protected Column[] columns;
    
    //跳转查询数据
    private String linkJson;
    private String sqlLinkJson;
    
    protected LinearLayout layHeader;
    
    private Func linkFunc;
    
    private int funcId = 0; //关联字段id
    private int storeId = 0; //数据id

	@Override
	protected void initParams() {
		super.initParams();
		linkJson = getIntent().getStringExtra("linkJson");
        sqlLinkJson = getIntent().getStringExtra("sqlLinkJson");
        // linkJson wins when both extras are present, so sqlLinkJson is then ignored and isSqlLink
        // stays false; with neither extra the inherited flags are left unchanged.
        if(!TextUtils.isEmpty(linkJson)){
        	isNeedSearch = false;
        	isSqlLink = false;
        }else if(!TextUtils.isEmpty(sqlLinkJson)){
        	isNeedSearch = false;
        	isSqlLink = true;
        }
        
      //查询到引用的控件
        if(bundle != null && !bundle.isEmpty()){
        	funcId = bundle.getInt("funcId");
        	storeId = bundle.getInt("storeId");
        }
        // funcId stays 0 when the bundle is null or empty, so no database lookup is made and
        // linkFunc stays null.
        if(funcId !=0){
        	linkFunc = new VisitFuncDB(this).findFuncByFuncId(funcId);
        }
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.query_table);
		expListView = (ExpandableListView) findViewById(R.id.list);
		layHeader = (LinearLayout) findViewById(R.id.header);
	}
	
	/**
	 * Pairs a header label with its column width.
	 */
	protected class Column {
        String label;
        int width;
        protected Column(String label, int width){
            this.label = label;
            this.width = width;
        }
    }
	
}

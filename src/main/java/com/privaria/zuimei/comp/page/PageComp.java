package com.privaria.zuimei.comp.page;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The page numbers of a paged list: total rows, cachrows a page. Tapping a number marks it and
 * tells the listener the zero-based page.
 */
public class PageComp {
	private static final int COLUMNS = 5;
	private final PageCompListener listener;
	private final GridView gridView;
	private final PagingAdapter adapter;
	private int pageCount;

	public PageComp(Context context, PageCompListener listener) {
		this.listener = listener;
		adapter = new PagingAdapter(context);
		gridView = new GridView(context);
		gridView.setNumColumns(COLUMNS);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setItemViewSelected(position);
				PageComp.this.listener.pageSelect(position);
			}
		});
	}

	/** One number for each page of total rows, cachrows a page; the first is marked. */
	public void settingPage(int cachrows, int total) {
		pageCount = cachrows <= 0 ? 0 : (total + cachrows - 1) / cachrows;
		String[] pages = new String[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pages[i] = String.valueOf(i + 1);
		}
		adapter.setDataSrc(pages);
		adapter.notifyDataSetChanged();
		adapter.setItemViewSelected(0);
		gridView.setVisibility(isShowPageComp() ? View.VISIBLE : View.GONE);
	}

	/** True when there is more than one page. */
	public boolean isShowPageComp() {
		return pageCount > 1;
	}

	public View getView() {
		return gridView;
	}
}

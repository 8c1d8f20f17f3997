package com.privaria.zuimei.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privaria.zuimei.bo.Func;

import java.util.List;

/**
 * A read-only table: a header of the funcs' names, then rowCount rows of contentList, which
 * holds one text for each func of each row, row after row.
 */
public class PreviewTable {
	private final Context context;
	private final int rowCount;
	private final List<String> contentList;
	private final List<Func> funcList;

	public PreviewTable(Context context, int rowCount, List<String> contentList, List<Func> funcList) {
		this.context = context;
		this.rowCount = rowCount;
		this.contentList = contentList;
		this.funcList = funcList;
	}

	public View getObject() {
		TableLayout table = new TableLayout(context);
		TableRow header = new TableRow(context);
		header.setBackgroundColor(Color.rgb(0x2B, 0x5B, 0xA8));
		for (Func func : funcList) {
			header.addView(cell(func.getName(), Color.WHITE));
		}
		table.addView(header);
		int columns = funcList.size();
		for (int row = 0; row < rowCount; row++) {
			TableRow tableRow = new TableRow(context);
			for (int col = 0; col < columns; col++) {
				int index = row * columns + col;
				tableRow.addView(cell(index < contentList.size() ? contentList.get(index) : "", Color.BLACK));
			}
			table.addView(tableRow);
		}
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		scroll.addView(table);
		return scroll;
	}

	private TextView cell(String text, int color) {
		TextView cell = new TextView(context);
		cell.setText(text);
		cell.setTextColor(color);
		cell.setPadding(12, 8, 12, 8);
		return cell;
	}
}

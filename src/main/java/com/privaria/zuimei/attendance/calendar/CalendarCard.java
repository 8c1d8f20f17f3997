package com.privaria.zuimei.attendance.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month as six weeks of seven cells, Sunday first. Days of the shown month are enabled, the
 * others disabled; each cell is handed to the OnItemRender after it is filled, and a tap on an
 * enabled cell to the OnCellItemClick.
 */
public class CalendarCard extends LinearLayout {
	public final List<CheckableLayout> cells = new ArrayList<CheckableLayout>();
	private final List<CardGridItem> items = new ArrayList<CardGridItem>();
	private Calendar dateDisplay = Calendar.getInstance();
	private OnCellItemClick onCellItemClick;
	private OnItemRender onItemRender;

	public CalendarCard(Context context) {
		this(context, null);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (int week = 0; week < 6; week++) {
			LinearLayout row = new LinearLayout(context);
			for (int day = 0; day < 7; day++) {
				final CheckableLayout cell = new CheckableLayout(context);
				ImageView image = new ImageView(context);
				image.setId(R.id.imageView);
				cell.addView(image, new CheckableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				TextView text = new TextView(context);
				text.setId(R.id.textView);
				text.setGravity(Gravity.CENTER);
				cell.addView(text, new CheckableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				final int index = cells.size();
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCellItemClick != null && cell.isEnabled()) {
							onCellItemClick.onCellClick(v, items.get(index));
						}
					}
				});
				cells.add(cell);
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		notifyChanges();
	}

	public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
		this.onCellItemClick = onCellItemClick;
	}

	public void setOnItemRender(OnItemRender onItemRender) {
		this.onItemRender = onItemRender;
	}

	public Calendar getDateDisplay() {
		return dateDisplay;
	}

	public void setDateDisplay(Calendar dateDisplay) {
		this.dateDisplay = dateDisplay;
	}

	/** Fills the cells again from the shown month. */
	public void notifyChanges() {
		Calendar day = (Calendar) dateDisplay.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		int month = day.get(Calendar.MONTH);
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		items.clear();
		for (CheckableLayout cell : cells) {
			CardGridItem item = new CardGridItem(day.get(Calendar.DAY_OF_MONTH)).setDate((Calendar) day.clone());
			items.add(item);
			cell.setChecked(false);
			cell.setSelected(false);
			cell.setEnabled(day.get(Calendar.MONTH) == month);
			((TextView) cell.findViewById(R.id.textView)).setText(item.getDayOfMonth().toString());
			if (onItemRender != null) {
				onItemRender.onRender(cell, item);
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}

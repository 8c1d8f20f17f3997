/*
 * Shows which of three preview pages is selected by highlighting one dot.
 */
package com.privaria.zuimei.downloadcenter;

import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.R;

final class PageIndicatorListener implements android.widget.AdapterView.OnItemSelectedListener
{
	private GamePreview preview;

	PageIndicatorListener(GamePreview gamePreview)
	{
		preview = gamePreview;
	}
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// All three dots are reset first, so only one stays highlighted.
		preview.dotView1.setImageResource(R.drawable.preview_page_dot);
		preview.dotView2.setImageResource(R.drawable.preview_page_dot);
		preview.dotView3.setImageResource(R.drawable.preview_page_dot);
		// Position 0 highlights dot 1 and position 1 dot 2; any other position, 2 or higher,
		// highlights dot 3.
		if (position == 0)
			preview.dotView1.setImageResource(R.drawable.preview_page_dot_h);
		else
		if (position == 1)
			preview.dotView2.setImageResource(R.drawable.preview_page_dot_h);
		else
			preview.dotView3.setImageResource(R.drawable.preview_page_dot_h);
	}

	@Override
	public final void onNothingSelected(AdapterView parent)
	{
	}
}

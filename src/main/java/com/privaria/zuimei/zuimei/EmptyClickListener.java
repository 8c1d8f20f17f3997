/*
 * Click listener built for one position of a ViewFlowImageAdapter2; its onClick body is empty, so
 * clicks do nothing.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

/**
 * 加图片条目点击监听器
 */
final class EmptyClickListener implements View.OnClickListener {

	/**
	 * 主界面最上方的图片切换类
	 */
	private ViewFlowImageAdapter2 outer;

	/**
	 * 条目的下标
	 */
	private int position;

	EmptyClickListener(ViewFlowImageAdapter2 viewFlowImageAdapter2, int i) {
		outer = viewFlowImageAdapter2;
		position = i;
	}

	@Override
	public final void onClick(View v) {
	}
}

/*
 * Maps the checked radio button of the recommend dialog to the shared
 * BestGirlDetails.recommendChoice value, which RecommendTask later sends.
 */
package com.privaria.zuimei.zuimei;

import android.widget.RadioGroup;

import com.privaria.zuimei.R;

final class RecommendRadioListener implements RadioGroup.OnCheckedChangeListener
{
	private RecommendDialogClickListener owner;

	RecommendRadioListener(final RecommendDialogClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId)
	{
		// Buttons radio1 through radio5 give choices 1 to 5; any other id, including -1 when the
		// group's check is cleared, gives 0.
		switch (checkedId)
		{
			case R.id.recommend_dialog_radio1:
			{
				BestGirlDetails.recommendChoice = 1;
				break;
			}
			case R.id.recommend_dialog_radio2:
			{
				BestGirlDetails.recommendChoice = 2;
				break;
			}
			case R.id.recommend_dialog_radio3:
			{
				BestGirlDetails.recommendChoice = 3;
				break;
			}
			case R.id.recommend_dialog_radio4:
			{
				BestGirlDetails.recommendChoice = 4;
				break;
			}
			case R.id.recommend_dialog_radio5:
			{
				BestGirlDetails.recommendChoice = 5;
				break;
			}
			default:
			{
				BestGirlDetails.recommendChoice = 0;
				break;
			}
		}
	}
}

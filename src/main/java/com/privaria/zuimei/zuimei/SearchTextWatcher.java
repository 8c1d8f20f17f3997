/*
 * Runs the search again whenever the length of the search box text changes, for whichever of the
 * user or picture radio buttons is checked. Only afterTextChanged acts. It clears the matching
 * result collections, records the new length in basicTimes, resets both paging counters, sets
 * searchMethod and starts a new SearchThread. It then always refreshes the suggestion adapter.
 */
package com.privaria.zuimei.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class SearchTextWatcher implements TextWatcher
{
	private BestGirlSearch search;
	SearchTextWatcher(BestGirlSearch search)
	{
		this.search = search;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
		if (search.searchFlag == 1) {
			search.searchFlag--;
		}
		
		int tempTimes = search.searchEdit.getText().toString().length();
		// Lengths are compared, not text. Replacing one character with another keeps the length
		// and starts no new search, while typing "ab" to "abc" (2 to 3) does.
		if (tempTimes != search.basicTimes && tempTimes != 0 && search.userRadio.isChecked()
				) 
		{
			Log.d("search", "name");
			search.basicResults.clear();
			search.basicIds.clear();
			search.basicTimes = tempTimes;
			search.resetUserTimes();
			search.resetImgTimes();
			Log.d("BestGirlSearch", "changeRadioClick mUserTimes:" + search.userTimes
					+ "mImgTimes:" + search.imgTimes);
			// Method 1 is used for a user search with text. Method 2 is used for picture searches,
			// with or without text. Method 0 is used when the box is emptied with the user radio
			// checked.
			search.searchMethod = 1;
			search.new SearchThread().start();
		} 
		else if (tempTimes != search.basicTimes && tempTimes != 0 && search.picRadio.isChecked()
				) 
		{
			Log.d("search", "pic");
			search.picResults.clear();
			search.picSet.clear();
			search.basicTimes = tempTimes;
			search.searchMethod = 2;
			search.resetUserTimes();
			search.resetImgTimes();
			Log.d("BestGirlSearch", "changeRadioClick mUserTimes:" + search.userTimes
					+ "mImgTimes:" + search.imgTimes);
			search.new SearchThread().start();
			
		}
		else if(tempTimes == 0
				&& search.basicTimes != 0 && search.userRadio.isChecked()) 
		{
			// Reached when the box becomes empty after holding text, so clearing the box in user
			// mode runs one search with method 0.
			Log.d("search", "basic");
			search.basicResults.clear();
			search.basicIds.clear();
			search.basicTimes = tempTimes;
			search.searchMethod = 0;
			search.resetUserTimes();
			search.resetImgTimes();
			Log.d("BestGirlSearch", "changeRadioClick mUserTimes:" + search.userTimes
					+ "mImgTimes:" + search.imgTimes);
			search.new SearchThread().start();
		}
		else if(tempTimes == 0
				&& search.basicTimes != 0 && search.picRadio.isChecked()) 
		{
			Log.d("search", "pic");
			search.picResults.clear();
			search.picSet.clear();
			search.basicTimes = tempTimes;
			search.searchMethod = 2;
			search.resetUserTimes();
			search.resetImgTimes();
			Log.d("BestGirlSearch", "changeRadioClick mUserTimes:" + search.userTimes
					+ "mImgTimes:" + search.imgTimes);
			search.new SearchThread().start();
		}
		// Runs on every text change, even when no search is started.
		search.updateSuggestionAdapter();
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}

/*
 * Filters the Sina friend list as the search text changes and hands either the full list or the
 * matches to the adapter. Only afterTextChanged does any work.
 */
package com.privaria.zuimei.zuimei;

import android.text.Editable;
import android.text.TextWatcher;

import com.privaria.zuimei.weibo.sina.UserInfo;

final class SearchTextWatcher2 implements TextWatcher {

	private InviteSina owner;

	SearchTextWatcher2(InviteSina activity) {
		this.owner = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	//字符过滤算法
	@Override
	public void afterTextChanged(Editable s) {
		String filterString = s.toString().trim(); 
		// The filtered list is rebuilt from scratch on every change, so it only reflects the
		// current text.
		owner.filteredFriends.clear();
		// Text that is empty after trimming restores the full friends list.
		if (filterString.length() <= 0) {
			owner.adapter.setItems(owner.friends);
		} else {
			int len = owner.friends.size();
			for (int i = 0; i < len; i++) {
				UserInfo ui = (UserInfo) owner.friends.get(i);
				// The match is a case-sensitive substring test on getAccessToken, which the Sina
				// response handler fills with screen_name. For example, "an" matches "Nana" but
				// not "ANNA".
				if (ui.getAccessToken().contains(filterString)) {
					owner.filteredFriends.add(ui);
				}
			}
			owner.adapter.setItems(owner.filteredFriends);
		}
	}
}

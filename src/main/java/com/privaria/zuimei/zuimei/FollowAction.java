package com.privaria.zuimei.zuimei;

/**
 * What a follow button of a user list does when tapped, kept as the button's tag: the user, the
 * follow call's type (2 follow, 1 unfollow), the button's text and the row.
 */
final class FollowAction {

	final int userId;
	int followType;
	String text;
	int position;

	FollowAction(int userId, int followType, String text) {
		this.userId = userId;
		this.followType = followType;
		this.text = text;
	}
}

package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.privaria.zuimei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Inviting a friend from the phone's contacts by SMS. */
@RunWith(RobolectricTestRunner.class)
public class InviteContactTest {

	/** The phone's contacts: name, number, photo id, contact id. */
	public static final class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Anna", "13800000001", 0L, 1L });
			cursor.addRow(new Object[] { "Bella", "13800000002", 0L, 2L });
			cursor.addRow(new Object[] { "NoNumber", "", 0L, 3L });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void searchNarrowsTheContactsAndInviteOpensAnSmsToTheNumber() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		InviteContact invite = Robolectric.buildActivity(InviteContact.class).setup().get();
		ListView list = (ListView) invite.findViewById(R.id.list_invite_detail);
		assertEquals(2, list.getAdapter().getCount());

		((EditText) invite.findViewById(R.id.bestgirl_invite_search_edittext)).setText("Bel");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.bt_invite).performClick();

		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("Hi Bella"));
	}

	@Test
	public void theSearchButtonKeepsTheNarrowedList() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		InviteContact invite = Robolectric.buildActivity(InviteContact.class).setup().get();
		ListView list = (ListView) invite.findViewById(R.id.list_invite_detail);
		((EditText) invite.findViewById(R.id.bestgirl_invite_search_edittext)).setText("Bel");
		invite.findViewById(R.id.bt_search).performClick();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aScreenResumedAgainWatchesTheMessagesOnce() {
		ActivityController<InviteContact> screen = Robolectric.buildActivity(InviteContact.class).setup();
		screen.pause().resume();
		assertEquals(1, shadowOf(screen.get().getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
	}
}

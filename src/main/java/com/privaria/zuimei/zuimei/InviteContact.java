/*
 * Lists the phone's contacts that have a number, lets the user narrow them by name and invite one
 * per row, and records an analytics event once an invite SMS shows up in the outbox. onCreate
 * reads every phone row into contacts through loadContacts and hands that list to ContactAdapter.
 * The search watcher switches the adapter between contacts and searchResults. onResume registers
 * one SmsObserver on the SMS provider, and on each change it scans the outbox for a message to
 * inviteNumber that carries the download link. onDestroy unregisters it.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请通讯录好友列表页
 */
public class InviteContact extends Activity implements View.OnClickListener {
	Context context = null;
	private ListView contactList; // 列表
	ContactAdapter contactAdapter;

	private ContentResolver contentResolver;
	/**
	 * Column order matters: loadContacts reads the name at index 0, the number at 1, the photo id
	 * at 2 and the contact id at 3.
	 */
	private static final String[] PHONE_PROJECTION = new String[] {
		ContactsContract.Contacts.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
	/**
	 * Full contact list, filled once in onCreate. The adapter starts on this exact list and
	 * returns to it whenever the search text is blank.
	 */
	ArrayList<ImageItem> contacts = new ArrayList<ImageItem>();
	/**
	 * Rebuilds the given list from the phone data table, one entry per phone row, so a contact
	 * with two numbers shows twice with the same itemId. inputText goes in as the query's
	 * selection clause, and onCreate passes null, which selects every row. Rows come sorted by
	 * display name with the locale's collation, and rows with an empty number are skipped.
	 */
	final void loadContacts(List<ImageItem> contacts, String inputText) {
		// Cleared first so a repeat call replaces the entries rather than appending to them.
		contacts.clear();

		Cursor phoneCursor = contentResolver.query(
			ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			PHONE_PROJECTION, inputText, null,
			ContactsContract.Contacts.DISPLAY_NAME
					+ " COLLATE LOCALIZED ASC");

		// A null cursor leaves the list empty.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(1);
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				String contactName = phoneCursor.getString(0);
				Long contactid = phoneCursor.getLong(3);
				Long photoid = phoneCursor.getLong(2);
				// 联系人头像
				Bitmap photo = null;
				// A photo id above zero means the contact has a stored photo, which is opened
				// through the contact's URI. Otherwise each such row decodes the bundled default
				// portrait.
				if (photoid > 0) {
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri);
					photo = BitmapFactory.decodeStream(input);
					// The stream is closed after decoding. A failure to close is ignored, because
					// the bitmap has already been read.
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
						}
					}
				} else {
					photo = BitmapFactory.decodeResource(getResources(), R.drawable.bestgirl_user_edit_portrait);
				}
				ImageItem item = new ImageItem();
				item.itemId = contactid;
				item.title = contactName;
				// path holds the phone number here, and getView shows it as the second text line.
				item.path = phoneNumber;
				item.thumbnail = photo;

				contacts.add(item);
			}
			phoneCursor.close();
		}
	}

	//搜索
	private EditText searchEditText; // 输入框
	String searchKeyword;
	/**
	 * Reused buffer for filter matches. It is cleared on each keystroke, and once setItems
	 * notifies, the adapter shows the new matches if it is pointed at this list.
	 */
	ArrayList<ImageItem> searchResults = new ArrayList<ImageItem>();
	private TextWatcher searchWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		// Shows the contacts whose name holds the typed text, or all of them when it is blank.
		public void afterTextChanged(Editable s) {
			// Trimmed first, so typing only spaces counts as blank. Matching is a case-sensitive
			// substring test: with text Li, Lily matches but lily does not.
			String text = s.toString().trim();
			searchResults.clear();
			for (ImageItem item : contacts) {
				if (item.title != null && item.title.contains(text)) searchResults.add(item);
			}
			contactAdapter.setItems(text.length() == 0 ? contacts : searchResults);
		}
	};

	private Button searchButton;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back: // 返回按钮
			this.finish();
			break;
		// Applies the same name filter as typing, to the text now in the search box.
		case R.id.bt_search: // 搜索按钮
			searchWatcher.afterTextChanged(searchEditText.getText());
			break;
		}
	}

	private String sentSmsAction = "SENT_SMS_ACTION";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_invite_detail);
		context = this;

		// contentResolver must be set before loadContacts runs below, because the query goes
		// through it.
		contentResolver = context.getContentResolver();
		contactList = (ListView) findViewById(R.id.list_invite_detail); // 列表获取

		// 搜索框初始化
		searchEditText = (EditText) findViewById(R.id.bestgirl_invite_search_edittext);
		// afterTextChanged uses contactAdapter, which is only created after the load below, so the
		// box has to stay unchanged until onCreate returns.
		searchEditText.addTextChangedListener(searchWatcher);
		searchButton = (Button) findViewById(R.id.bt_search);
		searchButton.setOnClickListener(this);

		// 联系人加载
		loadContacts(contacts, null);

		contactAdapter = new ContactAdapter(context, contacts);
		contactList.setAdapter(contactAdapter);

		// 绑定监听器
		findViewById(R.id.bt_back).setOnClickListener(this);
	}
	/**
	 * Number the observer waits for. It is compared with each outbox address and set to null after
	 * the first match, so one send yields one event.
	 */
	String inviteNumber = null;
	private BroadcastReceiver smsReceiver = new RadioCheckListener2(this);
	static final class ContactViewHolder {
		Button inviteButton;
		ImageView icon;
		TextView nameView;
		TextView contentView;
	}
	/**
	 * Shows whichever list setItems last gave it. It keeps the reference rather than a copy, so
	 * changes to that list appear after notifyDataSetChanged.
	 */
	final class ContactAdapter extends BaseAdapter {
		final InviteContact activity = InviteContact.this;
		private List items;
		private Context context;
		public ContactAdapter(Context ctx, List arr) {
			context = ctx;
			items = arr;
		}
		public final void setItems(List items) {
			this.items = items;
			notifyDataSetChanged();
		}
		public final boolean areAllItemsEnabled() {
			return false;
		}
		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int position) {
			return ((ImageItem) items.get(position));
		}

		/**
		 * The id is only the position, so it changes when the filter changes the list.
		 */
		public final long getItemId(int position) {
			return position;
		}

		public final View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder = null;
			ImageItem item = (ImageItem)items.get(position);

			// A new row inflates the item layout and caches its four views in a holder on the tag.
			// A recycled row reuses that holder and skips the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bestgirl_invite_detail_item, null);
				holder = new ContactViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.tx_content);
				holder.inviteButton = (Button) convertView.findViewById(R.id.bt_invite);

				convertView.setTag(holder);
			}else {
				holder = (ContactViewHolder) convertView.getTag();
			}

			holder.nameView.setText(item.title);
			holder.contentView.setText(item.path);
			holder.icon.setImageBitmap(item.thumbnail);

			// A fresh listener is set on each bind, so a recycled row's button invites the item
			// now shown, not the one it held before.
			holder.inviteButton.setOnClickListener(new InviteContactSmsListener(this, item));
			convertView.setTag(holder);
			return convertView;
		}
	}

	/**
	 * Watches the SMS provider and scans the whole outbox on each change. It reads and clears the
	 * owning activity's inviteNumber.
	 */
	public final class SmsObserver extends ContentObserver
	{
        private Context context;
        private InviteContact owner;
        public SmsObserver(Handler handler, Context contex)
        {
                super(handler);
                owner = InviteContact.this;
                this.context = contex;
        }
        
        @Override
        public final void onChange(boolean selfChange)
        {
                super.onChange(selfChange);
                //查询短信数据库
                Cursor csr = context.getContentResolver().query(Uri.parse("content://sms/outbox"), null, null, null, null);
                while(csr.moveToNext())
                {
                	String addr=csr.getString(csr.getColumnIndex("address"));
                	String bodyStr=csr.getString(csr.getColumnIndex("body"));
                	// Both the recipient and the download link in the body must match. The event is
                	// reported once, then inviteNumber is cleared.
                	if((owner.inviteNumber!=null)&&(owner.inviteNumber.equals(addr)&&bodyStr.contains("http://cdn.appvendor.example/lmstation/Beauty/Beauty.apk")))
                	{
                		Log.d("InviteContact","message send successfully,MobclickAgent.onEvent invoked ");
                		MobclickAgent.onEvent(owner.context, "invitefriend", "tongxunlu");                		
                		owner.inviteNumber = null;
                	}
                
          // Every outbox row is logged by id and date, whether it matched or not.
          StringBuilder sb = new StringBuilder();
          sb.append("_id=").append(csr.getInt(csr.getColumnIndex("_id")));
          sb.append(";time=").append(csr.getLong(csr.getColumnIndex("date")));
          Log.i("ReceiveSendSMS", sb.toString());
            }
                csr.close();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("InviteContact", "onStop INVOKED");
		getContentResolver().unregisterContentObserver(smsObserver);
	}
	private SmsObserver smsObserver;
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("InviteContact", "onPause INVOKED");
		MobclickAgent.onPause(this.context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("InviteContact", "onResume INVOKED");
		MobclickAgent.onResume(this.context);		
		// The null check keeps a pause and resume from registering a second observer. The one
		// observer lives until onDestroy.
		if (smsObserver == null) {
			smsObserver = new SmsObserver(new Handler(),this);
			getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,smsObserver);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("InviteContact", "onStop INVOKED");

	}

}

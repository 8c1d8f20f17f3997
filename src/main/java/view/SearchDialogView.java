package view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privaria.zuimei.activity.questionnaire.bo.SurveyAdress;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog to pick a survey address: a search box that filters the addresses by the typed text,
 * and the list of those that match. A tap hands the address to the listener and closes it.
 */
public class SearchDialogView {

	public interface OnSelectDataListener {
		void onSelectData(SurveyAdress text);
	}

	private final Context context;
	private final List<SurveyAdress> all = new ArrayList<SurveyAdress>();
	private final List<SurveyAdress> shown = new ArrayList<SurveyAdress>();
	private OnSelectDataListener listener;
	private Dialog dialog;
	private ArrayAdapter<String> adapter;

	public SearchDialogView(Context context) {
		this.context = context;
	}

	public void setInitList(List<SurveyAdress> list) {
		all.clear();
		all.addAll(list);
	}

	public void setOnItemClickListener(OnSelectDataListener listener) {
		this.listener = listener;
	}

	public void showDialog() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText search = new EditText(context);
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		layout.addView(search);
		layout.addView(listView);
		filter("");
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter(s.toString().trim());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (listener != null) {
					listener.onSelectData(shown.get(position));
				}
			}
		});
		dialog = new Dialog(context);
		dialog.setContentView(layout);
		dialog.show();
	}

	private void filter(String text) {
		shown.clear();
		adapter.clear();
		for (SurveyAdress address : all) {
			if (address.getAdress() != null && address.getAdress().contains(text)) {
				shown.add(address);
				adapter.add(address.getAdress());
			}
		}
		adapter.notifyDataSetChanged();
	}
}

/*
 * A spinner whose collapsed state shows a single label, either text or the please_select string. A
 * click opens an AlertDialog whose list is built from dataSrc. Tapping a row forwards the tap to
 * the registered OnSingleSpinnerSeclectLisner and then closes the dialog. Rows whose text equals
 * selected show a check image. It also has helpers that find an entry's index or filter entries by
 * substring.
 */
package com.privaria.zuimei.comp.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;

/**
 * 单选对话框（系统默认）
 */
public class SingleSpinner extends AppCompatSpinner {
    /**
     * Read only by create, so it must be set before create is called for the label to appear.
     */
    public String text = "";
    private String[] dataSrc;
    /**
     * Only stored and returned through its getter and setter.
     */
    private boolean[] chooseStatus;
    private OnSingleSpinnerSeclectLisner onMultiChoiceConfirmListener = null;
    private Context context;
    private MultiAdapter multiAdapter;
    private AlertDialog multiDialog;

    /**
     * Compared by text against each row in MultiAdapter; an empty value marks no row.
     */
    private String selected = "";

    public SingleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The adapter holds exactly one item, the label, so the real choices appear only in the dialog
     * opened by performClick.
     */
    public void create() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.single_choice_view);

        if (!TextUtils.isEmpty(text)) {
            adapter.add(text);
        } else {
            adapter.add(context.getResources().getString(R.string.please_select));
        }
        setAdapter(adapter);
    }

    public void setOnMultiChoiceConfirmListener(OnSingleSpinnerSeclectLisner onMultiChoiceConfirmListener) {
        this.onMultiChoiceConfirmListener = onMultiChoiceConfirmListener;
    }

    @Override
    public boolean performClick() {
        StringBuilder dialogContent = new StringBuilder();
        // A new layout, adapter and dialog are built on every click, so the list always reflects
        // the dataSrc and selected values current at that moment.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.comp_dialog_spinner, null);

        ListView multListView = (ListView) dialogView.findViewById(R.id.multi_list);
        multListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // currentArr is dataSrc itself, so the position passed to the listener is also an
                // index into dataSrc.
                if (currentArr != null) {
                    if (onMultiChoiceConfirmListener != null) {
                        onMultiChoiceConfirmListener.onSingleChoice(parent, view, position, id);
                    }
                    // The dialog is cancelled only after the listener returns.
                    multiDialog.cancel();
                }
            }
        });

        currentArr = dataSrc;
        multiAdapter = new MultiAdapter(currentArr);
        multListView.setAdapter(multiAdapter);
        // The dialog is kept so the row click can close it. Returning true without calling super
        // means the default spinner popup never opens.
        multiDialog = new AlertDialog.Builder(getContext(), R.style.NewMulityDialog).setView(dialogView)
                .setCancelable(true).show();
        return true;
    }

    public String[] getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String[] dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean[] getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(boolean[] chooseStatus) {
        this.chooseStatus = chooseStatus;
    }


    /**
     * Holds a row's two child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHold {
        TextView content;
        ImageView selectView;
    }

    class MultiAdapter extends BaseAdapter {
        String[] arr;

        MultiAdapter(String[] array) {
            arr = array;
        }

        @Override
        public int getCount() {
            return arr.length;
        }

        public void setData(String[] arr_) {
            arr = arr_;
        }

        @Override
        public String getItem(int position) {
            return arr[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is the string's hashCode, so equal labels share an id, and that id is what
            // onSingleChoice receives.
            return arr[position].hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.multi_choice_search_itme, null);
                viewHold = new ViewHold();
                viewHold.content = (TextView) convertView.findViewById(R.id.content);
                viewHold.selectView = (ImageView) convertView.findViewById(R.id.choice_checkbox);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            viewHold.content.setText(arr[position]);

            // The match is by text, so duplicate labels are all marked.
            if (!TextUtils.isEmpty(selected) && selected.equals(arr[position])) {
                viewHold.selectView.setVisibility(VISIBLE);
            } else {
                viewHold.selectView.setVisibility(INVISIBLE);
            }

            viewHold.content.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_choice_bgselector));
            return convertView;
        }
    }

    /**
     * 当前对话框中展示的数据
     */
    String[] currentArr;

    /**
     * 检测Index 在源数组中的位置
     */
    int checkIndex(String content) {
        // A linear scan returns the first matching index. When nothing matches, the loop runs out
        // and returns dataSrc.length; for example, 3 entries with no match give 3.
        int rs = 0;
        for (rs = 0; rs < dataSrc.length; rs++) {
            if (content.equals(dataSrc[rs])) {
                break;
            }
        }
        return rs;
    }

    /**
     * 筛选符合匹配的字符串
     */
    String[] updateArr(String content) {
        // Matches are joined with a leading comma, the first character is dropped and the result
        // is split. For example, {"ab","cd","abc"} with "b" gives ",ab,abc", then "ab,abc", then
        // {"ab","abc"}. No match gives an empty array.
        StringBuffer arrStr = new StringBuffer();
        for (int i = 0; i < dataSrc.length; i++) {
            if (dataSrc[i].indexOf(content) > -1) {
                arrStr.append(",").append(dataSrc[i]);
            }
        }
        return arrStr.length() > 0 ? arrStr.toString().substring(1).split(",") : new String[]{};
    }

    /**
     * Only stores the text; the mark appears the next time performClick builds the list.
     */
    public void setSelected(String text) {
        selected = text;
    }

    public String getSelected() {
        return selected;
    }
}

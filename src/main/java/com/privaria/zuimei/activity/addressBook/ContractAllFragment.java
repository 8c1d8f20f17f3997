/*
 * Shows the whole contact list from AdressBookUserDB ordered by the pinyin of each name, with a
 * letter side bar to jump, a text filter, and pull-down sync with the server. The first load runs
 * on a background thread that builds and sorts SortModel rows and then messages mHandler, which
 * creates the adapter and list listeners on the main thread; filterData and syncData call into
 * that adapter, so they rely on the first load having finished. A pull runs syncData, which posts
 * the phone number, stores a "0000" response through CacheData, reloads and re-sorts from the
 * database, and calls the host's FragmentListener with 1 and then 2.
 */
package com.privaria.zuimei.activity.addressBook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.addressBook.bo.AdressBookUser;
import com.privaria.zuimei.activity.addressBook.db.AdressBookUserDB;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.view.sortListView.CharacterParser;
import com.privaria.zuimei.wechat.view.sortListView.ClearEditText;
import com.privaria.zuimei.wechat.view.sortListView.PinyinComparator;
import com.privaria.zuimei.wechat.view.sortListView.SideBar;
import com.privaria.zuimei.wechat.view.sortListView.SortModel;
import com.privaria.zuimei.widget.pulltorefreshview.HeaderPullToRefreshView;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ContractAllFragment extends Fragment implements HeaderPullToRefreshView.OnHeaderRefreshListener {


    private ListView lv_contact;
    private ContractAdapter adapter;

    //数据
    private List<SortModel> SourceDateList=new ArrayList<SortModel>();

    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;

    private AdressBookUserDB userDB;
    private List<AdressBookUser> userList;
    private SideBar sideBar;
    private TextView dialog;
    private TextView tv_xialashuaxin;
    private HeaderPullToRefreshView pulltorefresh_all;

    private ClearEditText filter_edit;
    private AddressBFragmentPagerAdapter.FragmentListener listener;

    /**
     * A Handler made without a Looper argument binds to the thread that creates the fragment, so
     * handleMessage, and with it initSortByName, runs there; the message code is ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            initSortByName();
        };
    };
    /**
     * True while a sync is in flight; the scroll listener keeps the pull hint hidden during that
     * time.
     */
    boolean isFirst=false;
    public View   onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.address_book_all,container, false);

        userDB =new AdressBookUserDB(getActivity());
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_xialashuaxin=(TextView)view.findViewById(R.id.tv_xialashuaxin);
        pulltorefresh_all=(HeaderPullToRefreshView)view.findViewById(R.id.pulltorefresh_all);
        pulltorefresh_all.setOnHeaderRefreshListener(this);
        // The header timestamp is set to the time the view is created, not to the last sync.
        pulltorefresh_all.setLastUpdated(new Date().toLocaleString());


        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView)view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

       lv_contact =(ListView)view.findViewById(R.id.lv_all);

        filter_edit =(ClearEditText)view.findViewById(R.id.filter_edit);

        filter_edit.addTextChangedListener(watcher);

        initUserData();

    }
    private void initUserData(){
        new Thread() {

            @Override
            public void run() {

                // The database read and the sorting run off the main thread; only the handler
                // message leads to view work.
                userList = userDB.findAllUserList();
                SourceDateList = filledData2(userList);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                // 将“#”放到最后
                List<SortModel> temp = new ArrayList<SortModel>();
                // Moves every "#" row to the end in reverse of its sorted order: if sorting yields
                // rows P ("#"), Q ("#"), R ("C"), the loop leaves [R] and temp [P, Q], and the
                // result is [R, Q, P].
                Iterator<SortModel> iterator = SourceDateList.iterator();
                while (iterator.hasNext()) {
                    SortModel model = iterator.next();
                    if ("#".equals(model.getSortLetters())) {
                        temp.add(model);
                        iterator.remove();
                    }
                }
                if (temp.size() != 0) {
                    Collections.reverse(temp);
                    SourceDateList.addAll(temp);
                }

                // Hands off to the handler, where initSortByName builds the adapter from
                // SourceDateList.
                mHandler.sendEmptyMessage(1);
            };
        }.start();
    }
    private void initSortByName(){
        // The adapter is backed by the SourceDateList current at this call; later loads replace
        // its rows through updateListView.
        adapter = new ContractAdapter(getActivity(), SourceDateList);
        lv_contact.setAdapter(adapter);

        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // This list has no header rows, so the click position is used as the adapter index
               // directly.
               SortModel sort= (SortModel) adapter.getItem(position);
               AdressBookUser user=  sort.getAdressBookUser();
                if(user!=null) {
                    Intent intent = new Intent(getActivity(), AddressBookDetailActivity.class);
                    // The detail screen receives the user's uId under "userId"; rows without a
                    // user are ignored.
                    intent.putExtra("userId", user.getuId());
                    startActivity(intent);
                }
            }
        });

        lv_contact.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                   // The pull hint shows only while the first row is visible and no sync is
                   // running; scrolling away or syncing hides it.
                   if(firstVisibleItem==0&&isFirst==false){
                       tv_xialashuaxin.setVisibility(View.VISIBLE);
                   }else{
                       tv_xialashuaxin.setVisibility(View.INVISIBLE);
                   }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // Only the first character of the touched label is used; -1 means no row for that
                // letter, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_contact.setSelection(position);
                }

            }
        });
    }

    /**
     * Makes one SortModel per user, in input order, holding the name, the user and a sort letter
     * from the first pinyin character, uppercased. For a name whose pinyin starts "li" the letter
     * is "L"; pinyin starting with a digit or symbol gets "#". Every name must give non-empty
     * pinyin, as substring(0,1) needs a character.
     */
    private List<SortModel> filledData2(List<AdressBookUser> users){
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for(int i=0; i<users.size(); i++){
            SortModel sortModel = new SortModel();
            sortModel.setName(users.get(i).getUn());
            sortModel.setAdressBookUser(users.get(i));
            //汉字转换成拼音
            String pinyin=null;
                 pinyin = characterParser.getSelling(users.get(i).getUn());
            String sortString = pinyin.substring(0,1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Calls made before onCreateView do nothing, since sideBar is still null then.
     */
    public void setV(){

        if(sideBar!=null){

            sideBar.setVis();
        }
    }

    /**
     * Keeps rows whose name contains filterStr or whose pinyin starts with it; for example "li"
     * keeps a name whose pinyin is "lihua". An empty filter shows the full SourceDateList again.
     */
    private void filterData(String filterStr){
        List<SortModel> filterDateList = new ArrayList<>();

        if(TextUtils.isEmpty(filterStr)){
            // This aliases the source list itself, so the sort below reorders SourceDateList in
            // place.
            filterDateList = SourceDateList;
        }else{
            filterDateList.clear();
            for(SortModel sortModel : SourceDateList){
                String name = sortModel.getName();
                if(name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        // The result is re-sorted with the pinyin comparator only, without the "#"-to-end step
        // used when loading.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Filtering runs on every text change, over the whole source list.
            filterData(s.toString());
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private void syncData(){
        // Marks the sync as running and hides the pull hint until onFinish, onFailure or a
        // successful parse clears it.
        isFirst=true;
        tv_xialashuaxin.setVisibility(View.INVISIBLE);
        String url = UrlInfo.mailListInfo(getActivity());
        GcgHttpClient.getInstance(getActivity())
                .post(url, params(), new HttpResponseListener() {

                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        JLog.d("aaa", "content:" + content);
                        try {

                            JSONObject obj = new JSONObject(content);
                            String resultcode = obj.getString("resultcode");
                            // Only "0000" counts as success; a missing resultcode or unparsable
                            // content also lands in the catch below, since JSONObject throws.
                            if ("0000".equals(resultcode)) {
                                       isFirst=false;
                                //解析json并存储数据，然后刷新listview
                                new CacheData(getActivity()).parserIsMailList(obj);

                                //存储数据完成
                                userList = userDB.findAllUserList();
                                // Same build, sort and "#"-to-end steps as initUserData, applied
                                // to the freshly stored data; the result replaces the adapter's
                                // rows.
                                SourceDateList = filledData2(userList);
                                // 根据a-z进行排序源数据
                                Collections.sort(SourceDateList, pinyinComparator);
                                // 将“#”放到最后
                                List<SortModel> temp = new ArrayList<SortModel>();
                                Iterator<SortModel> iterator = SourceDateList.iterator();
                                while (iterator.hasNext()) {
                                    SortModel model = iterator.next();
                                    if ("#".equals(model.getSortLetters())) {
                                        temp.add(model);
                                        iterator.remove();
                                    }
                                }
                                if (temp.size() != 0) {
                                    Collections.reverse(temp);
                                    SourceDateList.addAll(temp);
                                }
                                adapter.updateListView( SourceDateList);
                                tv_xialashuaxin.setVisibility(View.VISIBLE);
                                pulltorefresh_all.onHeaderRefreshComplete();
                                // listener is null when the host does not implement
                                // FragmentListener, and then no one is notified.
                                if(listener!=null) {
                                    listener.onFragmentClickListener(1);
                                    listener.onFragmentClickListener(2);
                                }
                            } else {
                                // Any other result code falls into the catch, so the list
                                // stays as it was. onFinish still clears isFirst.
                                throw new Exception();
                            }
                        } catch (Exception e) {
                            JLog.d("aaa", "sync failed:" + e);
                            // On any exception the header spinner is stopped but the list keeps
                            // its old rows.
                            pulltorefresh_all.onHeaderRefreshComplete();
                        }
                    }
                    @Override
                    public void onFinish() {
                        // Resets isFirst and shows the hint again; unlike onFailure it leaves the
                        // header spinner alone.
                        isFirst=false;
                        tv_xialashuaxin.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed request ends the same way as a bad response, with the old rows
                        // kept.
                        isFirst=false;
                        tv_xialashuaxin.setVisibility(View.VISIBLE);
                        pulltorefresh_all.onHeaderRefreshComplete();
                    }
                });
    }
    private RequestParams params() {
        RequestParams params = new RequestParams();
        // The phone number from PublicUtils is the only request parameter.
        params.put("phoneno", PublicUtils.receivePhoneNO(getActivity()));

        return params;
    }
    @Override
    public void onHeaderRefresh(HeaderPullToRefreshView view) {
        syncData();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement FragmentListener is logged and left with a null
            // listener rather than failing the attach.
            listener = (AddressBFragmentPagerAdapter.FragmentListener) activity;
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

}

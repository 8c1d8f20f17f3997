/*
 * Builds a card panel for one address book entry that lists the users from findOrgBookUser for its
 * oId, followed by those from findAllOrgBook for its ol and oc, and passes user actions back
 * through OnItemAdd. Tapping a row whose user is an org calls onAddView, any other row calls
 * onIntent, and the close button calls onSubView. The owner places the panel by taking it from
 * getCardView.
 */
package com.privaria.zuimei.activity.addressBook;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.addressBook.bo.AdressBookUser;
import com.privaria.zuimei.activity.addressBook.db.AdressBookUserDB;

import java.util.ArrayList;
import java.util.List;

public class AddressCarView {

    private Context context;
    private CardView card;
    private TextView btn_close;
    private ListView lv;

    private  AdressBookUserDB userDB;
    private ContentAdapter adapter;

    private  List<AdressBookUser> listUser=new ArrayList<AdressBookUser>();

    private AddressCarView.OnItemAdd itemAdd;
    public AddressCarView(Context context, AddressCarView.OnItemAdd itemAdd, AdressBookUser user) {
        this.context = context;
        this.itemAdd = itemAdd;

        userDB=new AdressBookUserDB(context);

        // 把CardView切换为指定的view
        card = (CardView) LayoutInflater.from(context).inflate(R.layout.address_drable, null);

        // The row layout is inflated without a parent, so it is given explicit MATCH_PARENT params
        // when it is added to the card.
        View item= LayoutInflater.from(context).inflate(R.layout.address_drable_item, null);

        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        card.addView(item, params2);

        lv = (ListView) item.findViewById(R.id.lv_addre);
        btn_close=(TextView)item.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              itemAdd.onSubView();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on this same listUser, so the click position indexes it
                // directly.
                AdressBookUser user=listUser.get(position);
                    if(user!=null){
                        if(user.isOrg()){
                            itemAdd.onAddView(user);
                        }else{
                            itemAdd.onIntent(user);
                        }
                    }



            }
        });

        // With a null user the list stays empty and the card shows no rows.
        if(user!=null) {
            List<AdressBookUser> listPer = userDB.findOrgBookUser(user.getoId());
            List<AdressBookUser> listOrg = userDB.findAllOrgBook(user.getOl(), user.getOc());
            // Order matters for display: users from findOrgBookUser come first, then those from
            // findAllOrgBook.
            listUser.addAll(listPer);
            listUser.addAll(listOrg);
        }
        adapter=new ContentAdapter(context,listUser);


        lv.setAdapter(adapter);
    }

    public CardView getCardView() {
        return card;
    }

    public interface OnItemAdd {
       /**
        * The returned boolean is ignored by the close button handler.
        */
       public boolean onSubView();
       public void onAddView(AdressBookUser user);
       public void onIntent(AdressBookUser user);
    }
}

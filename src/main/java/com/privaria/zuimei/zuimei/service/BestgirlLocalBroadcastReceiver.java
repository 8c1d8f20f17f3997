package com.privaria.zuimei.zuimei.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.MenuItem2;
import com.privaria.zuimei.zuimei.MoreOrMeAcitivity;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

import java.util.ArrayList;

public class BestgirlLocalBroadcastReceiver extends BroadcastReceiver {

    private static BestgirlLocalBroadcastReceiver instance = new BestgirlLocalBroadcastReceiver();

    public static BestgirlLocalBroadcastReceiver getInstance() {
        if (instance == null) {
            instance = new BestgirlLocalBroadcastReceiver();
        }

        return instance;
    }

    private ArrayList items = null;

    private MoreOrMeAcitivity.MoreOrMeAdapter adapter = null;

    private TextView badgeView = null;

    private BestGirlApp app = BestGirlApp.getInstance();

    private void updateBadge(UserDetail userDetail, int verify, boolean needUpdateMessageBox) {
        if (needUpdateMessageBox) {
            int num = 0;
            if (userDetail.getLevelInfo() != null && verify >= 0) {
                num = userDetail.getLevelInfo().getTotal() + verify;
                Log.e("BestgirlLocalBroadcastReceiver", "verify:" + verify);
                Log.e("BestgirlLocalBroadcastReceiver", "num:" + num);
            }
            if (items != null && items.size() > 0 && adapter != null) {
                if (verify < 0) {
                    ((MenuItem2) items.get(0)).setCount(userDetail.getLevelInfo().getTotal());
                } else {
                    ((MenuItem2) items.get(0)).setCount(verify);
                    ((MenuItem2) items.get(1)).setCount(userDetail.getLevelInfo().getTotal());
                }
                adapter.notifyDataSetChanged();
            }
            if (badgeView != null) {
                if ((userDetail.getLevelInfo() == null || userDetail.getLevelInfo().getTotal() == 0) && num == 0) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    if (verify < 0) {
                        if (userDetail.getLevelInfo().getTotal() <= 0) {
                            badgeView.setVisibility(View.GONE);
                        } else {
                            if (userDetail.getLevelInfo().getTotal() < 100) {
                                badgeView.setText("" + userDetail.getLevelInfo().getTotal());
                                badgeView.setVisibility(View.VISIBLE);
                            } else {
                                badgeView.setText("99+");
                                badgeView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (num <= 0) {
                            badgeView.setVisibility(View.GONE);
                        } else {
                            if (num < 100) {
                                badgeView.setText("" + num);
                                badgeView.setVisibility(View.VISIBLE);
                            } else {
                                badgeView.setText("99+");
                                badgeView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else {
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    public final void setBadgeView(TextView v) {
        this.badgeView = v;
    }

    public final void setAdapter(MoreOrMeAcitivity.MoreOrMeAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setItems(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (app == null)
            app = BestGirlApp.getInstance();
        if ("com.privaria.zuimei.zuimei.getMessageBox".equals(intent.getAction())) {
            UserDetail userDetail = (UserDetail) intent.getSerializableExtra("message_box");
            int wait = intent.getIntExtra("WAIT_VERIFY", 0);
            if (userDetail != null) {
                app.setApiClient(userDetail);
                updateBadge(userDetail, wait, true);
            }
        } else if ("com.privaria.zuimei.zuimei.updateTabMsg".equals(intent.getAction())) {
            int wait = intent.getIntExtra("WAIT_VERIFY", 0);
            updateBadge(app.getApiClient(), wait, false);
        }
    }

}

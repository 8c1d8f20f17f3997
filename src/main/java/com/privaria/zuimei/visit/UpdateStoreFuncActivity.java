package com.privaria.zuimei.visit;

import com.privaria.zuimei.activity.ModuleFuncActivity;

/**
 * The form that edits a store's information (the "bundle" of InfoDetailActivity: the store
 * information form as targetId, the store), holding the shown values as its draft.
 */
public class UpdateStoreFuncActivity extends ModuleFuncActivity {
}

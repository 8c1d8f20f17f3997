package com.privaria.zuimei.doubletask2;

import com.privaria.zuimei.list.activity.TableListActivity;

/**
 * The sub-tasks of a double-way task to update: the records of the task module's form (the
 * "bundle" extra of NewDoubleDetailActivity: the module's menu as targetId, menuType 5).
 */
public class ChildrenListActivity extends TableListActivity {
}

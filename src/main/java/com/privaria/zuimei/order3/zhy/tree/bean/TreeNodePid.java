package com.privaria.zuimei.order3.zhy.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 必须存在组织树的pid 即parent_id，通过设置树形结构的pid
 * ，我们就能得出每个节点的父节点 必须被{@link TreeNodePid}修饰
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodePid
{

}

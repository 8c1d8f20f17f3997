package com.privaria.zuimei.order3.zhy.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 1. 必须存在组织树结构的id 2. 通过设置不同的id，我们就能控制组织树的结构 3.
 * 必须添加的注解，@TreeNodeId修饰
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeId
{

}

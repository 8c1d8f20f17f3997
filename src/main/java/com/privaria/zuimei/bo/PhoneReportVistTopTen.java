package com.privaria.zuimei.bo;

import java.io.Serializable;

public class PhoneReportVistTopTen implements Serializable {
	private static final long serialVersionUID = 1L;

}

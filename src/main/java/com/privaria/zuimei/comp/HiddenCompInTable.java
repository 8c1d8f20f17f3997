/*
 * A table component with no view of its own that ignores enable changes.
 */
package com.privaria.zuimei.comp;

import android.view.View;

public class HiddenCompInTable extends Component {

	@Override
	public View getObject() {
		return null;
	}

	@Override
	public void setIsEnable(boolean isEnable) {
		
	}

}

/*
 * Matching is case-sensitive, so a name such as IMAGE.PNG is rejected.
 */
package com.privaria.zuimei;

import java.io.File;
import java.io.FilenameFilter;

final class PngFilenameFilter implements FilenameFilter {
	@Override
	public boolean accept(File file, String name) {
		return name.endsWith(".png");
	}
}

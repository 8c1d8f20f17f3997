/*
 * Sorts album folders newest first; a path that does not exist reads as time 0 and so sorts last.
 */
package com.privaria.zuimei;

import java.io.File;
import java.util.Comparator;

//基于文件最后一次修改时间进行比较
final class FileModifiedComparator implements Comparator {
	private AlbumsLists lists;
	FileModifiedComparator(AlbumsLists lists) {
		this.lists = lists;
	}
	
	public int compare(Object o1, Object o2) {
		AlbumFolder p1 = (AlbumFolder) o1;
		AlbumFolder p2 = (AlbumFolder) o2;
		long lastModify1 = new File(p1.path).lastModified();
		long lastModify2 = new File(p2.path).lastModified();
		// For example, times 200 and 100 give -1, placing the first folder earlier.
		if (lastModify1 > lastModify2)
			return -1;
		else if (lastModify1 < lastModify2)
			return 1;
		return 0;
	}
}

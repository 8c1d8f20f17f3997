/*
 * Orders ShareParams by the last-modified time of the file whose path is each item's icon field,
 * newest first.
 */
package com.privaria.zuimei.zuimei;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
    
    private AlbumsLists lists;

    LastModifiedComparator(AlbumsLists lists) {
        this.lists = lists;
    }

    @Override
    public final int compare(Object first, Object second) {
        ShareParams p1 = (ShareParams) first;
        ShareParams p2 = (ShareParams) second;
        File f1 = new File(p1.icon);
        File f2 = new File(p2.icon);
        
        long ll1 = f1.lastModified();
        long ll2 = f2.lastModified();
        // Larger timestamps sort earlier. File.lastModified returns 0 for a missing file, so such
        // a file sorts last: 1000 comes before 500, which comes before a missing file.
        if (ll1 > ll2) {
            return -1;
        } else if (ll1 < ll2) {
            return 1;
        } else {
            return 0;
        }
    }
    
}

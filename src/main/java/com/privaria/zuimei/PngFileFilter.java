/*
 * Filename filter that accepts names ending in .png; the match is case-sensitive and the directory
 * is ignored.
 */
package com.privaria.zuimei;

import java.io.File;
import java.io.FilenameFilter;

final class PngFileFilter implements FilenameFilter
{
    public final boolean accept(File file, String name)
    {
        return name.endsWith(".png");
    }

}

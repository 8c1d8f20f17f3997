/*
 * Accepts only visible, non-empty regular files whose lowercased name ends in one of the listed
 * image extensions; directories and hidden files are rejected first.
 */
package com.privaria.zuimei.zuimei.image;

import java.io.File;
import java.io.FileFilter;

/**
 * 筛选 "SD卡的相册文件夹" 里面的图片文件。
 *
 */

public final class ImageFileFilter implements FileFilter{

	private final static String[] imageExtensions = {".png",".jpg",".jpeg",".gif",".bmp"};
	
	@Override
	public final boolean accept(File file){
		if(file.isHidden() || file.isDirectory()) return false;
		
		for(String ext : imageExtensions){
			if( (file.isFile() && file.length() > 0 && file.getName().toLowerCase().endsWith(ext))){
				return true;
			}
		}
		return false;
	}
}

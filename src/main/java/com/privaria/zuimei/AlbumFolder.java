package com.privaria.zuimei;

/**
 * One image folder of the album list: its media-store bucket, the first image found in it (the
 * cover), the folder's path and the number of images counted in it.
 */
final class AlbumFolder {
	final String bucketId;
	final String name;
	final String path;
	final String folderPath;
	int count;

	AlbumFolder(String bucketId, String name, String path, String folderPath) {
		this.bucketId = bucketId;
		this.name = name;
		this.path = path;
		this.folderPath = folderPath;
	}
}

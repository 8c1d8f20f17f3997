/*
 * Callback through which a content view hands itself back to its owner; FileView calls the file
 * variant once a delete is confirmed.
 */
package com.privaria.zuimei.wechat.content;

public interface ContentControlListener {
	public void contentControl(ContentPhotoView photoView);

	public void contentFileControl(FileView photoView);

	public void contentVoiceControl(VoiceView photoView);

	public void contentVideoControl(VideoView photoView);
}

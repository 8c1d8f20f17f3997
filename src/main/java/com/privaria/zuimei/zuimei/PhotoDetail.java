/*
 * Mutable data holder for one photo: id, title, URL, like count, add time and a checked flag, with
 * plain accessors and a toString for logging.
 */
package com.privaria.zuimei.zuimei;

public final class PhotoDetail {
    private int pid;
    private String title;
    private String url;
    private int likes;
    /**
     * Holds whatever setAddTime was given; no unit conversion happens in this class.
     */
    private long addTime;
    private boolean checked;

    public final int getPid() {
        return pid;
    }

    public final void setPid(int i) {
        pid = i;
    }

    public final void setAddTime(long l) {
        addTime = l;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final void setChecked(boolean flag) {
        checked = flag;
    }

    public final String getTitle() {
        return title;
    }

    public final void setLikes(int i) {
        likes = i;
    }

    public final void setUrl(String s) {
        url = s;
    }

    public final String getUrl() {
        return url;
    }

    public final int getLikes() {
        return likes;
    }

    public final long getAddTime() {
        return addTime;
    }

    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final String toString() {
        // The labels ptitle, purl, addtimes and ischeck differ from the field names, so log
        // searches must use these labels.
        return (new StringBuilder()).append("photoDetail [pid=").append(pid)
                .append(", ptitle=").append(title).append(", purl=").append(
                        url).append(", likes=").append(likes).append(
                        ", addtimes=").append(addTime).append(", ischeck=")
                .append(checked).append("]").toString();
    }
}

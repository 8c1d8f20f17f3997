package com.privaria.zuimei.zuimei.api.model;

/**
 * Entry with type and status codes, title, content, pic and addTime. type and status are plain
 * ints with no values defined here. There is no toString override, so printing shows only the
 * class name and a hash.
 */
public final class UserRecord {
    private int type;
    private int status;
    private String title;
    private String content;
    private String pic;
    private long addTime;
    public final int getType() {
        return type;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setType(int type) {
        this.type = type;
    }
    public final void setAddTime(long addTime) {
        this.addTime = addTime;
    }
    public final int getStatus() {
        return status;
    }
    public final void setContent(String content) {
        this.content = content;
    }
    public final void setStatus(int status) {
        this.status = status;
    }
    public final String getTitle() {
        return title;
    }
    public final void setPic(String pic) {
        this.pic = pic;
    }
    public final String getContent() {
        return content;
    }
    public final String getPic() {
        return pic;
    }
    public final long getAddTime() {
        return addTime;
    }

	// The lists' parsers name the fields as the server does; the screens read them as above:
	// the id is the type, the picture's address the pic, its likes the status, the name the content.
	public final void setId(int id) {
		this.type = id;
	}
	public final int getId() {
		return type;
	}
	public final void setImg(String img) {
		this.pic = img;
	}
	public final String getImg() {
		return pic;
	}
	public final void setLikes(int likes) {
		this.status = likes;
	}
	public final void setName(String name) {
		this.content = name;
	}
	public final String getName() {
		return content;
	}
}

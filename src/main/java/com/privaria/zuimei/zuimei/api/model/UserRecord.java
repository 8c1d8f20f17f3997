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

	private int id;

	public final void setId(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	private String img;

	public final void setImg(String img) {
		this.img = img;
	}

	public final String getImg() {
		return img;
	}

	private int likes;

	public final void setLikes(int likes) {
		this.likes = likes;
	}

	public final int getLikes() {
		return likes;
	}

	private String name;

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
}

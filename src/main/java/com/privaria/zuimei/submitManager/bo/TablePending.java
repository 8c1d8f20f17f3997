package com.privaria.zuimei.submitManager.bo;

/**
 * A request waiting in the submit queue (table TABLE_PENDING): its kind, its state, how often it
 * was tried and the request itself.
 */
public class TablePending {
	public static final int TYPE_DATA = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_LARGE_IMAGE = 3;
	public static final int TYPE_LOATION = 4;
	public static final int TYPE_ATTENDANCE_LOATION = 5;

	public static final int STATUS_READY = 0;
	public static final int STATUS_SUBIMTTING = 1;
	public static final int STATUS_ERROR_NETWORK = 2;
	public static final int STATUS_ERROR_SERVER = 3;
	public static final int STATUS_ERROR_USER = 4;
	public static final int STATUS_ERROR_BIG_SIZE = 5;

	/** Tries before a request counts as failed for want of a network. */
	public static final int TABLE_PENDING_MAX_NUMBER = 3;

	private int id;
	private String title;
	private String content;
	private int type;
	private int status;
	private int numberOfTimes;
	private String createDate;
	private CoreHttpPendingRequest request;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getNumberOfTimes() {
		return numberOfTimes;
	}

	public void setNumberOfTimes(int numberOfTimes) {
		this.numberOfTimes = numberOfTimes;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public CoreHttpPendingRequest getRequest() {
		return request;
	}

	public void setRequest(CoreHttpPendingRequest request) {
		this.request = request;
	}
}

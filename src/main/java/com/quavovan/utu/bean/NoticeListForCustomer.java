/*
 * Holds one notice shown to a customer: id, title, body, a stay-on-screen flag, timestamp, read
 * state and a local flag. Its only constructor takes all seven values, and each one can be changed
 * later through its setter.
 */
package com.quavovan.utu.bean;

public class NoticeListForCustomer {

    /**
     * is_read and local are adjacent booleans, so swapping them compiles; callers must follow the
     * parameter order exactly.
     */
    public NoticeListForCustomer(int notice_id, String title,
			String content, int is_required, String datetime, boolean is_read,
			boolean local) {
		super();
		this.notice_id = notice_id;
		this.title = title;
		this.content = content;
		this.is_required = is_required;
		this.datetime = datetime;
		this.is_read = is_read;
		this.local = local;
	}

	private int notice_id;

    private String title;

    private String content;

    private int is_required;//是否一直停留提醒 0否 1是
    
    private String datetime;
    
    private boolean is_read;

    private boolean local;

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIs_required(int is_required) {
        this.is_required = is_required;
    }

    public int getIs_required() {
        return is_required;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

	/**
	 * Named is_read() rather than isIs_read(), so this getter and setIs_read do not share one name
	 * pattern.
	 */
	public boolean is_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

}

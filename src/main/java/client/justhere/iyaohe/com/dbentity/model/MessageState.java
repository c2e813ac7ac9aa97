/*
 * Plain bean of a message's type, status, reply status, content, yaohe id, comment count and read
 * flag, with no persistence and no JSON parsing; every value starts at 0, false or null until a
 * setter runs.
 */
package client.justhere.iyaohe.com.dbentity.model;

public class MessageState {
	private int type;
	private int status;
	private int replyStatus;
	private String content;
	private int yaoheId;
	private int commentCount;
	private boolean isRead;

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

	public int getReplyStatus() {
		return replyStatus;
	}

	public void setReplyStatus(int replyStatus) {
		this.replyStatus = replyStatus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getYaoheId() {
		return yaoheId;
	}

	public void setYaoheId(int yaoheId) {
		this.yaoheId = yaoheId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isRead() {
		return isRead;
	}

	/**
	 * Follows the boolean bean convention, so the property is named read while the field is
	 * isRead.
	 */
	public void setRead(boolean read) {
		isRead = read;
	}
}

/*
 * Carries the new avatar path; the constructor always sets success to true.
 */
package client.justhere.iyaohe.com.event;

/**
 * 头像上传成功后发出，携带新的头像路径
 */
public class UserHeadChangedEvent {
    public boolean success;
    public String userHead;

    public UserHeadChangedEvent(String userHead) {
        this.userHead = userHead;
        this.success = true;
    }
}

/*
 * Carries the user id of a removed friend, fixed at construction.
 */
package client.justhere.iyaohe.com.event;

/**
 * 删除好友
 */
public class FriendRemovedEvent {
    private int userId;

    public FriendRemovedEvent(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}

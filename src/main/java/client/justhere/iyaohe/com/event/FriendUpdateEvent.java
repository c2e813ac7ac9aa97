/*
 * Carries the SerializableUsersTo whose friend note was edited, fixed at construction; the object
 * is kept as given, not copied.
 */
package client.justhere.iyaohe.com.event;

import client.justhere.iyaohe.com.dbentity.model.SerializableUsersTo;

/**
 * 好友备注修改
 */
public class FriendUpdateEvent {
    private SerializableUsersTo userInfo;

    public FriendUpdateEvent(SerializableUsersTo userInfo) {
        this.userInfo = userInfo;
    }

    public SerializableUsersTo getUserInfo() {
        return userInfo;
    }
}

/*
 * Carries the ContactItem a friend request was sent to, fixed at construction.
 */
package client.justhere.iyaohe.com.event;

import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

/**
 * 发送好友请求
 */
public class FriendRequestEvent {
    private ContactItem item;

    public FriendRequestEvent(ContactItem item) {
        this.item = item;
    }

    public ContactItem getItem() {
        return item;
    }
}

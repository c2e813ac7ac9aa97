/*
 * Carries the ContactItem of a friend who was just added, fixed at construction.
 */
package client.justhere.iyaohe.com.event;

import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

/**
 * 添加好友成功
 */
public class FriendAddedEvent {
    private ContactItem item;

    public FriendAddedEvent(ContactItem item) {
        this.item = item;
    }

    public ContactItem getItem() {
        return item;
    }
}

package client.justhere.iyaohe.com.event;

import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

/**
 * 好友请求状态变化
 */
public class FriendStatusEvent {
    private ContactItem item;

    public FriendStatusEvent(ContactItem item) {
        this.item = item;
    }

    public ContactItem getItem() {
        return item;
    }
}

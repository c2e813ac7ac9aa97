/*
 * Reuses the added-friend payload; with EventBus's default event inheritance, FriendAddedEvent
 * subscribers receive it too.
 */
package client.justhere.iyaohe.com.event;

import client.justhere.iyaohe.com.widget.LetterListView.ContactItem;

/**
 * 好友请求状态变化：接受(2)的请求由好友列表加入，拒绝(3)的不加
 */
public class FriendStatusEvent extends FriendAddedEvent {

    public FriendStatusEvent(ContactItem item) {
        super(item);
    }
}

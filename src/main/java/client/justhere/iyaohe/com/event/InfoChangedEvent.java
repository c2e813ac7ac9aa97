/*
 * Carries a post's id, like count, comment count and own-like state.
 */
package client.justhere.iyaohe.com.event;

/**
 * 要核的赞和评论数变化
 */
public class InfoChangedEvent {
    public int yaoheId;
    public int goodCount;
    public int commentCount;
    public int goodBySelf;
}

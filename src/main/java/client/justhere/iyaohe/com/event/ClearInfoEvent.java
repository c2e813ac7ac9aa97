/*
 * Signals that the list should be cleared; shouldClear starts true.
 */
package client.justhere.iyaohe.com.event;

/**
 * 清除缓存数据后发出，通知列表清空
 */
public class ClearInfoEvent {
    public boolean shouldClear = true;
}

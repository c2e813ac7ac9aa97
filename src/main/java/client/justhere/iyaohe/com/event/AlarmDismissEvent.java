/*
 * Event that carries the yaoheId of the reminder being dismissed.
 */
package client.justhere.iyaohe.com.event;

/**
 * 关闭提醒
 */
public class AlarmDismissEvent {
    private int yaoheId;

    public int getYaoheId() {
        return yaoheId;
    }

    public void setYaoheId(int yaoheId) {
        this.yaoheId = yaoheId;
    }
}

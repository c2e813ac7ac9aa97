/*
 * Carries the ToSelfModel of a newly saved post; it stays null until setToSelfModel is called.
 */
package client.justhere.iyaohe.com.event;

import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;

/**
 * 新保存的未找到的要核，用于添加地理围栏
 */
public class ToSelfEvent {
    private ToSelfModel toSelfModel;

    public ToSelfModel getToSelfModel() {
        return toSelfModel;
    }

    public void setToSelfModel(ToSelfModel toSelfModel) {
        this.toSelfModel = toSelfModel;
    }
}

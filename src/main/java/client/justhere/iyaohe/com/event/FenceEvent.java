/*
 * Carries the id of the post whose geofence was entered.
 */
package client.justhere.iyaohe.com.event;

/**
 * 进入地理围栏，id为要核的ID
 */
public class FenceEvent {
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}

/*
 * Request states NONE, REQUEST, ACCEPT and DENY, with int codes 0 to 3, converted both ways by
 * getCode and fromCode.
 */
package client.justhere.iyaohe.com.util.status;

public enum RequestState {
    NONE(0),
    REQUEST(1),
    ACCEPT(2),
    DENY(3);

    private int code;

    RequestState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static RequestState fromCode(int code) {
        RequestState state;
        switch (code) {
            case 0:
                state = NONE;
                break;
            case 1:
                state = REQUEST;
                break;
            case 2:
                state = ACCEPT;
                break;
            case 3:
                state = DENY;
                break;
            default:
                // Codes outside 0 to 3 decode as NONE, so an unknown code cannot be told apart
                // from code 0 once decoded.
                state = NONE;
        }
        return state;
    }
}

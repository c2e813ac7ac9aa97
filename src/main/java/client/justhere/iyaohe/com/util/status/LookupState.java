/*
 * Three lookup outcomes, each paired with an int code. getCode and fromCode convert between the
 * two.
 */
package client.justhere.iyaohe.com.util.status;

public enum LookupState {

    NONE(0),
    NOT_FOUND(1),
    FOUND(2);

    private int code;

    LookupState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static LookupState fromCode(int code) {
        LookupState state;
        switch (code) {
            case 0:
                state = NONE;
                break;
            case 1:
                state = NOT_FOUND;
                break;
            case 2:
                state = FOUND;
                break;
            default:
                // Any code other than 0, 1 or 2, such as -1 or 5, maps to NONE instead of
                // throwing.
                state = NONE;
        }
        return state;
    }
}

/*
 * Request outcomes stored as int codes: 0 for a network failure, 200 for success and 300 for a
 * server error.
 */
package client.justhere.iyaohe.com.util.status;

public enum RequestResult {
    NET_ERROR(0),
    SUCCESS(200),
    SERVER_ERROR(300);

    private int code;

    RequestResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static  RequestResult fromCode(int code) {
        RequestResult result;
        switch (code) {
            case 0:
                result = NET_ERROR;
                break;
            case 200:
                result = SUCCESS;
                break;
            case 300:
                result = SERVER_ERROR;
                break;
            default:
                // Unknown codes such as 404 or 500 fall back to SERVER_ERROR. So only code 0
                // decodes to NET_ERROR, the value ToastUtils checks before showing its network
                // message.
                result = SERVER_ERROR;
        }
        return result;
    }
}

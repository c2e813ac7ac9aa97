package client.justhere.iyaohe.com.information;

/**
 * Intent extra keys shared by the information screens.
 */
public interface InfoIntentKeys {
    /**
     * The id of the post whose detail is opened.
     */
    String INTENT_KEY_YAOHE_ID = "INTENT_KEY_YAOHE_ID";
}

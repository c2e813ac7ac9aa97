/*
 * Shows the user agreement by loading the fixed PROTOCOL_URL page into a WebView during onCreate,
 * under a title bar with the shared back icon.
 */
package client.justhere.iyaohe.com.mine;

import android.os.Bundle;
import android.webkit.WebView;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.TitleBarActivity;

/**
 * 用户协议
 *
 */
public class UserAgreementActivity extends TitleBarActivity {
    private static final String PROTOCOL_URL = "http://m.sample-app.example/protocol.html";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_act);
        setTitleText(getString(R.string.user_agreemet_title));
        setBackIconRes(R.drawable.edit_information_left_back_icon);

        webView = (WebView) findViewById(R.id.user_agreement_webview);
        // The page is fetched from the network each time the screen is created, so it needs
        // connectivity to show any content.
        webView.loadUrl(PROTOCOL_URL);
    }
}

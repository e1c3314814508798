package app.main.core.payment.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.regaljewellers.CollectionModule.CCAvenueModule.WebViewActivity;
import com.regaljewellers.R;

/**
 * Watches the gateway pages. When the gateway returns to the redirect/cancel URL, it hands that
 * page's HTML to the "HTMLOUT" interface (PaymentJsInterface.processHTML), which reads the outcome.
 */
public class PaymentWebViewClient extends WebViewClient {
    public final WebViewActivity.RsaEncryptTask host;

    public PaymentWebViewClient(WebViewActivity.RsaEncryptTask host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url.contains(host.webViewActivity.getString(R.string.redirect_cancel_url))) {
            view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }
    }
}

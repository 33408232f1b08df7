/*
 * Opens a web-app page in a WebView under a title bar with a back button, building the address
 * from AppConfig.webUrl, the Url route and optional query values taken from the extras. When
 * ShowNo is set, it also shows a checkbox whose state is written straight to PrefsHelper under a
 * key derived from the task type, so other screens can read it later.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.tls.AppConfig;
import com.ralrarix.alpha.mediamap.tls.PrefsHelper;

/**
 * Shows a page of the web app: extras Title, Url (a "/#/..." route), Param and TaskType (passed
 * on as query parameters of the route) and ShowNo ("don't show again" for the photo standard).
 */
public class WebBrowserActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webbrowser);
        ((TextView) findViewById(R.id.web_title_tv)).setText(getIntent().getStringExtra("Title"));
        findViewById(R.id.web_back_iv).setOnClickListener(v -> finish());

        // Param comes as a String from most callers and as an Int from the video standard page
        Bundle extras = getIntent().getExtras();
        // Reading the raw extra with get accepts either a String or an Int, and String.valueOf
        // turns both into the same text; a missing Param adds no parameter.
        Object param = extras == null ? null : extras.get("Param");
        // -1 marks a missing TaskType, so no taskType parameter is added, and -1 is then also the
        // value handed to boolKey.
        final int taskType = getIntent().getIntExtra("TaskType", -1);

        String route = getIntent().getStringExtra("Url");
        if (route == null) route = "";
        if (route.startsWith("/")) route = route.substring(1);
        // A builder holding only query parameters prints just "?..." or an empty string. Example:
        // Url "/#/standard", Param "7" and TaskType 4 give webUrl +
        // "/#/standard?param=7&taskType=4", so the query sits after the "#" inside the route.
        Uri.Builder query = new Uri.Builder();
        if (param != null) query.appendQueryParameter("param", String.valueOf(param));
        if (taskType != -1) query.appendQueryParameter("taskType", String.valueOf(taskType));
        String url = AppConfig.webUrl + "/" + route + query.build().toString();

        webView = findViewById(R.id.web_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // The default client keeps link navigation inside this view instead of handing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        // Ticking the box hides the photo standard page of this task type from now on
        CheckBox noShowBox = findViewById(R.id.web_noshow_cb);
        if (getIntent().getBooleanExtra("ShowNo", false)) {
            noShowBox.setVisibility(View.VISIBLE);
            noShowBox.setOnCheckedChangeListener((box, checked) ->
                    PrefsHelper.save(WebBrowserActivity.this, PrefsHelper.boolKey(taskType), checked));
        }
    }
}

/*
 * Top-up screen: it reads the card index passed as ACTIVE_CARD_INDEX, hands it to the injected
 * BalancePresenter and shows a progress bar in place of the web view. showTopUp() loads the top-up
 * page for a card; when the page finishes, a script restyles it and the progress bar gives way to
 * the web view. Back and any toolbar item just finish the activity.
 */
package au.com.belvivex.revelation.opalview.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.presenter.BalancePresenter;

import butterknife.Bind;
import butterknife.ButterKnife;

public class TopUpActivity extends BaseActivity implements TopUpView {

    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.progress)
    ProgressBar progressBar;
    BalancePresenter presenter;

    @Override
    public void showTopUp(int cardIndex) {
        // webView is null once unbind() has run in onDestroy(), so a call arriving after that does
        // nothing.
        if(webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webview, String url) {
                    Log.d(getClass().getName(), url);
                    // Restyle the loaded page and hide its surrounding page elements
                    webview.loadUrl("javascript:var x = document.getElementsByClassName('deepsea'); for (i = 0; i<x.length;i++){x[i].style.background='#3178E7';} " +
                            "x = document.getElementsByClassName('column-100per'); for (i = 0; i<x.length;i++) {x[i].style.display='none';} " +
                            "try { x = document.getElementById('sitefooter');if (x != null) { x.style.display='none'; } } catch (Err) {}" +
                            "x=document.getElementsByClassName('cancel'); for (i = 0; i<x.length;i++) {x[i].style.display='none';} " +
                            "x =document.getElementsByClassName('row in-space_15 space-top_5'); for (i = 0; i<x.length;i++) {x[i].style.display='none';} " +
                            "x = document.getElementsByClassName('deepsea');");
                    dismissProgress();
                }
            });
            // JavaScript must be on for the javascript: URL run in onPageFinished() to take
            // effect.
            webView.getSettings().setJavaScriptEnabled(true);
            // The base address comes from a system property with a built-in default; for example,
            // cardIndex 3 gives the path /registered/top-up?cardIndex=3.
            webView.loadUrl(String.format(System.getProperty("opal.mobile.url", "https://m.opal.com.au") + "/registered/top-up?cardIndex=%d", cardIndex));
        }
    }

    @Override
    public void dismissProgress() {
        if(webView != null) {
            webView.setVisibility(View.VISIBLE);
            // Only the web view is null-checked; progressBar is bound and unbound together with
            // it.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        if(webView != null) {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        ButterKnife.bind(this);
        // The toolbar must be bound before it becomes the action bar, and injection must come
        // before attachView() because presenter is null until then.
        setSupportActionBar(toolbar);
        OpalViewApplication.getComponent().inject(this);
        presenter.attachView(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 0 is used when the extra is missing; MainActivity sends presenter.getCardIndex() under
        // this key.
        presenter.loadBalance(getIntent().getIntExtra("ACTIVE_CARD_INDEX", 0));
        // The web view stays hidden behind the progress bar until dismissProgress() runs after a
        // page finishes.
        showProgress();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        presenter.detachView();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, the home arrow included, closes the screen.
        finish();
        return true;
    }
}

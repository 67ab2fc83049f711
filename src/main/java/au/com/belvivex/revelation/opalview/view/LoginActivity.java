package au.com.belvivex.revelation.opalview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;
import au.com.belvivex.revelation.opalview.presenter.LoginPresenter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Launcher screen: takes the username and password and signs in through the presenter. With a
 * password already stored it goes straight on to MainActivity.
 */
public class LoginActivity extends BaseActivity implements ErrorView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.password)
    EditText password;

    LoginPresenter presenter;
    AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preferences is read right below, so injection comes first.
        OpalViewApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        // Same decision as OpenAppReceiver: a stored password skips the sign-in form.
        if (preferences.getPassword() != null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        presenter.attachView(this);
        username.setText(preferences.getStringPref(PreferenceKey.LOGIN_USERNAME));
    }

    @OnClick(R.id.login_btn)
    void onLoginButtonClicked() {
        showProgress();
        presenter.login(username.getText().toString(), password.getText().toString());
    }

    /**
     * The presenter calls this after a good sign-in, once the credentials are stored.
     */
    @Override
    public void hideError() {
        dismissProgress();
        openMain();
    }

    @Override
    protected void onDestroy() {
        // Both calls are harmless after the early finish in onCreate: unbind only nulls the
        // fields and detachView only clears the presenter's view.
        ButterKnife.unbind(this);
        presenter.detachView();
        presenter = null;
        super.onDestroy();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

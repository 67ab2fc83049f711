/*
 * Tries a username and password through OpalClient.login; once that emits, it saves both to
 * AppPreferences and clears the error on the attached ErrorView. The work runs on an IO thread and
 * the callbacks on the main thread, and attachView and detachView bracket the screen.
 */
package au.com.belvivex.revelation.opalview.presenter;

import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;
import au.com.belvivex.revelation.opalview.view.ErrorView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class LoginPresenter {

    private final OpalClient api;
    final AppPreferences settings;
    ErrorView view;

    public LoginPresenter(OpalClient api, AppPreferences settings) {
        this.api = api;
        this.settings = settings;
    }

    public void detachView() {
        view = null;
    }

    public void attachView(ErrorView view) {
        this.view = view;
    }

    public void login(final String username, final String password) {
        api.login(username, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    public void handleLogin(Boolean success) {
                        // Credentials are saved only here, after login emits, so a failed attempt
                        // leaves the stored ones unchanged.
                        try {
                            settings.setPassword(password);
                            settings.setStringPref(PreferenceKey.LOGIN_USERNAME, username);
                            view.hideError();
                        } catch (Exception e) {
                            // Any exception while saving or updating the view goes through
                            // onError; with no view attached, that ends the subscription.
                            onError(e);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showErrorMessage(e.getMessage());
                        } else {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // The Boolean is not checked, so any emission counts as success.
                        handleLogin(success);
                    }
                });
    }

}

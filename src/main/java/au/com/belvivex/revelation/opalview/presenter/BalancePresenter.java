/*
 * Runs the login on an IO thread and delivers the results on the main thread to whichever
 * TopUpView is attached. attachView and detachView bracket the screen. Callbacks that touch the
 * view check it first, so a result arriving after detach is dropped and an error then ends the
 * subscription.
 */
package au.com.belvivex.revelation.opalview.presenter;

import au.com.belvivex.revelation.opalview.api.OpalClient;
import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;
import au.com.belvivex.revelation.opalview.view.TopUpView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs in through the mobile login, then passes the card index to the view.
 */
public class BalancePresenter {

    private final OpalClient api;
    private final AppPreferences settings;
    TopUpView view;

    public BalancePresenter(OpalClient api, AppPreferences settings) {
        super();
        this.api = api;
        this.settings = settings;
    }

    public void detachView() {
        view = null;
    }

    public void loadBalance(final int cardIndex) {
        // Username and password are read from settings at call time, so the latest saved
        // credentials are used.
        api.loginMobile(settings.getStringPref(PreferenceKey.LOGIN_USERNAME), settings.getPassword())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    public void handleResult(Boolean result) {
                        // Runs only after login emits; the card index is passed on unchanged.
                        if (view != null) {
                            view.showTopUp(cardIndex);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // ignore
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            unsubscribe();
                        } else {
                            // Progress is dismissed before the message so the indicator does not
                            // stay up behind the error.
                            view.dismissProgress();
                            view.showErrorMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // The emitted Boolean is not inspected; any emission leads to showTopUp.
                        handleResult(result);
                    }
                });
    }

    public void attachView(TopUpView view) {
        this.view = view;
    }
}

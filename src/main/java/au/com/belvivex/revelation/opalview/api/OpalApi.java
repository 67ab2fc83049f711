/*
 * Declares the Retrofit endpoints for the card website, each returning an RxJava Observable. The
 * two login flows pair a page GET, whose HTML carries a CSRF token, with a form POST that sends
 * that token back with the credentials. Activity pages come back as raw HTML bodies, while card
 * details are requested as JSON.
 */
package au.com.belvivex.revelation.opalview.api;

import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.model.ValidationResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OpalApi {

    @GET("/")
    Observable<ResponseBody> getHomePage();

    /**
     * The h_username, h_password and CSRFToken form field names must match what the website
     * expects; the token comes from the page fetched by getHomePage.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("/login/registeredUserUsernameAndPasswordLogin")
    Observable<ValidationResponse> login(@Field("h_username") String username,
                                  @Field("h_password") String password,
                                  @Field("CSRFToken") String token);

    /**
     * Both indexes are sent as integer query parameters; OpalClient treats page 1 specially when
     * saving.
     */
    @GET("/registered/opal-card-transactions/opal-card-activities-list")
    Observable<ResponseBody> getActivities(@Query("pageIndex") int page,
                          @Query("cardIndex") int card);

    @Headers("Accept: application/json")
    @GET("/registered/getJsonCardDetailsArray")
    Observable<OpalCard[]> getCardDetails();

    @GET("/login_processor")
    Observable<ResponseBody> getMobileHomePage();

    /**
     * Uses the same path as getMobileHomePage, but as a form POST with its own login_ field names.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("/login_processor")
    Observable<ResponseBody> loginMobile(@Field("login_username") String username,
                                  @Field("login_password") String password,
                                  @Field("login_cardNumber") String cardNumber,
                                  @Field("CSRFToken") String token);
}

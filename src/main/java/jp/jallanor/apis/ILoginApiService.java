/*
 * Declares three POST calls to the login service, each sending a request model as the body and
 * returning an unsent Call; paths come from LoginApiConfig and resolve against the base URL of the
 * Retrofit instance that builds this interface.
 */
package jp.jallanor.apis;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;


public interface ILoginApiService {

    @POST(LoginApiConfig.PATH_CHECK_LOGIN_STATUS)
    Call<jp.jallanor.models.login.CheckLoginStatusResponseModel> checkLoginStatus(@Body jp.jallanor.models.login.CheckLoginStatusRequestModel request);

    @POST(LoginApiConfig.PATH_GET_ACCOUNT_INFO)
    Call<jp.jallanor.models.login.GetAccountInfoResponseModel> getAccountInfo(@Body jp.jallanor.models.login.GetAccountInfoRequestModel request);

    @POST(LoginApiConfig.PATH_REFRESH)
    Call<jp.jallanor.models.login.RefreshTokenResponseModel> refreshToken(@Body jp.jallanor.models.login.RefreshTokenRequestModel request);
}

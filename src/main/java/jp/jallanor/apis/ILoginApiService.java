package jp.jallanor.apis;

import db.b_2;

import fb.a_2;
import fb.o_2;

/**
 * Every login call sends a request model as its body, with its path taken from LoginApiConfig.
 * Unlike the Common ID calls, no user-key header is declared.
 */
public interface ILoginApiService {

    @o_2(LoginApiConfig.PATH_CHECK_LOGIN_STATUS)
    b_2<jp.jallanor.models.login.CheckLoginStatusResponseModel> checkLoginStatus(@a_2 jp.jallanor.models.login.CheckLoginStatusRequestModel request);

    @o_2(LoginApiConfig.PATH_GET_ACCOUNT_INFO)
    b_2<jp.jallanor.models.login.GetAccountInfoResponseModel> getAccountInfo(@a_2 jp.jallanor.models.login.GetAccountInfoRequestModel request);

    @o_2(LoginApiConfig.PATH_REFRESH)
    b_2<jp.jallanor.models.login.RefreshTokenResponseModel> refreshToken(@a_2 jp.jallanor.models.login.RefreshTokenRequestModel request);
}

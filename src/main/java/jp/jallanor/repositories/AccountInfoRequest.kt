package jp.jallanor.repositories

import android.text.TextUtils
import jp.jallanor.apis.RetrofitManager
import jp.jallanor.models.login.GetAccountInfoRequestModel
import jp.jallanor.utils.EncryptedSharedPreferences

// Falls back to the stored access token when none is given.
internal suspend fun ApiRepository.accountInfoRequest(accessToken: String) = RetrofitManager.getAccountInfo(
    GetAccountInfoRequestModel(
        if (TextUtils.isEmpty(accessToken))
            EncryptedSharedPreferences(application).accessToken
                .orEmpty()
        else accessToken,
        "YOUR_CLIENT_ID"))

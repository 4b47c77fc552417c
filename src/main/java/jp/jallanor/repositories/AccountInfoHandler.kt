/*
 * Completes login after fetching account info: it hashes the account UID into deviceId, picks uid
 * and customer type, then either accepts a stored uid that already matches or first registers the
 * hashed id with postCommonId. Each successful path stores tokens, enables push, sets user
 * segments, sends the customer type, then ends loading and posts LOGIN. Each failure posts ERROR
 * and ends loading.
 */
package jp.jallanor.repositories

import android.content.Context
import android.text.TextUtils
import app.popinfo.util.DeviceHelper
import jp.jallanor.apis.Result
import jp.jallanor.utils.AdjustConstants
import jp.jallanor.utils.EncryptedSharedPreferences
import jp.jallanor.utils.Event
import jp.jallanor.utils.SharedPreferences
import jp.jallanor.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import push.PushUtils
import java.util.Calendar

internal suspend fun ApiRepository.handleAccountInfo(context: Context) {
    val response = getAccountInfo(accessToken)
    if (response is Result.Success) {
        response.data.let { model ->
            deviceId = Utils.sha256Encryped(model?.UID.orEmpty())
            // customerType 20 picks the first uid here and FRIEND below; any other value, null
            // included, picks the second uid and GENERAL.
            uid = if (model?.customerType == 20) "38015" else "38014"
            customerType = if (model?.customerType == 20) AdjustConstants.CustomerType.FRIEND else AdjustConstants.CustomerType.GENERAL
            // the stored uid already belongs to this account
            if (!TextUtils.isEmpty(SharedPreferences(context).uid)
                && TextUtils.equals(
                    this@handleAccountInfo.deviceId,
                    SharedPreferences(context).uid
                )
            ){
                // One timestamp is shared, so the access and refresh tokens record the same saved
                // time.
                val currentTime = Calendar.getInstance().timeInMillis.toString()
                EncryptedSharedPreferences(context).accessToken = this@handleAccountInfo.accessToken
                EncryptedSharedPreferences(context).refreshToken = this@handleAccountInfo.refreshToken
                EncryptedSharedPreferences(context).accessTokenSavedTime = currentTime
                EncryptedSharedPreferences(context).refreshTokenSavedTime = currentTime
                SharedPreferences(context).uid = this@handleAccountInfo.deviceId
                SharedPreferences(context).expiresIn = this@handleAccountInfo.expiresIn
                // Push is enabled here only after tokens and uid are saved, and the callback
                // ignores its result.
                DeviceHelper.setPushEnabled(context, true, AccountInfoCallback())
                CoroutineScope(Dispatchers.Default).launch {
                    PushUtils.setUserSegments(context.applicationContext, mapOf("1663" to arrayOf(uid)))
                    AdjustConstants.sendCustomerType(context, customerType)
                    // Loading ends and LOGIN is posted on the main thread, after segments and
                    // customer type have been sent.
                    withContext(Dispatchers.Main){
                        DataRepository.markLoadingEnd()
                        loginStatus.postValue(Event(ApiRepository.LoginStatus.LOGIN))
                    }
                }
            } else {
                // Snapshot of deviceId, so the coroutine registers the value computed above even
                // if the property is reassigned before it runs.
                val tempDeviceId = deviceId
                CoroutineScope(Dispatchers.Default).launch {
                    // Only a successful registration persists tokens and uid. The returned
                    // devicesId is stored apart from the hashed uid.
                    val response = postCommonId(tempDeviceId)
                    if (response is Result.Success) {
                        val data = response.data
                        val currentTime = Calendar.getInstance().timeInMillis.toString()
                        EncryptedSharedPreferences(context).accessToken = accessToken
                        EncryptedSharedPreferences(context).refreshToken = refreshToken
                        EncryptedSharedPreferences(context).accessTokenSavedTime = currentTime
                        EncryptedSharedPreferences(context).refreshTokenSavedTime = currentTime
                        EncryptedSharedPreferences(context).deviceId = data?.devicesId
                        SharedPreferences(context).uid = tempDeviceId
                        SharedPreferences(context).expiresIn = expiresIn
                        DeviceHelper.setPushEnabled(context, true, CommonIdCallback())
                        CoroutineScope(Dispatchers.Default).launch {
                            PushUtils.setUserSegments(context.applicationContext, mapOf("1663" to arrayOf(uid)))
                            AdjustConstants.sendCustomerType(context, customerType)
                            withContext(Dispatchers.Main){
                                DataRepository.markLoadingEnd()
                                loginStatus.postValue(Event(ApiRepository.LoginStatus.LOGIN))
                            }
                        }
                    } else {
                        // A failed registration leaves stored tokens and uid untouched and reports
                        // ERROR from the background coroutine.
                        loginStatus.postValue(Event(ApiRepository.LoginStatus.ERROR))
                        DataRepository.markLoadingEnd()
                    }
                }
            }
        }
    } else {
        // A failed account-info call skips all storage and push setup.
        loginStatus.postValue(Event(ApiRepository.LoginStatus.ERROR))
        DataRepository.markLoadingEnd()
    }
}

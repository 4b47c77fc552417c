/*
 * Holds the login form values, session tokens and customer details as mutable public fields. It
 * also exposes paired success and error LiveData streams for login, refresh and logout, and each
 * emitted value is wrapped in an Event.
 */
package jp.jallanor.features.login;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import jp.jallanor.apis.Result;
import jp.jallanor.base.BaseViewModel;
import jp.jallanor.utils.AdjustConstants;
import jp.jallanor.utils.Event;

import status.LoadStatus;

public final class LoginViewModel extends BaseViewModel {
    public String loginId = "";
    public String password = "";
    public int sessionSeconds = 3600;
    public String accessToken = "";
    public String refreshToken = "";
    public AdjustConstants.CustomerType customerType = AdjustConstants.CustomerType.GENERAL;
    public String customerId = "";
    public final MutableLiveData<Event<LoadStatus>> loginSuccessEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Result.Error>> loginErrorEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<LoadStatus>> refreshSuccessEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Result.Error>> refreshErrorEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<LoadStatus>> logoutSuccessEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<Result.Error>> logoutErrorEvent = new MutableLiveData<>();

    /**
     * A null viewModel throws NullPointerException before anything is launched. Otherwise three
     * generated callbacks go to launchApi$default, and only the third receives the context. The
     * mask 112 is 16+32+64, so under Kotlin's $default convention the null and the next two false
     * values take their defaults.
     */
    public static final void getCollectionList(LoginViewModel viewModel, Context context) {
        Objects.requireNonNull(viewModel);
        BaseViewModel.launchApi$default(viewModel, false, new LoginViewModel$getCollectionList$1(viewModel, null),
                new LoginViewModel$getCollectionList$2(viewModel), new LoginViewModel$getCollectionList$3(context, viewModel), null,
                false, false, false, 112, null);
    }
}

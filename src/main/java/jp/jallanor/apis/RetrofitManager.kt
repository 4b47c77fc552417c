/*
 * A singleton gateway that builds two Retrofit services when first used, one for the main app API
 * and one for the login API, each on its own OkHttp client, and exposes their endpoints as suspend
 * functions. Each function bridges the callback-style call into a coroutine: it suspends, hands
 * the service call and a callback holding the continuation to exclusiveRun from the base class,
 * and returns whatever Result that callback resumes with. Login endpoints pair with
 * LoginApiCallBack, the others with ApiCallBack. Arguments, including nulls, are forwarded to the
 * service interfaces unchanged.
 */
package jp.jallanor.apis

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import jp.jallanor.models.CollectionRequestModel
import jp.jallanor.models.CollectionResponseModel
import jp.jallanor.models.CommonIdRegisterRequestModel
import jp.jallanor.models.CommonIdRegisterResponseModel
import jp.jallanor.models.ConfigResponseModel
import jp.jallanor.models.GetCollectionListRequestModel
import jp.jallanor.models.GetCollectionListResponseModel
import jp.jallanor.models.GroupsResponseModel
import jp.jallanor.models.NewsResponseModel
import jp.jallanor.models.ReadingMaterialDetailResponseModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.RevueResponseModel
import jp.jallanor.models.TellafenResponseModel
import jp.jallanor.models.StarProfile
import jp.jallanor.models.StarResponseModel
import jp.jallanor.models.login.CheckLoginStatusRequestModel
import jp.jallanor.models.login.CheckLoginStatusResponseModel
import jp.jallanor.models.login.GetAccountInfoRequestModel
import jp.jallanor.models.login.GetAccountInfoResponseModel
import jp.jallanor.models.login.RefreshTokenRequestModel
import jp.jallanor.models.login.RefreshTokenResponseModel
import jp.jallanor.models.pocket.PocketConfig

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import kotlin.coroutines.suspendCoroutine

/**
 * As an object, the clients and services are built once, on first access to any member, and shared
 * by every caller.
 */
object RetrofitManager : BaseRetrofitManager() {
    /**
     * Shared by both clients: a stalled connect or read can wait up to 60 seconds before the call
     * fails.
     */
    private const val TIMEOUT_SECONDS = 60L

    /**
     * Client for the main API: timeouts only, no interceptors.
     */
    private val apiClient: OkHttpClient
    /**
     * Client for the login API, adding a JSON content-type interceptor and request logging on top
     * of the same timeouts.
     */
    private val loginApiClient: OkHttpClient

    private val apiService: IApiService
    private val loginApiService: ILoginApiService

    init {
        apiClient = OkHttpClient.Builder().apply {
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }.build()

        loginApiClient = OkHttpClient.Builder().apply {
            // Both branches add Content-Type: application/json; addHeader appends rather than
            // replaces, so a Content-Type already on the request stays alongside it.
            addInterceptor(
                Interceptor { chain ->
                    chain.proceed(
                        // The basic auth credentials are empty, so only the Content-Type header is added
                        if ("".isNotEmpty() && "".isNotEmpty())
                            chain.request().newBuilder()
                                .header(
                                    "Authorization", Credentials.basic(
                                        "", "", Charsets.ISO_8859_1
                                    )
                                )
                                .addHeader("Content-Type", "application/json")
                                .build()
                        else
                            chain.request().newBuilder()
                                .addHeader("Content-Type", "application/json").build()
                    )
                }
            )
            // Registered after the header interceptor, so it sees the rewritten request; BASIC
            // level logs request and response lines only, not headers or bodies.
            addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            })
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }.build()

        apiService = Retrofit.Builder().apply {
            // The app.api.url system property overrides the built-in default; Retrofit rejects a
            // base URL that does not end in a slash, which would fail this initializer.
            baseUrl(System.getProperty("app.api.url", "https://pocket-api.app.example/mobile-app/v1/")!!)
            // Responses are parsed into the model classes with a default-configured Gson instance.
            addConverterFactory(GsonConverterFactory.create(Gson()))
            client(apiClient)
        }.build().create(IApiService::class.java)

        loginApiService = Retrofit.Builder().apply {
            // Same override scheme through app.login.url, paired with the login client so its
            // interceptors apply only to login calls.
            baseUrl(System.getProperty("app.login.url", "https://id.app.example/sso/")!!)
            addConverterFactory(GsonConverterFactory.create(Gson()))
            client(loginApiClient)
        }.build().create(ILoginApiService::class.java)
    }

    /**
     * The coroutine stays suspended until LoginApiCallBack resumes the continuation; resuming it
     * twice would throw IllegalStateException.
     */
    suspend fun checkLoginStatus(model: CheckLoginStatusRequestModel?): Result<CheckLoginStatusResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(loginApiService.checkLoginStatus(model), LoginApiCallBack(continuation))
        }
    }

    /**
     * Same login-service path as checkLoginStatus, passing a possibly null model straight through.
     */
    suspend fun getAccountInfo(model: GetAccountInfoRequestModel?): Result<GetAccountInfoResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(loginApiService.getAccountInfo(model), LoginApiCallBack(continuation))
        }
    }

    /**
     * Main-service calls pair with ApiCallBack; the service call object is created here and its
     * execution left to exclusiveRun.
     */
    suspend fun getConfig(): Result<ConfigResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getConfig(), ApiCallBack(continuation)
            )
        }
    }

    /**
     * Takes no parameters; the same suspend-and-resume pattern with ApiCallBack.
     */
    suspend fun getGroups(): Result<GroupsResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getGroups(), ApiCallBack(continuation)
            )
        }
    }

    /**
     * The five nullable filters are forwarded to the service in declaration order.
     */
    suspend fun getNews(
        groupTag: List<String>?,
        personTag: List<String>?,
        sortDirection: String?,
        maxHitTime: String?,
        limit: Int?
    ): Result<NewsResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getNews(
                    groupTag,
                    personTag,
                    sortDirection,
                    maxHitTime,
                    limit,
                ),
                ApiCallBack(continuation)
            )
        }
    }

    /**
     * The only call here whose argument comes from ApiConfig rather than from the caller.
     */
    suspend fun getPocketConfig(): Result<PocketConfig> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getPocketConfig(ApiConfig.POCKET_CONFIG_URL), ApiCallBack(continuation)
            )
        }
    }

    /**
     * Ten optional filters, all forwarded unchanged to the service's getReadingMaterial.
     */
    suspend fun getReadingMaterial(
        sortDirection: String?,
        groupTag: List<String>?,
        personTag: List<String>?,
        badgeFilter: String?,
        minHitTime: String?,
        maxHitTime: String?,
        releaseDatePreTour: String?,
        releaseDatePostTour: String?,
        includeSkip: Boolean?,
        speciesName: String?,
    ): Result<ReadingMaterialResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getReadingMaterial(
                    sortDirection,
                    groupTag,
                    personTag,
                    badgeFilter,
                    minHitTime,
                    maxHitTime,
                    releaseDatePreTour,
                    releaseDatePostTour,
                    includeSkip,
                    speciesName,
                ), ApiCallBack(continuation)
            )
        }
    }

    /**
     * Fetches a single item by id; a null id is forwarded as is.
     */
    suspend fun getReadingMaterialById(
        poketReadingMaterialId: String?
    ): Result<ReadingMaterialDetailResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getReadingMaterialById(poketReadingMaterialId), ApiCallBack(continuation)
            )
        }
    }

    /**
     * Forwards the group, sort, time range, limit, apply dates and species filters to the
     * service's getTellafen.
     */
    suspend fun getTellafen(
        groupTag: List<String>?,
        sortDirection: String?,
        minHitTime: String?,
        maxHitTime: String?,
        limit: Int?,
        applyDate: List<String>?,
        speciesName: String?
    ): Result<TellafenResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getTellafen(
                    groupTag,
                    sortDirection,
                    minHitTime,
                    applyDate,
                    maxHitTime,
                    limit,
                    speciesName,
                ), ApiCallBack(continuation)
            )
        }
    }

    /**
     * Backed by the service's getRevueById and typed as RevueResponseModel; hitTime defaults to
     * null, so callers may pass only the id.
     */
    suspend fun getTellafenById(revueId: String?, hitTime: String? = null): Result<RevueResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getRevueById(revueId, hitTime),
                ApiCallBack(continuation)
            )
        }
    }

    /**
     * Returns the StarProfile model directly as the success payload.
     */
    suspend fun getStarById(
        poketStarId: String?
    ): Result<StarProfile> {
        return suspendCoroutine { continuation ->
            exclusiveRun(apiService.getStarById(poketStarId), ApiCallBack(continuation))
        }
    }

    /**
     * Group tags and an upper hit-time bound are the only filters for the star list.
     */
    suspend fun getStars(
        groupTag: List<String>?,
        maxHitTime: String?,
    ): Result<StarResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(
                apiService.getStars(groupTag, maxHitTime), ApiCallBack(continuation)
            )
        }
    }

    /**
     * Uses the same request and response model types as postDeleteCollection; only the service
     * method differs.
     */
    suspend fun postCollection(model: CollectionRequestModel?): Result<CollectionResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(apiService.postCollection(model), ApiCallBack(continuation))
        }
    }

    /**
     * Sends the registration model to the main service and resumes with its registration response.
     */
    suspend fun postCommonId(model: CommonIdRegisterRequestModel?): Result<CommonIdRegisterResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(apiService.postCommonId(model), ApiCallBack(continuation))
        }
    }

    /**
     * Mirror of postCollection, routed to the service's delete endpoint.
     */
    suspend fun postDeleteCollection(model: CollectionRequestModel?): Result<CollectionResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(apiService.postDeleteCollection(model), ApiCallBack(continuation))
        }
    }

    /**
     * A POST carrying the list query in the request model instead of as separate parameters.
     */
    suspend fun postGetCollectionList(model: GetCollectionListRequestModel?): Result<GetCollectionListResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(apiService.postGetCollectionList(model), ApiCallBack(continuation))
        }
    }

    /**
     * Goes through the login service and LoginApiCallBack, like the other account calls.
     */
    suspend fun refreshToken(model: RefreshTokenRequestModel?): Result<RefreshTokenResponseModel> {
        return suspendCoroutine { continuation ->
            exclusiveRun(loginApiService.refreshToken(model), LoginApiCallBack(continuation))
        }
    }
}

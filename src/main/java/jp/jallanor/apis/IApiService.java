/*
 * Declares the Retrofit calls to the content API; each method returns an unsent Call that the
 * caller must execute or enqueue. Reads are GETs whose filters map to query parameters, with paths
 * from ApiConfig resolved against the base URL. The common-id and collection endpoints are POSTs
 * carrying a body and an extra user key header, and the pocket config call takes its address per
 * call instead of from an annotation.
 */
package jp.jallanor.apis;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;


import java.util.List;

import jp.jallanor.models.ConfigResponseModel;
import jp.jallanor.models.GroupsResponseModel;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.models.pocket.PocketConfig;

public interface IApiService {

    @GET(ApiConfig.PATH_GET_CONFIG)
    Call<ConfigResponseModel> getConfig();

    @GET
    Call<PocketConfig> getPocketConfig(@Url String url);

    @GET(ApiConfig.PATH_GET_GROUPS)
    Call<GroupsResponseModel> getGroups();

    /**
     * Every filter is optional because Retrofit omits a query parameter whose argument is null,
     * and a list repeats its parameter once per element: groupCategories ["a","b"] with limit 20
     * and the rest null requests news?group_category[]=a&group_category[]=b&limit=20 before URL
     * encoding.
     */
    @GET(ApiConfig.PATH_GET_NEWS)
    Call<NewsResponseModel> getNews(
            @Query("group_category[]") List<String> groupCategories,
            @Query("info_category[]") List<String> infoCategories,
            @Query("revue_id") String revueId,
            @Query("search_word") String searchWord,
            @Query("limit") Integer limit
    );

    /**
     * Same null-omission rule as getNews; order is sent as given, and revueYear and
     * groupCategories expand to one parameter per element.
     */
    @GET(ApiConfig.PATH_GET_TELLAFEN)
    Call<TellafenResponseModel> getTellafen(
            @Query("revue_year[]") List<String> revueYear,
            @Query("star_profile_id") String profile,
            @Query("revue_kind") String revueKind,
            @Query("group_category[]") List<String> groupCategories,
            @Query("order") String order,
            @Query("limit") Integer limit,
            @Query("search_word") String searchWord
    );

    /**
     * id replaces {id} in revue/{id} after URL encoding, and revue_filter is left out when null.
     */
    @GET(ApiConfig.PATH_GET_REVUE_BY_ID)
    Call<jp.jallanor.models.RevueResponseModel> getRevueById(
            @Path("id") String id,
            @Query("revue_filter") String revue_filter
    );

    /**
     * Stars take group categories and a search word, but unlike news and tellafen they have no limit
     * parameter.
     */
    @GET(ApiConfig.PATH_GET_STARS)
    Call<jp.jallanor.models.StarResponseModel> getStars(
            @Query("group_category[]") List<String> groupCategories,
            @Query("search_word") String searchWord
    );

    /**
     * Unlike the other reads, the response is the profile model itself rather than a response
     * wrapper.
     */
    @GET(ApiConfig.PATH_GET_STAR_BY_ID)
    Call<jp.jallanor.models.StarProfile> getStarById(@Path("id") String starId);

    /**
     * Here limit is a String, while getNews and getTellafen take an Integer. starProfileIds is a
     * single String sent as star_profile_id.
     */
    @GET(ApiConfig.PATH_GET_READING_MATERIAL)
    Call<jp.jallanor.models.ReadingMaterialResponseModel> getReadingMaterial(
            @Query("revue_filter") String revue_filter,
            @Query("group_category[]") List<String> groupCategories,
            @Query("layout_kind[]") List<String> layoutKinds,
            @Query("connection_keyword") String connectionKeyword,
            @Query("revue_id") String revueId,
            @Query("star_profile_id") String starProfileIds,
            @Query("search_word") String searchWord,
            @Query("limit") String limit,
            @Query("home_view") Boolean homeView,
            @Query("revue") String revue

    );

    @GET(ApiConfig.PATH_GET_READING_MATERIAL_BY_ID)
    Call<jp.jallanor.models.ReadingMaterialDetailResponseModel> getReadingMaterialById(@Path("id") String id);

    //region Common ID
    @Headers(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @POST(ApiConfig.PATH_POST_COMMON_ID)
    Call<jp.jallanor.models.CommonIdRegisterResponseModel> postCommonId(@Body jp.jallanor.models.CommonIdRegisterRequestModel request);

    @Headers(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @POST(ApiConfig.PATH_POST_POST_COLLECTION)
    Call<jp.jallanor.models.CollectionResponseModel> postCollection(@Body jp.jallanor.models.CollectionRequestModel request);

    /**
     * Deletion reuses postCollection's request and response models; only the path tells the server
     * which action is meant.
     */
    @Headers(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @POST(ApiConfig.PATH_POST_DELETE_COLLECTION)
    Call<jp.jallanor.models.CollectionResponseModel> postDeleteCollection(@Body jp.jallanor.models.CollectionRequestModel request);

    /**
     * Listing uses POST even though it reads, so its criteria travel in the request body.
     */
    @Headers(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @POST(ApiConfig.PATH_POST_GET_COLLECTION_LIST)
    Call<jp.jallanor.models.GetCollectionListResponseModel> postGetCollectionList(@Body jp.jallanor.models.GetCollectionListRequestModel request);
    //endregion
}

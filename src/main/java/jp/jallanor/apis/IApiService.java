package jp.jallanor.apis;

import db.b_2;

import fb.a_2;
import fb.f_2;
import fb.k_2;
import fb.o_2;
import fb.s_2;
import fb.t_2;

import java.util.List;

import jp.jallanor.models.ConfigResponseModel;
import jp.jallanor.models.GroupsResponseModel;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.models.pocket.PocketConfig;

/**
 * API endpoints. Paths come from ApiConfig, and getPocketConfig uses its absolute URL.
 */
public interface IApiService {

    @f_2(ApiConfig.PATH_GET_CONFIG)
    b_2<ConfigResponseModel> getConfig();

    @f_2(ApiConfig.PATH_GET_POCKET_CONFIG)
    b_2<PocketConfig> getPocketConfig();

    @f_2(ApiConfig.PATH_GET_GROUPS)
    b_2<GroupsResponseModel> getGroups();

    /**
     * Parameter names ending in "[]" take lists. Each name must match the server's key exactly,
     * including the brackets.
     */
    @f_2(ApiConfig.PATH_GET_NEWS)
    b_2<NewsResponseModel> getNews(
            @t_2("group_category[]") List<String> groupCategories,
            @t_2("info_category[]") List<String> infoCategories,
            @t_2("revue_id") String revueId,
            @t_2("search_word") String searchWord,
            @t_2("limit") Integer limit
    );

    @f_2(ApiConfig.PATH_GET_TELLAFEN)
    b_2<TellafenResponseModel> getTellafen(
            @t_2("revue_year[]") List<String> revueYear,
            @t_2("star_profile_id") String profile,
            @t_2("revue_kind") String revueKind,
            @t_2("group_category[]") List<String> groupCategories,
            @t_2("order") String order,
            @t_2("limit") Integer limit,
            @t_2("search_word") String searchWord
    );

    @f_2(ApiConfig.PATH_GET_REVUE_BY_ID)
    b_2<jp.jallanor.models.RevueResponseModel> getRevueById(
            @s_2("id") String id,
            @t_2("revue_filter") String revue_filter
    );

    /**
     * Stars take group categories and a search word, but unlike news and tellafen they have no limit
     * parameter.
     */
    @f_2(ApiConfig.PATH_GET_STARS)
    b_2<jp.jallanor.models.StarResponseModel> getStars(
            @t_2("group_category[]") List<String> groupCategories,
            @t_2("search_word") String searchWord
    );

    @f_2(ApiConfig.PATH_GET_STAR_BY_ID)
    b_2<jp.jallanor.models.StarProfile> getStarById(@s_2("id") String starId);

    /**
     * Here limit is a String, while getNews and getTellafen take an Integer. starProfileIds is a
     * single String sent as star_profile_id.
     */
    @f_2(ApiConfig.PATH_GET_READING_MATERIAL)
    b_2<jp.jallanor.models.ReadingMaterialResponseModel> getReadingMaterial(
            @t_2("revue_filter") String revue_filter,
            @t_2("group_category[]") List<String> groupCategories,
            @t_2("layout_kind[]") List<String> layoutKinds,
            @t_2("connection_keyword") String connectionKeyword,
            @t_2("revue_id") String revueId,
            @t_2("star_profile_id") String starProfileIds,
            @t_2("search_word") String searchWord,
            @t_2("limit") String limit,
            @t_2("home_view") Boolean homeView,
            @t_2("revue") String revue

    );

    @f_2(ApiConfig.PATH_GET_READING_MATERIAL_BY_ID)
    b_2<jp.jallanor.models.ReadingMaterialDetailResponseModel> getReadingMaterialById(@s_2("id") String id);

    //region Common ID
    @k_2(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @o_2(ApiConfig.PATH_POST_COMMON_ID)
    b_2<jp.jallanor.models.CommonIdRegisterResponseModel> postCommonId(@a_2 jp.jallanor.models.CommonIdRegisterRequestModel request);

    /**
     * Posting and deleting a collection share one request model and one response model. Only the
     * path differs.
     */
    @k_2(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @o_2(ApiConfig.PATH_POST_POST_COLLECTION)
    b_2<jp.jallanor.models.CollectionResponseModel> postCollection(@a_2 jp.jallanor.models.CollectionRequestModel request);

    @k_2(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @o_2(ApiConfig.PATH_POST_DELETE_COLLECTION)
    b_2<jp.jallanor.models.CollectionResponseModel> postDeleteCollection(@a_2 jp.jallanor.models.CollectionRequestModel request);

    @k_2(ApiConfig.HEADER_COMMON_ID_USER_KEY)
    @o_2(ApiConfig.PATH_POST_GET_COLLECTION_LIST)
    b_2<jp.jallanor.models.GetCollectionListResponseModel> postGetCollectionList(@a_2 jp.jallanor.models.GetCollectionListRequestModel request);
    //endregion
}

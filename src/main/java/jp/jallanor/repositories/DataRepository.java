/*
 * App state kept in static fields: session and mode flags, the last search and selection, pending
 * texts, the cached collection response and a loading signal. Every field is static, so values
 * live as long as the process and are shared by all screens. Loading changes go through
 * loadingState with postValue, which any thread may call.
 */
package jp.jallanor.repositories;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import jp.jallanor.base.BaseActivity;
import jp.jallanor.database.RealmManager;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.GetCollectionListResponseModel;
import jp.jallanor.models.pocket.PocketConfig;

import db.MessageResult;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class DataRepository {
   /**
    * Source for getCollectionModels. While this is null, or its collection is null, that method
    * returns an empty list.
    */
   public static GetCollectionListResponseModel collectionResponse;
   public static boolean hasLoadedCache;
   /**
    * Only ever cleared here; kept for the callers that reset it.
    */
   public static Object loginSession;
   public static boolean isDebug;
   public static boolean isMigrated;
   public static boolean isNotified;
   public static boolean isOffline;
   public static boolean isPremium;
   public static PocketConfig pocketConfig;
   public static boolean isReady;
   public static boolean isRefreshing;
   public static boolean isNeedReload;
   public static boolean isDynamicLink;
   public static boolean isNoticedLink;
   public static boolean loginUpdated;
   public static boolean isPerformanceDetailActive;
   public static boolean hasPerformanceError;
   public static boolean returnedFromPerformanceError;
   /**
    * An in-app message waiting for the home screen to show it; null when there is none.
    */
   public static MessageResult popinfoMessage;
   public static final DataRepository INSTANCE = new DataRepository();
   /**
    * Starts as Kotlin's read-only EmptyList, so adding to it throws. Callers assign a new list
    * instead.
    */
   public static List<? extends BaseActivity> activities = EmptyList.INSTANCE;
   public static String lastCategory = "";
   public static String lastQuery = "";
   public static String lastSearchIndexId = "";
   public static String lastSearchKey = "";
   public static String lastSelectedId = "";
   public static String pendingMessage = "";
   /**
    * postValue hands the value to the main thread. If several posts happen before it runs,
    * observers get only the last one, so a START quickly followed by END may show nothing.
    */
   public static final MutableLiveData<LoadingType> loadingState = new MutableLiveData<>();
   public static String pendingTitle = "";
   public static String pendingSubtitle = "";

   public static void disableLoadingView() {
      loadingState.postValue(DataRepository.LoadingType.END);
   }

   /**
    * Shows the app-wide loading state (observers of loadingState show their overlay).
    */
   public static void markLoadingStart() {
      loadingState.postValue(LoadingType.START);
   }

   /**
    * Ends the loading state, however many starts came before: a screen whose load is still
    * running marks it again (e.g. on resume).
    */
   public static void markLoadingEnd() {
      loadingState.postValue(LoadingType.END);
   }

   public static List<CollectionModel> getCollectionModels() {
      GetCollectionListResponseModel response = collectionResponse;
      ArrayList<CollectionModel> models;
      if(response !=null){
         Iterable collection = response.getCollection();
         if(collection !=null){
            // collectionSizeOrDefault presizes the list to the collection's size when it is a
            // Collection, and to 10 otherwise. Each item is converted through its inner model.
            models = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(collection, 10));
            for (GetCollectionListResponseModel.Collection item : (Iterable<GetCollectionListResponseModel.Collection>) collection) {
               models.add(item.toCollectionInnerModel().toCollectionModel());
            }
            return models;
         }
      }
      models = new ArrayList<>();
      return models;
   }

   public static List<CollectionModel> getSavedCollectionModels() {
      // toList copies the Realm list into a new list that is returned to the caller.
      return CollectionsKt.toList(RealmManager.INSTANCE.getCollectionModelList());
   }

   public static void disableLoadingViewForRefresh() {
      // Posts START, the same value that markLoadingStart posts.
      loadingState.postValue(DataRepository.LoadingType.START);
   }

   public enum LoadingType {
      START,
      END;
   }
}

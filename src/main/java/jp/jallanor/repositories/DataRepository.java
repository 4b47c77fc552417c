package jp.jallanor.repositories;

import androidx.lifecycle.r_2;

import java.util.ArrayList;
import java.util.List;

import jp.jallanor.base.BaseActivity;
import jp.jallanor.database.RealmManager;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.GetCollectionListResponseModel;
import jp.jallanor.models.pocket.PocketConfig;

import kotlin.collections.EmptyList;

import listutils.IterableUtilsKt;
import listutils.ListUtilsKt;

import session.Session;

/**
 * App-wide state kept in static fields, so it lives as long as the process and is shared by every
 * screen.
 */
public final class DataRepository {
   public static GetCollectionListResponseModel collectionResponse;
   public static boolean hasLoadedCache;
   public static Session loginSession;
   public static boolean isDebug;
   public static boolean isMigrated;
   public static boolean isNotified;
   public static boolean isOffline;
   public static boolean isPremium;
   public static PocketConfig pocketConfig;
   public static boolean isReady;
   public static boolean isRefreshing;
   public static final DataRepository INSTANCE = new DataRepository();
   /**
    * Starts as the shared EmptyList, never null.
    */
   public static List<? extends BaseActivity> activities = EmptyList.INSTANCE;
   public static String lastCategory = "";
   public static String lastQuery = "";
   public static String lastSearchIndexId = "";
   public static String lastSearchKey = "";
   public static String lastSelectedId = "";
   public static String pendingMessage = "";
   public static final r_2<LoadingType> loadingState = new r_2<>();
   public static String pendingTitle = "";

   public final void disableLoadingView() {
      loadingState.l(DataRepository.LoadingType.END);
   }

   /**
    * If no response or collection has been loaded yet, this returns a new empty list rather than
    * null.
    */
   public final List<CollectionModel> getCollectionModels() {
      GetCollectionListResponseModel response = collectionResponse;
      ArrayList<CollectionModel> models;
      if(response !=null){
         Iterable collection = response.getCollection();
         if(collection !=null){
            models = new ArrayList<>(IterableUtilsKt.collectionSizeOrDefault(collection, 10));
            for (GetCollectionListResponseModel.Collection item : (Iterable<GetCollectionListResponseModel.Collection>) collection) {
               models.add(item.toCollectionInnerModel().toCollectionModel());
            }
            return models;
         }
      }
      models = new ArrayList<>();
      return models;
   }

   /**
    * Reads from the Realm store, not collectionResponse, so the result can differ from
    * getCollectionModels.
    */
   public final List<CollectionModel> getSavedCollectionModels() {
      return ListUtilsKt.toList(RealmManager.INSTANCE.getCollectionModelList());
   }

   /**
    * Posts START to loadingState, the opposite value from disableLoadingView.
    */
   public final void disableLoadingViewForRefresh() {
      loadingState.l(DataRepository.LoadingType.START);
   }

   public enum LoadingType {
      START,
      END;
   }
}

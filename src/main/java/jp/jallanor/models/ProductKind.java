/*
 * Product kinds, each pairing a lower-case key and a Japanese display name with a drawable
 * resource id for its icon. The ids come from the R class and are resource ids, not images. No
 * lookup from key to constant is provided.
 */
package jp.jallanor.models;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public enum ProductKind {
   PRODUCT("product", "商品", R.drawable.ic_product),
   BROADCAST("broadcast", "放送", R.drawable.ic_broadcast),
   MUSIC_STREAM("music_stream", "音楽配信", R.drawable.ic_music_stream),
   MOVIE_STREAM("movie_stream", "動画配信", R.drawable.ic_movie_stream);

   private final String kind;
   private final String kindName;
   private final int iconRes;

   private ProductKind(String kind, String kindName, int iconRes) {
      this.kind = kind;
      this.kindName = kindName;
      this.iconRes = iconRes;
   }

   public final int getIconRes() {
      return this.iconRes;
   }

   public final String getKind() {
      return this.kind;
   }

   public final String getKindName() {
      return this.kindName;
   }
}

/*
 * Label categories, each pairing a lower-case key with a Japanese display name. The enum only
 * stores and returns the pair and offers no lookup from key to constant.
 */
package jp.jallanor.models;

public enum LabelCategoryType {
   IMPORTANT("important", "重要"),
   REVUE("revue", "公演"),
   STAR("star", "スター"),
   MEDIA("media", "配信・放送"),
   GOODS("goods", "商品"),
   THEATER_STORE("theater_store", "劇場・店舗"),
   FRIENDS("friends", "宝塚友の会"),
   OTHER("other", "その他");

   private final String category;
   private final String categoryName;

   private LabelCategoryType(String category, String categoryName) {
      this.category = category;
      this.categoryName = categoryName;
   }

   public final String getCategory() {
      return this.category;
   }

   public final String getCategoryName() {
      return this.categoryName;
   }
}

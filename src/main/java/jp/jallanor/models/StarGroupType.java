/*
 * Star groups, each with the category key that GroupsResponseModelKt matches on, an icon drawable,
 * a Japanese group name and an icon color. The seven keys are the same as those of
 * NewsLabelGroupType.
 */
package jp.jallanor.models;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public enum StarGroupType {
   FLOWER("flower", R.drawable.ic_flower, "花組", R.color.group_icon_color_flower),
   MOON("moon", R.drawable.ic_moon, "月組", R.color.group_icon_color_moon),
   SNOW("snow", R.drawable.ic_snow, "雪組", R.color.group_icon_color_snow),
   STAR("star", R.drawable.ic_star, "星組", R.color.group_icon_color_star),
   COSMOS("cosmos", R.drawable.ic_cosmos, "宙組", R.color.group_icon_color_cosmos),
   SPECIAL("special", R.drawable.ic_special, "専科", R.color.group_icon_color_special),
   /**
    * KENICHI uses the ic_jallanor drawable and gold instead of a group_icon_color resource like
    * the others.
    */
   KENICHI("kenichi", R.drawable.ic_jallanor, "研究科１年", R.color.gold);

   private final String category;
   private final int icon;
   private final String groupName;
   /**
    * A color resource id, not an ARGB value. Resolve it, for example with ContextCompat.getColor,
    * before applying it to a view.
    */
   private final int iconColorId;

   private StarGroupType(String category, int icon, String groupName, int iconColorId) {
      this.category = category;
      this.icon = icon;
      this.groupName = groupName;
      this.iconColorId = iconColorId;
   }

   public final String getCategory() {
      return this.category;
   }

   public final String getGroupName() {
      return this.groupName;
   }

   public final int getIcon() {
      return this.icon;
   }

   public final int getIconColorId() {
      return this.iconColorId;
   }
}

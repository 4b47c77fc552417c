/*
 * Group labels for news, each pairing a lower-case key with a Japanese display name. It has the
 * same seven entries as LabelGroupType without OTHER, so there is no catch-all constant.
 */
package jp.jallanor.models;

public enum NewsLabelGroupType {
   FLOWER("flower", "花組"),
   MOON("moon", "月組"),
   SNOW("snow", "雪組"),
   STAR("star", "星組"),
   COSMOS("cosmos", "宙組"),
   SPECIAL("special", "専科"),
   KENICHI("kenichi", "研究科１年");

   private final String group;
   private final String groupName;

   private NewsLabelGroupType(String group, String groupName) {
      this.group = group;
      this.groupName = groupName;
   }

   public final String getGroup() {
      return this.group;
   }

   public final String getGroupName() {
      return this.groupName;
   }
}

/*
 * Label groups, each pairing a lower-case key with a Japanese display name. It holds the seven
 * keys of NewsLabelGroupType in the same order, plus OTHER at the end.
 */
package jp.jallanor.models;

public enum LabelGroupType {
   FLOWER("flower", "花組"),
   MOON("moon", "月組"),
   SNOW("snow", "雪組"),
   STAR("star", "星組"),
   COSMOS("cosmos", "宙組"),
   SPECIAL("special", "専科"),
   KENICHI("kenichi", "研究科１年"),
   OTHER("other", "その他");

   private final String group;
   private final String groupName;

   private LabelGroupType(String group, String groupName) {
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

/*
 * Turns a list of star group category keys into display names by scanning StarGroupType for an
 * equal category. The output has one entry per input, in the same order. A key with no match
 * becomes an empty string, and a null list gives an empty list.
 */
package jp.jallanor.models;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GroupsResponseModelKt {
   public static final List<String> starGroupTypeCategoryToGroupName(List<String> typeCategory) {
      ArrayList<String> groupNames = new ArrayList<>();
      if(typeCategory != null){
         for (String category : typeCategory) {
            StarGroupType[] values = StarGroupType.values();
            StarGroupType match = null;
            int length = values.length;
            for(int i = 0;i<length;++i){
               StarGroupType candidate = values[i];
               if(Intrinsics.areEqual(candidate.getCategory(), category)){
                  match=candidate;
                  break;
               }
            }
            String groupName;
            // Example: ["moon", "x"] gives ["月組", ""], so the unknown key keeps its position.
            if (match == null || (groupName = match.getGroupName()) == null) {
               groupName = "";
            }
            groupNames.add(groupName);
         }
         return groupNames;
      }
      return groupNames;
   }

}

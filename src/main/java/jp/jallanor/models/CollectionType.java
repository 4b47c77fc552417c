/*
 * Maps each collection kind to two string forms, an upper-case typeValue and a lower-case
 * appTypeValue, and maps those strings back to a constant. Both lookups scan values() in
 * declaration order and compare strings exactly, including case. When nothing matches they fall
 * back to REVUE, so an unknown or misspelled value never yields null.
 */
package jp.jallanor.models;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum CollectionType {
   REVUE("REVUE", "revue"),
   READING("READING", "reading_material"),
   NEWS("NEWS", "news"),
   STAR("STAR", "star");

   public static final CollectionType.Companion Companion = new CollectionType.Companion((DefaultConstructorMarker)null);
   private final String appTypeValue;
   private final String typeValue;

   /**
    * Arguments arrive as (typeValue, appTypeValue). For READING that is "READING" and then
    * "reading_material", the reverse of the field declaration order.
    */
   private CollectionType(String typeValue, String appTypeValue) {
      this.typeValue = typeValue;
      this.appTypeValue = appTypeValue;
   }

   /**
    * Kotlin callers write CollectionType.getAppTypeOf(...) / getTypeOf(...): these hand on to Companion.
    */
   public static CollectionType getAppTypeOf(String appTypeValue) {
      return Companion.getAppTypeOf(appTypeValue);
   }

   public static CollectionType getTypeOf(String typeValue) {
      return Companion.getTypeOf(typeValue);
   }

   public final String getAppTypeValue() {
      return this.appTypeValue;
   }

   public final String getTypeValue() {
      return this.typeValue;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final CollectionType getAppTypeOf(String appTypeValue) {
         // A null argument throws here, before the scan starts.
         Intrinsics.checkNotNullParameter(appTypeValue, "appTypeValue");
         CollectionType[] types = CollectionType.values();
         int length = types.length;
         for(int i = 0;i<length;++i){
            CollectionType type = types[i];
            if(Intrinsics.areEqual(type.getAppTypeValue(), appTypeValue)){
               return type;
            }
         }
         // Example: "reading_material" matches READING at the second element, while "reading"
         // matches no constant and returns REVUE.
         return CollectionType.REVUE;
      }

      public final CollectionType getTypeOf(String typeValue) {
         Intrinsics.checkNotNullParameter(typeValue, "typeValue");
         CollectionType[] types = CollectionType.values();
         int length = types.length;
         int i = 0;
         CollectionType match = null;
         while(i < length) {
            CollectionType type = types[i];
            if (Intrinsics.areEqual(type.getTypeValue(), typeValue)) {
               match = type;
               break;
            }

            ++i;
         }

         CollectionType result;
         // Matching is case-sensitive. getTypeOf("news") finds nothing, since the typeValue is
         // "NEWS", and so returns REVUE.
         if (match == null) {
            result = CollectionType.REVUE;
         } else {
            result = match;
         }

         return result;
      }
   }
}

/*
 * Groups three fixed integer identifier constants for shared static use.
 */
package androidx.fragment;

public final class R$id {
  public static final int fragment_container_view_tag = 2131296613;
  
  public static final int special_effects_controller_view_tag = 2131297125;
  
  public static final int visible_removing_fragment_view_tag = 2131297261;

  /**
   * Private so no instances can be created.
   */
  private R$id() {}
}

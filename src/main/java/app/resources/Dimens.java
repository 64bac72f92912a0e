/*
 * Holds int identifiers for dimension resources, one per name, as public static final fields with
 * no methods. Callers pass these values wherever a dimension identifier is expected.
 */
package app.resources;

/**
 * Final, so the set of constants cannot be extended by subclassing.
 */
public final class Dimens {

   /**
    * Each initializer here is a literal, so these fields are compile-time constants. javac copies
    * their values into any class that reads them, so changing one means recompiling those readers.
    */
   public static final int compat_button_inset_horizontal_material = 0x7f060058;
   public static final int compat_button_inset_vertical_material = 0x7f060059;
   public static final int compat_button_padding_horizontal_material = 0x7f06005a;
   public static final int compat_button_padding_vertical_material = 0x7f06005b;
   public static final int compat_control_corner_material = 0x7f06005c;
   public static final int compat_notification_large_icon_max_height = 0x7f06005d;
   public static final int compat_notification_large_icon_max_width = 0x7f06005e;
   /**
    * These three are blank finals with no initializer, so they are not compile-time constants.
    * Readers load them from this class at run time instead of copying the value.
    */
   public static final int fastscroll_default_thickness;
   public static final int fastscroll_margin;
   public static final int fastscroll_minimum_range;
   public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0600c4;
   public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0600c5;
   public static final int item_touch_helper_swipe_escape_velocity = 0x7f0600c6;
   public static final int notification_action_icon_size = 0x7f060121;
   public static final int notification_action_text_size = 0x7f060122;
   public static final int notification_big_circle_margin = 0x7f060123;
   public static final int notification_content_margin_start = 0x7f060124;
   public static final int notification_large_icon_height = 0x7f060125;
   public static final int notification_large_icon_width = 0x7f060126;
   public static final int notification_main_column_padding_top = 0x7f060127;
   public static final int notification_media_narrow_margin = 0x7f060128;
   public static final int notification_right_icon_size = 0x7f060129;
   public static final int notification_right_side_padding_top = 0x7f06012a;
   public static final int notification_small_icon_background_padding = 0x7f06012b;
   public static final int notification_small_icon_size_as_large = 0x7f06012c;
   public static final int notification_subtext_size = 0x7f06012d;
   public static final int notification_top_pad = 0x7f06012e;
   /**
    * Every value in the class is distinct, so a new field needs a number not already used.
    */
   public static final int notification_top_pad_large_text = 0x7f06012f;

   static {
      // The static block must assign each blank final exactly once, or the class does not compile.
      fastscroll_default_thickness = 0x7f060098;
      fastscroll_margin = 0x7f060099;
      fastscroll_minimum_range = 0x7f06009a;
   }

}

package androidx.cardview;

public final class R {
   private R() {}

   public static final class attr {
      public static final int cardBackgroundColor = 2130968703;
      public static final int cardCornerRadius = 2130968704;
      public static final int cardElevation = 2130968705;
      public static final int cardMaxElevation = 2130968707;
      public static final int cardPreventCornerOverlap = 2130968708;
      public static final int cardUseCompatPadding = 2130968709;
      public static final int cardViewStyle = 2130968710;
      public static final int contentPadding = 2130968820;
      public static final int contentPaddingBottom = 2130968821;
      public static final int contentPaddingLeft = 2130968823;
      public static final int contentPaddingRight = 2130968824;
      public static final int contentPaddingTop = 2130968826;

      private attr() {}
   }

   public static final class color {
      public static final int cardview_dark_background = 2131099693;
      public static final int cardview_light_background = 2131099694;
      public static final int cardview_shadow_end_color = 2131099695;
      public static final int cardview_shadow_start_color = 2131099696;

      private color() {}
   }

   public static final class dimen {
      public static final int cardview_compat_inset_shadow = 2131165271;
      public static final int cardview_default_elevation = 2131165272;
      public static final int cardview_default_radius = 2131165273;

      private dimen() {}
   }

   public static final class style {
      public static final int Base_CardView = 2131820561;
      public static final int CardView = 2131820776;
      public static final int CardView_Dark = 2131820777;
      public static final int CardView_Light = 2131820778;

      private style() {}
   }

   public static final class styleable {
      public static final int[] CardView = new int[]{16843071, 16843072, 2130968703, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709, 2130968820, 2130968821, 2130968823, 2130968824, 2130968826};
      public static final int CardView_android_minHeight;
      public static final int CardView_android_minWidth;
      public static final int CardView_cardBackgroundColor;
      public static final int CardView_cardCornerRadius;
      public static final int CardView_cardElevation;
      public static final int CardView_cardMaxElevation;
      public static final int CardView_cardPreventCornerOverlap;
      public static final int CardView_cardUseCompatPadding;
      public static final int CardView_contentPadding;
      public static final int CardView_contentPaddingBottom;
      public static final int CardView_contentPaddingLeft;
      public static final int CardView_contentPaddingRight;
      public static final int CardView_contentPaddingTop;

      static {
         CardView_android_minHeight = 1;
         CardView_android_minWidth = 0;
         CardView_cardBackgroundColor = 2;
         CardView_cardCornerRadius = 3;
         CardView_cardElevation = 4;
         CardView_cardMaxElevation = 5;
         CardView_cardPreventCornerOverlap = 6;
         CardView_cardUseCompatPadding = 7;
         CardView_contentPadding = 8;
         CardView_contentPaddingBottom = 9;
         CardView_contentPaddingLeft = 10;
         CardView_contentPaddingRight = 11;
         CardView_contentPaddingTop = 12;
      }

      private styleable() {}
   }
}

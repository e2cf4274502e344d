/*
 * Groups named int constants with no behaviour. Because each one is a static final compile-time
 * constant, Java inlines its value into every class that references it. Changing a value here
 * therefore takes effect only after those classes are recompiled too.
 */
package app.res;

public final class DrawableIds {

  public static final int DRAWABLE_1 = 2131165568;
  public static final int DRAWABLE_2 = 2131165312;
  public static final int DRAWABLE_3 = 2131165569;
  public static final int DRAWABLE_4 = 2131165265;
  public static final int DRAWABLE_5 = 2131165570;
  public static final int DRAWABLE_6 = 2131165260;
  public static final int DRAWABLE_7 = 2131165277;
  public static final int DRAWABLE_8 = 2131165286;
  public static final int DRAWABLE_9 = 2131165287;
  public static final int DRAWABLE_10 = 2131165313;
  public static final int DRAWABLE_11 = 2131165573;
  public static final int DRAWABLE_12 = 2131165303;
  public static final int DRAWABLE_13 = 2131165253;
  public static final int DRAWABLE_14 = 2131165579;
  public static final int DRAWABLE_15 = 2131165261;
  public static final int DRAWABLE_16 = 2131165304;
  public static final int DRAWABLE_17 = 2131165580;
  public static final int DRAWABLE_18 = 2131165288;
  public static final int DRAWABLE_19 = 2131165305;
  public static final int DRAWABLE_20 = 2131165255;
  public static final int DRAWABLE_21 = 2131165589;
  public static final int DRAWABLE_22 = 2131165262;
  public static final int DRAWABLE_23 = 2131165590;
  public static final int DRAWABLE_24 = 2131165591;
  public static final int DRAWABLE_25 = 2131165254;
  public static final int DRAWABLE_26 = 2131165563;
  public static final int DRAWABLE_27 = 2131165294;
  public static final int DRAWABLE_28 = 2131165564;
  public static final int DRAWABLE_29 = 2131165560;
  public static final int DRAWABLE_30 = 2131165626;
  public static final int DRAWABLE_31 = 2131165627;
  public static final int DRAWABLE_32 = 2131165628;
  public static final int DRAWABLE_33 = 2131165631;
  public static final int DRAWABLE_34 = 2131165633;
  public static final int DRAWABLE_35 = 2131165295;
  public static final int DRAWABLE_36 = 2131165257;
  public static final int DRAWABLE_37 = 2131165634;
  public static final int DRAWABLE_38 = 2131165635;
  public static final int DRAWABLE_39 = 2131165306;
  public static final int DRAWABLE_40 = 2131165309;
  public static final int DRAWABLE_41 = 2131165561;
  public static final int DRAWABLE_42 = 2131165296;
  public static final int DRAWABLE_43 = 2131165716;
  public static final int DRAWABLE_44 = 2131165787;
  public static final int DRAWABLE_45 = 2131165298;
  public static final int DRAWABLE_46 = 2131165788;
  public static final int DRAWABLE_47 = 2131165299;
  public static final int DRAWABLE_48 = 2131165557;
  public static final int DRAWABLE_49 = 2131165290;
  public static final int DRAWABLE_50 = 2131165300;
  public static final int DRAWABLE_51 = 2131165567;
  public static final int DRAWABLE_52 = 2131165789;
  public static final int DRAWABLE_53 = 2131165263;
  public static final int DRAWABLE_54 = 2131165291;
  public static final int DRAWABLE_55 = 2131165301;
  public static final int DRAWABLE_56 = 2131165562;
  public static final int DRAWABLE_57 = 2131165258;
  public static final int DRAWABLE_58 = 2131165791;
  public static final int DRAWABLE_59 = 2131165792;
  public static final int DRAWABLE_60 = 2131165559;
  public static final int DRAWABLE_61 = 2131165793;
  public static final int DRAWABLE_62 = 2131165293;

  /**
   * Named apart from the numbered series. The same inlining rule applies to both.
   */
  public static final int bannerCloseButton = 2131165696;
  public static final int iconCloseButton = 2131165697;
}

/*
 * Holds named int constants only. Like every static final primitive constant, they are inlined
 * into referencing classes, so edits need those classes rebuilt.
 */
package app.res;

/**
 * View ID 常量
 */
public final class ViewIds {

  public static final int VIEW_1 = 2131361901;
  public static final int VIEW_2 = 2131361897;
  public static final int VIEW_3 = 2131361903;
  public static final int VIEW_4 = 2131361905;
  public static final int VIEW_5 = 2131361908;
  public static final int VIEW_6 = 2131361822;
  public static final int VIEW_7 = 2131361898;
  public static final int VIEW_8 = 2131361910;
  public static final int VIEW_9 = 2131361826;
  public static final int VIEW_10 = 2131361899;
  public static final int VIEW_11 = 2131361824;
  public static final int VIEW_12 = 2131361927;
  public static final int VIEW_13 = 2131361928;
  public static final int VIEW_14 = 2131361828;
  public static final int VIEW_15 = 2131361913;
  public static final int VIEW_16 = 2131361900;
  public static final int VIEW_17 = 2131361925;
  public static final int VIEW_18 = 2131361830;
  public static final int VIEW_19 = 2131361926;
}

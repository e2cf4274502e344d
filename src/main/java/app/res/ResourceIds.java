package app.res;

/**
 * Drawable resource ids; each must equal the id the resource build assigned (res/values/public.xml).
 */
public final class ResourceIds {

  public static final int splashImage = 2131099744;
}

package com.ogaclejapan.smarttablayout.e;

import android.content.Context;

public class e_2 extends com.ogaclejapan.smarttablayout.utils.PagerItems<c> {

  public e_2(Context context) {
    super(context);
  }

  public static e_2.a a(Context context) {
    return new e_2.a(context);
  }

  /**
   * Builder that fills one e_2. a() hands back that same instance, so adding items afterwards
   * still changes it.
   */
  public static class a {

    private final e_2 a;

    public a(Context context) {
      this.a = new e_2(context);
    }

    /**
     * title is a string resource id, resolved at add time. The width weight defaults to 1.0f.
     */
    public a a(int title, int resources) {
      String s = this.a.getContext().getString(title);
      c items = c.a(s, resources);
      a(items);
      return this;
    }

    public a a(c pagerItem) {
      this.a.add(pagerItem);
      return this;
    }

    public e_2 a() {
      return this.a;
    }

  }
}

package com.ogaclejapan.smarttablayout.e;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page item whose view comes from a layout resource. The title and width weight go to the
 * superclass.
 */
public class c extends com.ogaclejapan.smarttablayout.utils.PagerItem {

  private final int c;

  protected c(CharSequence title, float widthWeight, int layoutResId) {
    super(title, widthWeight);
    this.c = layoutResId;
  }

  public static c a(CharSequence title, float widthWeight,
                    int resources) {
    return new c(title, widthWeight, resources);
  }

  public static c a(CharSequence title, int resources) {
    // The width weight defaults to 1.0f.
    return a(title, 1.0f, resources);
  }

  public View a(LayoutInflater inflater, ViewGroup container) {
    // attachToRoot is false, so the inflated root comes back unattached and the container only
    // supplies its layout params.
    return inflater.inflate(c, container, false);
  }

}

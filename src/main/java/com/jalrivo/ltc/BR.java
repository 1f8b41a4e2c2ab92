package com.jalrivo.ltc;

/**
 * Ids of the layouts' binding variables: _all first, then the names in sorted order.
 */
public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int view = 2;

  /**
   * FragmentBindMobileBindingImpl compares against the literal 3, so this id must stay 3.
   */
  public static final int vm = 3;
}

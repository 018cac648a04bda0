package com.brivavo.buyinhand.plalistview;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment whose instance is retained across configuration changes.
 */
public class RetainFragment extends Fragment {
  /**
   * setRetainInstance(true) keeps this instance and its fields across configuration changes,
   * instead of recreating it.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }
}

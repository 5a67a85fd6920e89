/*
 * Empty support-library fragment with a public no-argument constructor and one private constant.
 */
package com.zenvetec.snooker.gui.menu;

import android.support.v4.app.Fragment;

public class MenuFragment extends Fragment {
  private static final int SIGN_IN = 0;

  public MenuFragment() {
  }

}

/*
 * Empty support-library Fragment subclass; it declares no members.
 */
package com.work.zhibao.ui;

import android.support.v4.app.Fragment;

public class AbstractJobFragment extends Fragment{

}

/*
 * Exposes an activity's paused and destroyed state along with the FragmentActivity itself.
 */
package com.quatevex.common.inter;

import android.support.v4.app.FragmentActivity;

public interface ActivityInterface {

    boolean isPause();

    boolean isDestroyed();

    FragmentActivity getActivity();
}

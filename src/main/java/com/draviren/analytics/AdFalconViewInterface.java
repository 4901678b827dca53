/*
 * Declares one method that receives an ad holder view with its layout parameters.
 */
package com.draviren.analytics;

import android.view.View;
import android.view.ViewGroup;

public interface AdFalconViewInterface {
     void FalconAdView(View adHolder, ViewGroup.LayoutParams params);
}

/*
 * Supplies the X5WebView instance to callers that need access to it.
 */
package com.calmetia.wordstudy.web.inter;

import com.calmetia.wordstudy.web.view.X5WebView;

public interface OnGetPublicSubstanceListener {

    X5WebView getX5WebView();

}

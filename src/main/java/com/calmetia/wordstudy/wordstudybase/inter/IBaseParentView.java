/*
 * Marker extension of IBaseView that adds no members of its own.
 */
package com.calmetia.wordstudy.wordstudybase.inter;

import com.quatevex.ui.uibase.inter.IBaseView;

public interface IBaseParentView extends IBaseView {
}

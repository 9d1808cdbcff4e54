/*
 * Marker extension of IBaseModel that adds no members of its own.
 */
package com.calmetia.wordstudy.wordstudybase.inter;

import com.quatevex.ui.uibase.model.IBaseModel;

public interface IBaseParentModel extends IBaseModel {
}

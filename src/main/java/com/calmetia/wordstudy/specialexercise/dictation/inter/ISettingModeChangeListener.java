/*
 * Callback that receives a dictation setting bean when the settings view hands its current choices
 * to whoever listens.
 */
package com.calmetia.wordstudy.specialexercise.dictation.inter;

import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;

public interface ISettingModeChangeListener {

    void onSettingModeChanged(DictationSettingModeBean modeBean);
}

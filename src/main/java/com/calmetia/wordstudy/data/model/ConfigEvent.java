/*
 * Event with no fields of its own, posted by LoadDataModel.syncConfig after fetched config is
 * saved.
 */
package com.calmetia.wordstudy.data.model;

import com.quatevex.common.bean.BaseEvent;

public class ConfigEvent extends BaseEvent {
}

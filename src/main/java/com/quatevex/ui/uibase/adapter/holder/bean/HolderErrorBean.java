/*
 * Status bean for a failed load that reports StateViewTypes.VIEW_TYPE_LOAD_ERROR as its view type.
 */
package com.quatevex.ui.uibase.adapter.holder.bean;

import com.quatevex.ui.uibase.adapter.holder.StateViewTypes;

public class HolderErrorBean extends BaseHolderStateBean {

    @Override
    public int getViewType() {
        return StateViewTypes.VIEW_TYPE_LOAD_ERROR;
    }
}

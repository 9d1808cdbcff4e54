/*
 * Builds and submits a page-view record for the wrong-word page. The record is tagged with the
 * page, id and location of the previous page that PathManager returns for the current path.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.stats;

import com.quatevex.common.bean.PathBean;
import com.quatevex.common.utils.PathManager;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountPv;

public class MistakeStatistics {
    public static void reportWrongWord(int status, float stay, int currPath) {
        PathBean pathFrom = PathManager.getInstance().getFromPath(currPath);
        // The source fields stay as empty strings when no previous path is found.
        String fPage = "";
        String fPageId = "";
        String fPageLocation = "";
        if (pathFrom != null) {
            fPage = pathFrom.getPage();
            fPageId = pathFrom.getPage_id();
            fPageLocation = pathFrom.getPage_location();
        }
        // Status 1 records a stay of zero. For example, status 1 with stay 12.5 logs 0, while
        // status 2 with stay 12.5 logs 12.5.
        float duration = (1 == status) ? 0 : stay;
        CountPv pv = new CountPv();
        pv.setPage("wrong_word");
        pv.setStatus(status);
        pv.setStay_time(duration);
        pv.setF_page(fPage);
        pv.setF_page_id(fPageId);
        pv.setF_page_location(fPageLocation);
        TidoCount.getInstance().addPv(pv);
    }
}

/*
 * Tracks page navigation as numbered chains of page ids and keeps pay-flow step data per chain.
 * Every page gets an id from nextPathId and a PathBean in pathDataMap. Start pages are also
 * appended to the chain at curPathIndex in pathChainMap, and each remembers the id before it as
 * fromPathId. destroyPath takes ids out of their chain, drops chains that become empty and moves
 * curPathIndex back, while onMainResume collapses the map to a single chain. startPathWithType
 * opens a chain whose first entry marks a special launch, and the pay-path methods read or create
 * the PayPathBean for curPathIndex.
 */
package com.quatevex.common.utils;

import android.text.TextUtils;

import com.quatevex.common.bean.PathBean;
import com.quatevex.common.bean.PayPathBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PathManager {
    private static final String TAG = "PathManage";

    /**
     * Starts at 0 and is incremented before use, so ids run 1, 2, 3 and so on; getPathData treats
     * ids of 0 or less as absent.
     */
    private int pathIdCounter;
    private volatile int pathIndexCounter = 0;

    /**
     * Maps page id to its bean. destroyPath takes a page out of its chain but leaves its bean
     * here.
     */
    private HashMap<Integer, PathBean> pathDataMap = new HashMap<>();
    /**
     * Keyed by chain index, not by page id.
     */
    private HashMap<Integer, PayPathBean> payPathMap = new HashMap<>();

    /**
     * Maps chain index to the page ids in that chain, in the order they were added.
     */
    private HashMap<Integer, List<Integer>> pathChainMap = new HashMap<>();
    /**
     * Index of the chain that new start pages join; it is 0 until the first chain opens. After
     * destroyPath it can point at an index with no chain, and then the next start page opens a new
     * chain.
     */
    private int curPathIndex;

    private static PathManager instance;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;

    private PathManager() {

    }

    /**
     * Creates the single instance on the first call.
     */
    public static PathManager getInstance() {
        if (instance == null) {
            instance = new PathManager();
        }
        return instance;
    }

    public synchronized int nextPathId() {
        pathIdCounter++;
        return pathIdCounter;
    }

    /**
     * isStart must not be null, because it is unboxed. A non-start page only gets a bean and a
     * class name, with no chain, index or fromPathId. Example: if the current chain 1 holds [3,
     * 5], a start page gets id 6, the list becomes [3, 5, 6] and its fromPathId is 5.
     */
    public int addPath(String className, Boolean isStart) {
        int pathId = nextPathId();
        PathBean pathBean = getPathData(pathId, true);
        // The bean must be in the map before getLastPathId runs, because that method looks it up
        // by id to find its chain.
        pathDataMap.put(pathId, pathBean);
        if (isStart) {
            // Opens a new chain when none is current or when the current index's chain has been
            // removed.
            if (curPathIndex <= 0 || !pathChainMap.containsKey(curPathIndex)) {
                startNewChain(pathId);
            } else {
                LogUtil.debug(TAG, "onCreate() addPath id=" + pathId);
                if (pathChainMap.get(curPathIndex) == null) {
                    pathChainMap.put(curPathIndex, new ArrayList<>());
                }
                List<Integer> pathList = pathChainMap.get(curPathIndex);
                pathList.add(pathId);
            }

            // Must be set before getLastPathId, which reads this index to find the list. The
            // page's predecessor in that list becomes fromPathId, or 0 when the page is first.
            pathBean.setPathIndex(curPathIndex);
            pathBean.setFromPathId(getLastPathId(pathId));
        }

        pathBean.setClassName(className);
        LogUtil.debug(TAG, "进入界面 id=" + pathId + ",className=" + className + ",fromPathId=" + pathBean.getFromPathId() + ",pathIndex=" + pathBean.getPathIndex());
        return pathId;
    }

    @Deprecated
    public synchronized void removePath(Integer pathId, Boolean isStart) {
        try {
            // Non-start pages belong to no chain, so only their data is dropped. Start pages go
            // through destroyPath, which leaves their own data in pathDataMap.
            if (!isStart) {
                pathDataMap.remove(pathId);
                return;
            }

            destroyPath(pathId);
        } catch (Throwable t) {
            t.printStackTrace();
        }


    }

    public synchronized void removePathData(Integer pathId, Boolean isStart) {
        if (pathDataMap.containsKey(pathId)) {
            pathDataMap.remove(pathId);
        }
    }

    /**
     * 销毁页面
     */
    public synchronized void destroyPath(Integer pathId) {
        try {
            PathBean treeNode = getPathData(pathId, true);
            if (!pathChainMap.containsKey(treeNode.getPathIndex())) {
                return;
            }

            List<Integer> pathList = pathChainMap.get(treeNode.getPathIndex());
            if (!pathList.contains(pathId)) {
                return;
            }

            // pathId is an Integer, so this removes by value; an int argument would remove by
            // position instead.
            pathList.remove(pathId);


            // 删除启动流程的path分支
            int startIndex = pathList.indexOf(treeNode.getFromPathId());
            // If the predecessor recorded in fromPathId is now the last entry, the page being
            // destroyed was the one opened from it. When that predecessor came from
            // startPathWithType (startType above 0), it is removed from the chain and from
            // pathDataMap as well. Example: in chain [7, 8] where 7 came from startPathWithType,
            // destroying 8 leaves [7]; indexOf gives 0, which equals size - 1, so 7 is removed and
            // the chain empties. An already empty list also matches, since -1 equals 0 - 1.
            if (startIndex == pathList.size() - 1) {
                PathBean fromTreeNode = getPathData(treeNode.getFromPathId(), false);
                if (fromTreeNode != null && fromTreeNode.getStartType() > 0) {
                    LogUtil.debug(TAG, "移除启动路径  id=" + pathId + ",page=" + fromTreeNode.getPage() + ",startType=" + fromTreeNode.getStartType());
                    // Integer.valueOf forces removal by value rather than by index.
                    pathList.remove(Integer.valueOf(treeNode.getFromPathId()));
                    pathDataMap.remove(treeNode.getFromPathId());
                }
            }

            // An emptied chain is dropped. If it had the highest index, curPathIndex falls back to
            // the highest remaining one: for example, with chains 1 and 3, emptying 3 sets
            // curPathIndex to 1. With no chains left, findMaxPathIndex returns 1, so curPathIndex
            // becomes 1 with no chain behind it, and the next start page opens a new chain.
            if (pathList.size() == 0) {
                pathChainMap.remove(treeNode.getPathIndex());
                LogUtil.error(TAG, "当前路径链最后一个被移除 pathID=" + pathId + ",pathIndex=" + treeNode.getPathIndex());
                int maxPageIndex = findMaxPathIndex();
                if (treeNode.getPathIndex() > maxPageIndex) {
                    curPathIndex = maxPageIndex;
                    LogUtil.error(TAG, "找到前一个链的索引 curPathIndex=" + curPathIndex);
                }

            }

            LogUtil.error(TAG, "whb onDestroy() id=" + pathId + ",path=" + pathList.size() + ",curPathIndex=" + curPathIndex);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }


    /**
     * Returns the largest chain index present, never less than 1, and 1 when the map is empty.
     */
    private int findMaxPathIndex() {
        Set<Integer> pageIndexSet = pathChainMap.keySet();
        int max = 1;
        for (int pathIndex : pageIndexSet) {
            if (pathIndex > max) {
                max = pathIndex;
            }
        }

        return max;
    }


    /**
     * Keeps only the chain that holds pathId, makes it current and discards all others. If
     * pathId's chain is unknown, a fresh chain is started with pathId as its only entry.
     */
    public void onMainResume(int pathId) {
        // Reset path: chain indexes restart from 1 and pathId opens the only chain.
        if (pathChainMap == null) {
            pathChainMap = new HashMap<>();
            pathIndexCounter = 0;
            startNewChain(pathId);
        } else {
            // Only the chain map is narrowed. pathDataMap and payPathMap keep their entries for
            // the discarded chains, and the chain index counter keeps counting up.
            PathBean treeNode = getPathData(pathId, true);
            if (pathChainMap.containsKey(treeNode.getPathIndex())) {
                List<Integer> pathList = pathChainMap.get(treeNode.getPathIndex());

                // The list reference is taken before clear and put back under the same key, so its
                // contents survive.
                pathChainMap.clear();
                pathChainMap.put(treeNode.getPathIndex(), pathList);
                curPathIndex = treeNode.getPathIndex();
            } else {
                pathChainMap.clear();
                startNewChain(pathId);
            }
            LogUtil.error(TAG, "whb onMainResume() id=" + pathId + ",curPathIndex=" + curPathIndex + ",index=" + treeNode.getPathIndex());
        }
    }

    /**
     * Makes the new chain current before storing it. Filling the list after put works because the
     * map holds the same list object.
     */
    public void startNewChain(int pathId) {
        List<Integer> pathList = new ArrayList<>();

        curPathIndex = nextPathIndex();
        LogUtil.debug(TAG, "新的路径  id=" + pathId + ",curPathIndex=" + curPathIndex);
        pathChainMap.put(curPathIndex, pathList);
        pathList.add(pathId);
    }

    /**
     * Chain indexes start at 1 and only grow, except after the reset in onMainResume.
     */
    private int nextPathIndex() {
        pathIndexCounter++;
        return pathIndexCounter;
    }

    /**
     * 其他启动方式，开启一条新的路径链
     */
    public int startPathWithType(int startType) {
        // The new id becomes the first entry of a new current chain, so the next start page added
        // through addPath records it as fromPathId. Its bean carries only the start type, which
        // destroyPath later checks to decide whether to remove this entry together with the page
        // opened from it.
        int pathID = nextPathId();
        LogUtil.debug(TAG, "updatePayPathDataByType 新的启动方式 : startType = " + startType + ";pathId = " + pathID);
        startNewChain(pathID);
        PathBean pathBean = new PathBean();
        pathBean.setStartType(startType);
        pathDataMap.put(pathID, pathBean);
        return pathID;
    }

    public void putPathData(int pathId, PathBean pathBean) {
        pathDataMap.put(pathId, pathBean);
    }

    /**
     * Uses the stored bean, or a new one for an unknown id; putting it back is what stores that
     * new bean.
     */
    public void updatePageInfo(int pathId, String page, String pageId, String pageLocation, String category) {
        PathBean data = getPathData(pathId, true);
        LogUtil.debug(TAG, "更新路径信息  id=" + pathId + ",page=" + page + ",pageId=" + pageId + ",pageCategory=" + category + ",className=" + data.getClassName());
        data.setPage(page);
        data.setPage_id(pageId);
        data.setPage_location(pageLocation);
        data.setPage_category(category);

        putPathData(pathId, data);
    }

    public void updatePathData(int pathId, String namePrefix, String order) {
        LogUtil.error(TAG, "whb updatePathData() id=" + pathId + ",prefix=" + namePrefix + ",serialNumber=" + order);
        // With createUncontained true a bean is always returned, and putPathData stores it if it
        // was newly created.
        PathBean data = getPathData(pathId, true);
        if (data == null) {
            data = new PathBean();
        }
        data.setPathPrefix(namePrefix);
        data.setSerialNumber(order);

        putPathData(pathId, data);
    }

    /**
     * @param createUncontained 是否在未包含该数据的情况下新创建一个
     */
    public PathBean getPathData(int pathId, boolean createUncontained) {
        LogUtil.error(TAG, "whb getPathData() id=" + pathId);
        // Ids of 0 or less are never looked up, even if putPathData stored them; they fall through
        // to the create-or-null choice. A stored bean is returned as the live map entry, so
        // setters on it change the stored data, while a created bean is not stored.
        if (pathId <= 0) {

        } else if (pathDataMap.containsKey(pathId)) {
            return pathDataMap.get(pathId);
        }
        if (createUncontained) {
            return new PathBean();
        } else {
            return null;
        }
    }

    public PathBean getFromPath(Integer pathId) {
        PathBean pathBean = getPathData(pathId, false);

        // Returns null when the page is unknown or has no recorded predecessor. If the recorded
        // predecessor's data has since been removed, fromPathId is recomputed as the entry before
        // pathId in its chain and saved on the bean. Because the final lookup creates a bean on a
        // miss, a recomputed id of 0 yields an empty new bean rather than null.
        if (pathBean == null) {
            return null;
        }
        if (pathBean.getFromPathId() == 0) {
            return null;
        } else {
            int fromPath = pathBean.getFromPathId();
            if (!pathDataMap.containsKey(fromPath)) {
                pathBean.setFromPathId(getLastPathId(pathId));
            }
            PathBean fromBean = getPathData(pathBean.getFromPathId(), true);
            return fromBean;
        }
    }

    /**
     * Example: for chain [4, 6, 9] and pathId 9, the index is 2 and the result is 6. The first
     * entry gives position -1 and an id missing from the list gives -2, so both return 0, as does
     * an unknown chain.
     */
    private int getLastPathId(Integer pathId) {
        PathBean pathBean = getPathData(pathId, true);
        if (pathChainMap != null && pathChainMap.containsKey(pathBean.getPathIndex())) {
            List<Integer> pathList = pathChainMap.get(pathBean.getPathIndex());
            if (pathList == null) {
                LogUtil.error(TAG, "getLastPathId() list=null");
                return 0;
            }
            int index = pathList.indexOf(pathId);
            int fromPositon = index - 1;
            LogUtil.debug(TAG, "getLastPathId()  fromPositon=" + fromPositon);
            if (fromPositon < 0) {
                return 0;
            }
            return pathList.get(fromPositon);
        }
        LogUtil.debug(TAG, "getLastPathId() 当前路径不存在，pathIndex=" + pathBean.getPathIndex());
        return 0;

    }

    /**
     * Lists the page, pageId, category and location of each id in chain order, each followed by a
     * comma. Ids without data are skipped with no comma, and an unknown chain gives an empty
     * string.
     */
    public String getPathChainDesc(int pathId) {
        PathBean treeNode = getPathData(pathId, true);
        if (!pathChainMap.containsKey(treeNode.getPathIndex())) {
            return "";
        }

        List<Integer> pathList = pathChainMap.get(treeNode.getPathIndex());

        StringBuffer sb = new StringBuffer();
        for (int key : pathList) {
            if (!pathDataMap.containsKey(key)) {
                continue;
            }
            PathBean bean = pathDataMap.get(key);
            if (bean != null) {
                sb.append("page=" + bean.getPage());
                sb.append(" pageId=" + bean.getPage_id());
                sb.append(" category=" + bean.getPage_category());
                sb.append(" location=" + bean.getPage_location());
            }

            sb.append(",");
        }

        return sb.toString();
    }

    public void logPath(int pathId) {
        String pathDesc = getPathChainDesc(pathId);
        LogUtil.debug(TAG, "path =" + pathDesc);
    }

    /**
     * *****************************************************************************************************************************************************
     * ****************************************************   支付路径部分   *****************************************************************************
     */

    public PayPathBean getPayPathBean() {
        // Pay data follows whichever chain is current, and before any chain exists the key is 0.
        // The first read for an index creates and stores its bean, so every later call in a method
        // returns that same object.
        if (!payPathMap.containsKey(curPathIndex)) {
            LogUtil.error(TAG, "getPayPathBean : 集合中没有当前支付路径的信息,创建bean...");
            PayPathBean payPathBean = new PayPathBean();
            payPathMap.put(curPathIndex, payPathBean);
            return payPathBean;
        } else {
            LogUtil.error(TAG, "getPayPathBean : 集合中有当前支付路径的信息，直接取出bean...");
            return payPathMap.get(curPathIndex);
        }
    }


    public void updatePayPath(int startType, String path) {
        LogUtil.debug(TAG, "updatePayPathDataByType :当前链索引 ： " + curPathIndex);
        // The step codes are 10 to 40; any other value changes nothing.
        switch (startType) {
            case 10:
                // 如果启动方式为正常启动
                if (getPayPathBean().getStartType() == 0) {
                    LogUtil.debug(TAG, "updatePayPathDataByType :更新支付路径第一步 ： " + path);
                    getPayPathBean().setStep_10(path);
                } else {
                    if (TextUtils.isEmpty(getPayPathBean().getStep_10())) {
                        LogUtil.debug(TAG, "updatePayPathDataByType : 特殊启动方式更新支付路径第一步 ： " + path);
                        getPayPathBean().setStep_10(path);
                    } else {
                        LogUtil.debug(TAG, "updatePayPathDataByType :无需更新支付路径第一步 ...");
                    }
                }
                break;
            case 20:
                LogUtil.debug(TAG, "updatePayPathDataByType :更新支付路径第二步 ： " + path);
                // Steps 20 and 30 exclude each other: setting one clears the other.
                getPayPathBean().setStep_20(path);
                getPayPathBean().setStep_30("");
                break;
            case 30:
                LogUtil.debug(TAG, "updatePayPathDataByType :更新支付路径第三步 ： " + path);
                getPayPathBean().setStep_30(path);
                getPayPathBean().setStep_20("");
                break;
            case 40:
                LogUtil.debug(TAG, "updatePayPathDataByType :更新支付路径第四步 ： " + path);
                getPayPathBean().setStep_40(path);
        }
    }


    /**
     * 特殊方式启动支付路径
     */
    public void startPayPath(int startType, String startTypeDec) {
        LogUtil.debug(TAG, "updatePayPathDataByType newStartPayPath : startType " + startType + ";value = " + startTypeDec);
        // Applies to the pay bean of whichever chain is current when this runs.
        getPayPathBean().setStartType(startType);
        getPayPathBean().setStep_10(startTypeDec);
    }

}

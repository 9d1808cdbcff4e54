/*
 * Fetches update data through UpdateModel, caches it in updateInfo, and reports success or failure
 * to an IUpdateView. Calls depend on order: hasNewVersion and getUpUrlFileName read the cached
 * value, so before a successful request or setUpdateInfo, hasNewVersion catches the null access
 * and returns false, and getUpUrlFileName returns "". hasNewVersion also rewrites the cached
 * remark text in place.
 */
package com.calmetia.wordstudy.update.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.launcher.bean.UpdateInfo;
import com.calmetia.wordstudy.update.model.UpdateModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

public class UpdatePresenter extends BaseParentPresenter {

    private static final String TAG = "UpdatePresenter";

    /**
     * Set by a successful requestUpdateInfo or by setUpdateInfo, and read by every other method
     * here.
     */
    private UpdateInfo updateInfo;

    @Override
    protected IBaseModel createModel() {
        return createUpdateModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createUpdateModel();
    }

    /**
     * Both model factories go through this method, and each call returns a new instance, so a
     * subclass can swap the model in one place.
     */
    protected UpdateModel createUpdateModel() {
        return new UpdateModel();
    }

    public void setUpdateInfo(UpdateInfo updateInfo){
        this.updateInfo = updateInfo;
    }

    public UpdateInfo getUpdateInfo(){
        return updateInfo;
    }


    public void requestUpdateInfo(final boolean showLoadingDialog, final boolean autoClickUpdateBtn, final IUpdateView iUpdateView){
        // The cast assumes getModel returns the model built by createModel.
        UpdateModel updateModel = (UpdateModel)getModel();

        updateModel.checkUpdate(showLoadingDialog, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                UpdateInfo updateInfo = (UpdateInfo)result;

                // Stored before the view is notified, so the view can read it through
                // getUpdateInfo.
                setUpdateInfo(updateInfo);

                if(iUpdateView != null){
                    // Success always sends an empty message.
                    iUpdateView.onCallUpdateInfo(true, "", autoClickUpdateBtn);
                }else{
                    LogUtil.warnWithSourceToFile(TAG, "AppUpdate", "update", "onSuccess()mIUpdateView is null !");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if(iUpdateView != null){
                    // On error the cached info is left unchanged, and errorCode is not passed on.
                    iUpdateView.onCallUpdateInfo(false, message, autoClickUpdateBtn);
                }else{
                    LogUtil.warnWithSourceToFile(TAG, "AppUpdate", "update", "onError()mIUpdateView is null !");
                }
            }
        });

    }

    /**
     * 检测是否有新版本
     */
    public boolean hasNewVersion(){
        try {
            // A null updateInfo throws here and the catch turns it into false, while a null result
            // simply does not match "0".
            if("0".equalsIgnoreCase(updateInfo.getResult())){
                //无新版本
                return false;
            }

            //把特殊字符换成换行符；注意/n会显示在界面上，因为被认为是空格处理；
            //若直接去掉/n，则界面上没有换行；
            updateInfo.setRemark(updateInfo.getRemark().replaceAll("/n", "\\" + System.getProperty("line.separator")));

            return isServerVersionNewer(updateInfo.getUpVersion());
        }
        catch (Exception e){
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "AppUpdate", "checkUpdateInfo", "检测版本更新异常!" + e.getMessage());
            return false;
        }
    }

    /**
     * Compares the dot-separated numeric parts from left to right and stops at the first part that
     * differs, counting a missing client part as 0. For example, server "1.2.10" against app
     * "1.2.9" gives true. Server "1.3" against app "1.3.1" ends equal after the server's two
     * parts, so it gives false. An empty or non-numeric version also gives false.
     */
    private boolean isServerVersionNewer(String serverVersion){
        try {
            if(!TextUtils.isEmpty(serverVersion)){
                String[] serverVer = serverVersion.split("\\.");
                String appVersionName = ClickUtils.getAppVersionName(Core.getContext());
                String[] clientVer = appVersionName.split("\\.");

                LogUtil.info(TAG, "checkUpdateData():" + serverVersion + ";app:" + appVersionName);

                for (int i = 0; i < serverVer.length; i++) {
                    int svvalue = Integer.parseInt(serverVer[i]);
                    int cvvalue = 0;

                    if (i < clientVer.length) {
                        cvvalue = Integer.parseInt(clientVer[i]);
                    }
                    if (svvalue > cvvalue) {
                        return true;
                    } else if (svvalue < cvvalue) {
                        return false;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.warnWithSourceToFile(TAG, "AppUpdate", "checkUpdateData", "检查更新，处理版本号数据异常 !"+e.getMessage());
        }
        return false;
    }


    /**
     * 截取文件名称
     */
    @NonNull
    public String getUpUrlFileName() {
        try
        {
            if(updateInfo == null || TextUtils.isEmpty(updateInfo.getUpUrl())){
                return "";
            }

            String fileName = "";
            // The name is the text after the last "/", lowercased: "a/b/Word.APK" gives
            // "word.apk". A URL with no slash, or one ending in a slash, gives "".
            int start = updateInfo.getUpUrl().lastIndexOf("/");
            if (start >= 0)
            {
                if (start + 1 < updateInfo.getUpUrl().length())
                {
                    fileName = updateInfo.getUpUrl().substring(start + 1).toLowerCase();
                }
            }

            return fileName;

        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Called once per requestUpdateInfo with the outcome and the caller's autoClickUpdateBtn
     * passed through unchanged.
     */
    public interface IUpdateView{
        void onCallUpdateInfo(boolean result, String msg, boolean autoClickUpdateBtn);
    }


}

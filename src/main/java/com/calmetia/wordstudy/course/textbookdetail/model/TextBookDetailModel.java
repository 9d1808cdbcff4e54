/*
 * Loads a textbook's word list from the content API and reads the returned TextBookWordBean.
 * getTextbookWord sends an authorised request and hands either the parsed bean or the error code
 * and message to a DataCallBack. The other methods work on such a bean: getLessonInfoList picks
 * the lesson list of one word type, findLessonInfo searches that list for a lesson id, and
 * getWordType arranges the type titles two per row.
 */
package com.calmetia.wordstudy.course.textbookdetail.model;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.net.http.HttpParam;
import com.quatevex.common.request.IHttpTaskListener;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.course.textbookdetail.bean.TextBookTitleBean;
import com.calmetia.wordstudy.course.textbookdetail.bean.TextBookTitleTwoBean;
import com.calmetia.wordstudy.course.textbookdetail.bean.TextBookWordBean;
import com.calmetia.wordstudy.course.textbookdetail.contract.TextBookDetailContract;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.ArrayList;
import java.util.List;

public class TextBookDetailModel extends BaseParentModel implements TextBookDetailContract.IModel {

    private static final String TAG = "TextBookDetailModel";

    @Override
    public void getTextbookWord(long textbookId, DataCallBack callback) {
        // The request carries the textbook id as its only parameter and the access token as the
        // auth header.
        CommonRequestParam request = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/content/textbook/gettextbookword/v1.0", 1);
        request.put("textbookId", textbookId);
        request.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        // The listener callbacks only forward results; a null callback drops them.
        HttpManager.requestOnUiThread((HttpParam) request, (IHttpTaskListener) new SimpleHttpTaskListener<TextBookWordBean>(TextBookWordBean.class) {

            @Override
            public BaseNet parseData(String result) throws Exception {
                return super.parseData(result);
            }

            @Override
            public void onDataReceived(TextBookWordBean textBookWordBeen) {
                super.onDataReceived(textBookWordBeen);
                if (callback != null) {
                    callback.onSuccess(textBookWordBeen);
                }
            }

            @Override
            public void onTaskError(NetError<TextBookWordBean> resp) {
                // Only the error code and message reach the callback, not the NetError itself.
                super.onTaskError(resp);
                if (callback != null) {
                    callback.onError(resp.getErrorCode(), resp.getErrorMessage());
                }
            }
        });
    }

    /**
     * Looks up the lesson with the given id in the list for type isMarkWord. It returns null when
     * the bean, the type or the lesson is missing, and returns the first match if ids repeat.
     */
    public TextBookWordBean.ListBean.LessonInfoListBean findLessonInfo(int isMarkWord, long lessonId, TextBookWordBean textBookWordBean) {
        List<TextBookWordBean.ListBean.LessonInfoListBean> list = getLessonInfoList(textBookWordBean, isMarkWord);
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            TextBookWordBean.ListBean.LessonInfoListBean lessonInfoListBean = list.get(i);
            if (lessonInfoListBean == null) {
                continue;
            }

            if (lessonId == lessonInfoListBean.getLessonId()) {
                return lessonInfoListBean;
            }
        }

        return null;
    }

    /**
     * Returns the lesson list of the first entry whose type equals type. Every miss returns null
     * rather than an empty list: a null bean, no entries, no matching type, or an empty list under
     * the matching type.
     */
    public List<TextBookWordBean.ListBean.LessonInfoListBean> getLessonInfoList(
            TextBookWordBean textBookWordBean, int type) {
        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> :getWordListDetail (): data= " + textBookWordBean);
        if (textBookWordBean == null) {
            LogUtil.debug(TAG, LogTags.wordDetailTag + " -> :getWordListDetail (): data= null");
            return null;
        }
        List<TextBookWordBean.ListBean> listBeans = textBookWordBean.getTextbookWordList();
        if (CollectionUtils.isEmpty(listBeans)) {
            LogUtil.debug(TAG, LogTags.wordDetailTag + " -> :getWordListDetail (): listBeans= null");
            return null;
        }
        List<TextBookWordBean.ListBean.LessonInfoListBean> result;
        for (int i = 0; i < listBeans.size(); i++) {
            TextBookWordBean.ListBean listBean = listBeans.get(i);
            if (listBean == null) {
                continue;
            }
            if (type == listBean.getType()) {
                result = listBean.getLessonInfoList();
                // A matching type with no lessons ends the search, so later entries of the same
                // type are never checked.
                if (CollectionUtils.isEmpty(result)) {
                    return null;
                }
                LogUtil.debug(TAG, LogTags.wordDetailTag + " -> :getWordListDetail (): lessonInfoList= " + result);
                return result;
            }
        }
        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> :getWordListDetail (): return null");
        return null;
    }

    /**
     * Builds one TextBookTitleTwoBean for every two word types, each title holding a type and its
     * name, and returns null for a missing bean or list. For example, five types A to E give the
     * rows [A,B], [C,D] and [E].
     */
    public List<TextBookTitleTwoBean> getWordType(TextBookWordBean textBookWordBean){
        if (textBookWordBean == null) {
            return null;
        }
        List<TextBookWordBean.ListBean> listBeans = textBookWordBean.getTextbookWordList();
        if (CollectionUtils.isEmpty(listBeans)) {
            return null;
        }

        List<TextBookTitleTwoBean> result = new ArrayList<>();
        TextBookTitleTwoBean textBookTitleTwoBean = null;


        // Pairing follows the raw index i, so a null entry still takes its slot: with a null at
        // index 0, the title at index 1 forms a pair that has only a right side.
        for (int i = 0; i < listBeans.size(); i++) {
            TextBookWordBean.ListBean listBean = listBeans.get(i);
            if (listBean != null) {
                TextBookTitleBean textBookTitleBean = new TextBookTitleBean();
                textBookTitleBean.setType(listBean.getType());
                textBookTitleBean.setName(listBean.getTypeName());

                // Pair the titles two per row: even index on the left, odd index on the right
                switch (i%2){
                    case 0:
                        textBookTitleTwoBean=new TextBookTitleTwoBean();
                        textBookTitleTwoBean.setTextBookTitleBeanLeft(textBookTitleBean);
                        // A title at an even last index has no partner, so its half-filled pair is
                        // added here.
                        if(i==listBeans.size()-1){
                            result.add(textBookTitleTwoBean);
                        }
                        break;
                    case 1:
                        if(textBookTitleTwoBean==null){
                            textBookTitleTwoBean=new TextBookTitleTwoBean();
                        }
                        textBookTitleTwoBean.setTextBookTitleBeanRight(textBookTitleBean);
                        result.add(textBookTitleTwoBean);
                        // Clearing the pair makes the next even index start a new row.
                        textBookTitleTwoBean=null;
                        break;
                }
            }
        }

        LogUtil.debug(TAG, LogTags.wordDetailTag + " -> : getWordType(): list = " + result.toString());
        return result;

    }
}

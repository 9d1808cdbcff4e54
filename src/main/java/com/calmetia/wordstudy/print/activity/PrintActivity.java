/*
 * Lets the user set up a printable worksheet: pick lessons from an expandable list, a print type
 * (pinyin writing or character writing), a data type (word, or word plus word group) and one or
 * more content sources, then request print data and open the preview. The textbook id comes in
 * through the intent from start, and the presenter loads the lesson tree into printLayout. The
 * print button packs the selected lesson ids and the current printType, contentType and
 * contentFroms into a PrintQuestBean for the presenter. Those three fields are shared state that
 * the click handlers change and the update methods redraw. Each request shows a progress dialog
 * that the matching success or failure callback hides.
 */
package com.calmetia.wordstudy.print.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.bean.PrintQuestBean;
import com.calmetia.wordstudy.print.constant.PrintConstant;
import com.calmetia.wordstudy.print.contract.PrintContract;
import com.calmetia.wordstudy.print.presenter.PrintPresenter;
import com.calmetia.wordstudy.print.view.ExpandPrintLayout;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.view.NormalImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印页面设置页面
 */

public class PrintActivity extends BaseTidoActivity<PrintPresenter> implements View.OnClickListener, PrintContract.IView {

    private static final String TAG = "PrintActivity";
    private NormalImageView topbarBackImg;
    private TextView topbarTitle;
    private TextView topRightText;
    private ExpandPrintLayout printLayout;
    private TextView tvPrint;
    private TextView tv_pinyin;
    private TextView tv_word;

    private TextView tv_know_word;
    private TextView tv_write_word;
    private TextView tv_wordgroup;

    private TextView tv_type_word;
    private TextView tv_type_wordgroup;
    /**
     * Records only what updateAllSelected last asked printLayout to do; it flips on each tap of
     * the top-right text.
     */
    private boolean isAllSelected;

    private long textbookId;
    /**
     * Defaults to pinyin writing; updateTypeSelected reads it to decide whether the data-type
     * buttons are enabled or locked.
     */
    private int printType = PrintConstant.PrintType.type_writepinyin;

    /**
     * Chosen content sources, held as boxed Long values; it starts empty and iniHeadView seeds it
     * with the known and write sources. Lookups and removals pass Long objects, so contains
     * compares by value and the remove(Object) overload is chosen rather than remove(int index).
     * The toggles in onClick never remove the last entry, so it never becomes empty through them.
     */
    private List<Long> contentFroms = new ArrayList<>();

    /**
     * Word-only by default; choosing character writing forces it to the word-group value.
     */
    private int contentType = PrintConstant.PrintDataType.type_word;

    /**
     * A null context is ignored, and the extra key must match the one read in getBundleExtras.
     */
    public static void start(Context context,long textBookId) {
        if(context == null){
            return;
        }
        Intent intent = new Intent(context,PrintActivity.class);
        intent.putExtra("Print_textBookId",textBookId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_print;
    }

    @Override
    protected PrintPresenter initPresenter() {
        return new PrintPresenter();
    }


    /**
     * The base class's initView runs first, then the private overload wires this screen's views.
     */
    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initView(view);
    }

    /**
     * The right toolbar text acts as select-all, and the print title string set here is also the
     * toast shown when no lesson is selected.
     */
    private void initView(View view){
        iniHeadView(view);
        topbarBackImg = view.findViewById(R.id.iv_back);
        topbarTitle =  view.findViewById(R.id.topbar_title);
        String printStr = getString(R.string.print_select_title);
        topbarTitle.setText(printStr);

        topRightText = view.findViewById(R.id.tv_right_text);
        topRightText.setText(getString(R.string.select_all));
        topRightText.setOnClickListener(this);

        topbarBackImg.setOnClickListener(this);
        printLayout = view.findViewById(R.id.expand_list_layout);

        tvPrint = view.findViewById(R.id.tv_print);
        tvPrint.setOnClickListener(this);
    }

    /**
     * Besides finding the option buttons, this seeds contentFroms with the known and write
     * sources. It then runs the three update methods so each button's selected and enabled state
     * matches the default fields before the first tap.
     */
    private void iniHeadView(View view) {
        tv_pinyin = view.findViewById(R.id.tv_pinyin);
        tv_word = view.findViewById(R.id.tv_word);

        tv_know_word = view.findViewById(R.id.tv_know_word);
        tv_write_word = view.findViewById(R.id.tv_write_word);
        tv_wordgroup = view.findViewById(R.id.tv_wordgroup);

        tv_type_word = view.findViewById(R.id.tv_type_word);
        tv_type_wordgroup = view.findViewById(R.id.tv_type_wordgroup);
        tv_word.setOnClickListener(this);
        tv_pinyin.setOnClickListener(this);
        tv_know_word.setOnClickListener(this);
        tv_write_word.setOnClickListener(this);
        tv_wordgroup.setOnClickListener(this);
        tv_type_word.setOnClickListener(this);
        tv_type_wordgroup.setOnClickListener(this);
        contentFroms.add(new Long(PrintConstant.ContentFrom.from_known));
        contentFroms.add(new Long(PrintConstant.ContentFrom.from_write));
        updateTypeSelected();
        updateFromSelected();
        updateDataTypeSelected();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if(bundle == null){
            return;
        }
        // textbookId stays 0 when the extra is absent.
        textbookId = bundle.getLong("Print_textBookId");
    }

    @Override
    public void initData() {
        // Starts loading the lesson tree with whatever textbookId getBundleExtras stored.
        super.initData();
        loadData();
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_text:
                updateAllSelected();
                break;
            case R.id.tv_pinyin:
                printType = PrintConstant.PrintType.type_writepinyin;
                updateTypeSelected();
                break;
            case R.id.tv_word:
                printType = PrintConstant.PrintType.type_writeword;
                updateTypeSelected();
                break;
            // Toggles the known-words source. A tap that would remove the only remaining source
            // returns without any change.
            case R.id.tv_know_word:
                if(contentFroms.contains(new Long(PrintConstant.ContentFrom.from_known))) {
                    if (contentFroms.size() == 1) {
                        return;
                    }
                    contentFroms.remove(new Long(PrintConstant.ContentFrom.from_known));
                }else{
                    contentFroms.add(new Long(PrintConstant.ContentFrom.from_known));
                }
                updateFromSelected();
                break;
            case R.id.tv_write_word:
                if(contentFroms.contains(new Long(PrintConstant.ContentFrom.from_write))){
                    if (contentFroms.size() == 1) {
                        return;
                    }
                    contentFroms.remove(new Long(PrintConstant.ContentFrom.from_write));
                }else{
                    contentFroms.add(new Long(PrintConstant.ContentFrom.from_write));
                }
                updateFromSelected();
                break;
            // Same toggle rule for the word-group source. With sources {known, wordgroup} a tap
            // removes wordgroup, but with only {wordgroup} the tap is ignored.
            case R.id.tv_wordgroup:
                Long longValue = new Long(PrintConstant.ContentFrom.from_wordgroup);
                if(contentFroms.contains(longValue)){
                    if (contentFroms.size() == 1) {
                        return;
                    }
                    contentFroms.remove(longValue);
                }else{
                    contentFroms.add(longValue);
                }
                updateFromSelected();
                break;

            // The type switches and redraws before the group check. So if word group is the only
            // source left, the early return keeps it ticked while the type is already word-only.
            case R.id.tv_type_word:
                contentType = PrintConstant.PrintDataType.type_word;
                updateDataTypeSelected();
                /**
                 * 如果是词+词组，用户取消词组，则需要去除词组选项的勾选
                 */
                Long longValue2 = new Long(PrintConstant.ContentFrom.from_wordgroup);
                if(contentFroms.contains(longValue2)) {
                    if (contentFroms.size() == 1) {
                        return;
                    }
                    contentFroms.remove(longValue2);
                    updateFromSelected();
                }
                break;
            // Choosing word plus word group always leaves the word-group source ticked, adding it
            // if it is missing.
            case R.id.tv_type_wordgroup:
                contentType = PrintConstant.PrintDataType.type_wordgroup;
                updateDataTypeSelected();
                /**
                 * 如果选择词+词组，则需要自动勾选"词组"选项
                 */
                Long longValue3 = new Long(PrintConstant.ContentFrom.from_wordgroup);
                if(!contentFroms.contains(longValue3)) {
                    contentFroms.add(longValue3);
                    updateFromSelected();
                }
                break;
            // The statistics and tracking events are sent before the empty check, so they fire
            // even when no lesson is selected. In that case a toast with the selection prompt is
            // shown and no request is made.
            case R.id.tv_print:
                UmengStatistics.onEvent(this, "ev_print");
                TrackEvents.trackPaperSet(getContext(),printType,contentType,contentFroms);
                PrintQuestBean bean = getPrintBean();
                if(CollectionUtils.isEmpty(bean.getLessonIds())){
                    ToastUtil.showShort(getString(R.string.print_select_title));
                    return;
                }
                bean.setPrintType(printType);
                bean.setContentType(contentType);
                bean.setContentFroms(contentFroms);

                showProgressDialog();
                getPresenter().printData(bean);
                break;
            default:
                break;
        }
    }

    /**
     * Only the lesson ids come from printLayout; the caller fills in the print type, data type and
     * sources.
     */
    private PrintQuestBean getPrintBean(){
        PrintQuestBean bean = new PrintQuestBean();
        bean.setLessonIds(printLayout.getSelectedIdList());
        return bean;
    }

    /**
     * Redraws the print-type buttons and the data-type buttons that depend on them. For pinyin
     * writing, both data-type buttons are enabled and redrawn from contentType. For character
     * writing they are cleared and disabled, and contentType becomes word group, so a later switch
     * back to pinyin shows word group selected.
     */
    private void updateTypeSelected(){
        if(printType == PrintConstant.PrintType.type_writepinyin){
            tv_type_word.setEnabled(true);
            tv_type_wordgroup.setEnabled(true);
            updateDataTypeSelected();

            tv_word.setSelected(false);
            tv_pinyin.setSelected(true);
        }else {
            tv_type_word.setSelected(false);
            tv_type_wordgroup.setSelected(false);

            tv_type_word.setEnabled(false);
            tv_type_wordgroup.setEnabled(false);
            contentType = PrintConstant.PrintDataType.type_wordgroup;

            tv_word.setSelected(true);
            tv_pinyin.setSelected(false);
        }
    }

    /**
     * Sets each source button's selected state from its membership in contentFroms; it changes no
     * data.
     */
    private void updateFromSelected(){
        if(contentFroms.contains(new Long(PrintConstant.ContentFrom.from_known))){
            tv_know_word.setSelected(true);
        }else{
            tv_know_word.setSelected(false);
        }

        if(contentFroms.contains(new Long(PrintConstant.ContentFrom.from_write))){
            tv_write_word.setSelected(true);
        }else{
            tv_write_word.setSelected(false);
        }

        if(contentFroms.contains(new Long(PrintConstant.ContentFrom.from_wordgroup))){
            tv_wordgroup.setSelected(true);
        }else{
            tv_wordgroup.setSelected(false);
        }
    }

    private void updateDataTypeSelected(){
        if(contentType == PrintConstant.PrintDataType.type_word){
            tv_type_word.setSelected(true);
            tv_type_wordgroup.setSelected(false);
        }else{
            tv_type_word.setSelected(false);
            tv_type_wordgroup.setSelected(true);
        }
    }


    /**
     * Alternates between selecting and clearing every group in printLayout, selecting on the first
     * tap.
     */
    private void updateAllSelected(){
        if(isAllSelected){
           printLayout.selectAllGroup(false);
           isAllSelected = false;
        }else{
            isAllSelected = true;
            printLayout.selectAllGroup(isAllSelected);
        }
    }

    /**
     * Fills the list with the loaded lesson groups, then marks the layout expanded only when
     * expandAllGroup returns true.
     */
    @Override
    public void getExpandLessonInfoListSuccess(List<ExpandGroupBean> data) {
        hideProgressDialog();
        printLayout.setData(data);
        if(printLayout.expandAllGroup()){
            printLayout.setExpandGroup(true);
        }
    }

    @Override
    public void getLessonWordFail(int code, String msg) {
        hideProgressDialog();
        // 4 表示无网络
        if(code != 4){
            showLoadErrorLayout();
        }else{
            showNetErrorLayout();
        }
    }

    /**
     * Opens the preview with the returned data, the current printType and a fixed PDF file name.
     */
    @Override
    public void onGetPrintDataSuccess(PrintDataBean data) {
        hideProgressDialog();
        LogUtil.debug("PrintModeSelectActivity",LogTags.printPageTag+ "  onGetPrintDataSuccess():data = "+data);
        PrintPreviewActivity.start(this,data,printType,"acme");
    }

    /**
     * A failed print request only shows the message as a toast; the page keeps its current state.
     */
    @Override
    public void onGetPrintDataFail(int errorCode, String message) {
        hideProgressDialog();
        ToastUtil.showShort(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2001 with result 2004 carries a new book. Its id replaces textbookId (0 if
        // the extra is missing) and the lesson list reloads.
        if(requestCode == 2001 && resultCode == 2004){
            textbookId = data.getLongExtra("bookId",0);
            loadData();
        }
    }

    /**
     * Shows the progress dialog that getExpandLessonInfoListSuccess or getLessonWordFail later
     * hides.
     */
    private void loadData(){
        showProgressDialog();
        getPresenter().getExpandLessonInfoList(textbookId);
    }

    @Override
    public int getCustomToolBarLayoutResId() {
        return R.layout.common_toolbar;
    }
}

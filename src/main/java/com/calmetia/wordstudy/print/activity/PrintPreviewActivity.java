/*
 * Shows a paged preview of the chosen print data and writes the same data to a PDF that can be
 * shared to WeChat. The bean, print type and file name travel as intent extras from start into
 * getBundleExtras. initData checks that there is content and asks the presenter to build page
 * items. getPrintSuccess appends those items to the list the adapter shows, then writes the PDF on
 * a pool thread. pdfSaved is the only link between that background write and the UI thread, where
 * the share click reads it before sending the file.
 */
package com.calmetia.wordstudy.print.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.print.adapter.PrintPageItem;
import com.calmetia.wordstudy.print.adapter.PrintPreviewAdapter;
import com.calmetia.wordstudy.print.adapter.PdfPrintHelper;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.contract.PrintPreviewContract;
import com.calmetia.wordstudy.print.presenter.PrintPreviewPresenter;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印预览页面
 */

public class PrintPreviewActivity extends BaseTidoActivity<PrintPreviewPresenter> implements View.OnClickListener, PrintPreviewContract.IView {

    private static final String TAG = "PrintPreviewActivity";
    private RecyclerView recyclerView;
    private PrintPreviewAdapter adapter;
    private List<PrintPageItem> list;
    private ImageView sharePdfToWx;
    /**
     * Set once savePdfToPhone has written the file; the share button acts only after that.
     */
    private volatile boolean pdfSaved;

    /**
     * Null until getBundleExtras reads it; while it is null, initData shows the empty layout.
     */
    private PrintDataBean printDataBean;
    /**
     * Print type that is passed on to both the presenter and the PDF helper.
     */
    private int type;

    /**
     * 默认文档名称
     */
    private String fileName = "春暖学语文";

    /**
     * 启动页面传递三个参数：
     * 1. printDataBean:用户选中的课文内容数据；
     * 2. printType：选中是字词(type为1)还是拼音（type为2）；
     * 3. fileName：PDF文件名。
     *
     * @param context
     * @param printDataBean 用户选中的课文内容数据
     * @param type          选中的是字词(type为1)还是拼音（type为2）。
     * @param fileName      PDF文件名
     */
    public static void start(Context context, PrintDataBean printDataBean, int type, String fileName) {
        if (context == null) {
            return;
        }
        LogUtil.debug(TAG, LogTags.printPageTag + "  start(): fileName=" + fileName);
        Intent intent = new Intent(context, PrintPreviewActivity.class);
        // The bean goes in as an extra and is read back with getSerializable in getBundleExtras.
        intent.putExtra("printDataBean", printDataBean);
        intent.putExtra("type", type);
        intent.putExtra("fileName", fileName);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_print_preview;
    }

    @Override
    protected PrintPreviewPresenter initPresenter() {
        return new PrintPreviewPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if (bundle == null) {
            return;
        }
        printDataBean = (PrintDataBean) bundle.getSerializable("printDataBean");
        type = bundle.getInt("type");
        fileName = bundle.getString("fileName");
        // A blank or missing name falls back to the app name.
        if (StringUtils.isBlank(fileName)) {
            fileName = new String(getString(R.string.app_name));
        }
        // Every plain space is removed, so "Word Study" becomes "WordStudy". The same cleaned name
        // is used when writing and when sharing, so both refer to the same file.
        fileName = fileName.replaceAll(" ", "");
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initView(view);
        UmengStatistics.onEvent(this, "pv_print_exercise");
    }

    /**
     * The adapter holds the same list instance that getPrintSuccess later fills, so adding to the
     * list and notifying is enough to show the pages.
     */
    private void initView(View view) {
        setToolBarTitle("纸质预览");
        sharePdfToWx = view.findViewById(R.id.img_share_pdf);
        sharePdfToWx.setOnClickListener(this);


        recyclerView = view.findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        adapter = new PrintPreviewAdapter();
        adapter.setData(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        super.initData();

        if (printDataBean == null) {
            showEmptyLayout();
            return;
        }

        // If there is a bean but it has neither words nor pinyin, the empty layout is shown and
        // the presenter is never asked.
        if (CollectionUtils.isEmpty(printDataBean.getLessonWords()) &&
                CollectionUtils.isEmpty(printDataBean.getLessonPinyin())) {
            showEmptyLayout();
            return;
        }
        getPresenter().getPrintPageData(printDataBean, type);

    }

    @Override
    public void getPrintSuccess(List<PrintPageItem> data) {

        // Each call appends, so pages delivered twice would appear twice.
        list.addAll(data);
        adapter.notifyDataSetChanged();

        // The PDF is written only once pages arrive, and the share button does nothing until this
        // write has finished.
        savePdfToPhone();
    }


    /**
     * PDF文件异步写入手机
     */
    public void savePdfToPhone() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The helper builds the PDF from printDataBean and type, not from the page items
                // in list. If savePdf throws, the flag below is never set and the share button
                // keeps doing nothing.
                PdfPrintHelper helper = new PdfPrintHelper(printDataBean, type);
                helper.savePdf(fileName + ".pdf");
                // Written on the pool thread and read in onClick on the UI thread, which is why
                // the field is volatile.
                pdfSaved = true;
            }
        });
    }

    /**
     * No separator is added between the directory and the name, so the directory string must
     * already end with one. The request is a file message to a WeChat chat (WXSceneSession),
     * titled with the bare file name and tagged with a timestamp as its transaction. The API
     * instance is handed to WXEntryActivity before sendReq.
     */
    private void shareFileToWeiXin(String pdfStorageDirectory, String path) {
        String filePath = pdfStorageDirectory + path;
        LogUtil.debug(TAG, LogTags.printPageTag + "  shareFileToWeiXin():path= " + filePath + "," + (new File(filePath).exists()));
        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = filePath;


        WXMediaMessage wxMediaMessage = new WXMediaMessage(fileObject);
        wxMediaMessage.title = path;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        LogUtil.debug(TAG, LogTags.printPageTag + " shareFileToWeiXin(): 2");
        WXEntryActivity.setIWXAPI(api);
        api.sendReq(req);
        LogUtil.debug(TAG, LogTags.printPageTag + " shareFileToWeiXin(): 3");

    }

    /**
     * 分享pdf到其他应用
     *
     * @param context
     * @param filePath 完成的pdf文件地址
     */
    public static void shareFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        checkFileUriExposure();

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.fromFile(new File(filePath));

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.setType("*/*");

        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 设置空的VmPolicy，使以file://形式分享文件时不被StrictMode拦截
     */
    private static void checkFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share_pdf:
                // Taps that come before the PDF write finishes are ignored.
                if (!pdfSaved) {
                    break;
                }
                UmengStatistics.onEvent(this, "ev_print_share");
                shareFileToWeiXin(PdfPrintHelper.getStorageDirectory(this), fileName + ".pdf");

                break;
            default:
                break;
        }
    }


    @Override
    public void getPrintFail(int errorCode, String message) {

    }


    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }


}

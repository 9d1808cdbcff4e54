/*
 * Shows a local file inside a TbsReaderView and lets the user send it to a WX chat as a file
 * message. start passes the title and path as the extras "title" and "arg1". initView reads them,
 * opens the file with a type taken from its extension, and keeps filePath for the share button.
 * onClick shares that same path and uses its last segment as the message title. onDestroy stops
 * the reader.
 */
package com.calmetia.wordstudy.exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.TbsReaderView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.utils.FileDirHelper;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.wxapi.WXEntryActivity;

import java.io.File;

public class FileBrowserActivity extends BaseTidoActivity implements View.OnClickListener {
    private final static String TAG = "FileBrowserActivity";
    private TbsReaderView readerView;
    private ImageView sharePdfToWx;
    /**
     * Set in initView and read by onClick; it stays null if creating the reader throws before the
     * path is read.
     */
    String filePath;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_file_browser;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    public static void start(Context context, String title, String path) {
        Intent intent = new Intent(context, FileBrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("arg1", path);
        context.startActivity(intent);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setToolBarTitle(title);
        FrameLayout layout = (FrameLayout) findViewById(R.id.layout);

        // Any exception while creating or opening the reader is only printed, and setup goes on.
        try {
            readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {

                }
            });

            filePath = getIntent().getStringExtra("arg1");
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putString("tempPath", FileDirHelper.getExternalFilePath("tencent" + File.separator + "tbs"
                    + File.separator + "TbsReaderTemp"));

            // openFile runs only when preOpen accepts the type; for example,
            // "/sdcard/a/report.pdf" passes "pdf", and a path without a dot passes "".
            if (readerView.preOpen(getFileType(filePath), false))
                readerView.openFile(bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
        layout.addView(readerView);
        sharePdfToWx = rootView.findViewById(R.id.img_share_pdf);
        sharePdfToWx.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            readerView.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_share_pdf) {
            shareFileToWeiXin(filePath, getFileName(filePath));
        }
    }


    private void shareFileToWeiXin(String path, String name) {
        LogUtil.debug(TAG, LogTags.printPageTag + "  shareFileToWeiXin():path= " + path + "," + new File(path).exists());
        WXFileObject wxFileObject = new WXFileObject();
        wxFileObject.filePath = path;
        WXMediaMessage msg = new WXMediaMessage(wxFileObject);
        msg.title = name;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a chat session rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        LogUtil.debug(TAG, LogTags.printPageTag + " shareFileToWeiXin(): 2");

        // The API instance is handed to WXEntryActivity before the request is sent.
        WXEntryActivity.setIWXAPI(api);

        api.sendReq(req);
        LogUtil.debug(TAG, LogTags.printPageTag + " shareFileToWeiXin(): 3");
    }

    /**
     * Returns the text after the last '/'; for example, "/sdcard/a/report.pdf" gives "report.pdf".
     * A path with no '/' is returned whole, and a blank path gives "".
     */
    private String getFileName(String path) {
        if (StringUtils.isBlank(path)) return "";
        int index = 0;
        if (path.contains("/")) {
            index = path.lastIndexOf("/");
            return path.substring(index + 1);
        } else {
            return path;
        }
    }

    /**
     * Returns the text after the last dot; for example, "a.tar.gz" gives "gz" and "report." gives
     * "". An empty path or one with no dot also gives "".
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) return "";

        String fileType = "";

        int i = path.lastIndexOf('.');
        if (i <= -1)
            return fileType;
        else
            fileType = path.substring(i + 1);

        return fileType;
    }
}

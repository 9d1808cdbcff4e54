/*
 * Downloads a URL with OkHttp into a named file in a directory, asynchronously. It writes to a
 * temporary .tmp file that is renamed to the target once the body has been fully written. A
 * non-empty file already at the target counts as done without reading the body. Callbacks arrive
 * on OkHttp's background thread, not the UI thread.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadHelper {
    /**
     * One client per helper instance, shared by all of its downloads.
     */
    private OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String url, String file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(String url, int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(String url, Exception e);
    }

    public void download(final String url,final String dir,final String fileName, final OnDownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network or connection errors go straight to the listener, and no file is
                // touched.
                listener.onDownloadFailed(url,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;//第一步先判断一下文件是否已经存在和是否有效，不存在则创建
                   File file = new File(dir);    /*新建文件夹*/
                   if(!file.exists()){
                       file.mkdirs();
                   }
                   File saveFile = new File(file,fileName);
                   // This check runs only after the response arrives, so the request is still
                   // sent. The response is closed here because its body is never read.
                   if(saveFile.exists() && saveFile.length() > 0){
                       LogUtil.debug("FileDownloadHelper"," download(): file exists path ="+saveFile.getAbsolutePath());
                       response.close();
                       listener.onDownloadSuccess(url,saveFile.getAbsolutePath());
                       return ;
                   }
                //不存在文件，则创建一个同名后缀的tmp文件用来填写流数据
                File tmpFile = new File(file,fileName+".tmp");
                // Any failure from here on, including a non-2xx status, reaches onDownloadFailed
                // and leaves any partial .tmp file in place. The next download truncates that file
                // when it reopens it.
                try {
                    is = response.body().byteStream();  //response.body(): 返回一个 ResponseBody 对象，其字节流未被消费过。
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP code " + response.code());
                    }
                    // contentLength is -1 when the size is unknown, and then no progress callbacks
                    // are made.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(tmpFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);//在此写入流来下载文件
                        sum += len;
                        if (total > 0) {
                            // Example: 3000 of 12000 bytes gives 25.
                            int progress = (int) (sum * 1.0f / total * 100); // 乘于100， 得到一个百分比
                            // 下载中
                            listener.onDownloading(url,progress);
                        }
                    }
                    fos.flush();
                    tmpFile.renameTo(saveFile);

                    // 下载完成
                    listener.onDownloadSuccess(url,saveFile.getAbsolutePath());
                } catch (Exception e) {
                    listener.onDownloadFailed(url,e);
                } finally {
                    // The streams are closed after the listener has been called, and close errors
                    // are ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}

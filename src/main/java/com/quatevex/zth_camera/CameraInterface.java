/*
 * Wraps one android.hardware.Camera for a capture screen as a lazily created singleton. It notes
 * the first back and first front camera ids, opens the selected one, picks preview and picture
 * sizes from a screen aspect ratio, and starts preview on a texture or a surface. An accelerometer
 * listener, active between register and unregister, keeps deviceAngle so that photos are rotated
 * and videos tagged to match how the phone is held. Recording unlocks the camera to a
 * MediaRecorder, and stopRecord hands it back, keeping or deleting the segment file. Callers open
 * the camera before previewing, focusing, zooming or capturing, and most of those calls return
 * silently if it is not open.
 */
package com.quatevex.zth_camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.quatevex.zth_camera.listener.ErrorListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机操作单例：打开/关闭摄像头、预览、对焦、缩放、闪光灯、拍照和分段录像（android.hardware.Camera）
 */
public class CameraInterface {

    private static final String TAG = "CameraInterface";

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CameraInterface instance;

    private Camera camera;
    /**
     * The id passed to Camera.open; switchCamera toggles it between backCameraId and
     * frontCameraId, and it changes only after a successful open.
     */
    private int selectedCameraId;
    private final int backCameraId;
    private final int frontCameraId;
    /**
     * True once startPreview has run, so a later start stops the running preview first. A picture
     * callback clears it because preview halts after takePicture.
     */
    private boolean isPreviewing;
    /**
     * Last positive aspect ratio (long side over short) passed to a preview call. It stays -1
     * until then, which makes pickSize ignore the ratio and choose by area.
     */
    private float screenProp = -1.0f;

    private MediaRecorder mediaRecorder;
    private boolean isRecording;
    private String saveVideoPath = Configuration.DEFAULT_VIDEO_SAVE_PATH;
    /**
     * Path of the segment being recorded, set in startRecord and cleared in stopRecord.
     */
    private String videoFilePath;

    private ErrorListener errorListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /* 设备方向（0/90/180/270），由加速度传感器得到 */
    private int deviceAngle = 0;
    private SensorManager sensorManager;

    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            // The axis that carries most of gravity decides the angle: +y is 0, -y is 180, +x is
            // 90 and -x is 270. For example, x = 9.5 and y = 1.2 give 90.
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > Math.abs(y)) {
                deviceAngle = x > 0 ? 90 : 270;
            } else {
                deviceAngle = y > 0 ? 0 : 180;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 打开摄像头完成
     */
    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }

    /**
     * 停止录像，url 为空表示这一段没有保留
     */
    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    /**
     * 拍照
     */
    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);

        void onStart();
    }

    /**
     * 对焦
     */
    public interface FocusCallback {
        void focusSuccess();
    }

    /**
     * Keeps only the first camera of each facing. With no back camera the front one is selected,
     * and with no camera at all the id falls back to 0.
     */
    private CameraInterface() {
        int back = -1;
        int front = -1;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && back < 0) {
                back = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && front < 0) {
                front = i;
            }
        }
        backCameraId = back;
        frontCameraId = front;
        selectedCameraId = back >= 0 ? back : Math.max(front, 0);
    }

    public static CameraInterface getInstance() {
        if (instance == null) {
            synchronized (CameraInterface.class) {
                if (instance == null) {
                    instance = new CameraInterface();
                }
            }
        }
        return instance;
    }

    /**
     * 释放摄像头并丢弃单例
     */
    public static void destroyInstance() {
        // Stops any recording without keeping the segment and releases the camera before dropping
        // the instance, so the next getInstance enumerates the cameras again.
        synchronized (CameraInterface.class) {
            if (instance != null) {
                instance.stopRecord(true, null);
                instance.doStopCamera();
                instance.errorListener = null;
                instance = null;
            }
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /**
     * Queries the system on each call rather than using the ids found at construction.
     */
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 开始监听设备方向（拍照、录像时按方向旋转）
     */
    public void register(Context context) {
        if (context == null) {
            return;
        }
        // Returns quietly when there is no accelerometer, leaving deviceAngle at its last value,
        // which starts at 0.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void unregister(Context context) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * 打开摄像头（在子线程调用），成功后回调 cameraHasOpened
     */
    public void doOpenCamera(CameraOpenOverCallback callback) {
        // A camera that is already open counts as success, so the callback fires again without
        // reopening. On failure the callback is skipped, and openCamera has already reported
        // onError.
        if (camera == null && !openCamera(selectedCameraId)) {
            return;
        }
        if (callback != null) {
            callback.cameraHasOpened();
        }
    }

    /**
     * synchronized together with doStopCamera and switchCamera, so opening and releasing cannot
     * interleave on this instance. A failed open leaves camera null.
     */
    private synchronized boolean openCamera(int cameraId) {
        try {
            camera = Camera.open(cameraId);
            selectedCameraId = cameraId;
        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " openCamera", "Exception:" + e.getMessage());
            camera = null;
        }
        // The camera is opened on a worker thread; the listener touches views, so it is told on the
        // main thread.
        final ErrorListener listener = errorListener;
        final boolean opened = camera != null;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (opened) {
                        listener.onStateCameraSuccess();
                    } else {
                        listener.onError();
                    }
                }
            });
        }
        return opened;
    }

    /**
     * 在 TextureView 上开始预览
     */
    public void doStartPreview(SurfaceTexture surfaceTexture, float screenProp) {
        if (camera == null || surfaceTexture == null) {
            return;
        }
        // prepareParameters runs before the surface is attached and preview begins. Any exception
        // is logged and swallowed, so the caller gets no failure signal.
        try {
            prepareParameters(screenProp);
            camera.setPreviewTexture(surfaceTexture);
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " doStartPreview", "Exception:" + e.getMessage());
        }
    }

    /**
     * 在 SurfaceView 上开始预览
     */
    public void doStartPreview(SurfaceHolder holder, float screenProp) {
        if (camera == null || holder == null) {
            return;
        }
        try {
            prepareParameters(screenProp);
            camera.setPreviewDisplay(holder);
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " doStartPreview", "Exception:" + e.getMessage());
        }
    }

    private void startPreview() {
        if (isPreviewing) {
            // A running preview is stopped first, so the orientation and any new parameters take
            // effect on a fresh start.
            camera.stopPreview();
        }
        camera.setDisplayOrientation(getCameraOrientation());
        camera.startPreview();
        isPreviewing = true;
    }

    /**
     * 按页面高宽比选预览和照片尺寸，能连续对焦就用连续对焦
     */
    private void prepareParameters(float screenProp) {
        // A ratio that is not positive keeps the stored one, so a caller can pass 0 to reuse the
        // last ratio.
        if (screenProp > 0) {
            this.screenProp = screenProp;
        }
        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = pickSize(params.getSupportedPreviewSizes(), this.screenProp);
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = pickSize(params.getSupportedPictureSizes(), this.screenProp);
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // Continuous-picture focus is preferred, then plain auto; if neither is listed, the
        // camera's current focus mode is left as it is.
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        params.setPictureFormat(android.graphics.ImageFormat.JPEG);
        params.setJpegQuality(100);
        camera.setParameters(params);
    }

    /**
     * 宽高比（长边/短边）最接近 prop 的尺寸里取最大的一个
     */
    private static Camera.Size pickSize(List<Camera.Size> sizes, float prop) {
        // Ratios are taken as long side over short side. A size becomes the best if its ratio is
        // more than 0.01 closer, or is within 0.01 of the best difference and larger in area. With
        // prop 1.78, 1920x1080 (1.778) beats 1440x1080 (1.333), and 1280x720 has the same ratio
        // but a smaller area, so 1920x1080 stays. With prop at or below 0 every difference is 0,
        // so the largest area wins.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float sizeProp = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = prop > 0 ? Math.abs(sizeProp - prop) : 0;
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * 停止预览并释放摄像头
     */
    public synchronized void doStopCamera() {
        if (camera == null) {
            return;
        }
        // Clears the preview callback before stopping. Release errors are only logged, and the
        // reference and preview flag are reset anyway, so the next doOpenCamera opens afresh.
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera = null;
        isPreviewing = false;
    }

    /**
     * 前后摄像头切换
     */
    public synchronized void switchCamera(SurfaceTexture surfaceTexture, float screenProp) {
        // Does nothing unless both a back and a front camera were found. Preview restarts only on
        // the SurfaceTexture path, and if the other camera fails to open, no camera is left open.
        if (backCameraId < 0 || frontCameraId < 0) {
            return;
        }
        int target = selectedCameraId == backCameraId ? frontCameraId : backCameraId;
        doStopCamera();
        if (openCamera(target)) {
            doStartPreview(surfaceTexture, screenProp);
        }
    }

    public int getMaxZoom() {
        // Returns -1 when no camera is open and 0 when zoom is unsupported, so the two cases can
        // be told apart.
        if (camera == null) {
            return -1;
        }
        Camera.Parameters params = camera.getParameters();
        return params.isZoomSupported() ? params.getMaxZoom() : 0;
    }

    /**
     * 缩放到 zoom（0..getMaxZoom）
     */
    public void setZoom(float zoom, int type) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        // zoom is truncated toward zero and then clamped; with a max of 30, 37.8 becomes 30 and
        // -2.5 becomes 0.
        int value = Math.max(0, Math.min((int) zoom, params.getMaxZoom()));
        params.setZoom(value);
        camera.setParameters(params);
    }

    public void setFlashMode(String flashMode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // Modes the camera does not list, including every mode when it has no flash list, are
        // ignored without error.
        if (modes != null && modes.contains(flashMode)) {
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        }
    }

    /**
     * 当前摄像头没有闪光灯（或还没打开）
     */
    public boolean isFlashUnavailable() {
        if (camera == null) {
            return true;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // A list that holds only FLASH_MODE_OFF counts as no flash.
        return modes == null || modes.isEmpty()
                || (modes.size() == 1 && Camera.Parameters.FLASH_MODE_OFF.equals(modes.get(0)));
    }

    /**
     * 点击对焦：x、y 为屏幕坐标
     */
    public void handleFocus(Context context, float x, float y, final FocusCallback callback) {
        if (camera == null) {
            return;
        }
        final Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        // Cameras without auto focus report success at once, so a caller waiting on the callback
        // still gets it.
        if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (callback != null) {
                callback.focusSuccess();
            }
            return;
        }
        // The previous mode is restored in the callback once the single auto-focus pass ends.
        final String oldFocusMode = params.getFocusMode();
        // Focus areas are set only when the camera supports them, and the tap area is scaled by
        // the full display size, not the preview view's size.
        if (params.getMaxNumFocusAreas() > 0) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            Rect rect = calculateTapArea(x, y, width, height);
            List<Camera.Area> areas = new ArrayList<>();
            // Weight 800, inside the camera API's 1..1000 range for area weights.
            areas.add(new Camera.Area(rect, 800));
            params.setFocusAreas(areas);
        }
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        try {
            // Any focus already running is cancelled before the new parameters and autoFocus call.
            // If these throw, the error is logged and the callback never fires.
            camera.cancelAutoFocus();
            camera.setParameters(params);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    try {
                        Camera.Parameters p = cam.getParameters();
                        p.setFocusMode(oldFocusMode);
                        cam.setParameters(p);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.focusSuccess();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " handleFocus", "Exception:" + e.getMessage());
        }
    }

    /**
     * 屏幕坐标换算到摄像头坐标（-1000..1000，预览旋转了 90 度）
     */
    private static Rect calculateTapArea(float x, float y, int width, int height) {
        int half = 100;
        // Maps a portrait tap to sensor coordinates turned by 90 degrees: screen y becomes camera
        // x, and mirrored screen x becomes camera y, both scaled to -1000..1000. On a 1080x1920
        // display, a tap at (540, 960) gives the rect -100,-100,100,100. A tap at (0, 0) gives the
        // centre (-1000, 1000), which is clamped to -1000,900,-900,1000.
        int centerX = (int) (y / height * 2000 - 1000);
        int centerY = (int) ((width - x) / width * 2000 - 1000);
        int left = clamp(centerX - half);
        int top = clamp(centerY - half);
        int right = clamp(centerX + half);
        int bottom = clamp(centerY + half);
        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * 连拍：拍完继续预览
     */
    public void takePicture(TakePictureCallback callback) {
        capture(callback, true);
    }

    /**
     * 单张：拍完停在这张，重拍时由页面重新开始预览
     */
    public void takeSinglePicture(TakePictureCallback callback) {
        capture(callback, false);
    }

    private void capture(final TakePictureCallback callback, final boolean restartPreview) {
        if (camera == null) {
            throw new IllegalStateException("camera is not opened");
        }
        // The angle and camera id are read before takePicture, so this picture is rotated for the
        // moment of the shot; onStart runs on the caller's thread before the shot is requested.
        final int angle = deviceAngle;
        final int cameraId = selectedCameraId;
        if (callback != null) {
            callback.onStart();
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // Preview halts after a picture, so the flag is cleared, and only the continuous
                // mode restarts it.
                isPreviewing = false;
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    bitmap = rotatePicture(bitmap, cameraId, angle);
                }
                if (restartPreview) {
                    try {
                        cam.startPreview();
                        isPreviewing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null && bitmap != null) {
                    // isVertical is true when the phone was upright or upside down; a failed
                    // decode gives no callback at all.
                    callback.captureResult(bitmap, angle == 0 || angle == 180);
                }
            }
        });
    }

    private static Bitmap rotatePicture(Bitmap bitmap, int cameraId, int deviceAngle) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        // Back camera: sensor orientation plus device angle, so 90 + 90 gives 180. Front camera:
        // the device angle is subtracted and the image is mirrored horizontally, so 270 - 90 gives
        // 180. Only a back-camera image that needs no rotation is returned unchanged.
        int rotation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation - deviceAngle + 360) % 360;
            matrix.setRotate(rotation);
            matrix.postScale(-1, 1);
        } else {
            rotation = (info.orientation + deviceAngle) % 360;
            matrix.setRotate(rotation);
        }
        if (rotation == 0 && info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 预览角度：竖屏应用
     */
    private int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(selectedCameraId, info);
        // Front cameras use 360 minus the sensor orientation because their preview is mirrored, so
        // 270 gives 90. Back cameras use the sensor orientation as it is, which suits a portrait
        // activity.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - info.orientation % 360) % 360;
        }
        return info.orientation;
    }

    /**
     * 开始录一段视频
     */
    public void startRecord(int frameRate, int bitRate) throws IOException {
        // A second call while recording is ignored. Otherwise the camera is opened if needed, the
        // folder is created, and each segment gets its own file named with the current time.
        if (isRecording) {
            return;
        }
        if (camera == null && !openCamera(selectedCameraId)) {
            throw new IOException("camera is not available");
        }
        File dir = new File(saveVideoPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + saveVideoPath);
        }
        videoFilePath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();

        // The preview size is read while the camera is still locked to this process, since after
        // unlock the MediaRecorder takes it over; the video is recorded at that size.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        // The setters follow MediaRecorder's required order: camera and sources, then output
        // format, then encoders and video settings, then the output file before prepare.
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        if (previewSize != null) {
            mediaRecorder.setVideoSize(previewSize.width, previewSize.height);
        }
        mediaRecorder.setVideoFrameRate(frameRate);
        mediaRecorder.setVideoEncodingBitRate(bitRate);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(selectedCameraId, info);
        // The orientation hint follows the same rule as rotatePicture for each facing, using the
        // device angle at the moment recording starts.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mediaRecorder.setOrientationHint((info.orientation - deviceAngle + 360) % 360);
        } else {
            mediaRecorder.setOrientationHint((info.orientation + deviceAngle) % 360);
        }
        mediaRecorder.setOutputFile(videoFilePath);
        try {
            // A failure in prepare or start releases the recorder and relocks the camera before
            // rethrowing, so the camera is usable again; a start failure is also reported as an
            // audio permission error.
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            throw e;
        }
        try {
            mediaRecorder.start();
        } catch (RuntimeException e) {
            releaseRecorder();
            if (errorListener != null) {
                errorListener.AudioPermissionError();
            }
            throw e;
        }
        isRecording = true;
    }

    /**
     * 释放录像器并重新锁住摄像头：录像没能开始时和停止录像时都用
     */
    private void releaseRecorder() {
        // Relocking takes the camera back from MediaRecorder so preview, focus and parameter
        // changes work again; errors on the way are only logged.
        try {
            mediaRecorder.reset();
            mediaRecorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaRecorder = null;
        if (camera != null) {
            try {
                camera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止这一段录像；isShort 为 true 时删掉这一段
     */
    public void stopRecord(boolean isShort, StopRecordCallback callback) {
        // With nothing recording, this returns at once and never calls the callback.
        if (mediaRecorder == null) {
            return;
        }
        // A segment is kept only if the caller did not mark it as short and stop succeeded.
        boolean keep = !isShort;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录得太短时 stop 会失败，文件不可用
            keep = false;
        }
        releaseRecorder();
        isRecording = false;
        String path = videoFilePath;
        videoFilePath = null;
        if (!keep) {
            if (path != null) {
                new File(path).delete();
            }
            if (callback != null) {
                callback.recordResult(null, null);
            }
            return;
        }
        // If frame extraction fails, the kept path is still reported, with a null bitmap.
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            firstFrame = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.recordResult(path, firstFrame);
        }
    }
}

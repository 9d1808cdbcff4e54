/*
 * Full-screen portrait camera screen that takes single or multiple JPEG photos and records video
 * in segments, then returns the saved paths to the calling activity through setResult. A
 * Configuration read from the launching Intent sets the show mode, save folders, limits and bit
 * rate, and the show mode decides which bottom layout and tabs appear. Camera work goes through
 * the CameraInterface singleton: the TextureView surface callbacks open and stop the camera while
 * holding a lock on that singleton, and cameraHasOpened starts the preview. Video segments
 * reported to recordResult are merged with Mp4parser when there is more than one, and photo files
 * are written off the UI thread.
 */
package com.quatevex.zth_camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StayTimeCounter;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.permisson.PermissionHelper;
import com.quatevex.zth_camera.listener.BaseActionEventListener;
import com.quatevex.zth_camera.listener.ErrorListener;
import com.quatevex.zth_camera.listener.RecordVideoListener;
import com.quatevex.zth_camera.listener.TakePictureListener;
import com.quatevex.zth_camera.util.exif.ExifGpsWriter;
import com.quatevex.zth_camera.util.Mp4parser;
import com.quatevex.zth_camera.util.OppoVivoCompat;
import com.quatevex.zth_camera.util.ScreenUtil;
import com.quatevex.zth_camera.widget.FocusView;
import com.quatevex.zth_camera.widget.LoadingDialog;
import com.quatevex.zth_camera.widget.ProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

//TextureView可以将内容流直接投影到View中，可以用于实时预览等功能，这里用它来显示Camera的图像
public class ZTHCameraActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, IHandlerMessage, CameraInterface.CameraOpenOverCallback, CameraInterface.StopRecordCallback, ErrorListener {
    public static final String TAG = "ZTHCameraActivity";
    public static final String DATA_KEY_RETURN_DATA = "DATA_KEY_RETURN_DATA";//回调给上一个页面数据
    public static final String DATA_KEY_CONFIGURATION = "DATA_KEY_CONFIGURATION";//配置信息数据
    public static final String DATA_KEY_UI_SOURCE = "DATA_KEY_UI_SOURCE";//ui来源
    public static final String DATA_KEY_MAX_PICTURE_COUNT = "DATA_KEY_MAX_PICTURE_COUNT";
    public static final String DATA_KEY_CURRENT_PICTURE_COUNT = "DATA_KEY_CURRENT_PICTURE_COUNT";
    public static final String DATA_KEY_PHOTO_PATH = "DATA_KEY_PHOTO_PATH";
    public static final String DATA_KEY_PHOTO_PATHS = "DATA_KEY_PHOTO_PATHS";
    public static final String DATA_KEY_VIDEO_PATH = "DATA_KEY_VIDEO_PATH";
    public static final String DATA_KEY_SAVE_VIDEO_PATH = "DATA_KEY_SAVE_VIDEO_PATH";
    public static final String DATA_KEY_SAVE_PICTURE_PATH = "DATA_KEY_SAVE_PICTURE_PATH";

    public static final String DATA_KEY_CAMERA_MODE = "DATA_KEY_CAMERA_MODE";
    public static final String DATA_KEY_SHOW_MODE = "DATA_KEY_SHOW_MODE";

    /**
     * Result codes passed to setResult: RESULT_CODE_PICTURE by onTakePictureFinish and
     * RESULT_CODE_VIDEO by recordVideoFinish. Closing through the close icon calls neither, so the
     * caller then gets the Activity's default canceled result.
     */
    public static final int RESULT_CODE_PICTURE = 1000;
    public static final int RESULT_CODE_VIDEO = 1001;
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * Private preferences file. It holds the picture flash flag under SP_PICTURE_FLASH_MODE and,
     * under the literal key "FrameRate", the frame rate that onStartRecord fell back to, so later
     * sessions start at that rate.
     */
    private final String SP_NAME = "SZY_CAMERA";
    private final String SP_PICTURE_FLASH_MODE = "SP_PICTURE_FLASH_MODE";

    int currentCameraMode = Configuration.CAMERA_MODE_VIDEO;//当前相机模式(0拍照,1录像)
    int currentShowMode = Configuration.SHOW_MODE_VIDEO_PICTURE; //当前显示模式
    private int maxPictureCount = Configuration.DEFAULT_MAX_PICTURE_COUNT;//默认最大图片数量未50

    private String savePicturePath = Configuration.DEFAULT_PICTURE_SAVE_PATH;//图片保存路径
    protected String saveVideoPath = Configuration.DEFAULT_VIDEO_SAVE_PATH;//视频保存路径
    private ArrayList<String> picturePaths = new ArrayList<>();
    protected LinkedList<String> videoPaths = new LinkedList<>();

    /**
     * Picture flash states in cycle order. changePictureFlashMode steps 0 to 1 to 2 and wraps 2
     * back to 0, and setPictureFlashMode maps each state to a Camera.Parameters flash mode and
     * saves it. initConfig restores the saved value, so the choice survives restarts.
     */
    private final int FLASH_MODE_FLAG_AUTO = 0;
    private final int FLASH_MODE_FLAG_CLOSE = 1;
    private final int FLASH_MODE_FLAG_OPEN = 2;
    private int flashModeFlag = FLASH_MODE_FLAG_AUTO;

    /**
     * Toggled by the flash icon in video mode, where it only changes the icon; the torch itself is
     * switched on in onStartRecord and off again in onStopRecord.
     */
    private boolean isNeedOpenVideoFlash = false;//视频是否开启闪光灯

    private PowerManager.WakeLock wakeLock;

    /**
     * zoomRadio accumulates pinch steps across move events and is multiplied by zoomMax to get the
     * zoom level. zoomMax stays at -1 until the first two-finger move reads it from the camera.
     */
    private double zoomRadio = 0;
    private int zoomMax = -1;  //根据机型不同，zoom的最大值也不同
    /**
     * While true, the next two-finger move takes its finger distance as the new baseline
     * firstTouchLength instead of computing a zoom step from it.
     */
    private boolean firstTouch = true;
    private float firstTouchLength = 0;
    private int currentPictureCount = 0;
    /**
     * Number of photo saves still running. It is incremented before each save starts and
     * decremented on the UI thread when that save ends, so the finish icon reappears only when it
     * returns to 0.
     */
    private int inSaveCount = 0;

    /**
     * Wall-clock start of the segment now recording; RecordTimeTask and onStopRecord subtract it
     * from the current time to get the segment length.
     */
    private long recordStartTime;
    /**
     * Sum in milliseconds of the kept segments, not counting the one now recording; onStopRecord
     * adds to it and rollback subtracts from it.
     */
    private long totalDuration = 0;  //录像过程中的总时长

    /**
     * True while the video and picture tabs may be switched by fling. It becomes false once a
     * recording starts or is stopped from the recorder icon, and onVideoClear sets it true again
     * in the mixed show mode; onPause reads it to decide whether a recording must be stopped.
     */
    private boolean isSlide = true;

    /**
     * Set true by invalidRange once the running total passes 3 s. onStopRecord hides the rollback
     * icon while it is true; the recorder icon, pause and time-over paths clear it first, so
     * rollback is offered after those stops.
     */
    protected boolean isDuring = false;//判断是否正在录制
    protected int STOP_DELAYED = 500; //录制结束后延迟处理的时间(毫秒)

    /**
     * Lets timerOver show the limit toast once; timerOver flips it to false.
     */
    private boolean isShowToast = true;  //是否显示录制视频时间过长toast
    /**
     * Set when the running total reaches maxRecordDuration. While it is true the recorder icon
     * shows the limit toast instead of starting a segment, until rollback clears it.
     */
    boolean isRecoredVideo = false; //是否超过最大录制时间

    //**********UI
    private TextureView mTextureView;
    private FocusView mFocusView;
    private ImageView viewThumb;
    private View viewTakePictureAnim;
    private View //多图拍照
            layoutThumb,
            layoutPictureBottom,  //底部布局(拍照点击球图标,闪光灯等)
            layoutVideoBottom;//底部布局(视频录制图标,闪光灯等)
    private TextView tvRecordTime, textCountHint;

    /**
     * Task that refreshes the recording time. It is scheduled on timer by startTime and cancelled
     * by stopTime or onError.
     */
    private RecordTimeTask timeUpdateTask;
    private ProgressView progressView;

    protected Mp4parser mp4parser;
    protected LoadingDialog loadingDialog = new LoadingDialog();

    //底部选项卡
    TextView //显示的文字
            tvTabVideo, tvTabPicture;
    //圆形图标
    View
            iconCameraReversal, //摄像头反向切换
            iconTakePictureFinish, //拍照结束
            iconShutter, //拍摄点击
            iconRephoto, //重拍
            iconRollback, //撤回
            iconRecorder,  //录制
            iconRecordVideoFinish, //录制结束
            iconFlashLight, //闪光灯
            iconClose;//关闭按钮

    //底部包含tab的布局，包括拍照、摄像两种类型的tab（除非拍照或摄像独立出现）
    private View
            layoutBottomTabMul,
            layoutBottomSingle;
    private TextView tvTabSingle; //纯拍照或者纯录制

    /**
     * Created on the first visit to the video or the picture page; a null counter tells onDestroy
     * that the page was never shown.
     */
    private StayTimeCounter videoStayTimeCount, pictureStayTimeCount;

    /**
     * When true, recordVideoFinish asks the media scanner to index the returned video.
     */
    private boolean syncUpdateLib;//是否同步刷新媒体库

    protected WeakHandler commonHandler;
    private String returnData;
    private Configuration configuration;
    private BaseActionEventListener baseActionEventListener;
    /**
     * Separates the first onResume, where the TextureView's own surface callback opens the camera,
     * from later ones that must reopen it directly.
     */
    private boolean isFirstResume = true;
    private int sourceType = -1; //来源类型

    /**
     * Read once in initView; with fewer than two cameras the reversal icon stays hidden, and the
     * recording methods leave its visibility alone.
     */
    private int cameraCount;

    /**
     * A single instance serves every button, so the 1 s guard in NoDoubleClickListener applies
     * across all of them: a tap on any button within a second of an accepted tap on another is
     * dropped. Any exception thrown by a handler is caught and only printed.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void handleClick(View v) {
            try {
                if (v == iconFlashLight) {
                    if (currentCameraMode == Configuration.CAMERA_MODE_PICTURE) {
                        changePictureFlashMode();
                    } else {
                        changeVideoFlashMode();
                    }
                } else if (v == iconShutter) {
                    if (currentShowMode == Configuration.SHOW_MODE_SINGLE_PICTURE) {
                        takePictureSingle();
                    } else {
                        takePictureMulti();
                    }
                } else if (v == iconClose) {
                    if (recordVideoListener != null) {
                        recordVideoListener.onClickClose();
                    }

                    // In single mode the photo already saved is deleted before leaving, because
                    // this path returns no result that could point to it.
                    if (currentShowMode == Configuration.SHOW_MODE_SINGLE_PICTURE) { //如果是单张拍照模式
                        deletePictureSingle(); //退出，删除图片
                    }
                    finish();
                } else if (v == iconCameraReversal) { //翻转
                    // The camera just switched to may or may not have a flash, so the flash icon's
                    // visibility and mode are set again right after switching.
                    CameraInterface.getInstance().switchCamera(mSurfaceTexture, prop);
                    setUpFlashLight();
                } else if (v == iconTakePictureFinish) {
                    if (currentShowMode == Configuration.SHOW_MODE_SINGLE_PICTURE) {
                        if (takePictureListener != null) {
                            takePictureListener.onClickSingleTakePictureComplete();
                        }
                    } else {
                        if (takePictureListener != null) {
                            takePictureListener.onClickMultiTakePictureComplete();
                        }
                    }

                    onTakePictureFinish();
                } else if (v == tvTabVideo) {//滑向视频
                    // Each tab acts only when switching away from the current mode, so tapping the
                    // tab that is already active does nothing.
                    if (currentCameraMode == Configuration.CAMERA_MODE_PICTURE) {
                        onSelectVideo();
                    }
                } else if (v == tvTabPicture) {//滑动到拍照
                    if (currentCameraMode == Configuration.CAMERA_MODE_VIDEO) {
                        onSelectPicture();
                    }
                } else if (v == iconRecorder) {
                    // The limit in the toast is maxRecordDuration in whole minutes from
                    // getRecordTime, e.g. 5 for a 300 s limit.
                    if (isRecoredVideo) {
                        Toast.makeText(ZTHCameraActivity.this, "录制视频已达" + getRecordTime() + "分钟上限", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        onRecorderClick(v);
                    }

                } else if (v == iconRollback) {
                    if (recordVideoListener != null) {
                        recordVideoListener.onClickVideoRecordRollBack();
                    }

                    // The rollback icon needs two taps: the first marks the last segment on the
                    // progress bar, the second deletes it; onRollbackClick keeps that state.
                    onRollbackClick();

                } else if (v == iconRecordVideoFinish) {
                    // isEnable is refreshed by RecordTimeTask and rollback and is true only when
                    // the recorded total exceeds 3 s. The running segment is stopped first so that
                    // its path can reach videoPaths before onRecordVideoFinish reads the list
                    // after STOP_DELAYED.
                    if (isEnable) {
                        onStopRecord();
                        if (recordVideoListener != null) {
                            recordVideoListener.onClickVideoRecordComplete();
                        }
                        onRecordVideoFinish();
                    } else {
                        ToastUtils.show5(ZTHCameraActivity.this, "录制视频不小于3s");
                    }

                } else if (v == iconRephoto) {
                    rephotograph();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //防止触摸过多,重复触发过多
    abstract class NoDoubleClickListener implements View.OnClickListener {
        static final int clickInterval = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View view) {
            long now = Calendar.getInstance().getTimeInMillis();
            if (now - lastClickTime > clickInterval) {
                lastClickTime = now;
                handleClick(view);
            }
        }

        protected abstract void handleClick(View v);
    }

    private Timer timer = new Timer();
    boolean isEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system is recreating the activity; the activity then
        // closes at once when OppoVivoCompat.isNeedCompat() is true or checkPermission() returns
        // false. This runs before initConfig, so checkPermission still sees the field default show
        // mode, which includes RECORD_AUDIO in its list.
        if (savedInstanceState != null) {

            if (OppoVivoCompat.isNeedCompat() || !checkPermission()) {
                CameraLogger.getInstance().logInfo(TAG + " onCreate", "OppoVivoCompat.isNeedCompat:" + OppoVivoCompat.isNeedCompat());
                finish();
                return;
            }
        }

        // initConfig must come before setContentView and init, because initView reads the show
        // mode, camera mode and maxRecordDuration that it sets.
        initConfig();

        CameraLogger.getInstance().logInfo(TAG + " onCreate", "savedInstanceState == null==>" + (savedInstanceState == null));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ztcamera_activity_szy_camera);

        init();
    }

    /**
     * screenWidth is read before initView so that focus clamping has it. An exception anywhere in
     * this setup is only printed and skips the steps after it, such as the gesture detector and
     * error listener.
     */
    private void init() {
        try {
            screenWidth = ScreenUtil.getScreenWidth(this);
            initView();
            initGestureDetector();
            CameraInterface.getInstance().setErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The error listener is set on the CameraInterface singleton again so that this activity
     * receives camera errors after it comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        CameraInterface.getInstance().setErrorListener(this);
    }

    /**
     * Without an Intent or Configuration every field keeps its default: mixed video and picture
     * mode starting in video, default save paths and picture limit, and maxRecordDuration 0. The
     * action listener comes from the ListenerHolder singleton, not from the Intent. It is kept as
     * a RecordVideoListener or, failing that, as a TakePictureListener; the other stays null, and
     * each callback site skips a null listener.
     */
    private void initConfig() {
        SharedPreferences pref = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        flashModeFlag = pref.getInt(SP_PICTURE_FLASH_MODE, flashModeFlag);

        commonHandler = new WeakHandler<>(this);
        Intent intent = getIntent();
        if (intent != null) {
            CameraLogger.getInstance().logInfo(TAG + " initConfig", "intent != null");

            configuration = (Configuration) intent.getSerializableExtra(DATA_KEY_CONFIGURATION);
            if (configuration != null) {
                CameraLogger.getInstance().logInfo(TAG + " initConfig", "configuration != null");

                sourceType = configuration.getSourceType();
                maxPictureCount = configuration.getMaxPictureCount();
                currentPictureCount = configuration.getCurrentPictureCount();

                savePicturePath = configuration.getPictureSavePath();
                saveVideoPath = configuration.getVideoSavePath();

                currentShowMode = configuration.getShowMode();
                returnData = configuration.getReturnData();
                syncUpdateLib = configuration.isSyncUpdateLib();
                baseActionEventListener = ListenerHolder.getInstance().getActionEventListener();

                maxRecordDuration = configuration.getMaxRecordDuration();

                if (baseActionEventListener != null && baseActionEventListener instanceof RecordVideoListener) {
                    recordVideoListener = (RecordVideoListener) baseActionEventListener;
                } else if (baseActionEventListener != null && baseActionEventListener instanceof TakePictureListener) {
                    takePictureListener = (TakePictureListener) baseActionEventListener;
                }

                if (currentShowMode == Configuration.SHOW_MODE_PICTURE || currentShowMode == Configuration.SHOW_MODE_SINGLE_PICTURE) {
                    currentCameraMode = Configuration.CAMERA_MODE_PICTURE;//如果只是拍照或单照，初始模式为拍照模式
                }

                CameraLogger.getInstance().logInfo(TAG + " initConfig",
                        "\ncurrentShowMode:" + currentShowMode
                                + "\nmaxPictureCount:" + maxPictureCount
                                + "\nsaveVideoPath:" + saveVideoPath
                                + "\nsavePicturePath:" + savePicturePath
                                + "\ncurrentCameraMode:" + currentCameraMode);

            }
        }
    }

    private void initView() {

        viewTakePictureAnim = findViewById(R.id.view_take_picture_anim);

        mFocusView = (FocusView) findViewById(R.id.view_focus);
        iconClose = findViewById(R.id.icon_close);
        iconClose.setOnClickListener(noDoubleClickListener);

        iconFlashLight = findViewById(R.id.icon_flashlight);
        iconFlashLight.setOnClickListener(noDoubleClickListener);

        iconCameraReversal = findViewById(R.id.icon_camera_reversal);
        iconCameraReversal.setOnClickListener(noDoubleClickListener);

        cameraCount = CameraInterface.getInstance().getCameraCount();
        // With fewer than two cameras the reversal icon is hidden and the flash icon moves into
        // its spot. The new params keep the flash icon's size and its left, top and bottom
        // margins, but take the reversal icon's right margin and right gravity.
        if (cameraCount < 2) {//校验摄像头数量
            iconCameraReversal.setVisibility(View.GONE);

            FrameLayout.LayoutParams paramsFlashlight = (FrameLayout.LayoutParams) iconFlashLight.getLayoutParams();
            FrameLayout.LayoutParams paramsReversal = (FrameLayout.LayoutParams) iconCameraReversal.getLayoutParams();

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(paramsFlashlight.width, paramsFlashlight.height);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(paramsFlashlight.leftMargin, paramsFlashlight.topMargin, paramsReversal.rightMargin, paramsFlashlight.bottomMargin);

            iconFlashLight.setLayoutParams(layoutParams);
        }


        mTextureView = (TextureView) findViewById(R.id.surface_view);
        //SurfaceTextureListener
        mTextureView.setSurfaceTextureListener(this);
        // 修改textureView比例
        setTextureViewSize();

        progressView = (ProgressView) findViewById(R.id.pv_progress);
        // The bar gets maxRecordDuration, the same value RecordTimeTask compares with elapsed
        // seconds. When it reports time over, recording is stopped with isDuring cleared first so
        // the rollback icon appears, and timerOver clears the time label.
        progressView.setMaxProgress(maxRecordDuration);
        progressView.setVisibility(View.GONE);
        progressView.setTimeListener(new ProgressView.RecordTimeListener() {
            @Override
            public void onTimeover() {
                isDuring = false;
                onStopRecord();
                timerOver();
            }
        });

        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);

        initBottomLayout();

        // Mixed mode shows the tab bar and starts on the video page. Picture-only and
        // single-picture modes show the picture bottom, with single also hiding the thumbnail; any
        // other single mode shows the video bottom.
        if (currentShowMode != Configuration.SHOW_MODE_VIDEO_PICTURE) {
            layoutBottomTabMul.setVisibility(View.GONE);
            layoutBottomSingle.setVisibility(View.GONE);

            if (currentShowMode == Configuration.SHOW_MODE_PICTURE) {
                //纯拍图，隐藏顶部倒计时和底部视频选择图标
                progressView.setVisibility(View.GONE);

                layoutVideoBottom.setVisibility(View.INVISIBLE);
                layoutPictureBottom.setVisibility(View.VISIBLE);

                onPicturePageVisible();

            } else {
                if (currentShowMode == Configuration.SHOW_MODE_SINGLE_PICTURE) {  //单张拍照
                    progressView.setVisibility(View.GONE);
                    layoutVideoBottom.setVisibility(View.INVISIBLE);
                    layoutPictureBottom.setVisibility(View.VISIBLE);
                    layoutThumb.setVisibility(View.GONE);

                    onPicturePageVisible();
                } else {
                    layoutVideoBottom.setVisibility(View.VISIBLE);
                    layoutPictureBottom.setVisibility(View.GONE);

                    onVideoPageVisible();
                }
            }

        } else {
            layoutBottomTabMul.setVisibility(View.VISIBLE);
            layoutBottomSingle.setVisibility(View.GONE);

            isSlide = true;
            onVideoPageVisible();
        }

        CameraLogger.getInstance().logInfo(TAG + " initView", "init view finish");
    }

    /**
     * The width is the screen height divided by 1.3, e.g. a height of 1920 px gives a width of
     * 1476 px. onSurfaceTextureAvailable later derives prop from the view's measured size.
     */
    private void setTextureViewSize() {
        ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
        int height = ScreenUtil.getScreenHeight(this);
        //4:3
        layoutParams.height = height;
        layoutParams.width = (int) (height / 1.3f);
        mTextureView.setLayoutParams(layoutParams);
    }

    /**
     * The counter and its entry report are created on the first visit only; later visits just
     * resume counting, and onDestroy sends the leave report only for pages that were shown.
     */
    private void onVideoPageVisible() {
        if (videoStayTimeCount == null) {
            videoStayTimeCount = new StayTimeCounter();
            reportVideoPv(true);
        }
        videoStayTimeCount.onResume2();
    }

    private void onVideoPageInvisible() {
        if (videoStayTimeCount != null) {
            videoStayTimeCount.onPause2();
        }
    }


    /**
     * Same lazy creation as the video page: the first visit creates the counter and sends the
     * entry report, and later visits only resume it.
     */
    private void onPicturePageVisible() {
        if (pictureStayTimeCount == null) {
            pictureStayTimeCount = new StayTimeCounter();
            reportPicturePv(true);
        }
        pictureStayTimeCount.onResume2();
    }

    private void onPicturePageInvisible() {
        if (pictureStayTimeCount != null) {
            pictureStayTimeCount.onPause2();
        }
    }

    /**
     * Leave reports are sent only for pages whose counters exist. The Timer is cancelled last; a
     * cancelled java.util.Timer accepts no new tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoStayTimeCount != null) {
            reportVideoPv(false);
        }

        if (pictureStayTimeCount != null) {
            reportPicturePv(false);
        }

        CameraLogger.getInstance().release();
        CameraInterface.destroyInstance();
        timer.cancel();
    }

    /**
     * Builds the three bottom areas whose views initView then shows or hides by show mode: the
     * picture controls first, then the video controls, then the tabs.
     */
    private void initBottomLayout() {
        //******对多个tab进行初始化********

        initPictureBottom();
        initVideoBottom();
        initBottomSelectTab();
    }

    /**
     * The rollback and finish icons start hidden; onStartRecord shows the finish icon, and
     * onStopRecord shows rollback after a segment stops.
     */
    private void initVideoBottom() {
        layoutVideoBottom = findViewById(R.id.layout_video_bottom); //包含：录制，撤销，闪光灯

        //撤销按钮
        iconRollback = findViewById(R.id.icon_rollback); //撤销按钮
        iconRollback.setVisibility(View.GONE);
        iconRollback.setOnClickListener(noDoubleClickListener);

        //录制按钮
        iconRecorder = findViewById(R.id.icon_recorder);
        iconRecorder.setOnClickListener(noDoubleClickListener);
        iconRecordVideoFinish = findViewById(R.id.icon_record_video_finish); //保存按钮
        iconRecordVideoFinish.setVisibility(View.GONE); //默认先隐藏，开始录制后变为显示
        iconRecordVideoFinish.setOnClickListener(noDoubleClickListener);
    }


    /**
     * The finish icon and thumbnail start hidden; saves and handleMulti reveal them once photos
     * exist.
     */
    private void initPictureBottom() {
        layoutPictureBottom = findViewById(R.id.layout_picture_bottom); //包含：重拍，完成，缩略图。拍照点击
        layoutPictureBottom.setVisibility(View.GONE); //默认先隐藏

        layoutThumb = findViewById(R.id.layout_thumb);
        textCountHint = (TextView) findViewById(R.id.text_count_hint);
        viewThumb = (ImageView) findViewById(R.id.image_thumb);

        //重拍按钮(左侧)
        iconRephoto = findViewById(R.id.icon_rephotogragh);
        iconRephoto.setOnClickListener(noDoubleClickListener);

        //拍照按钮(中心点击按钮)
        iconShutter = findViewById(R.id.icon_shutter);
        iconShutter.setOnClickListener(noDoubleClickListener);

        //拍照完成按钮（右上角打勾的按钮）
        iconTakePictureFinish = findViewById(R.id.icon_take_picture_finish);
        iconTakePictureFinish.setOnClickListener(noDoubleClickListener);
        iconTakePictureFinish.setVisibility(View.GONE);

        layoutThumb.setVisibility(View.GONE);
    }

    /**
     * layoutBottomSingle holds one label that updateIndictorText shows in place of the tab bar
     * while shooting in the mixed mode.
     */
    private void initBottomSelectTab() {
        layoutBottomTabMul = findViewById(R.id.layout_bottom_tab_mul);
        tvTabVideo = (TextView) findViewById(R.id.tv_tab_video);
        tvTabVideo.setOnClickListener(noDoubleClickListener);
        tvTabPicture = (TextView) findViewById(R.id.tv_tab_picture);
        tvTabPicture.setOnClickListener(noDoubleClickListener);


        //纯拍摄或者纯录制选项，默认先隐藏，在init时会进行状态恢复
        layoutBottomSingle = findViewById(R.id.layout_bottom_tab_single);
        tvTabSingle = (TextView) findViewById(R.id.tv_tab_single);
    }

    GestureDetector gestureDetector;
    private int screenWidth;

    /**
     * The gesture detector sees each event first, and only a recognised fling that switches tabs
     * consumes it. Otherwise one finger down starts tap-to-focus and two-finger moves drive pinch
     * zoom; a one-finger move falls through to the default branch. The super result is returned in
     * all other cases.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }

            switch (event.getAction()) {
                // 主点按下
                case MotionEvent.ACTION_DOWN:
                    if (event.getPointerCount() == 1) {
                        //对焦
                        setFocusViewWidthAnimation(event.getX(), event.getY());
                    }
                    if (event.getPointerCount() == 2) {
                        Log.i("abc", "ACTION_DOWN = " + 2);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting a finger resets the baseline so the next pinch starts from its own
                    // distance.
                    firstTouch = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        firstTouch = true;
                    }
                    if (event.getPointerCount() == 2) {
                        //多点触摸
                        float x = event.getX(0);
                        float y = event.getY(0);

                        // Point_2's next position in relation to p2_1.
                        float x1 = event.getX(1);
                        float y1 = event.getY(1);
                        float tempLength = (float) Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
                        float step = 0;

                        if (firstTouch) {
                            firstTouchLength = tempLength;
                            firstTouch = false;
                        }

                        // The maximum zoom is fetched from the camera once, on the first pinch,
                        // and then reused.
                        if (zoomMax == -1) {
                            zoomMax = CameraInterface.getInstance().getMaxZoom();
                        }

                        // Each step is the relative change in finger distance since the baseline:
                        // moving from 200 px to 220 px gives 0.1, which is added to zoomRadio.
                        // With zoomMax 30 and zoomRadio 0.1 the level is 3. The level is clamped
                        // to 0..zoomMax, and firstTouch is reset so the next move is measured from
                        // the new distance.
                        step = (tempLength - firstTouchLength) / firstTouchLength;
                        if (step != 0) {
                            zoomRadio = zoomRadio + step;

                            double zoomValue = zoomMax * zoomRadio;
                            if (zoomValue > zoomMax) {
                                zoomValue = zoomMax;
                            } else if (zoomValue < 0) {
                                zoomValue = 0;
                            }

                            CameraInterface.getInstance().setZoom((float) zoomValue, 145);

                            firstTouch = true;
                        }

                        break;
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Taps below the top of the visible bottom controls, or above the close icon's bottom edge,
     * start no focus. For the video controls the top of their parent layout is used; if neither
     * bottom layout is visible, bottom is 0 and every tap is ignored.
     */
    private void setFocusViewWidthAnimation(float x, float y) {
        int bottom;
        if (layoutPictureBottom.getVisibility() == View.VISIBLE) {
            bottom = layoutPictureBottom.getTop();
        } else if (layoutVideoBottom.getVisibility() == View.VISIBLE) {
            View parentView = (View) layoutVideoBottom.getParent();
            bottom = parentView.getTop();
        } else {
            bottom = 0;
        }
        if (y > bottom) { //点击到底部无效
            return;
        }

        if (y < iconClose.getBottom()) { //点击顶部无效
            return;
        }

        mFocusView.setVisibility(View.VISIBLE);

        // The point is clamped so the focus ring stays on screen, with its width used for both
        // axes: with a 100 px ring, x = 20 becomes 50, and y is held between 50 and bottom - 50.
        if (x < mFocusView.getWidth() / 2) {
            x = mFocusView.getWidth() / 2;
        }
        if (x > screenWidth - mFocusView.getWidth() / 2) {
            x = screenWidth - mFocusView.getWidth() / 2;
        }

        if (y < mFocusView.getWidth() / 2) {
            y = mFocusView.getWidth() / 2;
        }
        if (y > bottom - mFocusView.getWidth() / 2) {
            y = bottom - mFocusView.getWidth() / 2;
        }


        mFocusView.setX(x - mFocusView.getWidth() / 2);
        mFocusView.setY(y - mFocusView.getHeight() / 2);

        // The ring shrinks from 1 to 0.6, then blinks its alpha three times; the set plays the two
        // stages one after the other, each over 400 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mFocusView, "scaleX", 1, 0.6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mFocusView, "scaleY", 1, 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFocusView, "alpha", 1f, 0.4f, 1f, 0.4f, 1f, 0.4f, 1f); // 1后面跟着的0.4f 0.4f才是第一闪的范围
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleX).with(scaleY).before(alpha);
        animSet.setDuration(400);
        animSet.start();

        // Focus is requested at the clamped point, and the ring is hidden when CameraInterface
        // reports success.
        CameraInterface.getInstance().handleFocus(this, x, y, new CameraInterface.FocusCallback() {
            @Override
            public void focusSuccess() {
                mFocusView.setVisibility(View.INVISIBLE);
            }

        });
    }


    /**
     * The capture callback's onStart calls this from a camera thread, so the view work is posted
     * with runOnUiThread. The overlay fades from 0.4 to 0.1 alpha over 500 ms and is hidden when
     * the fade ends.
     */
    private void startTakePictureAnim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    viewTakePictureAnim.setVisibility(View.VISIBLE);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(viewTakePictureAnim, "alpha", 0.4f, 0.1f);

                    AnimatorSet set = new AnimatorSet();
                    set.play(anim);
                    set.setDuration(500);
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            viewTakePictureAnim.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    set.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Path of the last single photo, written by the save thread. Empty means there is nothing to
     * delete or return.
     */
    private String picturePathSingle = ""; //单照

    /**
     * Writes the bitmap as a quality-100 JPEG named cam_<millis>.jpg in savePicturePath, creating
     * the folder when needed, then adds EXIF data through ExifGpsWriter and asks the media scanner
     * to index it. If the folder cannot be made or writing fails, no path is stored, but the
     * counter is still decremented so the finish and retake icons return.
     */
    private void saveBitmapAsFileSingle(final Bitmap bitmap) {
        inSaveCount++;
        CameraLogger.getInstance().logInfo(TAG + " saveBitmapAsFileSingle", "inSaveCount:" + inSaveCount);
        new Thread() {
            @Override
            public void run() {
                boolean success = true;
                File dir = new File(savePicturePath);
                if (!dir.exists()) {
                    success = dir.mkdirs();
                }

                if (success) {
                    String fileName = "cam_" + System.currentTimeMillis() + ".jpg";
                    final File file = new File(dir, "/" + fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        picturePathSingle = file.getAbsolutePath();
                        ExifGpsWriter.writeExifInfo(picturePathSingle);
                        MediaScannerConnection.scanFile(ZTHCameraActivity.this, new String[]{picturePathSingle}, new String[]{"image/jpeg"}, null);

                        CameraLogger.getInstance().logInfo(TAG + " saveBitmapAsFileSingle", "save success:" + file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        CameraLogger.getInstance().logInfo(TAG + " saveBitmapAsFileSingle", "Exception:" + e.getMessage() + "\n" + file.getAbsolutePath());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        inSaveCount--;
                        if (inSaveCount == 0) {
                            iconTakePictureFinish.setVisibility(View.VISIBLE);
                            iconRephoto.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        }.start();
    }


    /**
     * Same save steps on the ThreadPoolManager pool, with each path appended to picturePaths and
     * EXIF written after the scan request. Only the finish icon is restored, and only after every
     * pending save has ended.
     */
    private void saveBitmapAsFileMulti(final Bitmap bitmap) {
        inSaveCount++;
        CameraLogger.getInstance().logInfo(TAG + " saveBitmapAsFileMulti", "inSaveCount:" + inSaveCount);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                File dir = new File(savePicturePath);
                if (!dir.exists()) {
                    success = dir.mkdirs();
                }

                if (success) {
                    String fileName = "cam_" + System.currentTimeMillis() + ".jpg";
                    final File file = new File(dir, "/" + fileName);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        picturePaths.add(file.getAbsolutePath());
                        MediaScannerConnection.scanFile(ZTHCameraActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);

                        CameraLogger.getInstance().logInfo(TAG + " saveBitmapAsFileMulti", "save success:" + file.getAbsolutePath());
                        ExifGpsWriter.writeExifInfo(file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        CameraLogger.getInstance().logInfo(TAG + " saveBitmapAsFileMulti", "Exception:" + e.getMessage() + "\n" + file.getAbsolutePath());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inSaveCount--;
                        if (inSaveCount == 0) {
                            iconTakePictureFinish.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });
    }

    /**
     * Maps flashModeFlag to both the icon and the camera flash mode, then persists the flag with
     * apply(). An exception from either step is caught and logged, so the flag is still kept in
     * memory.
     */
    private void setPictureFlashMode() {
        try {

            switch (flashModeFlag) {
                case FLASH_MODE_FLAG_AUTO:
                    iconFlashLight.setBackgroundResource(R.drawable.ztcamera_ic_flashlight_automatic);
                    CameraInterface.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    break;
                case FLASH_MODE_FLAG_CLOSE:
                    iconFlashLight.setBackgroundResource(R.drawable.ztcamera_ic_flashlight_off);
                    CameraInterface.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
                case FLASH_MODE_FLAG_OPEN:
                    iconFlashLight.setBackgroundResource(R.drawable.ztcamera_ic_flashlight_open);
                    CameraInterface.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    break;
                default:
                    break;
            }

            SharedPreferences pref = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(SP_PICTURE_FLASH_MODE, flashModeFlag);
            editor.apply();

            CameraLogger.getInstance().logInfo(TAG + " setPictureFlashMode", "flashModeFlag:" + flashModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " setPictureFlashMode", "Exception:" + e.getMessage() + " flashModeFlag:" + flashModeFlag);
        }
    }


    /**
     * Runs on the thread that opened the camera. The preview starts there with the stored
     * SurfaceTexture and the height-to-width ratio prop, and only the view changes are posted to
     * the UI thread.
     */
    @Override
    public void cameraHasOpened() {
        try {
            CameraLogger.getInstance().logInfo(TAG + " cameraHasOpened", "doStartPreview");
            CameraInterface.getInstance().doStartPreview(mSurfaceTexture, prop);

            runOnUiThread(new Runnable() { //相机在子线程中打开，UI操作切回主线程
                @Override
                public void run() {
                    iconShutter.setVisibility(View.VISIBLE);
                    setUpFlashLight();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " cameraHasOpened", "Exception:" + e.getMessage());
        }

    }

    @Override
    public void AudioPermissionError() {
    }

    @Override
    public void handlerCallback(Message msg) {

    }

    SurfaceTexture mSurfaceTexture;
    float prop;

    /**
     * onResume also calls this with a null surface, which keeps the stored SurfaceTexture. prop is
     * the view's height divided by its width, e.g. 1920 / 1476 gives about 1.30. The camera opens
     * on a new thread holding the CameraInterface instance lock, the same lock
     * onSurfaceTextureDestroyed takes, so opening and stopping do not overlap.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            if (surface != null) {
                mSurfaceTexture = surface;
            }
            float previewRate = 0;

            previewRate = (float) mTextureView.getWidth();
            prop = mTextureView.getHeight() / previewRate;

            new Thread() {
                @Override
                public void run() {
                    synchronized (CameraInterface.getInstance()) {
                        CameraLogger.getInstance().logInfo(TAG + " onSurfaceTextureAvailable", "doOpenCamera");
                        CameraInterface.getInstance().doOpenCamera(ZTHCameraActivity.this);
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " onSurfaceTextureAvailable", "Exception:" + e.getMessage());
        }

    }

    /**
     * Returns PermissionHelper.hasAlwaysDeniedPermission for storage, phone state and camera;
     * RECORD_AUDIO is added to the list unless the show mode is picture-only.
     */
    private boolean checkPermission() {
        boolean hasAlwaysDenied;
        if (currentShowMode == Configuration.SHOW_MODE_PICTURE) {
            hasAlwaysDenied = PermissionHelper.hasAlwaysDeniedPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA
            );
        } else {
            hasAlwaysDenied = PermissionHelper.hasAlwaysDeniedPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            );
        }
        return hasAlwaysDenied;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * onPause also calls this with null. Returning false tells TextureView not to release the
     * SurfaceTexture, so the stored mSurfaceTexture can be reused when onResume reopens the
     * camera.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            synchronized (CameraInterface.getInstance()) {
                CameraInterface.getInstance().doStopCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " onSurfaceTextureDestroyed", "Exception:" + e.getMessage());
        }


        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //开启屏幕常亮
    private void startKeepScreenOn() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), TAG);
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warn(TAG, "System services not available to Activities before onCreate()");
        }
    }

    //关闭屏幕常亮
    private void disableKeepScreenOn() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On the first resume the surface callback opens the camera itself; on later resumes the
     * surface already exists, so onSurfaceTextureAvailable is called directly to reopen it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startKeepScreenOn();
        CameraInterface.getInstance().register(this);
        if (!isFirstResume) {
            onSurfaceTextureAvailable(null, 0, 0);
        } else {
            isFirstResume = false;
        }


    }

    /**
     * In video mode the recorder tag is cleared so the next click starts a new segment, and when a
     * session has begun (isSlide false) the recording is stopped with isDuring cleared. The camera
     * is stopped last in both modes through onSurfaceTextureDestroyed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info("xyz", "ZTHCameraActivity onPause");
        CameraInterface.getInstance().unregister(this);
        if (currentCameraMode == Configuration.CAMERA_MODE_VIDEO) {
            disableKeepScreenOn(); //录像取消常亮
            //录像页面不可见
            onVideoPageInvisible();
            iconRecorder.setTag(null);
            CameraInterface.getInstance().setErrorListener(this);
            if (!isSlide) {
                isDuring = false;
                onStopRecord();
            }
        } else if (currentCameraMode == Configuration.CAMERA_MODE_PICTURE) {
            //拍照页面不可见
            onPicturePageInvisible();
            disableKeepScreenOn();
        }

        onSurfaceTextureDestroyed(null);
    }


    /**
     * The tab bar is swapped for the picture label before the limit check, so even a refused shot
     * changes it. With a maximum of 50 and 50 already taken, a toast appears and nothing is
     * captured. The finish icon stays hidden until the save counter drops to 0, and an exception
     * from the capture call is shown as a permission toast.
     */
    final void takePictureMulti() {
        CameraLogger.getInstance().logInfo(TAG + " takePictureMulti", "takePictureMulti");
        updateIndictorText(TabType.CAMERA_TYPE);

        if (currentPictureCount >= maxPictureCount) {
            String message = "已拍摄" + maxPictureCount + "张照片";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            CameraLogger.getInstance().logInfo(TAG + " takePictureMulti", message);
            return;
        }

        iconTakePictureFinish.setVisibility(View.GONE);

        new Thread() {
            @Override
            public void run() {
                try {
                    CameraInterface.getInstance().takePicture(new CameraInterface.TakePictureCallback() {
                        @Override
                        public void captureResult(Bitmap bitmap, boolean isVertical) {
                            CameraLogger.getInstance().logInfo(TAG + " takePictureMulti", "captureResult:" + Thread.currentThread().getName());
                            handleMulti(bitmap);
                        }

                        @Override
                        public void onStart() {
                            startTakePictureAnim(); //拍照开启闪白动画
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZTHCameraActivity.this, "未获得相应权限", Toast.LENGTH_SHORT).show();
                        }
                    });
                    CameraLogger.getInstance().logInfo(TAG + " takePictureMulti", "Exception:" + e.getMessage());
                }

            }
        }.start();
    }

    /**
     * Hides the shutter, flash, reversal and finish icons so that only one photo can exist; the
     * save completion shows finish and retake again, and rephotograph restores the rest.
     */
    final void takePictureSingle() {
        CameraLogger.getInstance().logInfo(TAG + " takePictureSingle", "takePictureSingle");
        iconTakePictureFinish.setVisibility(View.GONE);
        iconShutter.setVisibility(View.GONE);
        iconFlashLight.setVisibility(View.GONE);
        iconCameraReversal.setVisibility(View.GONE);

        new Thread() {
            @Override
            public void run() {
                try {
                    CameraInterface.getInstance().takeSinglePicture(new CameraInterface.TakePictureCallback() {
                        @Override
                        public void captureResult(Bitmap bitmap, boolean isVertical) {
                            CameraLogger.getInstance().logInfo(TAG + " takePictureSingle", "captureResult:" + Thread.currentThread().getName());
                            handleSingle(bitmap);
                        }

                        @Override
                        public void onStart() {
                            startTakePictureAnim(); //拍照开启闪白动画
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    CameraLogger.getInstance().logInfo(TAG + " takePictureSingle", "Exception:" + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZTHCameraActivity.this, "未获得相应权限", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    private void handleSingle(final Bitmap bitmap) { //单照
        saveBitmapAsFileSingle(bitmap);
    }

    /**
     * The count and thumbnail update as soon as the bitmap arrives, before its file has been
     * written. The hint string gets the photos taken and the maximum, e.g. 3 and 50.
     */
    private void handleMulti(final Bitmap bitmap) {

        saveBitmapAsFileMulti(bitmap);

        currentPictureCount++;//图片数量

        viewThumb.setImageBitmap(bitmap);
        textCountHint.setText(String.format(getString(R.string.ztcamera_photo_count_hint), currentPictureCount, maxPictureCount));

        layoutThumb.setVisibility(View.VISIBLE);

    }

    /**
     * Restores the shooting controls, deletes the previous single photo and restarts the preview
     * directly on the camera object from CameraInterface.
     */
    final void rephotograph() {//重拍
        CameraLogger.getInstance().logInfo(TAG + " rephotograph", "rephotograph");
        iconShutter.setVisibility(View.VISIBLE);

        iconTakePictureFinish.setVisibility(View.GONE);
        iconRephoto.setVisibility(View.GONE);
        iconFlashLight.setVisibility(View.VISIBLE);
        iconCameraReversal.setVisibility(View.VISIBLE);
        deletePictureSingle();//重拍删除该图片

        CameraInterface.getInstance().getCamera().startPreview();
    }

    /**
     * The path is cleared after deleting, so a second call does nothing and no stale path is
     * returned by onTakePictureFinish.
     */
    final void deletePictureSingle() {//重拍删除图片
        if (!StringUtils.isBlank(picturePathSingle)) {
            File file = new File(picturePathSingle);
            boolean result = file.delete();

            CameraLogger.getInstance().logInfo(TAG + " deletePictureSingle", "picturePathSingle:" + picturePathSingle + " delete:" + result);
            picturePathSingle = "";
        }
    }

    final void changeVideoFlashMode() {
        isNeedOpenVideoFlash = !isNeedOpenVideoFlash;
        setVideoFlashMode();
    }

    /**
     * Only the icon changes here; the torch is applied by onStartRecord when recording begins.
     */
    private void setVideoFlashMode() {
        if (isNeedOpenVideoFlash) {
            iconFlashLight.setBackgroundResource(R.drawable.ztcamera_ic_flashlight_open);
        } else {
            iconFlashLight.setBackgroundResource(R.drawable.ztcamera_ic_flashlight_off);
        }
    }

    /**
     * Cycles AUTO (0) to CLOSE (1) to OPEN (2) and back to AUTO, e.g. a flag of 2 becomes 0, then
     * applies and saves the new state.
     */
    final void changePictureFlashMode() {
        if (flashModeFlag == FLASH_MODE_FLAG_OPEN) {
            flashModeFlag = FLASH_MODE_FLAG_AUTO;
        } else {
            flashModeFlag++;
        }
        setPictureFlashMode();
    }

    /**
     * Builds a Configuration with show mode 0, the given save path and counts, and defaults for
     * everything else, then starts this screen for a result.
     */
    @Deprecated
    public static void show(Activity activity, int requestCode, String savePath, int currentCount, int maxCount) {
        Intent intent = new Intent(activity, ZTHCameraActivity.class);

        Configuration configuration = new Configuration();
        configuration.setShowMode(0);

        configuration.setPictureSavePath(savePath);
        configuration.setMaxPictureCount(maxCount);
        configuration.setCurrentPictureCount(currentCount);

        intent.putExtra(DATA_KEY_CONFIGURATION, configuration);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts this screen for a result with a caller-built Configuration; initConfig reads it back
     * under DATA_KEY_CONFIGURATION.
     */
    protected static void show(Activity activity, int requestCode, Configuration configuration) {
        Intent intent = new Intent(activity, ZTHCameraActivity.class);
        intent.putExtra(DATA_KEY_CONFIGURATION, configuration);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns both the multi list and the single path; the mode that was not used contributes an
     * empty list or an empty string.
     */
    final void onTakePictureFinish() {//拍照完成
        CameraLogger.getInstance().logInfo(TAG + " onTakePictureFinish", "onTakePictureFinish");
        Intent intent = new Intent();
        intent.putExtra(DATA_KEY_RETURN_DATA, returnData);
        intent.putExtra(DATA_KEY_UI_SOURCE, sourceType);
        intent.putStringArrayListExtra(DATA_KEY_PHOTO_PATHS, picturePaths);
        intent.putExtra(DATA_KEY_PHOTO_PATH, picturePathSingle); //单照
        setResult(RESULT_CODE_PICTURE, intent);
        finish();
    }

    //****************摄像
    private void initGestureDetector() {
        // A horizontal fling longer than 50 px switches mode when isCanChangeShowMode allows it:
        // right to left selects picture, left to right selects video. Returning true makes
        // onTouchEvent consume the event.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //e1起始点,e2终止点

                if (e1.getX() - e2.getX() > 50 && isCanChangeShowMode()) {//切换到拍照
                    if (currentCameraMode == Configuration.CAMERA_MODE_VIDEO) {
                        onSelectPicture();

                        return true;
                    }

                } else if (e2.getX() - e1.getX() > 50 && isCanChangeShowMode()) { //切换到录像
                    if (currentCameraMode == Configuration.CAMERA_MODE_PICTURE) {
                        LogUtil.error("xyz", "切换到拍视频");
                        onSelectVideo();
                        return true;
                    }
                }


                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

        });
    }

    /**
     * The view's tag records whether a segment is recording, and a null tag counts as not
     * recording. Stopping clears isDuring and isSlide first, and the tag is flipped after each
     * click.
     */
    final void onRecorderClick(View v) { //视频录像
        boolean isStartRecord;
        Object tag = v.getTag();
        if (tag != null) {
            isStartRecord = (boolean) tag;
        } else {
            isStartRecord = false;
        }

        if (isStartRecord) {
            isDuring = false;
            isSlide = false;
            onStopRecord();
        } else {
            onStartRecord();
        }

        v.setTag(!isStartRecord);
    }

    /**
     * The activity stays unregistered from CameraInterface from here until onVideoClear or the
     * next onResume.
     */
    private void onStartRecord() { //开始录制
        CameraLogger.getInstance().logInfo(TAG + " onStartRecord", "onStartRecord");
        CameraInterface.getInstance().setSaveVideoPath(saveVideoPath);
        CameraInterface.getInstance().unregister(ZTHCameraActivity.this);

        SharedPreferences pref = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int proFrameRate = pref.getInt("FrameRate", 0);

        int configBitRate = configuration != null ? configuration.getBitRate() : 0;

        // A saved rate of 25 means an earlier start failed at 30 fps. This branch records at 25
        // fps with the configured bit rate, or 4608 * 1024 = 4,718,592 when it is 0. On failure
        // the recorder is stopped and the same start is tried once more before the recorder is
        // disabled with a toast.
        if (proFrameRate == 25) { //上次录制操作过用25帧
            try {
                int tempBitRate = configBitRate;
                if (tempBitRate == 0) {
                    tempBitRate = 4608 * 1024;
                }
                CameraInterface.getInstance().startRecord(25, tempBitRate);

                CameraLogger.getInstance().logInfo(TAG + " onStartRecord", "startRecord framRate:25 tempBitRate:" + tempBitRate);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    CameraInterface.getInstance().stopRecord(false, null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (configBitRate == 0) {
                    configBitRate = 4608 * 1024;
                }
                int tempBitRate = configBitRate;
                try {
                    CameraInterface.getInstance().startRecord(25, tempBitRate);
                    CameraLogger.getInstance().logInfo(TAG + " onStartRecord", "startRecord framRate:25 tempBitRate:" + tempBitRate);

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("FrameRate", 25);
                    editor.apply();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, "未获得相应权限", Toast.LENGTH_SHORT).show();
                    iconRecorder.setEnabled(false);
                    CameraLogger.getInstance().logInfo(TAG + " onStartRecord", "Exception:" + e.getMessage() + " 视频录制失败,可能未获得权限或摄像头/麦克风被抢占");
                    return;
                }
            }

        } else {
            // Default path: 30 fps with the configured bit rate, or 3072 * 1024 = 3,145,728 when
            // it is 0. If that fails, the recorder is stopped and restarted at 25 fps with the
            // higher default of 4,718,592; success stores 25 so later sessions skip 30. A second
            // failure disables the recorder and returns before any view changes.
            try {
                int tempBitRate = configBitRate;
                if (tempBitRate == 0) {
                    tempBitRate = 3072 * 1024;
                }
                CameraInterface.getInstance().startRecord(30, tempBitRate);
                CameraLogger.getInstance().logInfo(TAG + " onStartRecord", "startRecord framRate:30 tempBitRate:" + tempBitRate);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    CameraInterface.getInstance().stopRecord(false, null);
                } catch (Exception e1) {
                    e1.printStackTrace();

                }

                if (configBitRate == 0) {
                    configBitRate = 4608 * 1024;
                }
                int tempBitRate = configBitRate;
                try {
                    CameraInterface.getInstance().startRecord(25, tempBitRate);
                    CameraLogger.getInstance().logInfo(TAG + " onStartRecord", "startRecord framRate:25 tempBitRate:" + tempBitRate);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("FrameRate", 25);
                    editor.apply();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, "未获得相应权限", Toast.LENGTH_SHORT).show();
                    iconRecorder.setEnabled(false);
                    CameraLogger.getInstance().logInfo(TAG + " onStartRecord", "Exception:" + e.getMessage() + " 视频录制失败,可能未获得权限或摄像头/麦克风被抢占");
                    return;
                }
            }

        }

        // The torch is used instead of a flash mode because it must stay lit for the whole
        // segment.
        if (isNeedOpenVideoFlash) {
            //开启闪光灯
            CameraInterface.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }

        // Close, flash and reversal are hidden while recording; onStopRecord shows close and flash
        // again, and onVideoClear restores reversal.
        iconClose.setVisibility(View.GONE);

        iconFlashLight.setVisibility(View.GONE);//开启录制后,隐藏闪光灯按钮
        if (cameraCount >= 2) {
            iconCameraReversal.setVisibility(View.GONE); //开启录制后,隐藏反向按钮
        }

        iconRecorder.setBackgroundResource(R.drawable.ztcamera_ic_recorder_stop); //过度到暂停图标
        isSlide = false;

        iconRollback.setVisibility(View.GONE);//开启录制后,隐藏撤销按钮
        iconRollback.setEnabled(false);
        iconRecordVideoFinish.setVisibility(View.VISIBLE);//录制完成按钮显示


        // recordStartTime is set just before the timer starts, so RecordTimeTask's first run shows
        // the kept total plus about 0 ms.
        progressView.setVisibility(View.VISIBLE);//录像进度条显示
        progressView.setCurrentState(ProgressView.State.START);
        recordStartTime = System.currentTimeMillis();

        layoutBottomTabMul.setVisibility(View.GONE);//开启摄像后,底部拍照和录像选项卡片消失
        updateIndictorText(TabType.VIDEO_TYPE);
        startTime(); //录像的时候开启计时
    }

    /**
     * Returns at once when CameraInterface is not recording, so a second stop, e.g. from onPause
     * after a time-over stop, does nothing.
     */
    protected void onStopRecord() { //结束录制
        CameraLogger.getInstance().logInfo(TAG + " onStopRecord", "onStopRecord");
        if (!CameraInterface.getInstance().isRecording()) {
            return;
        }
        if (isNeedOpenVideoFlash) {
            //关闭闪光灯
            CameraInterface.getInstance().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        iconClose.setVisibility(View.VISIBLE);

        iconFlashLight.setVisibility(View.VISIBLE);
        iconRecorder.setBackgroundResource(R.drawable.ztcamera_ic_recorder);  //返回原始的图片

        iconRollback.setEnabled(true);
        iconRollback.setVisibility(isDuring ? View.GONE : View.VISIBLE);

        iconRecordVideoFinish.setEnabled(true);
        iconRecordVideoFinish.setVisibility(View.VISIBLE);

        progressView.setCurrentState(ProgressView.State.PAUSE); //进度条暂停
        stopTime();

        // A segment of 1000 ms or less is stopped with true and not counted; if nothing was kept
        // before (totalDuration 0), the screen goes back to its idle layout. A longer one, e.g.
        // 2500 ms on top of 4000, makes totalDuration 6500, which is also given to the progress
        // bar as a segment mark.
        long currentDuration = System.currentTimeMillis() - recordStartTime;
        if (currentDuration <= 1000) {
            CameraInterface.getInstance().stopRecord(true, this);
            if (totalDuration == 0) {
                onVideoClear();

                tvRecordTime.setText("");
            }
        } else {
            CameraInterface.getInstance().stopRecord(false, this);
            totalDuration += currentDuration;
            progressView.putTimeList((int) totalDuration);
        }

        CameraLogger.getInstance().logInfo(TAG + " onStopRecord", "stopRecord");
    }

    /**
     * Receives a stopped segment's path from CameraInterface; blank paths are skipped, so
     * videoPaths holds only segments that produced a file path.
     */
    @Override
    public void recordResult(String url, Bitmap bitmap) {
        CameraLogger.getInstance().logInfo(TAG + " recordResult", "url:" + url);
        if (!StringUtils.isBlank(url)) {
            videoPaths.add(url);
        }
    }

    /**
     * Posted to the UI thread because the camera reports errors from its own thread. It disables
     * the recorder and cancels the time task without clearing the timeUpdateTask field.
     */
    @Override
    public void onError() {
        runOnUiThread(new Runnable() { //相机在子线程中打开，UI操作切回主线程
            @Override
            public void run() {
                Log.e(TAG, "onError()");
                CameraLogger.getInstance().logInfo(TAG + " onError", "open camera fail");
                Toast.makeText(ZTHCameraActivity.this, "未获得相应权限", Toast.LENGTH_SHORT).show();
                iconRecorder.setEnabled(false);
                if (timeUpdateTask != null) {
                    timeUpdateTask.cancel();
                }
            }
        });
    }

    /**
     * Enables the recorder again after the camera reports a successful open.
     */
    @Override
    public void onStateCameraSuccess() {
        Log.w(TAG, "onStateCameraSuccess()");
        CameraLogger.getInstance().logInfo(TAG + " onStateCameraSuccess", "open camera success");
        iconRecorder.setEnabled(true);
    }

    /**
     * Runs every 150 ms on the Timer thread and posts the label and state changes to the UI
     * thread. For example, a kept total of 2000 ms plus 1500 ms elapsed shows "3.5s", enables
     * finishing because 3.5 s is over 3 s, and sets isDuring through invalidRange.
     */
    private class RecordTimeTask extends TimerTask {

        @Override
        public void run() {
            long currentTime = (int) (System.currentTimeMillis() - recordStartTime);
            final long duration = totalDuration + currentTime;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvRecordTime.setText(timeFormat(duration));
                    float time = validTime(duration);
                    if (time <= 3.000) {
                        isEnable = false;
                        validIntRange();
                    } else {
                        isEnable = true;
                        invalidRange();

                        // maxRecordDuration is compared with seconds, so 300 means 300 s. Reaching
                        // it clears the label, shows the toast once and sets isRecoredVideo.
                        if (time >= maxRecordDuration) {
                            timerOver();
                            isRecoredVideo = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * One decimal place, with at least one digit before the point: 12340 ms gives "12.3s" and 500
     * ms gives "0.5s".
     */
    private String timeFormat(long duration) {
        return new DecimalFormat("##0.0").format(duration / 1000f) + "s";
    }

    private float validTime(long duration) {

        return (duration / 1000f);
    }

    /**
     * Grey save icon while the total is 3 s or less; the finish click then only shows the
     * minimum-length toast.
     */
    private void validIntRange() {
        iconRecordVideoFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.ztcamera_ic_save_disable));
    }

    private void timerOver() {
        tvRecordTime.setVisibility(View.INVISIBLE);
        tvRecordTime.setText("");
        if (isShowToast) {
            Toast.makeText(this, "录制视频已达" + getRecordTime() + "分钟上限", Toast.LENGTH_SHORT).show();
            isShowToast = !isShowToast;
        }
    }

    /**
     * Whole minutes by integer division: 300 gives 5, 90 gives 1, and 0 or less gives 0.
     */
    final int getRecordTime() { //返回最长录制时间转换为分钟
        return maxRecordDuration > 0 ? (int) (maxRecordDuration / 60) : 0;
    }

    /**
     * Called on every tick after 3 s; besides the active save icon, it sets isDuring so that a
     * later onStopRecord hides the rollback icon unless the caller cleared it.
     */
    private void invalidRange() {
        isDuring = true;
        iconRecordVideoFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.ztcamera_ic_save_normal));
        iconRecordVideoFinish.setEnabled(true);
    }


    /**
     * A cancelled TimerTask cannot be scheduled again, so the field is dropped and startTime
     * builds a new task for each segment.
     */
    private void stopTime() {
        try {
            if (timeUpdateTask != null) {
                timeUpdateTask.cancel();
            }
            timeUpdateTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the task with no delay and a 150 ms period on the shared timer.
     */
    private void startTime() { //录像的时候开启计时
        tvRecordTime.setVisibility(View.VISIBLE);
        timeUpdateTask = new RecordTimeTask();
        timer.schedule(timeUpdateTask, 0, 150);
    }

    /**
     * The first tap only marks the last segment; a second accepted tap, at least 1 s later because
     * of the click guard, deletes it.
     */
    final void onRollbackClick() {
        if (isRollbackPrepare) {
            rollback();
        } else {
            rollbackPrepare();
        }
    }

    private boolean isRollbackPrepare;

    private void rollbackPrepare() {
        CameraLogger.getInstance().logInfo(TAG + " rollbackPrepare", "rollbackPrepare");
        progressView.setCurrentState(ProgressView.State.ROLLBACK);

        isRollbackPrepare = true;
    }

    /**
     * Deletes the newest segment file and takes its length off the total using the progress bar's
     * last mark before and after DELETE. With marks 8000 then 5000, 3000 ms is removed; the total
     * never drops below 0. Finishing is enabled again only above 3 s, and the limit flag is
     * cleared so recording can resume.
     */
    protected void rollback() {
        CameraLogger.getInstance().logInfo(TAG + " rollback", "rollback");
        try {
            if (videoPaths.size() > 0) {
                String path = videoPaths.remove(videoPaths.size() - 1);
                File file = new File(path);
                CameraLogger.getInstance().logInfo(TAG + " rollback", "remove video:" + file.getAbsoluteFile());
                if (file.exists()) {
                    file.delete();
                }
            }

            if (videoPaths.size() == 0) {
                onVideoClear();

                CameraLogger.getInstance().logInfo(TAG + " rollback", "onVideoClear");
            }

            int pre = progressView.getLastTime();
            progressView.setCurrentState(ProgressView.State.DELETE);
            int current = progressView.getLastTime();

            totalDuration = totalDuration - (pre - current);
            if (totalDuration < 0) {
                totalDuration = 0;
            }
            isEnable = validTime(totalDuration) > 3.000;
            tvRecordTime.setText("");

            isRollbackPrepare = false;
            isRecoredVideo = false;

        } catch (Exception e) {
            e.printStackTrace();
            CameraLogger.getInstance().logInfo(TAG + " rollback", "Exception:" + e.getMessage());
        }

    }

    /**
     * Puts the video page back to its idle state: the progress bar, finish and rollback icons are
     * hidden, reversal returns when there are two or more cameras, and in mixed mode the tab bar
     * and fling switching come back. The activity registers with CameraInterface again.
     */
    private void onVideoClear() { //摄像清理
        progressView.setVisibility(View.GONE);

        iconRecordVideoFinish.setVisibility(View.GONE);

        iconRollback.setVisibility(View.GONE);
        if (cameraCount >= 2) {
            iconCameraReversal.setVisibility(View.VISIBLE);
        }

        updateIndictorText(TabType.NORMAL_TYPE);
        if (currentShowMode == Configuration.SHOW_MODE_VIDEO_PICTURE) {
            layoutBottomTabMul.setVisibility(View.VISIBLE);
            isSlide = true;
        }
        CameraInterface.getInstance().register(this);
    }

    //录制结束,多段视频合并后返回结果
    protected void onRecordVideoFinish() {
        CameraLogger.getInstance().logInfo(TAG + " onRecordVideoFinish", "onRecordVideoFinish");

        // Runs after STOP_DELAYED (500 ms) so that segments reported to recordResult after the
        // stop are included. With no segments nothing happens, one segment is returned as is, and
        // more are merged.
        commonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parser is created once and keeps its listener; on success every source
                // segment is deleted and the merged file is returned, while on failure only the
                // loading dialog is closed and the screen stays open.
                if (videoPaths.size() > 1) { //视频片段大于1,合成视频
                    if (mp4parser == null) {
                        mp4parser = new Mp4parser();
                        mp4parser.setListener(new Mp4parser.MP4parserListener() { //添加返回监听
                            @Override
                            public void onCompleteParser(String videoPath) {
                                for (String path : videoPaths) {
                                    new File(path).delete();
                                }

                                loadingDialog.dismissLoading();
                                recordVideoFinish(videoPath);

                                CameraLogger.getInstance().logInfo(TAG + " onRecordVideoFinish", "onCompleteParser:" + videoPath);
                            }

                            @Override
                            public void onFailedParser() {
                                loadingDialog.dismissLoading();

                                CameraLogger.getInstance().logInfo(TAG + " onRecordVideoFinish", "onFailedParser videoPaths.size:" + videoPaths.size());
                            }
                        });
                    }

                    // The merge runs only when external storage reports a directory. The output
                    // file is named by the current time in milliseconds inside saveVideoPath,
                    // which is created when missing.
                    File defaultDir = Environment.getExternalStorageDirectory();

                    CameraLogger.getInstance().logInfo(TAG + " onRecordVideoFinish", "defaultDir:" + defaultDir);

                    if (defaultDir != null) {
                        loadingDialog.showLoading(ZTHCameraActivity.this, false);
                        File file = new File(saveVideoPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        mp4parser.mergeVideos(videoPaths, file.getPath() + File.separator + System.currentTimeMillis()); //合集视频文件

                        CameraLogger.getInstance().logInfo(TAG + " onRecordVideoFinish", "appendVideo:" + (file.getPath() + File.separator + System.currentTimeMillis()));
                    }
                } else if (videoPaths.size() == 1) {
                    recordVideoFinish(videoPaths.get(0));
                }
            }
        }, STOP_DELAYED);
    }

    /**
     * Maximum recording length in seconds, from the Configuration, or 0 when none was given.
     */
    private int//录制相关变量
            maxRecordDuration;

    /**
     * The result is set and the screen closed in finally, so a failure of the optional media-scan
     * broadcast still returns the video path to the caller.
     */
    protected void recordVideoFinish(String videoPath) {
        try {
            if (syncUpdateLib) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoPath)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CameraLogger.getInstance().logInfo(TAG + " recordVideoFinish", "recordVideoFinish");
            Intent intent = new Intent();
            intent.putExtra(DATA_KEY_RETURN_DATA, returnData);
            intent.putExtra(DATA_KEY_VIDEO_PATH, videoPath);
            setResult(RESULT_CODE_VIDEO, intent);
            finish();
        }

    }


    /**
     * At most one of these is non-null, depending on the listener type that initConfig found.
     */
    RecordVideoListener recordVideoListener;
    TakePictureListener takePictureListener;

    /**
     * Fling switching needs the tab bar visible, both tabs clickable (false during the slide
     * animation) and isSlide true, so no switch happens while recording or mid-animation.
     */
    private boolean isCanChangeShowMode() {
        return layoutBottomTabMul != null && layoutBottomTabMul.getVisibility() == View.VISIBLE && tvTabVideo.isClickable() && tvTabPicture.isClickable() && isSlide;
    }

    /**
     * VIDEO_TYPE and CAMERA_TYPE show the single label for that mode; NORMAL_TYPE restores the
     * two-tab bar.
     */
    public enum TabType {
        VIDEO_TYPE,
        CAMERA_TYPE,
        NORMAL_TYPE
    }

    /**
     * Has an effect only in the mixed show mode; in the other modes the tab areas stay as initView
     * left them.
     */
    private void updateIndictorText(TabType tabType) {
        if (currentShowMode != Configuration.SHOW_MODE_VIDEO_PICTURE) {
            return;
        }

        if (tabType == TabType.VIDEO_TYPE) {
            layoutBottomTabMul.setVisibility(View.GONE);
            layoutBottomSingle.setVisibility(View.VISIBLE);
            tvTabSingle.setText(R.string.ztcamera_camera_video);
        } else if (tabType == TabType.CAMERA_TYPE) {
            layoutBottomTabMul.setVisibility(View.GONE);
            layoutBottomSingle.setVisibility(View.VISIBLE);
            tvTabSingle.setText(R.string.ztcamera_camera_picture);
        } else {
            layoutBottomTabMul.setVisibility(View.VISIBLE);
            layoutBottomSingle.setVisibility(View.GONE);
        }
    }

    /**
     * The video flash icon is refreshed from isNeedOpenVideoFlash, and the page counters switch
     * from picture to video.
     */
    final void onSelectVideo() {//摄像模式
        startTabSlideRightAnim();

        setVideoFlashMode();

        currentCameraMode = Configuration.CAMERA_MODE_VIDEO;

        layoutPictureBottom.setVisibility(View.GONE); //隐藏拍照
        layoutVideoBottom.setVisibility(View.VISIBLE); //显示视频
        tvRecordTime.setVisibility(View.VISIBLE); //显示录像时间

        onPicturePageInvisible();
        onVideoPageVisible();
    }

    /**
     * Applies and saves the picture flash mode on entry; the progress bar and time label are
     * hidden, and the page counters switch from video to picture.
     */
    final void onSelectPicture() {//拍照模式
        startTabSlideLeftAnim();

        setPictureFlashMode();
        progressView.setVisibility(View.GONE);
        currentCameraMode = Configuration.CAMERA_MODE_PICTURE;
        layoutPictureBottom.setVisibility(View.VISIBLE);
        layoutVideoBottom.setVisibility(View.INVISIBLE);
        tvRecordTime.setVisibility(View.INVISIBLE);

        onVideoPageInvisible();
        onPicturePageVisible();
    }

    /**
     * When the current camera has no flash the icon is hidden; otherwise the mode for the current
     * camera mode is applied again.
     */
    final void setUpFlashLight() {
        if (CameraInterface.getInstance().isFlashUnavailable()) {
            iconFlashLight.setVisibility(View.GONE);
        } else {
            iconFlashLight.setVisibility(View.VISIBLE);

            if (currentCameraMode == Configuration.CAMERA_MODE_PICTURE) {
                setPictureFlashMode();
            } else {
                setVideoFlashMode();
            }
        }
    }

    /**
     * Both tabs move together by the distance between their centres, e.g. video centre 300 and
     * picture centre 500 give an offset of 200, so both slide 200 px left from their current
     * translation over 500 ms. Clickability is off until the animation ends, which also blocks
     * fling switching.
     */
    private void startTabSlideLeftAnim() {
        float tabVideoWidth = tvTabVideo.getWidth();
        float tabVideoCenter = tabVideoWidth / 2f + tvTabVideo.getX();

        float tabPictureWidth = tvTabPicture.getWidth();
        float tabPictureCenter = tabPictureWidth / 2 + tvTabPicture.getX();

        //计算两个tab中心点之间的移动距离
        float offset = Math.abs((tabVideoCenter - tabPictureCenter));


        ValueAnimator anim = ValueAnimator.ofFloat(tvTabVideo.getTranslationX(), tvTabVideo.getTranslationX() - offset);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                tvTabVideo.setTranslationX(value);
                tvTabPicture.setTranslationX(value);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tvTabVideo.setClickable(false);
                tvTabPicture.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvTabVideo.setClickable(true);
                tvTabPicture.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator()); //减速动画
        anim.start();
    }

    /**
     * Mirror of the left slide: both tabs move right by the distance between their centres,
     * starting from their current translation.
     */
    private void startTabSlideRightAnim() {
        float tabVideoWidth = tvTabVideo.getWidth();
        float tabVideoCenter = tabVideoWidth / 2f + tvTabVideo.getX();

        float tabPictureWidth = tvTabPicture.getWidth();
        float tabPictureCenter = tabPictureWidth / 2 + tvTabPicture.getX();

        //计算两个tab中心点之间的移动距离
        float offset = Math.abs((tabVideoCenter - tabPictureCenter));

        ValueAnimator anim = ValueAnimator.ofFloat(tvTabVideo.getTranslationX(), tvTabVideo.getTranslationX() + offset);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                tvTabVideo.setTranslationX(value);
                tvTabPicture.setTranslationX(value);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tvTabVideo.setClickable(false);
                tvTabPicture.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvTabVideo.setClickable(true);
                tvTabPicture.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator()); //减速动画
        anim.start();
    }

    /**
     * Called with true on the first visit to the picture page and with false from onDestroy.
     */
    private void reportPicturePv(boolean isEnter) {
    }

    /**
     * Called with true on the first visit to the video page and with false from onDestroy.
     */
    private void reportVideoPv(boolean isEnter) {
    }
}

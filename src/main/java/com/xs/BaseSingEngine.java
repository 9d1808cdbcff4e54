/*
 * Wraps a native speech-evaluation engine (SSound) for Android: setters gather settings,
 * buildInitJson and buildStartJson turn them into JSON, and callbacks report results and errors.
 * The expected order is: set listeners, pass buildInitJson's result to setNewCfg, then call
 * startInit. startInit reaches newEngine either directly or through the DNS listener methods, and
 * newEngine creates the native handle on a single-thread executor and signals onReady. Next build
 * a start config, pass it to setStartCfg, then call start or one of the custom-audio starts, then
 * stop or cancel, then delete. Recorder callbacks feed audio chunks to the native handle. The
 * methods share engineHandle, engineReady, recording, initJson, startJson and usedServerType.
 */
package com.xs;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.constraint.AudioTypeEnum;
import com.constraint.AudioTypeForEvaEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.QuestionTypeEnum;
import com.constraint.ResultBody;
import com.core.HttpDnsListener;
import com.core.device.DeviceStore;
import com.tt.SSound;
import com.xs.auth.FallbackDnsResolver;
import com.xs.vad.VadConfig;
import com.xs.util.FileDigest;
import com.xs.util.LocalLog;
import com.xs.util.LogUploader;
import com.xs.util.Logger;
import com.xs.util.NativeSupportChecker;
import com.xs.util.PermissionUtil;
import com.xs.util.SilenceGenerator;
import com.xs.util.StorageUtil;
import com.xs.impl.OnEndCallback;
import com.xs.record.StreamAudioPlayer;
import com.xs.record.StreamAudioRecorder;
import com.xs.record.XSAudioRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎基类
 * <p>主要功能：配置引擎参数,启动/停止/取消录音/回放</p>
 * <p>引擎主要参数: 动态登录 + 离线or云端切换</p>
 * <p>引擎回调通知: 初始化引擎完成/准备录音/录音结束/评测结果/评测错误/参数返回</p>
 */
public abstract class BaseSingEngine implements HttpDnsListener {

    protected static final String TAG = "BaseSingEngine";

    /**
     * Written into the device-id seed and the local error log line, and returned by getVersion.
     */
    private final String sdkVersion = "2.0.4";
    // 核心提供类型
    protected CoreProvideTypeEnum coreProvideType = CoreProvideTypeEnum.CLOUD;
    // 音频格式
    protected AudioTypeEnum audioType = AudioTypeEnum.WAV;
    // 音频格式适用eva
    protected AudioTypeForEvaEnum audioTypeForEva = AudioTypeForEvaEnum.WAV;
    // 离线评测资源类型
    protected OffLineSourceEnum shareType = OffLineSourceEnum.SOURCE_EN;

    // 音频录制
    protected volatile boolean recording;

    /**
     * Read only by handleAudioDataLegacy, where a null value makes it stop the native session and
     * return without feeding.
     */
    protected StreamAudioRecorder streamRecorder = null;
    // 音频播放
    protected StreamAudioPlayer streamPlayer;

    // 初始化配置
    protected JSONObject initJson = null;
    // 开始配置
    protected JSONObject startJson = null;

    // 在线评测接口地址
    protected String serverUrl = "wss://" + FallbackDnsResolver.DOMAINS_WITH_TRIAL[0];
    // 测试环境接口地址
    protected String testServerUrl = "wss://" + FallbackDnsResolver.DOMAINS_WITH_TRIAL[6];

    // 下面根据需要再次配置
    // 离线评测资源zip包名
    protected String nativeZipName;
    // 离线评测授权服务器
    protected String authenServer;
    // 授权码
    protected String warrantId;
    // 授权码到期时间,s
    protected long authTimeout;
    // 授权码即将过期提醒时间,s
    protected long warrantWarnSeconds = 15 * 60;
    // 授权码快速检测更新时间,s (早于10s)
    protected long warrantCheckSeconds = 10;
    // 出错时是否写入本地日志
    protected boolean logEnabled = false;
    // vad开关, 默认值 false
    protected boolean vadEnabled = false;
    // 是否每次重新获取 vad 资源路径
    protected boolean checkResource = false;
    // 是否开启离线评测稳定性测试
    protected boolean openEvalStability = false;
    // ipResolved 是否解析出 IP
    protected boolean ipResolved = false;
    // 引擎是否已准备就绪
    protected boolean engineReady = false;
    // enableWS 是否开启 ws 请求
    protected boolean enableWS = false;

    /**
     * Native handle returned by ssound_new; 0 means no engine. Every ssound_* call in this class
     * passes it, and delete resets it to 0.
     */
    protected long engineHandle = 0;
    // 录音前段vad
    protected long frontVadTime = 2000;
    // 录音后端vad
    protected long backVadTime = 2000;
    // vad资源绝对路径
    protected String vadPath;
    // 1打开、0关闭 SDK内部日志回调，初始化参数设置，默认是开启的
    protected long logEnable = 1;
    // 0=无、1=错误、2=警告、3=提示 SDK内部日志回调，初始化参数设置, 仅当日志回调开启时有效
    protected long logLevel = 3;
    // 采用系统麦克风采集音频
    protected int audioSource = MediaRecorder.AudioSource.MIC;
    // 采样率 [8000, 16000, 22050, 44100]
    protected long sampleRate = 16000;
    // 位深度 [1, 2] 8bits=1  16bits=2
    protected int sampleBytes = 2;
    // 通道数 [1, 2]  1=单声道 2=双声道
    protected int channelCount = 1;
    // 接口连接超时 默认20s
    protected long connectTimeout = 20;
    // 服务器超时 默认60s
    protected long serverTimeout = 60;
    // 语音上传方式
    protected int enableAsync = 0;

    // 自动切换模式下 0=无差别 1=优先在线 2=优先离线
    protected int enableContonative = 0;
    // 频响异常点检测开关:1开 0关, 默认值 1
    protected int soundIntensityEnable = 1;

    /**
     * Set by buildInitJson; startInit turns null or empty into "". A value starting with lowercase
     * "t" marks a trial key for isTrialKey and checkAccountEnv.
     */
    protected String appKey;
    // 离线评测资源解压管理
    protected ZipMD5Manager zipManager;
    /**
     * Application context, so the engine never keeps an Activity alive.
     */
    protected Context appContext;
    protected String reservedString;
    /**
     * 评测结果 & 错误 & 准备好 & 开始录制 &结束录制 &播放 监听
     */
    protected ResultListener resultListener;

    /**
     * Receives a ResultBody carrying only code and message from notifyEnd; unlike resultListener,
     * delete does not clear it.
     */
    protected OnEndCallback onEndCallback;
    /**
     * 音频回调
     */
    protected AudioErrorCallback audioErrorCallback;
    /**
     * 语音评测开始后,返回评测的 token_id
     */
    @Deprecated
    protected EvalReturnTokenIdCallback evalTokenIdCallback;
    /**
     * 语音评测开始后,返回评测的 request_id
     */
    protected EvalReturnRequestIdCallback evalRequestIdCallback;

    /**
     * warrantId过期回调
     */
    protected WarrantIdNeedUpdateCallback warrantIdNeedUpdateCallback;

    /**
     * 引擎IP地址返回
     */
    protected SEIpCallback seIpCallback;

    /**
     * 动态域名解析
     */
    protected FallbackDnsResolver authClient;
    /**
     * A single worker thread, so engine creation, each start and each async feed run one at a time
     * in submit order. newEngine and feedAudioAsync return without doing anything once it has been
     * shut down.
     */
    protected ExecutorService executor;
    // 本次使用的服务器类型
    protected String usedServerType;

    // 离线评测资源解压后的路径
    protected String nativePath;
    /**
     * Path of the latest recording with its extension, set in start after ssoundStart succeeds;
     * playbackLast and playWithInterruptLast read it.
     */
    protected String recordPath;
    /**
     * Either a directory or, when it ends in the WAV, PCM or ".m" suffix, a fixed file path that
     * every recording reuses (see resolveRecordFile).
     */
    protected String recordDir;
    /**
     * Set in onBeginRecorder and startWithCustomAudio; handleAudioData measures elapsed recording
     * time from it.
     */
    protected long recordStartTime;
    protected long lastAudioTime;

    private static final long DEFAULT_INTERVAL = 30 * 1;

    /**
     * 构造函数
     *
     * @param context:
     */
    protected BaseSingEngine(Context context) {
        Logger.debug(TAG, "BaseSingEngine Structure");
        // The application context is kept rather than the one passed in, because this engine can
        // outlive the caller.
        this.appContext = context.getApplicationContext();
        //日志路径
        initLocalLog(context);
        //录音文件储存路径
        setWavPath(getRecordDirPath(context));
        //引擎崩溃日志
        String crashPath = StorageUtil.getRootDir(context.getApplicationContext()).getPath() + "/crash.txt";
        // Same crash.txt path that buildInitJson later writes into the "prof" output of the init
        // config.
        StorageUtil.initCrashFile(crashPath);
        // 解压离线评测资源util
        zipManager = new ZipMD5Manager(appContext);
        // Unzip failures become error 70013. notifyError only reaches listeners that are
        // registered when the failure happens.
        zipManager.setOnUnzipErrorListener(new ZipMD5Manager.OnUnzipError() {
            @Override
            public void unZipError() {
                notifyError(70013, "space is not enough");
            }
        });
        this.executor = Executors.newSingleThreadExecutor();
    }


    /**
     * Gives "<root>/record/" with a trailing slash. It is static so callers can learn the default
     * directory without an engine; the constructor passes it to setWavPath.
     */
    public static String getRecordDirPath(Context context) {
        return StorageUtil.getRootDir(context.getApplicationContext()).getPath() + "/record/";
    }

    /**
     * notifyEnd writes to this LocalLog setup, which is an "SSError" file in an "evalsdk" folder
     * under the storage root, when logEnabled is true.
     */
    protected void initLocalLog(Context context) {
        Logger.debug(TAG, "initLocalLog");
        LocalLog.setFolderName("evalsdk");
        LocalLog.setErrorFileName("SSError");
        LocalLog.configure(false, true);
        LocalLog.setBaseDir(StorageUtil.getRootDir(context.getApplicationContext()).getPath());
    }

    /**
     * 设置入参 callBack
     *
     * @param listener ResultListener
     */
    public void setResultListener(ResultListener listener) {
        // delete() sets this to null, so it has to be set again before a deleted engine is reused
        // or later notifications are dropped.
        this.resultListener = listener;
    }

    public void setOnEndCallback(OnEndCallback onEndCallback) {
        this.onEndCallback = onEndCallback;
    }

    /**
     * Receives recorder error codes from the onError callback in start; delete() clears it.
     */
    public void setAudioErrorCallback(AudioErrorCallback audioErrorCallback) {
        this.audioErrorCallback = audioErrorCallback;
    }

    /**
     * 设置参数 评测 token_id callBack
     *
     * @param listener EvalReturnTokenIdCallback
     */
    @Deprecated
    public void setEvalReturnTokenIdCallback(EvalReturnTokenIdCallback listener) {
        // Both this and the request-id callback receive the same trimmed token written by
        // ssound_start.
        this.evalTokenIdCallback = listener;
    }

    /**
     * 设置参数 评测requestId回调
     *
     * @param listener EvalReturnRequestIdCallback
     */
    public void setEvalReturnRequestIdCallback(EvalReturnRequestIdCallback listener) {
        this.evalRequestIdCallback = listener;
    }

    /**
     * warrantId即将过期回调
     *
     * @param listener WarrantIdNeedUpdateCallback
     */
    public void setWarrantIdNeedUpdateCallback(WarrantIdNeedUpdateCallback listener) {
        // Called synchronously from start, startWithCustomAudio and startWithPCM when the warrant
        // expires within warrantWarnSeconds.
        this.warrantIdNeedUpdateCallback = listener;
    }

    /**
     * 设置引擎返回的 IP 地址回调监听
     *
     * @param listener SEIpCallback
     */
    public void setSEIpCallback(SEIpCallback listener) {
        // Fired by newEngine with the chosen address before the account check, so it also fires
        // when that check rejects the address.
        this.seIpCallback = listener;
    }

    //----------------------------------------------参数设置区----------------------------------------------

    /**
     * 按名称设置核心提供方式
     *
     * @param type String
     */
    @Deprecated
    public void setCoreProvideTypeByName(String type) {
        // type must be non-null. Anything other than the AUTO or NATIVE value, unknown strings
        // included, falls back to CLOUD.
        if (type.equals(CoreProvideTypeEnum.AUTO.getValue())) {
            coreProvideType = CoreProvideTypeEnum.AUTO;
        } else if (type.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
            coreProvideType = CoreProvideTypeEnum.NATIVE;
        } else {
            coreProvideType = CoreProvideTypeEnum.CLOUD;
        }
    }

    /**
     * 设置核心提供方式
     *
     * @param coreProvideType
     */
    public void setCoreProvideType(CoreProvideTypeEnum coreProvideType) {
        // Read by buildEngineJson, checkAccountEnv, buildStartJson and selectServerTypeWhenAuto,
        // so set it before startInit and before building the start config.
        Logger.debug(TAG, "setServerType: " + coreProvideType.getValue());
        this.coreProvideType = coreProvideType;
    }

    /**
     * 设置 系统录音源,默认值 MediaRecorder.AudioSource.MIC
     *
     * @see MediaRecorder
     */
    public void setAudioSource(int audioSource) {
        Logger.debug(TAG, "setAudioSource: " + audioSource);
        // Passed unchanged to XSAudioRecorder.start on each microphone start.
        this.audioSource = audioSource;
    }

    /**
     * 设置 vad开关 及 vad 资源名字
     *
     * @param isOpenVAD    true 打开, false 关闭
     * @param resourceName vad 资源名字
     */
    public void setOpenVad(boolean isOpenVAD, String resourceName) {
        Logger.debug(TAG, "setOpenVad isOpenVAD: " + isOpenVAD + "  resourceName: " + resourceName);
        // The name goes into the static VadConfig.resourceName, which every engine instance
        // shares. Turning VAD off keeps the earlier name.
        vadEnabled = isOpenVAD;
        if (isOpenVAD) {
            VadConfig.resourceName = resourceName;
        }
    }

    /**
     * 设置前段vad检测时间 默认值2000ms
     *
     * @param frontVadTime ms
     */
    public void setFrontVadTime(long frontVadTime) {
        Logger.debug(TAG, "setFrontVadTime: " + frontVadTime);
        // addVadInitJson divides this by 30 for maxBeginSil, with integer division: 2000 ms gives
        // 66.
        this.frontVadTime = frontVadTime;
    }

    /**
     * 设置后端vad检测时间 默认值2000ms
     *
     * @param backVadTime ms
     */
    public void setBackVadTime(long backVadTime) {
        Logger.debug(TAG, "setBackVadTime: " + backVadTime);
        // addVadInitJson divides this by 50 for rightMargin: 2000 ms gives 40.
        this.backVadTime = backVadTime;
    }

    /**
     * 设置离线评测zip资源包
     * 如果不设置 默认评测zip资源包: 中文 resource_cn.zip 、英文 resource_en.zip、 其它 resource.zip
     *
     * @param nativeZipName 自定义离线评测zip包名字 + .zip
     */
    public void setNativeZip(String nativeZipName) {
        Logger.debug(TAG, "setNativeZip: " + nativeZipName);
        // When non-empty it overrides the shareType-based default in getResourceName, and
        // resolveNativeZipPath strips its extension to name the extraction folder.
        this.nativeZipName = nativeZipName;
    }

    /**
     * 设置离线评测授权服务器
     *
     * @param authenServer url
     */
    public void setAuthenServer(String authenServer) {
        Logger.debug(TAG, "setAuthenServer: " + authenServer);
        // buildNativeZipJson adds it to the native config only when non-empty.
        this.authenServer = authenServer;
    }

    /**
     * 设置用户离线评测zip包的路径地址
     *
     * @param userNativeZipPath 用户离线zip路径 path
     */
    public void setUserNativeZipPath(String userNativeZipPath) {
        Logger.debug(TAG, "setUserNativeZipPath: " + userNativeZipPath);
        // First extraction target tried by buildNativeJson. If that extraction fails it is reset
        // to "", so later builds use the default path.
        this.userNativeZipPath = userNativeZipPath;
    }

    /**
     * 设置采样率 [8000, 16000, 22050, 44100]
     *
     * @param sampleRate 采样率
     */
    public void setSampleRate(long sampleRate) {
        Logger.debug(TAG, "setSampleRate: " + sampleRate);
        // Written into the start config's audio section and used to size the silence from
        // SilenceGenerator; sampleBytes and channelCount are used the same way.
        this.sampleRate = sampleRate;
    }

    /**
     * 设置位深度 [1, 2] 8bits=1  16bits=2
     *
     * @param sampleBytes 位深度
     */
    public void setSampleBytes(int sampleBytes) {
        Logger.debug(TAG, "setSampleBytes: " + sampleBytes);
        this.sampleBytes = sampleBytes;
    }

    /**
     * 设置通道数 [1, 2]  1=单声道 2=双声道
     *
     * @param channelCount 通道数
     */
    public void setChannelCount(int channelCount) {
        Logger.debug(TAG, "setChannel: " + channelCount);
        this.channelCount = channelCount;
    }

    /**
     * 是否每次重新获取 vad 资源
     * 默认 no
     *
     * @param openCheckResource boolean
     */
    public void setOpenCheckResource(boolean openCheckResource) {
        Logger.debug(TAG, "setOpenCheckResource: " + openCheckResource);
        // When true, resolveVadPath looks up the VAD resource path on every engine build; when
        // false, the first path found is cached in vadPath.
        checkResource = openCheckResource;
    }

    /**
     * 是否开启离线评测稳定性测试
     * 默认 no
     *
     * @param openEvalStability boolean
     */
    public void setOpenEvalStability(boolean openEvalStability) {
        Logger.debug(TAG, "setOpenEvalStability: " + openEvalStability);
        // Passed to the recorder on start, and with WAV evaluation audio it makes
        // writeMuteIfNeeded feed one block of silence before user audio.
        this.openEvalStability = openEvalStability;
    }

    /**
     * 是否使用 WebSocket 请求
     *
     * @param enableWs boolean
     */
    public void setEnableWS(boolean enableWs) {
        Logger.debug(TAG, "setEnableWS: " + enableWs);
        this.enableWS = enableWs;
    }

    /**
     * 出错时是否把错误信息写入本地日志文件
     *
     * @param enabled boolean
     */
    public void setLogEnabled(boolean enabled) {
        // Differs from logEnable: this one only decides whether notifyEnd writes non-zero errors
        // to the local LocalLog file.
        this.logEnabled = enabled;
    }

    /**
     * 设置引擎内部日志开关
     *
     * @param logEnable 0=关闭 1=开启
     */
    public void setLogEnable(long logEnable) {
        Logger.debug(TAG, "setLogEnable: " + logEnable);
        // Read only in buildInitJson, so it must be set before that call to reach the native
        // engine; setLogLevel works the same way.
        this.logEnable = logEnable;
    }

    /**
     * 设置引擎内部日志等级
     *
     * @param logLevel 等级
     */
    public void setLogLevel(long logLevel) {
        Logger.debug(TAG, "setLogLevel: " + logLevel);
        this.logLevel = logLevel;
    }

    /**
     * 外部授权动态配置
     *
     * @param warrantId   授权码
     * @param authTimeout 授权时效
     */
    public void setAuthInfo(String warrantId, long authTimeout) {
        Logger.debug(TAG, "setAuthInfo: mWarrantId: " + warrantId + "  mAuthTimeout: " + authTimeout);
        // authTimeout is an absolute time in epoch seconds that isWarrantTimeout compares with the
        // clock. warrantId reaches the native engine only through start configs built after this
        // call.
        this.warrantId = warrantId;
        this.authTimeout = authTimeout;
    }

    /**
     * 设置 SDK 内部日志 logCat 打印开关
     *
     * @param consoleLogEnabled 或 true
     */
    public void setConsoleLogEnabled(boolean consoleLogEnabled) {
        Logger.setConsoleEnabled(consoleLogEnabled);
    }

    /**
     * 设置服务器超时时间 (单位 s  默认60s)
     *
     * @param serverTimeout 服务器超时时间
     */
    public void setServerTimeout(long serverTimeout) {
        Logger.debug(TAG, "setServerTimeout: " + serverTimeout);
        // Read when addCloudInitJson builds the cloud section, so it takes effect on the next
        // engine build; connectTimeout and enableAsync work the same way.
        this.serverTimeout = serverTimeout;
    }

    /**
     * 设置 连接云超时时间(连接套接字时间), 最小 5s
     *
     * @param connectTimeout 设置 自定义时间
     */
    public void setConnectTimeout(long connectTimeout) {
        Logger.debug(TAG, "setConnectTimeout: " + connectTimeout);
        // Values below 5 are raised to 5: 3 gives 5, 10 stays 10.
        this.connectTimeout = connectTimeout < 5 ? 5 : connectTimeout;
    }

    /**
     * 设置 语音数据的提交方式
     *
     * @param enableAsync EnableAsync
     */
    public void setEnableAsync(int enableAsync) {
        Logger.debug(TAG, "setEnableAsync: " + enableAsync);
        this.enableAsync = enableAsync;
    }

    /**
     * 设置 自动模式下的 接口匹配度
     * 0=无差别 1=优先在线 2=优先离线
     */
    public void setEnableContonative(int enableContonative) {
        Logger.debug(TAG, "setEnableContonative: " + enableContonative);
        // Copied into each start config by buildStartJson.
        this.enableContonative = enableContonative;
    }

    /**
     * 设置在线评测地址
     *
     * @param serverAPI 自定义 server 服务地址
     */
    public void setServerAPI(String serverAPI) {
        Logger.debug(TAG, "setServerAPI: " + serverAPI);
        // Default server, used when DNS resolution fails and in native mode; trial keys use
        // testServerUrl instead.
        this.serverUrl = serverAPI;
    }

    /**
     * 设置测试环境评测地址
     *
     * @param serverAPI 自定义 server 服务地址
     */
    public void setTestServerAPI(String serverAPI) {
        Logger.debug(TAG, "setTestServerAPI: " + serverAPI);
        // Used only when isTrialKey is true in startInit.
        this.testServerUrl = serverAPI;
    }

    /**
     * 设置 音频格式
     * 传递自定义 音频格式
     *
     * @param audioType 构造音频格式
     */
    @Deprecated
    public void setAudioTypeByName(String audioType) {
        Logger.debug(TAG, "setAudioType: " + audioType);
        // Only the exact lowercase strings "pcm" and "wav" are accepted. Any other value, null
        // included, throws and leaves audioType unchanged.
        if ("pcm".equals(audioType)) {
            this.audioType = AudioTypeEnum.PCM;
        } else if ("wav".equals(audioType)) {
            this.audioType = AudioTypeEnum.WAV;
        } else {
            throw new RuntimeException("audioType is invalid");
        }
    }

    /**
     * 设置 音频格式
     * 传递自定义 音频格式
     *
     * @param audioType 构造音频格式
     */
    public void setAudioType(AudioTypeEnum audioType) {
        Logger.debug(TAG, "setAudioType: " + audioType.getValue());
        // Decides the recording file extension and the recorder format code (WAV gives 1, anything
        // else 0). It is separate from audioTypeForEva, which goes to the engine.
        this.audioType = audioType;
    }

    /**
     * 设置 评测使用的音频格式
     *
     * @param audioTypeForEva 构造音频格式
     */
    public void setAudioTypeForEva(AudioTypeForEvaEnum audioTypeForEva) {
        Logger.debug(TAG, "setAudioTypeForEva: " + audioTypeForEva.getValue());
        // Sent as audio.audioType in the start config; it also gates the silence prefix in
        // writeMuteIfNeeded, which only writes silence for WAV.
        this.audioTypeForEva = audioTypeForEva;
    }

    /**
     * 设置 离线评测的资源类型
     *
     * @param type 离线评测类型
     */
    public void setShareType(OffLineSourceEnum type) {
        Logger.debug(TAG, "setShareType: " + type.getValue());
        // Chooses the default zip name and which resource files buildNativeZipJson registers.
        this.shareType = type;
    }

    /**
     * 获取当前录音文件的路径
     *
     * @return 文件路径
     */
    public String getRecordPath() {
        // Stays null until a microphone start gets past ssoundStart.
        return recordPath;
    }

    /**
     * 设置文件夹保存地址
     *
     * @param recordDir 文件夹地址
     */
    public void setWavPath(String recordDir) {
        Logger.debug(TAG, "setWavPath: " + recordDir);
        // A trailing slash is optional; resolveRecordFile adds a separator to the field when the
        // value is not a file path.
        this.recordDir = recordDir;
    }


    /**
     * 构造 SDK 初始化配置
     *
     * @param appKey    分配的 appKey
     * @param secretKey 私钥
     * @return 初始化配置 JasonObject
     */
    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        Logger.debug(TAG, "buildInitJson appKey: " + appKey);
        // Null keys are only reported as error 60000; execution continues and the JSON is still
        // built.
        if (appKey == null || secretKey == null) {
            notifyError(60000, "please check your appKey,secretKey");
        }
        // startInit, isTrialKey, checkAccountEnv and getDeviceId depend on this stored key, so
        // buildInitJson must run before startInit.
        this.appKey = appKey;
        String mCrashPath = StorageUtil.getRootDir(appContext.getApplicationContext()).getPath() + "/crash.txt";

        JSONObject prof = new JSONObject().put("enable", 1)
                .put("output", mCrashPath);

        // The result is not stored here; the caller must pass it to setNewCfg, because newEngine
        // only reads initJson. It includes secretKey, which initCfgForLog removes before logging.
        return new JSONObject().put("appKey", appKey)
                .put("secretKey", secretKey)
                .put("logEnable", logEnable)
                .put("logLevel", logLevel)
                .put("prof", prof);
    }

    /**
     * Adds "feedback": 1 to the start request or removes it if present, so two calls restore the
     * original. Nothing changes if there is no start config or no request object.
     */
    public void toggleFeedback() {
        if (startJson != null) {
            try {
                if (startJson.has("request")) {
                    JSONObject request = startJson.getJSONObject("request");
                    if (request.has("feedback")) {
                        request.remove("feedback");
                    } else {
                        request.put("feedback", 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes "feedback" from the start request if present; a missing key leaves the request as it
     * was.
     */
    public void removeFeedback() {
        if (startJson != null && startJson.has("request")) {
            JSONObject request = null;
            try {
                request = startJson.getJSONObject("request");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.remove("feedback");
        }
    }

    /**
     * 设置 新的 SDK 初始化配置
     *
     * @param cfg 初始化配置
     */
    public void setNewCfg(JSONObject cfg) {
        Logger.debug(TAG, "setNewCfg: " + cfg);
        // Stored without copying, so buildEngineJson and addVadInitJson add "cloud", "native" and
        // "vad" keys to the caller's own object. A later build overwrites those keys.
        this.initJson = cfg;
    }

    @Override
    public void httpDNSDataSuccess(String ip) {
        Logger.debug(TAG, "httpDNSDataSuccess ip: " + ip);
        try {
            String address = enableWS ? "ws://" + ip + ":8080" : "wss://" + ip;
            newEngine(true, address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to serverUrl with ipResolved false, which turns off server refreshing in
     * handleErrorResponse.
     */
    @Override
    public void httpDNSDataFail() {
        Logger.debug(TAG, "httpDNSDataFail");
        try {
            newEngine(false, serverUrl);
        } catch (JSONException ignored) {
        }
    }

    /**
     * "t123" is a trial key and "T123" is not. appKey must be non-null; startInit turns null into
     * "" before calling this.
     */
    private boolean isTrialKey() {

        return appKey.startsWith("t");
    }

    /**
     * 引擎 动态请求成功后 初始化 引擎资源
     */
    public void startInit() {
        // Takes one of three routes: trial keys go straight to testServerUrl, AUTO and CLOUD
        // resolve an address and continue in the httpDNSData* callbacks, and NATIVE goes straight
        // to serverUrl. Either way the engine is built asynchronously and readiness arrives
        // through onReady.
        try {
            if (TextUtils.isEmpty(appKey)) {
                // An empty key becomes "", which does not start with "t", so it follows the
                // non-trial route.
                appKey = "";
            }
            if (isTrialKey()) {
                newEngine(false, testServerUrl);
            } else {
                // 动态获取IP地址
                if (coreProvideType == CoreProvideTypeEnum.AUTO || coreProvideType == CoreProvideTypeEnum.CLOUD) {
                    // A new resolver is created on every call, with this engine as listener;
                    // delete detaches it.
                    authClient = new FallbackDnsResolver(appContext, appKey, "YOUR_HTTPDNS_ACCOUNT_ID");
                    authClient.setListener(this);
                    if (authClient != null) {
                        authClient.resolve();
                    }
                } else {
                    newEngine(false, serverUrl);
                }
            }

        } catch (JSONException ignored) {
        }
    }

    /**
     * Sets ipResolved and reports the address, then stops without a callback if the executor is
     * shut down, or with 70016 if checkAccountEnv rejects the address. Otherwise it runs on the
     * executor: it adds the cloud, native and VAD sections to initJson and creates the handle.
     * initJson must already be set through setNewCfg.
     */
    private void newEngine(boolean isSuccess, final String address) throws JSONException {
        this.ipResolved = isSuccess;
        if (seIpCallback != null) {
            seIpCallback.onSEIp(address);
        }
        Logger.debug(TAG, "newEngine");
        // 线程池已经被关闭
        if (executor.isShutdown()) {
            return;
        }
        if (!checkAccountEnv(address)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    logMessage("before buildEngine");
                    buildEngineJson(address);
                    logMessage("after buildEngine and before buildAvd");
                    addVadInitJson();
                    logMessage("after buildAvd and before ssound_new");
                    logMessage("NewCfg" + initJson.toString());
                    // The full init config, including secretKey, goes to the native library.
                    engineHandle = SSound.ssound_new(initJson.toString(), appContext);
                    logMessage("after ssound_new");
                    // A zero handle reports 60001 and leaves engineReady and streamPlayer as they
                    // were.
                    if (engineHandle == 0) {
                        notifyError(60001, " init fail, please check param");
                        return;
                    }
                    // streamPlayer is assigned only here, so playback needs at least one
                    // successful engine build.
                    streamPlayer = StreamAudioPlayer.getInstance();
                    // 准备就绪完成
                    engineReady = true;
                    notifyReady();
                    logThread("ssound_new", Thread.currentThread().getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean checkAccountEnv(String address) {
        if (coreProvideType == CoreProvideTypeEnum.NATIVE) {
            return true;
        }
        if (!TextUtils.isEmpty(appKey) && !isTrialKey()) {
            if (address.contains("trial")) {
                notifyError(70016, " The account does not match the environment");
                return false;
            }
        } else if (!TextUtils.isEmpty(appKey) && isTrialKey() && !address.contains("trial")) {
            notifyError(70016, " The account does not match the environment");
            return false;
        }
        return true;
    }

    /**
     * 构造 SDK 开始配置
     *
     * @param userId  用户
     * @param request request 字段
     * @return 开始配置 JasonObject
     */
    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        // A null userId becomes "guest", and userId is trimmed. The caller's request object is
        // changed in place by adding attachAudioUrl=1. enableRetry is always 1. The result must be
        // passed to setStartCfg.
        Logger.debug(TAG, "buildStartJson UserId: " + userId + "  request: " + request);
        if (userId == null) {
            userId = "guest";
        }
        JSONObject cfg = new JSONObject();
        JSONObject audio = new JSONObject();
        JSONObject app = new JSONObject();

        app.put("userId", userId.trim());
        app.put("deviceId", getDeviceId());
        // A null request leaves no "request" key, because org.json's put with a null value removes
        // the key.
        if (null != request) {
            request.put("attachAudioUrl", 1);
        }
        audio.put("audioType", audioTypeForEva.getValue())
                .put("sampleRate", sampleRate)
                .put("sampleBytes", sampleBytes)
                .put("channel", channelCount);
        // The warrant goes into the app section only when one has been set through setAuthInfo.
        if (!TextUtils.isEmpty(warrantId)) {
            app.put("warrantId", warrantId);
        }
        cfg.put("coreProvideType", coreProvideType.getValue())
                .put("soundIntensityEnable", soundIntensityEnable)
                .put("enableRetry", 1)
                .put("enableContonative", enableContonative)
                .put("app", app)
                .put("audio", audio)
                .put("request", request);
        return cfg;
    }

    /**
     * Returns the id stored by DeviceStore when there is one. Otherwise it hashes "Android" +
     * version + appKey + current millis + a random number with FileDigest, saves the hash and
     * returns it, so later calls reuse it.
     */
    private String getDeviceId() {
        String deviceId = DeviceStore.getInstance(appContext).getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Random random = new Random();
        // nextInt(990000) gives 0 to 989999; adding 10000 gives 10000 to 999999.
        int num = random.nextInt(990000) + 10000;
        String macDeviceId = "Android" + sdkVersion + appKey + System.currentTimeMillis() + num;
        Logger.info(TAG, macDeviceId);
        String nesDeviceId = FileDigest.digest(macDeviceId);
        DeviceStore.getInstance(appContext).saveDeviceId(nesDeviceId);
        return nesDeviceId;
    }

    /**
     * 开启频响异常点检测
     */
    public void enableSoundIntensity() {
        // soundIntensityEnable is read by buildStartJson, so enable or disable it before building
        // the start config.
        this.soundIntensityEnable = 1;
    }

    /**
     * 关闭频响异常点检测
     */
    public void disableSoundIntensity() {
        this.soundIntensityEnable = 0;
    }

    /**
     * 设置 SDK 开始配置
     *
     * @param cfg 开始配置
     */
    public void setStartCfg(JSONObject cfg) {
        Logger.debug(TAG, "setStartCfg: " + cfg);
        // Stored without copying. addVadStartJson and selectServerTypeWhenAuto change it on each
        // start, and handleAudioData and notifyEnd read it.
        this.startJson = cfg;
    }


    /**
     * 开始录音评测
     */
    public void start() {
        // Checks run in this order: engine ready (60002), not recording (70012), RECORD_AUDIO
        // permission (70006), warrant within warrantCheckSeconds (70017), then the warn-only
        // callback. The rest runs on the executor. recording becomes true only when the recorder
        // reports onBeginRecorder.
        Logger.debug(TAG, "start");
        if (!engineReady) {
            notifyError(60002, "Engine is reIniting.");
            return;
        }
        // 引擎没释放 禁略点击
        if (recording) {
            notifyError(70012, "Please try again later.");
            return;
        }
        if (!PermissionUtil.hasPermission(appContext, "android.permission.RECORD_AUDIO")) {
            notifyError(70006, "no record authority");
            return;
        }
        if (isWarrantTimeout(true)) {
            notifyError(70017, "warrantId timeout");
            return;
        }
        if (isWarrantTimeout(false) && warrantIdNeedUpdateCallback != null) {
            warrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    logThread("start", Thread.currentThread().getId());
                    addVadStartJson();
                    selectServerTypeWhenAuto();
                    logMessage(" " + startJson.toString());
                    // ssound_start writes the session token into this 64-byte buffer. trim()
                    // removes the NUL padding because it strips every character at or below
                    // U+0020.
                    byte[] token = new byte[64];
                    int ret = ssoundStart(token);
                    // Both callbacks get the same token, and they get it even when ssound_start
                    // failed.
                    notifyTokenId(new String(token).trim());
                    notifyRequestId(new String(token).trim());
                    // On failure ssoundStart has already called stop(), and no recorder is
                    // started.
                    if (ret != 0) {
                        return;
                    }
                    // The token is also the file base name. Example: token "abc", recordDir "/r/"
                    // and WAV give filePath "/r/abc" for the recorder and recordPath "/r/abc.wav"
                    // for playback.
                    String strCoreName = new String(token).trim();
                    String filePath = resolveRecordFile(strCoreName);
                    recordPath = appendExtension(filePath);
                    boolean isStart = XSAudioRecorder.getInstance().start(openEvalStability, createSilence(), filePath, audioSource, getAudioTypeCode(), new XSAudioRecorder.OnAudioDataCallback() {
                        @Override
                        public void onBeginRecorder() {
                            // notifyBegin runs before recording and recordStartTime are set, so a
                            // listener that checks the engine inside onBegin still sees the
                            // previous state.
                            Logger.debug(TAG, "onBeginRecorder: ");
                            notifyBegin();
                            recording = true;
                            recordStartTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onRecordStop() {
                            // The native stop runs first; the final result comes back through the
                            // ssound_start callback into onSoundResult.
                            Logger.debug(TAG, "onRecordStop() called");
                            Logger.info(TAG, "pcmToWav:   onRecordStop  start  ");
                            stopNative();
                            Logger.info(TAG, "pcmToWav:   onRecordStop  stop   ");
                            recording = false;
                            notifyRecordStop();
                        }

                        @Override
                        public void onCancel() {
                            // Cancels the native session, then clears recording and reports
                            // onRecordStop.
                            Logger.debug(TAG, "onCancel: ");
                            cancelNative();
                            recording = false;
                            notifyRecordStop();

                        }

                        @Override
                        public void onCancelQuiet() {
                            // delete() destroys the native engine and clears the listeners, so
                            // startInit and the setters have to run again before the next
                            // evaluation.
                            Logger.debug(TAG, "onCancelQuiet() called");
                            delete();
                        }

                        @Override
                        public void onAudioData(byte[] data, int size) {
                            // Each microphone chunk goes through handleAudioData on the recorder's
                            // callback thread.
                            Logger.debug(TAG, "onAudioData() called with: data = [" + data + "], size = [" + size + "]");
                            handleAudioData(data, size);
                        }

                        // recording is cleared on every recorder error.
                        @Override
                        public void onError(int errorCode, String message) {
                            Logger.debug(TAG, "onError 权限错误: " + message);
                            // The native session is not stopped on this path; only
                            // audioErrorCallback gets the code.
                            recording = false;
                            if (audioErrorCallback != null) {
                                audioErrorCallback.onAudioError(errorCode);
                            }
                        }
                    });
                    // A failed recorder start is reported as 70004 after the native session has
                    // already started.
                    if (!isStart) {
                        notifyError(70004, "StreamAudioRecorder start error");
                        return;
                    }
                    logMessage("success ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * True when now plus the margin reaches authTimeout and a warrant is set. Example: authTimeout
     * = now + 600 gives false for the 10 s check and true for the 900 s warning, so only the
     * warning callback fires. An empty warrantId never times out.
     */
    private boolean isWarrantTimeout(boolean isCheck) {
        long duration;
        if (isCheck) {
            duration = warrantCheckSeconds;
        } else {
            duration = warrantWarnSeconds;
        }
        boolean b = System.currentTimeMillis() / 1000 + duration >= authTimeout
                && !TextUtils.isEmpty(warrantId);
        Logger.debug(TAG, "isTipWarrantTimeout: " + b);
        return b;
    }

    private byte[] createSilence() {
        return SilenceGenerator.generate(sampleRate, sampleBytes, channelCount);
    }

    /**
     * Keeps a path that already ends in the WAV, PCM or ".m" suffix, which happens when recordDir
     * is a file path. Otherwise it appends audioType's value.
     */
    private String appendExtension(String filePath) {
        if (filePath.endsWith("." + AudioTypeEnum.WAV.getValue())
                || filePath.endsWith("." + AudioTypeEnum.PCM.getValue())
                || filePath.endsWith(".m")) {
            return filePath;
        }
        String fileType = audioType.getValue();
        return filePath + "." + fileType;
    }

    /**
     * Only WAV maps to 1; every other audio type gives 0.
     */
    private int getAudioTypeCode() {
        int audioTypeCode = 0;
        switch (audioType) {
            case WAV:
                audioTypeCode = 1;
                break;
            default:
                break;
        }
        return audioTypeCode;
    }

    /**
     * Every chunk is fed. When the engine runs in cloud mode, the elapsed time since
     * recordStartTime is also checked against a per-coreType limit: 18 s for English and Chinese
     * words, 38 s for English sentences, 295 s for the other listed types. Past the limit,
     * notifyRecordLengthOut fires on every further chunk, not once.
     */
    private void handleAudioData(byte[] data, int size) {
        Logger.debug(TAG, "playR");
        // usedServerType comes from selectServerTypeWhenAuto. Native mode, or AUTO that fell back
        // to native, applies no length limit.
        if (usedServerType != null && usedServerType.equals(CoreProvideTypeEnum.CLOUD.getValue())) {
            JSONObject request = startJson.optJSONObject("request");
            String coreType = request.optString("coreType");
            lastAudioTime = System.currentTimeMillis();
            long diff = lastAudioTime - recordStartTime;
            // optString returns "" rather than null for a missing key, so an unlisted or absent
            // coreType reaches the final else and is fed with no limit.
            if (coreType != null && coreType.equals(QuestionTypeEnum.EN_WORD_SCORE.getValue())) {
                feedAudio(data, size);
                if (diff >= 18 * 1000) {
                    logMessage("record timeout : en word");
                    notifyRecordLengthOut();
                }

            } else if (coreType != null && coreType.equals(QuestionTypeEnum.EN_SENT_SCORE.getValue())) {
                feedAudio(data, size);
                if (diff >= 38 * 1000) {
                    logMessage("record timeout : en sent");
                    notifyRecordLengthOut();
                }

            } else if (coreType != null && coreType.equals(QuestionTypeEnum.EN_PRED_SCORE.getValue())) {
                feedAudio(data, size);
                if (diff >= 295 * 1000) {
                    logMessage("record timeout : en pred");
                    notifyRecordLengthOut();
                }
            } else if (coreType != null && coreType.equals(QuestionTypeEnum.CN_WORD_SCORE.getValue())) {
                feedAudio(data, size);
                if (diff >= 18 * 1000) {
                    logMessage("record timeout : cn word");
                    notifyRecordLengthOut();
                }
            } else if (coreType != null && coreType.equals(QuestionTypeEnum.CN_SENT_SCORE.getValue())) {
                feedAudio(data, size);
                if (diff >= 295 * 1000) {
                    logMessage("record timeout : cn sent");
                    notifyRecordLengthOut();
                }
            } else if (coreType != null && coreType.equals(QuestionTypeEnum.CN_PRED_SCORE.getValue())) {
                feedAudio(data, size);
                if (diff >= 295 * 1000) {
                    logMessage("record timeout : cn pred");
                    notifyRecordLengthOut();
                }
            } else {
                feedAudio(data, size);
            }
        } else {
            feedAudio(data, size);
        }
    }

    /**
     * Same limit check as handleAudioData but only for the English types, and the check runs
     * before feeding. Feeding goes through the executor with a finish status; a null
     * streamRecorder clears isStart and stops the native session.
     */
    @Deprecated
    private void handleAudioDataLegacy(byte[] data, int size, final AtomicBoolean isStart, int recordFinishStatus) {
        Logger.debug(TAG, "playR");
        if (streamRecorder == null) {
            if (isStart != null) {
                isStart.compareAndSet(true, false);
            }
            stopNative();
            return;
        }

        if (usedServerType != null && usedServerType.equals(CoreProvideTypeEnum.CLOUD.getValue())) {
            JSONObject request = startJson.optJSONObject("request");
            String coreType = request.optString("coreType");
            lastAudioTime = System.currentTimeMillis();
            long diff = lastAudioTime - recordStartTime;
            if (coreType != null && coreType.equals(QuestionTypeEnum.EN_WORD_SCORE.getValue())) {
                // word 评测 时间校验
                if (diff >= 18 * 1000) {
                    logMessage("record timeout : word");
                    notifyRecordLengthOut();
                }
                feedAudioAsync(data, size, recordFinishStatus);
            } else if (coreType != null && coreType.equals(QuestionTypeEnum.EN_SENT_SCORE.getValue())) {
                if (diff >= 38 * 1000) {
                    logMessage("record timeout : sent");
                    notifyRecordLengthOut();
                }
                feedAudioAsync(data, size, recordFinishStatus);
            } else if (coreType != null && coreType.equals(QuestionTypeEnum.EN_PRED_SCORE.getValue())) {
                if (diff >= 295 * 1000) {
                    logMessage("record timeout : pred");
                    notifyRecordLengthOut();
                }
                feedAudioAsync(data, size, recordFinishStatus);
            } else {
                feedAudioAsync(data, size, recordFinishStatus);
            }
        } else {
            feedAudioAsync(data, size, recordFinishStatus);
        }
    }

    // 停止录音
    public void stop() {
        // Stops only the recorder. The native stop happens in its onRecordStop callback, so this
        // has no native effect when the recorder is not running.
        Logger.debug(TAG, "stop");
        Logger.info(TAG, "stop:  run  ");

        XSAudioRecorder.getInstance().stop();
    }

    /**
     * Stops the native session. The result arrives asynchronously through the ssound_start
     * callback; failure gives 70002.
     */
    private void stopNative() {
        Logger.debug(TAG, "stopNative");
        long startTime = System.currentTimeMillis();
        Logger.info(TAG, "stopNative: start   : " + startTime);
        int ret = SSound.ssound_stop(engineHandle);
        Logger.info(TAG, "stopNative:  end    : " + (System.currentTimeMillis() - startTime));
        if (ret != 0) {
            notifyError(70002, "engine stop error");
        }
        logThread("ssound_stop", Thread.currentThread().getId());
    }

    /**
     * 取消录音
     */
    public void cancel() {
        // The recorder's onCancel callback then cancels the native session.
        Logger.debug(TAG, "cancel");
        XSAudioRecorder.getInstance().cancel();
    }

    /**
     * Failure gives 70003.
     */
    private void cancelNative() {
        Logger.debug(TAG, "cancelNative");
        int ret = SSound.ssound_cancel(engineHandle);
        if (ret != 0) {
            notifyError(70003, "cancel error");
        }
        logThread("ssound_cancel", Thread.currentThread().getId());
    }

    /**
     * 静默取消录音
     */
    public void cancelQuiet() {
        // recording is cleared only when the recorder confirms the cancel.
        Logger.debug(TAG, "cancelQuiet");
        boolean isCancelSuccess = XSAudioRecorder.getInstance().cancel();
        if (isCancelSuccess) {
            recording = false;
        }
    }

    /**
     * 取消或者释放 原生 engine 的资源
     */
    public void cancelOrDelete() {
        // While recording, this goes through the recorder's quiet cancel; otherwise the native
        // engine is deleted right away.
        if (XSAudioRecorder.getInstance().isRecording()) {
            XSAudioRecorder.getInstance().cancelQuiet();
        } else {
            delete();
        }
    }


    /**
     * 释放 原生 engine 的资源
     */
    public void delete() {
        // After this the result, audio error and IP listeners are null, so later notifications are
        // dropped. engineHandle is reset to 0 and engineReady to false.
        Logger.debug(TAG, "delete");
        // Runs even when engineHandle is already 0.
        int ret = SSound.ssound_delete(engineHandle);
        engineHandle = 0;
        engineReady = false;
        if (ret != 0) {
            // Failure is reported before the listeners are cleared, so 70010 still reaches them.
            notifyError(70010, "delete error");
        }
        logThread("ssound_delete", Thread.currentThread().getId());
        // Detaching the resolver stops late DNS answers from calling newEngine on this deleted
        // engine.
        if (null != authClient) {
            authClient.setListener(null);
        }
        resultListener = null;
        audioErrorCallback = null;
        seIpCallback = null;

    }

    /**
     * playbackWithUrl
     */
    public void playback(String url) {
        // Only URLs containing ".wav", ".pcm" or ".m" are played; others are ignored without a
        // callback. ".m" matches as a substring, so "x.mp3" passes. Exceptions, including a null
        // streamPlayer before engine creation, are caught and printed.
        Logger.debug(TAG, "playback: " + url);
        try {
            if (url != null && (url.contains(".wav") || url.contains(".pcm") || url.contains(".m"))) {
                streamPlayer.play(url, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onAudioPlayCompeleted() {
                        notifyPlayCompleted();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filter as playback, but goes through the player's playWithInterrupt.
     */
    public void playWithInterrupt(String url) {
        Logger.debug(TAG, "playWithInterrupt: " + url);
        try {
            if (url != null && (url.contains(".wav") || url.contains(".pcm") || url.contains(".m"))) {
                streamPlayer.playWithInterrupt(url, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onAudioPlayCompeleted() {
                        notifyPlayCompleted();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same extension filter to the latest recordPath before delegating.
     */
    public void playWithInterruptLast() {
        Logger.debug(TAG, "playWithInterrupt: " + recordPath);
        if (!TextUtils.isEmpty(recordPath)
                && (recordPath.contains(".wav") || recordPath.contains(".pcm") || recordPath.contains(".m"))) {
            playWithInterrupt(recordPath);
        }
    }

    /**
     * Playback of playing recorded user's soundFile
     */
    public void playbackLast() {
        // Plays the latest recording when recordPath passes the extension filter.
        Logger.debug(TAG, "playback");
        try {
            if (recordPath != null && (recordPath.contains(".wav") || recordPath.contains(".pcm") || recordPath.contains(".m"))) {
                streamPlayer.play(recordPath, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onAudioPlayCompeleted() {
                        notifyPlayCompleted();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止回放
     */
    public void stopPlayBack() {
        // Not wrapped in try, so it needs streamPlayer to have been created by newEngine.
        Logger.debug(TAG, "stopPlayBack");
        streamPlayer.stop();
    }

    /**
     * Runs on the caller's thread: the recorder callback, or writeAudioData for custom audio. The
     * buffer listener sees each chunk before the native engine does.
     */
    private void feedAudio(byte[] data, int size) {
        Logger.debug("ssoundFeed", "end flag:   data: " + Arrays.toString(data));
        notifyRecordingBuffer(data, size);
        int ret = SSound.ssound_feed(engineHandle, data, size);
        // A failed feed calls stop(), which stops the recorder; its onRecordStop callback then
        // stops the native session.
        if (ret != 0) {
            stop();
        }
        logThread("ssound_feed", Thread.currentThread().getId());
    }

    /**
     * Queued on the executor so feeds stay in order with start and the other queued work. After
     * feeding, status 101 stops and 102 cancels the native session; any other value leaves it
     * running.
     */
    private void feedAudioAsync(final byte[] data, final int size, final int recordFinishStatus) {
        Logger.debug("ssoundFeed", "end flag: " + recordFinishStatus + "  data: " + Arrays.toString(data));
        if (executor.isShutdown()) {
            // 线程池已经被关闭
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                notifyRecordingBuffer(data, size);
                int ret = SSound.ssound_feed(engineHandle, data, size);
                if (ret != 0) {
                    stop();
                }
                logThread("ssound_feed", Thread.currentThread().getId());
                // judge finish or cancel: 101 = 完成, 102 = 取消
                switch (recordFinishStatus) {
                    case 101:
                        stopNative();
                        break;
                    case 102:
                        cancelNative();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 外部调用ssound_start
     */
    private int ssoundStart(byte[] token) {
        // Starts a native session with the current startJson. The callback passes only
        // RESULT_MESSAGE_TYPE replies to onSoundResult, as strings trimmed of padding; other
        // replies are ignored, and the callback always returns 0. A non-zero start result calls
        // stop(), and an exception returns -1.
        Logger.debug(TAG, "SSoundStart");
        try {
            logThread("ssound_ssound_start_test", Thread.currentThread().getId());
            int ret = SSound.ssound_start(engineHandle, startJson.toString(), token, new SSound.ssound_callback() {
                @Override
                public int run(byte[] arg0, int nReply, byte[] buf, int length) {
                    logThread("ssound_ssound_start", Thread.currentThread().getId());
                    if (nReply == SSound.RESULT_MESSAGE_TYPE) {
                        String outputString = new String(buf, 0, length).trim();
                        // An empty result is logged natively and still forwarded.
                        if (outputString.isEmpty()) {
                            SSound.ssound_log(engineHandle, " empty result：" + outputString);
                        }
                        onSoundResult(outputString);
                        return 0;
                    }
                    return 0;
                }
            }, appContext);
            if (ret != 0) {
                stop();
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    //---------------------------------------------配置钩子区--------------------------------------------

    /*---------------------------------------build JsonObject Cfg----(How)-----------------------------------------------------*/
    /**
     * 根据核心提供类型 构造 initJson 的 cloud / native 配置
     *
     * @param cloudUrl 云端评测地址
     */
    private void buildEngineJson(String cloudUrl) throws JSONException {
        // AUTO adds both the cloud and native sections, CLOUD only cloud, NATIVE only native.
        // Existing keys are overwritten and none are removed.
        Logger.debug(TAG, "buildEngineJson");
        /* CloudConfig构造 */
        if (coreProvideType == CoreProvideTypeEnum.AUTO) {
            addCloudInitJson(cloudUrl);
            /* NativeConfig构造 */
            addNativeInitJson();
        } else if (coreProvideType == CoreProvideTypeEnum.CLOUD) {
            addCloudInitJson(cloudUrl);
        } else if (coreProvideType == CoreProvideTypeEnum.NATIVE) {
            addNativeInitJson();
        }
    }

    private void addNativeInitJson() throws JSONException {
        Logger.debug(TAG, "addNativeInitJson");
        initJson.put("native", buildNativeJson());
    }

    private void addCloudInitJson(String cloudUrl) throws JSONException {
        // Timeouts and enableAsync are read at this moment, so change them before startInit to
        // affect the engine.
        Logger.debug(TAG, "addCloudInitJson");
        JSONObject jCloud = new JSONObject().put("enable", 1)
                .put("server", cloudUrl)
                .put("connectTimeout", connectTimeout)
                .put("serverTimeout", serverTimeout)
                .put("enableAsync", enableAsync);
        initJson.put("cloud", jCloud);
    }

    private JSONObject buildNativeJson() {
        // Extracts to the user or default folder first. On failure it clears userNativeZipPath and
        // extracts to the default location; a second failure deletes any existing engine and
        // reports 70014. The resulting path is then turned into the native resource config.
        Logger.debug(TAG, "buildNativePath");
        // 用户 自定义路径
        String userDefinedPath = resolveNativeZipPath();
        nativePath = zipManager.unzipResourceTo(
                getResourceName(),
                userDefinedPath,
                shareType,
                new ZipMD5Manager.DecErrorCallback() {
                    @Override
                    public void decErrorCallback(Exception error) {
                        userNativeZipPath = "";
                        logMessage(
                                "第一次解析zip资源失败 ：" + " error_msg = "
                                        + error.getMessage() + " cause = " + error.getCause() + " LocalizedMessag = "
                                        + error.getLocalizedMessage());
                        // 第二次 按照默认路径 再次解压
                        nativePath = zipManager.unzipResource(getResourceName(), shareType, new ZipMD5Manager.DecErrorCallback() {
                            @Override
                            public void decErrorCallback(Exception error_second) {
                                String error_msg = error_second.getMessage();
                                logMessage("第二次解析zip资源失败 ：" + " error_msg = "
                                        + error_msg + " cause = " + error_second.getCause() + " LocalizedMessag = "
                                        + error_second.getLocalizedMessage());
                                if (engineHandle != 0) {
                                    delete();
                                }
                                notifyError(70014, error_msg);
                            }
                        }).toString();
                    }
                }).toString();

        // nativePath is kept in the field as well as passed on, so it always holds the latest
        // extraction path.
        JSONObject nativeZipJson = buildNativeZipJson(nativePath);
        logMessage("buildNativePath: " + nativeZipJson.toString());
        return nativeZipJson;
    }

    protected String userNativeZipPath;

    private String resolveNativeZipPath() {
        // A non-empty user path always wins.
        if (!TextUtils.isEmpty(userNativeZipPath)) {
            return userNativeZipPath;
        }
        // The regex drops the last dot and what follows it, so "resource_en.zip" gives "<resource
        // dir>/resource_en".
        File defaultFile = new File(StorageUtil.getResourceDir(appContext),
                getResourceName().replaceAll("\\.[^.]*$", ""));
        return defaultFile.getPath();
    }

    /**
     * 返回拼接好的离线评测资源包名称
     *
     * @return resource name
     */
    public String getResourceName() {
        // A custom nativeZipName wins. Otherwise English gives "resource_en.zip", Chinese gives
        // "resource_cn.zip", and any other type gives "resource.zip".
        if (!TextUtils.isEmpty(nativeZipName)) {
            return nativeZipName;
        }
        return shareType == OffLineSourceEnum.SOURCE_EN ? "resource_en.zip" :
                shareType == OffLineSourceEnum.SOURCE_CH ? "resource_cn.zip" : "resource.zip";
    }

    private JSONObject buildNativeZipJson(String unzipPath) {
        // Starts with shareType and an optional authenServer. SOURCE_BOTN registers both
        // languages, SOURCE_CH only Chinese, and any other type only English. A JSON error returns
        // whatever had been added so far.
        JSONObject nativeZipJson = new JSONObject();
        try {
            nativeZipJson.put("shareType", shareType.getValue());
            if (!TextUtils.isEmpty(authenServer)) {
                nativeZipJson.put("authenServer", authenServer);
            }
            switch (shareType) {
                case SOURCE_BOTN:
                    addCnScoreResources(nativeZipJson, unzipPath);
                    addEnScoreResources(nativeZipJson, unzipPath);
                    break;
                case SOURCE_CH:
                    addCnScoreResources(nativeZipJson, unzipPath);
                    break;
                default:
                    addEnScoreResources(nativeZipJson, unzipPath);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "nativeZipJson: " + nativeZipJson);
        return nativeZipJson;
    }

    private void addCnScoreResources(JSONObject noJson, String unzipPath) {
        try {
            // A missing folder makes listFiles return null, and no resources are added.
            File[] files = new File(unzipPath + "/eval/bin").listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                // Only names starting with "chn" count. The second dot-separated part picks the
                // key: "chn.wrd.bin" gives cn.word.score, "chn.snt.bin" gives cn.sent.score, and
                // "chn.pred.bin" gives cn.pred.score. Names without a dot are skipped.
                if (fileName.startsWith("chn")) {
                    String[] partition = fileName.split("\\.");
                    if (partition.length >= 2) {
                        String type = partition[1];
                        String name;
                        if (TextUtils.equals("wrd", type)) {
                            name = "cn.word.score";
                        } else {
                            if (TextUtils.equals("snt", type)) {
                                name = "cn.sent.score";
                            } else {
                                name = "cn." + type + ".score";
                            }
                        }
                        // When two files map to the same key, the later one in listFiles order
                        // replaces the earlier one.
                        noJson.put(name, buildResJson(unzipPath + "/eval/bin/" + fileName));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addEnScoreResources(JSONObject noJson, String unzipPath) {
        try {
            File[] files = new File(unzipPath + "/eval/bin").listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                // Same mapping for names starting with "eng": "eng.wrd.bin" gives en.word.score,
                // "eng.snt.bin" gives en.sent.score, and other parts give en.<part>.score.
                if (fileName.startsWith("eng")) {
                    String[] partition = fileName.split("\\.");
                    if (partition.length >= 2) {
                        String type = partition[1];
                        String name;
                        if (TextUtils.equals("wrd", type)) {
                            name = "en.word.score";
                        } else {
                            if (TextUtils.equals("snt", type)) {
                                name = "en.sent.score";
                            } else {
                                name = "en." + type + ".score";
                            }
                        }
                        noJson.put(name, buildResJson(unzipPath + "/eval/bin/" + fileName));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The public setValue lets any caller change a constant's string, and the change is seen by
     * every user of that constant.
     */
    public enum coreType {
        /**
         * enWord
         */
        enWord("en.word.score"),
        /**
         * enSent
         */
        enSent("en.sent.score");

        private String value;

        coreType(String value) {
            this.setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * The comparisons in this class use CoreProvideTypeEnum, not this nested enum, even though it
     * shares its name with the coreProvideType field.
     */
    public enum coreProvideType {
        CLOUD("cloud"),
        NATIVE("native"),
        AUTO("auto");

        private String value;

        coreProvideType(String value) {
            this.setValue(value);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    /**
     * Wraps a resource path as {"res": path}.
     */
    private JSONObject buildResJson(String res) {
        JSONObject json = new JSONObject();
        try {
            json.put("res", res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /*---------------------------------------build JsonObject Vad----(When)-----------------------------------------------------*/

    private void addVadInitJson() throws JSONException {
        // Only runs when VAD is on. Turning VAD off does not remove a "vad" section left in an
        // initJson that is reused.
        Logger.debug(TAG, "buildAvdInitJson");
        // vad 功能
        if (vadEnabled) {
            JSONObject jvad = new JSONObject();
            jvad.put("enable", 1);
            jvad.put("res", resolveVadPath());
            // Example: frontVadTime 2000 gives maxBeginSil 66.
            jvad.put("maxBeginSil", frontVadTime / 30);
            // Example: backVadTime 2000 gives rightMargin 40.
            jvad.put("rightMargin", backVadTime / 50);
            initJson.put("vad", jvad);
        }
    }

    private String resolveVadPath() throws JSONException {
        // Looks up the path on every call when checkResource is true; otherwise the first path
        // found is cached and reused.
        Logger.debug(TAG, "buildAvdPath");
        if (checkResource) {
            vadPath = StorageUtil.getResourcePath(appContext, VadConfig.resourceName);
        } else if (vadPath == null) {
            vadPath = StorageUtil.getResourcePath(appContext, VadConfig.resourceName);
        }
        return vadPath;
    }

    private void addVadStartJson() {
        // Adds {"vadEnable": 1} to startJson when VAD is on. Nothing removes it when VAD is later
        // turned off, and errors are only printed.
        Logger.debug(TAG, "buildAvdStartJson");
        try {
            // vad 功能
            if (vadEnabled) {
                JSONObject jvad = new JSONObject();
                jvad.put("vadEnable", 1);
                startJson.put("vad", jvad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectServerTypeWhenAuto() {
        // CLOUD and NATIVE are used as they are. For AUTO it asks NativeSupportChecker whether the
        // cloud is reachable, writes the chosen mode into startJson and records it in
        // usedServerType, which handleAudioData uses for its length limits.
        Logger.debug(TAG, "selectServerTypeWhenAuto");
        try {
            if (coreProvideType == CoreProvideTypeEnum.CLOUD) {
                usedServerType = CoreProvideTypeEnum.CLOUD.getValue();
                return;
            }
            if (coreProvideType == CoreProvideTypeEnum.NATIVE) {
                usedServerType = CoreProvideTypeEnum.NATIVE.getValue();
                return;
            }
            if (!NativeSupportChecker.getInstance().isCloudAvailable(appContext)) {
                startJson.put("coreProvideType", CoreProvideTypeEnum.NATIVE.getValue());
                usedServerType = CoreProvideTypeEnum.NATIVE.getValue();
            } else {
                startJson.put("coreProvideType", CoreProvideTypeEnum.CLOUD.getValue());
                usedServerType = CoreProvideTypeEnum.CLOUD.getValue();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a trailing slash to recordDir itself, then appends the name and the audioType
     * extension.
     */
    @NonNull
    private String getRecordFilePath(String coreName) {
        Logger.debug(TAG, "getRecordFilePath: " + coreName);
        if (!recordDir.endsWith("/")) {
            recordDir += "/";
        }
        String audioExtension = audioType.getValue();
        return recordDir + coreName + "." + audioExtension;
    }

    @NonNull
    private String resolveRecordFile(@NonNull String coreName) {
        // A recordDir ending in an audio suffix is treated as a fixed file, so every recording
        // overwrites the same path.
        if (recordDir.endsWith("." + AudioTypeEnum.WAV.getValue())
                || recordDir.endsWith("." + AudioTypeEnum.PCM.getValue())
                || recordDir.endsWith(".m")) {
            return recordDir;
        }
        // The separator is added to the field itself, so later calls skip this step.
        if (!recordDir.endsWith(File.separator)) {
            recordDir += File.separator;
        }
        return recordDir + coreName;
    }

    /**
     * 外部 借口调用 start
     */
    public void startWithCustomAudio() {
        // Same checks as start except the permission check, and it runs on the caller's thread.
        // The caller then pushes audio with writeAudioData and ends with forceStop or forceCancel.
        Logger.debug(TAG, "startWithCustomAudio");
        if (!engineReady) {
            notifyError(60002, "Engine is reIniting.");
            return;
        }
        // 引擎没释放 禁略点击
        if (recording) {
            notifyError(70012, "Please try again later.");
            return;
        }
        if (isWarrantTimeout(true)) {
            notifyError(70017, "warrantId timeout");
            return;
        }
        if (isWarrantTimeout(false) && warrantIdNeedUpdateCallback != null) {
            warrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
        }
        // Without this step the start config would lack the VAD flag and the concrete mode.
        addVadStartJson();
        selectServerTypeWhenAuto();
        logMessage("StartCfg" + startJson.toString());
        byte[] token = new byte[64];
        int ret = ssoundStart(token);
        notifyTokenId(new String(token).trim());
        notifyRequestId(new String(token).trim());
        if (ret != 0) {
            return;
        }
        recordStartTime = System.currentTimeMillis();
        // Set here directly, because no recorder callback exists on this path.
        recording = true;
        notifyBegin();
        writeMuteIfNeeded();
    }

    /**
     * Custom audio follows the same path as microphone chunks, including the cloud length limits.
     */
    public void writeAudioData(byte[] data, int size) {
        handleAudioData(data, size);
    }

    /**
     * Stops the native session directly, without the recorder, and reports onRecordStop.
     */
    public void forceStop() {
        recording = false;
        stopNative();
        notifyRecordStop();
    }

    /**
     * Cancels the native session directly and reports onRecordStop.
     */
    public void forceCancel() {
        recording = false;
        cancelNative();
        notifyRecordStop();
    }

    /**
     * Only with openEvalStability and WAV evaluation audio. It feeds one block of silence sized by
     * the sample settings, and the feed result is not checked.
     */
    private void writeMuteIfNeeded() {
        if (openEvalStability && audioTypeForEva == AudioTypeForEvaEnum.WAV) {
            // 写 静音数据
            byte[] mute = createSilence();
            int muteSize = mute.length;
            SSound.ssound_feed(engineHandle, mute, muteSize);
            Logger.debug(TAG, "writing mute:   " + mute + "  ,length: " + muteSize);
        }

    }


    /**
     * 外部 借口调用 start 音频文件流
     * <p>
     * （非运行在主线程）
     *
     * @param path 音频文件路径
     */
    public void startWithPCM(String path) {
        // Runs entirely on the caller's thread. It skips the permission and VAD steps, never sets
        // recording, and sends no onBegin. It feeds the file in chunks and then always stops the
        // native session.
        Logger.debug(TAG, "startWithPCM: " + path);
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }

            if (!engineReady) {
                notifyError(60002, "Engine is reIniting.");
                return;
            }

            // 引擎没释放 禁略点击
            if (recording) {
                notifyError(70012, "Please try again later.");
                return;
            }
            if (isWarrantTimeout(true)) {
                notifyError(70017, "warrantId timeout");
                return;
            }
            if (isWarrantTimeout(false) && warrantIdNeedUpdateCallback != null) {
                warrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
            }
            selectServerTypeWhenAuto();
            logMessage("StartCfg" + startJson.toString());
            byte[] token = new byte[64];
            int ret = ssoundStart(token);
            notifyTokenId(new String(token).trim());
            notifyRequestId(new String(token).trim());
            if (ret != 0) {
                return;
            }

            // The buffer holds 4096 bytes, but each read asks for 4096 / 4 = 1024.
            byte[] buffer = new byte[4096];
            try {
                InputStream is = new FileInputStream(path);
                int size;
                writeMuteIfNeeded();
                // Example: a 10000-byte file gives nine 1024-byte feeds and one of 784, then read
                // returns -1 and the loop ends.
                while ((size = is.read(buffer, 0, buffer.length / 4)) > 0) {
                    // A failed feed leaves the loop early; the stop further down still runs.
                    int feedResult = SSound.ssound_feed(engineHandle, buffer, size);
                    if (feedResult != 0) {
                        break;
                    }
                }
                is.close();
            } catch (IOException e) {
                // After reporting 70011, execution still reaches stopNative.
                notifyError(70011, "feed audio data fail");
            }
            stopNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志上传接口
     *
     * @param appKey         appKey
     * @param secretKey      secretKey
     * @param logUploadAgent 回调监听
     */
    public static void uploadLog(Context context, String appKey, String secretKey, UploadLogListener logUploadAgent) {
        // Static, so logs can be uploaded without building an engine.
        LogUploader.getInstance().upload(context, appKey, secretKey, logUploadAgent);
    }


    //---------------------------------------------信号报错区----------------------------------------------

    /**
     * 引擎错误  callBack
     *
     * @param errId  错误 id
     * @param errMsg 错误消息
     */
    protected void notifyError(int errId, String errMsg) {
        // Every engine error goes through notifyEnd, which also handles local logging.
        notifyEnd(errId, errMsg);
    }

    /**
     * 根据结果 json 通知错误
     *
     * @param json resultJasonCombinedError
     */
    protected void notifyErrorFromJson(String json) {
        // Unparsable JSON gives code -1 and an empty message. Parsable JSON without errId gives 0,
        // because optInt falls back to 0.
        ResultBody resultBody = parseResultBody(json);
        notifyEnd(resultBody.getCode(), resultBody.getMessage());
    }

    /**
     * Missing fields become "", and request_id is read from params.request. The raw JSON is always
     * kept on the result.
     */
    protected ResultBody parseResultBody(String json) {
        String tokenId = "";
        String applicationId = "";
        String recordId = "";
        String requestId = "";
        String message = "";
        int errId = -1;
        try {
            JSONObject root = new JSONObject(json);
            tokenId = root.optString("tokenId");
            applicationId = root.optString("applicationId");
            recordId = root.optString("recordId");
            errId = root.optInt("errId");
            message = root.optString("error");
            JSONObject params = root.optJSONObject("params");
            if (params != null) {
                JSONObject request = params.optJSONObject("request");
                if (request != null) {
                    requestId = request.optString("request_id");
                }
            }
        } catch (Exception ignore) {
        }
        ResultBody resultBody = new ResultBody();
        resultBody.setTokenId(tokenId);
        resultBody.setApplicationId(applicationId);
        resultBody.setRecordId(recordId);
        resultBody.setCode(errId);
        resultBody.setMessage(message);
        resultBody.setRequestId(requestId);
        resultBody.setJson(json);
        return resultBody;
    }

    //---------------------------------------------代理日志区----------------------------------------------

    /**
     * 输出日志
     *
     * @param msg 日志内容
     */
    private void logMessage(String msg) {
        Logger.info(TAG, msg);
    }

    /**
     * 输出 线程Id
     *
     * @param method   log本方法名
     * @param threadId 线程id
     */
    private void logThread(String method, long threadId) {
        Logger.info(method, "线程ID：" + threadId);
    }

    /**
     * The copy is made through toString, so removing secretKey leaves initJson itself untouched.
     * It returns null when there is no config or the copy fails.
     */
    private String initCfgForLog() {
        if (initJson == null) {
            return null;
        }
        try {
            JSONObject copy = new JSONObject(initJson.toString());
            copy.remove("secretKey");
            return copy.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    //---------------------------------------------信号监听区----------------------------------------------
    /**
     * 评测结果 Json String 回调
     *
     * @param resultString resultJasonCombined
     */
    protected abstract void onSoundResult(String resultString);

    /**
     * 返回评测 tokenId
     */
    private void notifyTokenId(String tokenId) {
        // Not called for the request-id listener; notifyRequestId handles that separately.
        if (evalTokenIdCallback != null) {
            evalTokenIdCallback.onGetEvalTokenId(tokenId);
        }
    }

    /**
     * 返回评测 requestId
     */
    private void notifyRequestId(String requestId) {
        if (evalRequestIdCallback != null) {
            evalRequestIdCallback.onGetEvalRequestId(requestId);
        }
    }


    /**
     * 通知 开始录音
     */
    protected void notifyBegin() {
        if (resultListener != null) {
            resultListener.onBegin();
        }
    }

    /**
     * 通知 评测结果
     *
     * @param result resultJasonCombined
     */
    protected void notifyResult(JSONObject result) {
        if (resultListener != null) {
            Logger.info(TAG, "notifyResult: ");
            resultListener.onResult(result);
        }
    }

    /**
     * 通知 实时评测结果
     *
     * @param partResult resultJasonCombined
     */
    protected void notifyRealTimeResult(JSONObject partResult) {
        // Only listeners that also implement OnRealTimeResultListener receive partial results;
        // other listeners get nothing.
        if (resultListener != null && resultListener instanceof OnRealTimeResultListener) {
            OnRealTimeResultListener listener = (OnRealTimeResultListener) resultListener;
            listener.onRealTimeEval(partResult);
        }
    }

    /**
     * 通知 结束 (错误码及错误信息)
     *
     * @param errId  error code
     * @param errMsg error message
     */
    protected void notifyEnd(int errId, String errMsg) {
        // A non-zero code is written locally with the version, the message, the init config
        // without secretKey, the start config, the OS release and the device model. Code 0 skips
        // the log but still reaches both callbacks.
        if (logEnabled && errId != 0) {
            LocalLog.write("BaseSingEngine", String.format("version:%s;\terrorCode:%d;\terrorMsg:%s;\tinitCfg:%s;\tstartCfg:%s;\tsystem:%s;\tmodel:%s",
                    sdkVersion, errId, errMsg, initCfgForLog(), startJson, Build.VERSION.RELEASE, Build.MODEL));
        }
        if (resultListener != null) {
            resultListener.onEnd(errId, errMsg);
        }
        // This callback gets a new ResultBody with only code and message set.
        if (onEndCallback != null) {
            ResultBody resultBody = new ResultBody();
            resultBody.setCode(errId);
            resultBody.setMessage(errMsg);
            onEndCallback.onEnd(resultBody);
        }
    }


    /**
     * 通知 音量 值
     *
     * @param volume setVolumeCallBack
     */
    protected void notifyUpdateVolume(int volume) {
        if (resultListener != null) {
            resultListener.onUpdateVolume((volume));
        }
    }

    /**
     * 通知 前端静音检测超时
     */
    protected void notifyFrontVadTimeOut() {
        if (resultListener != null) {
            resultListener.onFrontVadTimeOut();
        }
    }


    /**
     * 通知 后端静音检测超时
     */
    protected void notifyBackVadTimeOut() {
        if (resultListener != null) {
            resultListener.onBackVadTimeOut();
        }
    }


    /**
     * 录音输出缓冲区
     *
     * @param data byte[]
     * @param size int
     */
    protected void notifyRecordingBuffer(byte[] data, int size) {
        if (resultListener != null) {
            resultListener.onRecordingBuffer(data, size);
        }
    }

    /**
     * 录制超过限定时长后回调
     */
    protected void notifyRecordLengthOut() {
        if (resultListener != null) {
            resultListener.onRecordLengthOut();
        }
    }


    /**
     * 通知 准备就绪 状态
     */
    protected void notifyReady() {
        if (resultListener != null) {
            resultListener.onReady();
        }
    }

    /**
     * 通知 播放结束
     */
    protected void notifyPlayCompleted() {
        if (resultListener != null) {
            resultListener.onPlayCompeleted();
        }
    }

    /**
     * 通知 录音结束
     */
    protected void notifyRecordStop() {
        if (resultListener != null) {
            resultListener.onRecordStop();
        }
    }

    public String getVersion() {
        return sdkVersion;
    }

    protected void handleErrorResponse(String json) {
        // Servers are refreshed only when the current address came from DNS resolution.
        if (!ipResolved) {
            return;
        }

        // The five listed codes make the resolver refresh its server list and set engineReady to
        // false, so starts fail with 60002 until the engine is built again.
        ResultBody resultBody = parseResultBody(json);
        // 出现以下错误码时 刷新服务器地址
        boolean shouldRefreshServer = (resultBody.getCode() == 16385)
                || (resultBody.getCode() == 16386)
                || (resultBody.getCode() == 16387)
                || (resultBody.getCode() == 16388)
                || (resultBody.getCode() == 16389);
        if (shouldRefreshServer) {
            if (authClient != null) {
                authClient.refreshWssUrls();
                engineReady = false;
            }
        }
    }

    //-----------------------------内部接口回调------------------------------

    /**
     * 引擎返回动态ip地址信息回调
     */
    public interface SEIpCallback {
        /**
         * Called with the final address on every newEngine call, before the account check.
         */
        void onSEIp(String ipAddress);
    }

    /**
     * 评测结果及状态回调
     */
    public interface ResultListener {
        // 准备就绪 监听
        void onReady();

        // 播放结束 监听
        void onPlayCompeleted();

        // 录音结束 监听
        void onRecordStop();

        /**
         * Receives every error and end code from notifyEnd, 0 included. onReady, for example,
         * arrives on the executor thread rather than the main thread.
         */
        @Deprecated
        void onEnd(int resultCode, String message);

        // 开始录音 监听
        void onBegin();

        // 评测结果 监听
        void onResult(JSONObject resultJson);

        // 获取音量 监听
        void onUpdateVolume(int volume);

        // 前端 vad 超时
        void onFrontVadTimeOut();

        // 后端 vad 超时
        void onBackVadTimeOut();

        // 录音缓冲区
        void onRecordingBuffer(byte[] data, int size);

        // 录制超过限定时长后回调
        void onRecordLengthOut();
    }


    // 音频错误回调
    public interface AudioErrorCallback {
        /**
         * Gets the recorder's own error code; recording is already cleared when this runs.
         */
        void onAudioError(int errorCode);
    }

    // 设置参数 评测 token_id callBack
    @Deprecated
    public interface EvalReturnTokenIdCallback {
        @Deprecated
        void onGetEvalTokenId(String tokenId);
    }

    // 设置参数 评测 requestId callBack
    public interface EvalReturnRequestIdCallback {
        /**
         * Gets the same trimmed token string as the token-id callback.
         */
        void onGetEvalRequestId(String requestId);
    }

    // warrantId 需要更新回调
    public interface WarrantIdNeedUpdateCallback {
        // warrantId即将过期
        void onWarrantIdNeedUpdate();
    }

    // 日志上传结果回调
    public interface UploadLogListener {
        /**
         * Gets LogUploader's result for uploadLog.
         */
        void uploadLogCallback(int resultCode, String message);
    }

    /**
     * Implementing this instead of ResultListener is what lets notifyRealTimeResult deliver
     * partial results.
     */
    public interface OnRealTimeResultListener extends ResultListener {

        void onRealTimeEval(JSONObject jsonObject);
    }

}

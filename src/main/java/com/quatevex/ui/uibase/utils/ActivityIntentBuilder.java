package com.quatevex.ui.uibase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 跳转 Activity 方便的工具类
 * <pre>
 *     Use
 *     ActivityIntentBuilder.forActivity
 *     (this,TestActivity.class)                     //要跳转到的Activity
 *     .withBoolean("is_auth_success", isAuthSuccess)//put 需要的参数
 *     .withString("account_id", accountID)
 *     .startAndFinish();                 //开始跳转
 * <pre/>
 * <pre>
 *  在接收的Activity中
 *  boolean is_auth_success= ActivityIntentBuilder.fromActivityIntent(this).getBoolean("is_auth_success",false);//如果没有该参数默认返回flase
 *  String account_id = ActivityIntentBuilder.fromActivityIntent(this).getString("account_id");
 * <pre/>
 *
 *
 * If You want to start a new {@link Activity} from a {@link android.app.Service},
 *  use {@link #forContext(Context, Class)} instead.
 */
public class ActivityIntentBuilder {

    //不可以被实例化
    private ActivityIntentBuilder(){}

    private Intent intent;
    private Activity activity;
    private Context context;
    private Bundle extras;

    /**
     * 从 {@link Activity} 跳转至其他 Activity
     *
     * @param activity  最好是当前正在执行的activity
     * @param toClass   表示将要跳转的activity
     * @return ActivityIntentBuilder
     */
    public static ActivityIntentBuilder forActivity(Activity activity, Class<? extends Activity> toClass) {
        // Only activity is set and context stays null, so finish this builder with startActivity,
        // startAndFinish or startActivityForResult, not startFromContext.
        ActivityIntentBuilder builder = new ActivityIntentBuilder();
        builder.activity = activity;
        builder.intent = new Intent(activity, toClass);
        return builder;
    }

    /**
     * 需要添加新的flag：{@link Intent#FLAG_ACTIVITY_NEW_TASK }
     * 这里返回 ActivityIntentBuilder，可链式调用，需要手动调用
     * {@link ActivityIntentBuilder#startFromContext} 方法来启动，
     * 因为这里 builder 的 activity 是 null，而且 {@link ActivityIntentBuilder#startAndFinish}
     * 方法中默认会 finish 掉 activity，
     * 所以这里不自动调用 {@link ActivityIntentBuilder#startFromContext} 方法
     *
     */
    public static ActivityIntentBuilder forContext(Context context, Class<? extends Activity>
            toClass) {
        ActivityIntentBuilder builder = new ActivityIntentBuilder();
        builder.context = context;
        builder.intent = new Intent(context, toClass);
        // Android requires NEW_TASK when an activity is started from a non-activity Context such
        // as a Service. Only context is set here, so start with startFromContext.
        builder.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return builder;
    }

    /**
     * boolean 值
     */
    public ActivityIntentBuilder withBoolean(String key, boolean val) {
        // Extras are created on the first put. If nothing is added they stay null, and the start
        // methods skip putExtras.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(key, val);
        return this;
    }

    /**
     * intent 中添加 String
     */
    public ActivityIntentBuilder withString(String key, String val) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, val);
        return this;
    }

    /**
     * intent 中添加 int
     */
    public ActivityIntentBuilder withInt(String key, int val) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(key, val);
        return this;
    }

    /**
     * intent 中添加 long
     */
    public ActivityIntentBuilder withLong(String key, long val) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putLong(key, val);
        return this;
    }

    /**
     * intent 中添加 double
     */
    public ActivityIntentBuilder withDouble(String key, Double val) {
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        // val is unboxed to a primitive, so it must not be null.
        this.extras.putDouble(key, val);
        return this;
    }
    /**
     * intent 中添加 Serializable
     */
    public ActivityIntentBuilder withSerializable(String key, Serializable val) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable(key, val);
        return this;
    }
    /**
     * intent 中添加 Parcelable
     */
    public ActivityIntentBuilder withParcelable(String key, Parcelable val) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putParcelable(key, val);
        return this;
    }

    /**
     * intent 中添加 float
     */
    public ActivityIntentBuilder withFloat(String key, Float val) {
        if (extras == null) {
            extras = new Bundle();
        }
        // val is unboxed to a primitive, so it must not be null.
        extras.putFloat(key, val);
        return this;
    }


    /**
     * 在 {@link Intent} 中添加 flags
     */
    public ActivityIntentBuilder addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    /**
     * 添加 extras
     */
    public ActivityIntentBuilder withExtras(Bundle val) {
        // This replaces any extras added earlier rather than merging them, so call it before the
        // with* methods. A null argument gives an empty Bundle.
        extras = val == null ? new Bundle() : val;
        return this;
    }

    /**
     * 打开模式为 singleTop
     */
    public ActivityIntentBuilder withSingleTopFlags() {
        // With both flags, if the target is already in the task, the activities above it are
        // cleared and the existing instance receives the intent in onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return this;
    }

    /**
     * 开始 Activity
     */
    public void startActivity() {
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }


    public void startFromContext() {
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
    /**
     * Starts the activity and finishes current if necessary.
     */
    public void startAndFinish() {
        // The intent is dispatched before the current activity is finished. finish is skipped when
        // the activity is already finishing.
        startActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 开始 Activity for result
     */
    public void startActivityForResult(int requestCode) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity 需要接收 {@link Intent} 的 {@link Activity}
     */
    public static ActivityIntentBuilder fromActivityIntent(Activity activity) {
        ActivityIntentBuilder builder = new ActivityIntentBuilder();
        // After this method extras is never null, so the getters below can read it directly.
        Intent givenIntent = activity.getIntent();
        if (givenIntent != null) {
            builder.extras = givenIntent.getExtras();
        }
        if (builder.extras == null) {
            builder.extras = new Bundle();
        }
        return builder;
    }

    /**
     * @return extras
     */
    public Bundle getExtras() {
        // Builders from forActivity or forContext may have null extras. This returns a new empty
        // Bundle in that case, and that Bundle is not stored.
        return this.extras == null ? new Bundle() : this.extras;
    }

    /**
     * 获取 String 类型的值
     *
     * @param key {@link Intent#putExtra(String, String)} 传递的 key
     */
    public String getString(String key) {
        String value;
        // On LOLLIPOP and later a missing key gives "" instead of null. For example,
        // getString("absent") returns "" on API 21 but null on API 19.
        value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? extras.getString(key, "")
                : extras.getString(key);
        return value;
    }
    /**
     * 获取字符串数组
     */
    public List<String> getStringArrayList(String key) {
         // The getters expect non-null extras, as fromActivityIntent guarantees.
         return extras.getStringArrayList(key);
    }

    /**
     * 获取 boolean 类型的值
     *
     * @param key          {@link Intent#putExtra(String, boolean)} 传递的 key
     * @param defaultValue 默认值（未获取到值时使用）
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        return extras.getBoolean(key, defaultValue);
    }

    /**
     * 获取 long 类型的值
     *
     * @param key          {@link Intent#putExtra(String, long)} 传递的 key
     * @param defaultValue 默认值（未获取到值时使用）
     */
    public Long getLong(String key, long defaultValue) {
        return extras.getLong(key, defaultValue);
    }

    /**
     * 获取 int 类型的值
     *
     * @param key          {@link Intent#putExtra(String, int)} 传递的 key
     * @param defaultValue 默认值（未获取到值时使用）
     */
    public Integer getInt(String key, int defaultValue) {
        // A null or empty key returns defaultValue without a lookup. Only getInt and getDouble do
        // this.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return extras.getInt(key, defaultValue);
    }

    /**
     * 获取 float 类型的值
     *
     * @param key          {@link Intent#putExtra(String, float)} 传递的 key
     * @param defaultValue 默认值（未获取到值时使用）
     */
    public Float getFloat(String key, float defaultValue) {
        return extras.getFloat(key, defaultValue);
    }

    /**
     * 获取 double 类型的值
     *
     * @param key          {@link Intent#putExtra(String, double)} 传递的 key
     * @param defaultValue 默认值（未获取到值时使用）
     */
    public Double getDouble(String key, double defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return this.extras.getDouble(key, defaultValue);
    }

    /**
     * 获取序列化对象
     *
     * @param key          {@link Intent#putExtra(String, java.io.Serializable)} 传递的 key
     */
    public Serializable getSerializable(String key) {
        return extras.getSerializable(key);
    }

    /**
     * 获取 Parcelable 对象
     *
     * @param key          {@link Intent#putExtra(String, android.os.Parcelable)} 传递的 key
     */
    public <T extends Parcelable> T getParcelable(String key) {
        // T is inferred at the call site. If the stored object is another type, a
        // ClassCastException is thrown at the assignment.
        return extras.getParcelable(key);
    }
}

/*
 * Keeps one process-wide CoreData holder behind static methods, giving any code the Application, a
 * main-thread Handler, lazily built ParamsCacheManager instances and a StayTimeCounter. The holder
 * is created in attachBaseContext, replaced in onCreate, or created or updated by init, whichever
 * runs. All static getters except getContext read coreData without a null check, so one of these
 * must have run first. Creation of the caches and the counter is synchronized on the holder.
 */
package com.quatevex.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.quatevex.common.utils.params.ParamsCacheManager;
import com.quatevex.common.utils.StayTimeCounter;

public class Core extends Application{

    /**
     * Volatile so a thread other than the one running the lifecycle callbacks sees the assignment;
     * stays null until attachBaseContext or onCreate runs.
     */
    protected static volatile Core instance = null;

    private static CoreData coreData;

    public Core() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Replaces any CoreData made earlier in attachBaseContext or init, so caches and the
        // counter handed out before onCreate are not the ones returned afterwards.
        coreData = new CoreData(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Fills in only what is still missing, so a CoreData already created by init is kept here.
        if (instance == null) {
            instance = this;
        }
        if (coreData == null) {
            coreData = new CoreData(this);
        }
    }

    @Deprecated
    public static Core getInstance() {
        return instance;
    }

    public static Application getContext() {
        // Returns null rather than failing when neither the lifecycle callbacks nor init have run
        // yet.
        if (coreData == null) {
            return null;
        }
        return coreData.getApplication();
    }

    public static void init(Application application) {
        // A later call only swaps the Application and keeps the existing handler, caches and
        // counter.
        if (coreData == null) {
            coreData = new CoreData(application);
        } else {
            coreData.setApplication(application);
        }
    }

    public static Handler getMessageHandler() {
        return coreData.getMessageHandler();
    }

    public static ParamsCacheManager getParamsCacheManager() {
        return coreData.getDefaultParamsCache();
    }

    public static ParamsCacheManager getParamsCacheManager(String spName){
        return coreData.getNamedParamsCache(spName);
    }

    public static StayTimeCounter getStayTimeCount() {
        return coreData.getStayTimeCounter();
    }

    public static long getStayTime() {
        return coreData.getStayTime();
    }

    private static class CoreData {

        private Application application;
        private Handler messageHandler;
        private ParamsCacheManager defaultParamsCache;
        private final Map<String, ParamsCacheManager> namedParamsCaches = new HashMap<>();

        protected StayTimeCounter stayTimeCounter;

        public CoreData(Application application) {
            this.application = application;
            this.stayTimeCounter = new StayTimeCounter();
            // Bound to the main looper, so runnables posted through it run on the main thread
            // whichever thread posts them.
            this.messageHandler = new Handler(Looper.getMainLooper());
        }

        public Application getApplication() {
            return application;
        }

        public void setApplication(Application application) {
            this.application = application;
        }

        public Handler getMessageHandler() {
            return messageHandler;
        }

        public synchronized StayTimeCounter getStayTimeCounter(){
            if (stayTimeCounter == null) {
                stayTimeCounter = new StayTimeCounter();
            }
            return stayTimeCounter;
        }

        public synchronized ParamsCacheManager getDefaultParamsCache() {
            // Built only on the first request, so the putMemory call with maxTexture set to 0 runs
            // once, at creation, and not on later calls.
            if (defaultParamsCache == null) {
                defaultParamsCache = new ParamsCacheManager.Builder().setSpName("sp_common").build();
                defaultParamsCache.putMemory("maxTexture",0);
            }
            return defaultParamsCache;
        }

        /**
         * This map is separate from defaultParamsCache, so asking for "sp_common" here builds a
         * second manager rather than returning the default one.
         */
        public synchronized ParamsCacheManager getNamedParamsCache(String spName) {
            // One cache is kept per spName; later calls with the same name return that cache.
            ParamsCacheManager namedParamsCache = namedParamsCaches.get(spName);
            if (namedParamsCache == null) {
                namedParamsCache = new ParamsCacheManager.Builder().setSpName(spName).build();
                namedParamsCaches.put(spName, namedParamsCache);
            }
            return namedParamsCache;
        }

        public long getStayTime(){
            // Goes through the synchronized getter, so a counter is created if the field has been
            // cleared.
            return getStayTimeCounter().getStayTime();
        }

    }

}

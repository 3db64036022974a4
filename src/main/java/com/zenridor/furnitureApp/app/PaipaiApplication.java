/*
 * Sets up process-wide state when the app process starts. In the main process, or when the process
 * name cannot be found, it registers the application with the core library, publishes itself as a
 * static instance and configures the global image loader with memory, disk and download limits.
 * Other code reaches the application through getInstance(), which returns null before that setup
 * runs and in any process whose name differs from the package name. It can also start
 * TimeoutService on request and end the process outright.
 */
package com.zenridor.furnitureApp.app;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.service.TimeoutService;
import com.zenridor.furnitureApp.utils.AndroidUtils;
import com.jd.paipai.core.util.CoreLibrary;
import com.jd.paipai.core.util.PaiPaiLog;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class PaipaiApplication extends Application {

    /**
     * Assigned only in initAll(), so it stays null in secondary processes and before onCreate has
     * run.
     */
    static PaipaiApplication self = null;
    public static PaipaiApplication getInstance() {
        return self;
    }
    public int versionCode;

    @Override
    public void onCreate() {
        PaiPaiLog.i("PaipaiApplication", "onCreate  ");
        super.onCreate();
        // Looking the name up by pid tells the main process, which is named after the package,
        // apart from secondary processes that run the same Application class.
        String processName = AndroidUtils.getProcessNameByPid(this, android.os.Process.myPid());
        PaiPaiLog.i("PaipaiApplication", "onCreate processName= " + processName);
        PaiPaiLog.i("PaipaiApplication", "onCreate build.Version = " + Build.MODEL + "," + Build.VERSION.SDK+","+Build.VERSION.RELEASE);
        // A null name is treated as the main process, so setup still runs instead of leaving self
        // and the image loader unset.
        if (processName == null) {
            PaiPaiLog.i("PaipaiApplication", "onCreate processName ==null  ");
            initAll();
        } else if (processName.equals(getPackageName())) {
            PaiPaiLog.i("PaipaiApplication", "onCreate processName====== " + getPackageName());
            initAll();
        }
        
    }

    protected  void initAll() {
         // Injection runs before self is published and before the image loader is built, so
         // getInstance() callers get an instance whose core library is already set up.
         CoreLibrary.InJect(this);
         self=this;
         initImageLoader();
    }

    private void initTestData() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean init = sp.getBoolean("init", false);
        if(!init){
            sp.edit().putBoolean("init", true).commit();
              ImageLoader.getInstance().loadImage("",new ImageLoadingListener() {
            
                @Override
                public void onLoadingStarted(String imageUri, View view) {
            
                }
            
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            
                }
            
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                 
                }
            
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
            
                }
            });
        
        }
    }

    public void startService(){
        
        Intent intent = new Intent(this, TimeoutService.class);
        // Calls the framework's startService(Intent) overload; this intent has no action extra,
        // unlike the alarm intent that BaseActivity sends with action set to timeout.
        startService(intent);
    }

    /**
     * Ends this process; self, when initAll() ran in it, is told first.
     */
    public static void Exit() {
        if (self != null) {
            self.onTerminate();
        }
        // killProcess on the own pid ends the process, so any cleanup has to happen in
        // onTerminate() above.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Builds one global configuration and passes it to ImageLoader.init; any display call that
     * gives no options of its own uses the options built first.
     */
    private void initImageLoader() {
        // 显示图片的配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false) // 加载图片时不在内存中缓存
                .cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
                .considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY) //
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_error)
                .showImageForEmptyUri(R.drawable.default_error)
                .showImageOnFail(R.drawable.default_error)
                .resetViewBeforeLoading(false) // default
                .build(); // 创建配置过得DisplayImageOption对象
        // 缓存文件的目录
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                "furniture/CACHE");
        PaiPaiLog.i("PaipaiApplication", "cacheDir::"+cacheDir);
        // The memory limit is 6 * 1024 * 1024 = 6,291,456 bytes and the disk limit is 200 * 1024 *
        // 1024 = 209,715,200 bytes in at most 2000 files. Downloads time out after 5,000 ms to
        // connect and 30,000 ms to read.
        DiskCache diskCache;
        // If the size-limited LRU disk cache cannot be opened in cacheDir, the IOException is
        // caught and an UnlimitedDiscCache on the same directory is used, which has neither the
        // 200 MiB limit nor the 2000-file limit.
        try {
            diskCache = new LruDiscCache(cacheDir, null, new HashCodeFileNameGenerator(), 200 * 1024 * 1024, 2000);
        } catch (IOException e) {
            diskCache = new UnlimitedDiscCache(cacheDir);
        }
        // RGB_565 stores 2 bytes per pixel, so a bitmap at the 720 x 1280 in-memory cap takes 720
        // * 1280 * 2 = 1,843,200 bytes, and about three fit in the 6,291,456-byte memory cache;
        // only one decoded size per URI is kept, and five threads take tasks in FIFO order.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                // max width, max height，即保存的每个缓存文件的最大长宽
                .memoryCacheExtraOptions(720, 1280)
                .threadPoolSize(5)
                // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                // 内存缓存的最大值
                .memoryCache(new LruMemoryCache(6 * 1024 * 1024)).memoryCacheSize(6 * 1024 * 1024)
                .memoryCacheSizePercentage(20)
                // 硬盘管理 在缓存目录内限制大小和文件数
                .diskCache(diskCache)
                .diskCacheSize(200 * 1024 * 1024)
                .diskCacheFileCount(2000)
                // 设置缓存的文件名
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, // 连接超时时长
                        30 * 1000)) // 读取超时时长
                .defaultDisplayImageOptions(options).imageDecoder(new BaseImageDecoder(false)) //
                                                                                               // 图片解码器
                .build();
        // 全局初始化此配置
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

}

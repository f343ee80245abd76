/*
 * Applies full-screen and immersive window settings to an Activity. setImmersive hides the system
 * bars through WindowInsetsController on API 30 and above, and falls back to
 * applyLegacyImmersive's SYSTEM_UI flags below that or when the newer path fails; both can extend
 * content into the display cutout. The hideActionBar methods remove the action bar and title, add
 * full-screen flags and post an ActivityTask on the decor view.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 全屏与沉浸式窗口工具类
 */
public final class FullScreenUtils {

    /**
     * 创建全屏的 LayoutParams
     */
    public static RelativeLayout.LayoutParams createFullScreenLayoutParams() {
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }


    /**
     * 沉浸式窗口管理器
     * 统一处理Android 11+ 和旧版本的WindowInsetsController API差异
     */
    public static final class ImmersiveHelper {
        
        /**
         * 设置沉浸式模式（全屏模式，隐藏系统UI）
         * 
         * @param activity Activity实例
         * @param shouldExpandIntoCutout 是否允许窗口内容扩展到刘海区域（仅Android P+）
         */
        public static void setImmersive(Activity activity, boolean shouldExpandIntoCutout) {
            // A missing or finishing Activity, or one without a window, is left untouched.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            
            // 保留必要的窗口标志
            int requiredFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN | 
                               WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // These flags are added before any branch, including the fallbacks, so the screen
            // stays on even when hiding the bars fails.
            window.addFlags(requiredFlags);
            
            // Android 11+ 使用 WindowInsetsController
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        View decorView = window.getDecorView();
                        if (decorView == null) {
                            // A missing decor view or insets controller sends the call to the
                            // legacy flags instead.
                            applyLegacyImmersive(window, shouldExpandIntoCutout);
                            return;
                        }
                        
                        WindowInsetsController insetsController = window.getInsetsController();
                        if (insetsController == null) {
                            applyLegacyImmersive(window, shouldExpandIntoCutout);
                            return;
                        }
                        
                        // 隐藏系统UI（状态栏和导航栏）
                        insetsController.hide(WindowInsets.Type.statusBars() 
                                           | WindowInsets.Type.navigationBars());
                        
                        // 设置系统UI行为：短暂显示后自动隐藏
                        insetsController.setSystemBarsBehavior(
                            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                        
                        // 仅在需要扩展到刘海区域时（Android P+）继续设置
                        if (!shouldExpandIntoCutout || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            // On this branch the API level is already at least 30, so only
                            // shouldExpandIntoCutout decides whether the cutout mode is set.
                            return;
                        }
                    } catch (Exception e) {
                        // Android 11+ API调用失败，使用旧API作为兜底
                        applyLegacyImmersive(window, shouldExpandIntoCutout);
                        // Any exception from the newer API, e.g. from hide(), redoes the work with
                        // the legacy flags.
                        return;
                    }
                    // 允许窗口内容扩展到刘海区域
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // The params from getAttributes() are changed here and take effect only once
                    // passed back through setAttributes().
                    util.ApiLevelHelpers.useShortEdgesCutoutMode(layoutParams);
                    window.setAttributes(layoutParams);
                }
            } else {
                // Android 11以下使用旧API
                applyLegacyImmersive(window, shouldExpandIntoCutout);
            }
        }
        
        /**
         * 使用SYSTEM_UI_FLAG旧API设置沉浸式模式
         */
        public static void applyLegacyImmersive(Window window, boolean shouldExpandIntoCutout) {
            View decorView = window.getDecorView();
            // The LAYOUT flags let content lay out under the bars, the hide flags remove the bars,
            // and IMMERSIVE_STICKY lets a swipe show them briefly.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN           // 隐藏状态栏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION       // 隐藏导航栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;    // 短暂显示后自动隐藏
            decorView.setSystemUiVisibility(flags);
            
            // 监听系统UI可见性变化，确保保持隐藏状态
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                // When the full-screen bit is cleared, e.g. after the user reveals the bars, the
                // same flags are reapplied 100 ms later; this listener replaces any earlier one on
                // the decor view.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 如果全屏标志消失了，重新设置
                    decorView.postDelayed(() -> {
                        decorView.setSystemUiVisibility(flags);
                    }, 100);
                }
            });
            
            // 设置刘海屏模式（Android P+）
            if (shouldExpandIntoCutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                util.ApiLevelHelpers.useShortEdgesCutoutMode(layoutParams);
                window.setAttributes(layoutParams);
            }
        }
        
        /**
         * 将状态栏背景设置为黑色
         * 
         * @param activity Activity实例
         */
        public static void makeStatusBarTransparent(Activity activity) {
            // Despite the name, this paints an opaque black bar: the translucent flag is cleared
            // and bar backgrounds are enabled so that setStatusBarColor takes effect.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            
            // 移除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            
            // 添加绘制系统栏背景标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            
            // 设置状态栏颜色为黑色
            window.setStatusBarColor(android.graphics.Color.BLACK);
        }
        
        /**
         * 隐藏Action Bar实现全屏
         * 
         * @param activity Activity实例
         */
        public static void hideActionBarFullscreen(Activity activity) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            try {
                // Lookup and hiding are wrapped so a failure here does not stop the window changes
                // below.
                android.app.ActionBar actionBar = activity.getActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            } catch (Exception e) {
                // ignored
            }

            Window window = activity.getWindow();
            if (window != null) {
                // 确保没有标题栏
                try {
                    // requestFeature throws once content has been set, so it only takes effect
                    // when called early; the exception is swallowed.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                }
                
                // 添加全屏标志
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                
                // 清除可能导致空白区域的标志
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            // The window is fetched again, both flags added together, and an ActivityTask posted
            // on the decor view so it runs later on the UI thread; if posting throws, a
            // main-looper Handler runs it after 50 ms instead.
            if (!activity.isFinishing()) {
                Window window2 = activity.getWindow();
                if (window2 != null) {
                    window2.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    try {
                        View decorView = window2.getDecorView();
                        decorView.post(new ActivityTask(activity));
                    } catch (Exception e) {
                        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(activity), 50L);
                    }
                }
            }
        }
        
        /**
         * 隐藏Action Bar实现全屏，并开启硬件加速
         * 
         * @param activity Activity实例
         */
        public static void hideActionBarFullscreenWithCutout(Activity activity) {
            // Same steps as hideActionBarFullscreen, plus hardware acceleration on the window.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            
            try {
                android.app.ActionBar actionBar = activity.getActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            } catch (Exception e) {
            }

            Window window = activity.getWindow();
            if (window != null) {
                // 确保没有标题栏
                try {
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                } catch (Exception e) {
                }
                
                // 添加全屏标志
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                
                // 清除可能导致空白区域的标志
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                
                // 开启硬件加速
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
                               WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }

            if (!activity.isFinishing()) {
                Window window2 = activity.getWindow();
                if (window2 != null) {
                    window2.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    try {
                        View decorView = window2.getDecorView();
                        decorView.post(new ActivityTask(activity));
                    } catch (Exception e) {
                        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(activity), 50L);
                    }
                }
            }
        }
    }
}

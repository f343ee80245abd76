package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.Map;

/**
 * 开屏广告包装器
 * 负责管理开屏广告的生命周期和视图显示
 * 实现 TapSplashAd 接口,为应用提供统一的开屏广告调用API
 *
 * 功能说明:
 * - 管理开屏广告的渲染和显示
 * - 处理广告生命周期管理（显示、销毁）
 * - 提供竞价信息查询接口
 * - 管理广告交互监听
 * - 支持Activity直接显示或ViewGroup嵌入两种显示方式
 */
public final class SplashAdWrapper implements TapSplashAd {

    /**
     * 宿主对象，用于上报竞价信息
     */
    public final TapAdNativeImpl host;
    /**
     * 广告信息对象，包含广告的唯一标识、过期时间、媒体信息等
     */
    public final AdInfo adInfo;
    /**
     * 开屏广告的视图对象，用于管理广告视图的生命周期
     */
    public RelativeLayout splashView;
    /**
     * 开屏广告交互监听器，负责处理广告点击、显示、关闭等事件
     */
    public TapSplashAd.AdInteractionListener interactionListener;

    /**
     * 构造函数
     * @param host 宿主对象，用于上报竞价信息
     * @param adInfo 广告信息对象，包含广告的唯一标识、过期时间、媒体信息等
     */
    public SplashAdWrapper(TapAdNativeImpl host, AdInfo adInfo) {
        this.host = host;
        this.adInfo = adInfo;
    }

    /**
     * 销毁开屏广告视图
     * 从父容器中移除splashView并释放资源
     */
    @Override
    public void destroyView() {
        // Detaches only when attached. The field is cleared either way, so the next show builds a
        // fresh view.
        if (splashView != null && splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }

    /**
     * 释放广告资源并清理监听器
     * 尝试销毁广告视图并清空交互监听器
     */
    @Override
    public void dispose() {
        // destroyView errors are swallowed so the listener is always cleared.
        try {
            destroyView();
        } catch (Throwable ignore) {
        }
        this.interactionListener = null;
    }

    /**
     * 获取广告过期时间戳
     * @return 广告过期时间(秒级时间戳)
     */
    @Override
    public long getExpirationTimestamp() {
        // Seconds, not milliseconds.
        return adInfo.expireTime;
    }

    /**
     * 获取媒体额外信息
     * @return 包含媒体额外信息的Map
     */
    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return adInfo.mediaExtraInfoMap;
    }

    /**
     * 获取广告价格
     * @return 广告的竞价价格
     */
    @Override
    public long getPrice() {
        return adInfo.bidPrice;
    }

    /**
     * 检查广告是否有效
     * @return 如果广告未过期返回true,否则返回false
     */
    @Override
    public boolean isValid() {
        // expireTime is in seconds and is scaled to match Clock.now() in milliseconds: 1000 s →
        // 1,000,000 ms.
        return adInfo.expireTime * 1000L > Clock.now();
    }

    /**
     * 发送竞价失败通知
     * 向竞价系统报告广告竞价失败的相关信息
     *
     * @param extendParams 扩展参数,包含额外的上报信息
     */
    @Override
    public void sendLossNotification(Map<String, Object> extendParams) {
        // Loss and win share one report call and differ only in the boolean.
        host.reportBiddingResult(AdType.SplashAd, false, adInfo, extendParams);
    }

    /**
     * 发送竞价成功通知
     * 向竞价系统报告广告竞价成功的相关信息
     *
     * @param extendParams 扩展参数,包含额外的上报信息
     */
    @Override
    public void sendWinNotification(Map<String, Object> extendParams) {
        host.reportBiddingResult(AdType.SplashAd, true, adInfo, extendParams);
    }

    /**
     * 设置开屏广告交互监听器
     * @param listener 开屏广告交互监听器，包含各种交互事件的回调方法
     */
    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * 获取开屏广告的视图对象
     * @param activity 当前Activity
     * @return 广告视图对象,当前上下文中的开屏广告视图
     */
    @Override
    public View getSplashView(Activity activity) {
        // DefaultSplashView serves every render style. The listener is captured now, so set it
        // before calling.
        splashView = new DefaultSplashView(activity, adInfo, this.interactionListener).rootView;
        return splashView;
    }

    /**
     * 显示开屏广告
     * 将广告视图添加到Activity的根视图中
     *
     * @param activity 当前Activity
     */
    @Override
    public void show(Activity activity) {
        // When DebounceGuard refuses this ad type and trackId, the call returns silently without
        // showing.
        if (!DebounceGuard.shouldShow(AdType.SplashAd, adInfo.trackId)) {
            return;
        }
        View adView = getSplashView(activity);
        // Adds the view on top of the activity's android.R.id.content FrameLayout.
        FrameLayout parent = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        parent.addView(adView);
    }

    /**
     * 在指定容器中显示开屏广告
     * 支持将广告视图添加到指定的ViewGroup中
     *
     * @param container 容器视图,用于放置广告
     */
    @Override
    public void show(ViewGroup container) {
        if (!DebounceGuard.shouldShow(AdType.SplashAd, adInfo.trackId)) {
            return;
        }
        // Detaches a view left from an earlier show before building a new one.
        if (splashView != null) {
            ViewGroup parent = (ViewGroup) splashView.getParent();
            if (parent != null) {
                parent.removeView(splashView);
            }
        }
        // Built with the container's context, not an Activity.
        splashView = new DefaultSplashView(container.getContext(), adInfo, this.interactionListener).rootView;
        container.addView(splashView);
    }
}

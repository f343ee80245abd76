/*
 * Turns an ad's button interaction settings into sensor detectors and registers them with
 * detectorManager. Each setup method first checks whether any of the three axes has an enable key
 * and returns false if none does. Otherwise it builds a detector from per-axis flags and
 * thresholds read from btnInteractionInfo and returns the manager's registration result. Any
 * exception is logged and reported as false. detectorManager is never set by the constructor, so
 * it must be assigned before setup; if it is not, registration throws inside the try and the
 * method returns false.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 运动传感器控制器
 *
 * 根据广告的交互配置设置加速度探测器和旋转向量探测器。
 */
public final class MotionSensorController {

    /**
     * 运动检测回调接口
     */
    public interface Callback {

    }

    public final Activity activity;
    public final InteractionInfo config;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean stopped = new AtomicBoolean(false);

    public Callback listener;
    public ShakeDetector detectorManager;

    /**
     * 构造函数
     *
     * @param activity 关联的Activity
     * @param config 交互配置
     */
    public MotionSensorController(Activity activity, InteractionInfo config) {
        this.activity = activity;
        this.config = config;
    }

    /**
     * 设置加速度传感器探测器
     *
     * 每个轴独立启用，阈值限制在5-200之间
     *
     * @param adData AD配置
     * @return true - 探测器注册成功；false - 未启用任一轴或设置失败
     */
    public final boolean setupAccelerometerDetector(AdInfo adData) {
        // 检查AD是否启用了任一轴的加速度检测
        boolean hasAcceleration = adData.btnInteractionInfo.has("x_speed_enable")
                || adData.btnInteractionInfo.has("y_speed_enable")
                || adData.btnInteractionInfo.has("z_speed_enable");

        // Enablement is tested with has() on the enable keys rather than by reading a value for
        // them.
        if (!hasAcceleration) {
            return false;
        }

        try {
            final float MIN_ACCELERATION = 5.0f;
            final float MAX_ACCELERATION = 200.0f;

            AccelerationDetector accelerationConfig =
                    new AccelerationDetector();
            // These per-axis flags repeat the earlier has() checks, so a detector is built only
            // when at least one of them is true.
            accelerationConfig.xEnabled = adData.btnInteractionInfo.has("x_speed_enable");
            accelerationConfig.yEnabled = adData.btnInteractionInfo.has("y_speed_enable");
            accelerationConfig.zEnabled = adData.btnInteractionInfo.has("z_speed_enable");

            // 配置各轴加速度阈值，限制在安全范围内
            float xSpeed = adData.btnInteractionInfo.getFloat(30, "x_speed");
            // Each threshold is clamped to the range 5 to 200: a configured 2 becomes 5, 250
            // becomes 200, and 30 stays 30.
            accelerationConfig.xThreshold = xSpeed < MIN_ACCELERATION ? MIN_ACCELERATION :
                    (xSpeed > MAX_ACCELERATION ? MAX_ACCELERATION : xSpeed);

            float ySpeed = adData.btnInteractionInfo.getFloat(30, "y_speed");
            accelerationConfig.yThreshold = ySpeed < MIN_ACCELERATION ? MIN_ACCELERATION :
                    (ySpeed > MAX_ACCELERATION ? MAX_ACCELERATION : ySpeed);

            float zSpeed = adData.btnInteractionInfo.getFloat(30, "z_speed");
            accelerationConfig.zThreshold = zSpeed < MIN_ACCELERATION ? MIN_ACCELERATION :
                    (zSpeed > MAX_ACCELERATION ? MAX_ACCELERATION : zSpeed);

            accelerationConfig.reset();

            // Returns whatever register reports; a null detectorManager throws here and ends in
            // the catch below.
            return detectorManager.register(accelerationConfig);

        } catch (Exception e) {
            // Catching Exception keeps a malformed configuration from propagating and turns the
            // failure into a false return.
            TapADLogger.e("Exception setting up accelerometer detector", e);
        }

        return false;
    }

    /**
     * 设置旋转向量传感器探测器
     *
     * 每个轴独立配置启用状态和角度阈值
     *
     * @param adData AD配置
     * @return true - 旋转向量探测器注册成功；false - 未启用任一轴或设置失败
     */
    public final boolean setupRotationVectorDetector(AdInfo adData) {
        // 检查AD是否配置了任一角度轴的检测
        boolean hasAngles = adData.btnInteractionInfo.has("x_degree_enable")
                || adData.btnInteractionInfo.has("y_degree_enable")
                || adData.btnInteractionInfo.has("z_degree_enable");

        if (!hasAngles) {
            return false;
        }

        try {
            // Unlike the accelerometer path, the angle thresholds are passed to configure without
            // clamping.
            RotationDetector rotationConfig =
                    new RotationDetector();

            // 配置各轴的启用状态和角度阈值
            rotationConfig.configure(
                    adData.btnInteractionInfo.has("x_degree_enable"),
                    adData.btnInteractionInfo.has("y_degree_enable"),
                    adData.btnInteractionInfo.has("z_degree_enable"),
                    adData.btnInteractionInfo.getFloat(120, "x_degree"),
                    adData.btnInteractionInfo.getFloat(120, "y_degree"),
                    adData.btnInteractionInfo.getFloat(120, "z_degree")
            );

            // Same contract as the accelerometer path: the register result is returned, and any
            // exception, including a null detectorManager, leads to false.
            return detectorManager.register(rotationConfig);

        } catch (Exception e) {
            TapADLogger.e("Exception setting up rotation vector detector", e);
        }

        return false;
    }
}

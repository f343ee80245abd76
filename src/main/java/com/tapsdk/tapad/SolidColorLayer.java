/*
 * Lottie layer that fills a rectangle of the model's solid width and height with its solid color.
 * draw folds the color's own alpha, the transform's opacity percentage and the parent alpha into
 * one paint alpha. It then maps the rectangle's four corners through the parent matrix and fills
 * the resulting quadrilateral. getBounds reports the same rectangle mapped through the layer's
 * bounds matrix. A color-filter value callback, once set, supplies the paint's color filter on
 * each draw.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class SolidColorLayer extends Layer {
  public final RectF bounds = new RectF();
  public final Paint paint = new Paint();
  public final float[] points = new float[8];
  public final Path path = new Path();
  public final LayerModel layerModel;

  public ValueCallbackAnimation colorFilterAnimation;

  @Override
  public <T> void addValueCallback(final T property, final ValueCallback<T> callback) {
    transform.applyValueCallback(property, callback);

    if (property == LottieProperty.COLOR_FILTER) {
      // A null callback removes the filter animation.
      colorFilterAnimation = (callback == null) ? null : new ValueCallbackAnimation<>(callback);
    }
  }

  @Override
  public void draw(final Canvas canvas, final Matrix parentMatrix, int parentAlpha) {
    int alpha = Color.alpha(layerModel.solidColor);
    // A fully transparent color returns before the paint is touched.
    if (alpha == 0) return;

    Integer transformOpacity = transform.opacity.getValue();
    float opacity = alpha / 255f * transformOpacity / 100f;
    // Example: color alpha 255, transform opacity 50 and parent alpha 255 give 1.0 * 0.5 = 0.5,
    // and (int)(0.5 * 1.0 * 255) = 127 after truncation.
    int color = (int) (opacity * (parentAlpha / 255f) * 255);
    paint.setAlpha(color);

    if (colorFilterAnimation != null) {
      paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
    }

    if (color <= 0) {
      return;
    }

    points[0] = 0;
    points[1] = 0;
    points[2] = layerModel.solidWidth;
    points[3] = 0;
    points[4] = layerModel.solidWidth;
    points[5] = layerModel.solidHeight;
    points[6] = 0;
    points[7] = layerModel.solidHeight;
    // Mapping each corner separately keeps rotation and skew, which mapping a RectF into an
    // axis-aligned box would lose.
    parentMatrix.mapPoints(points);

    path.reset();
    path.moveTo(points[0], points[1]);
    path.lineTo(points[2], points[3]);
    path.lineTo(points[4], points[5]);
    path.lineTo(points[6], points[7]);
    path.lineTo(points[0], points[1]);
    path.close();

    canvas.drawPath(path, paint);
  }

  @Override
  public void getBounds(final RectF outBounds, final Matrix parentMatrix) {
    super.getBounds(outBounds, parentMatrix);

    bounds.set(0, 0, layerModel.solidWidth, layerModel.solidHeight);
    // Mapped with the layer's boundsMatrix rather than parentMatrix directly.
    boundsMatrix.mapRect(bounds);
    outBounds.set(bounds);
  }

  public SolidColorLayer(final LottieDrawable drawable, final LayerModel layerModel) {
    super(drawable, layerModel);
    this.layerModel = layerModel;

    // The alpha is replaced on every draw; setColor here also sets the paint's alpha from the
    // color's alpha channel.
    paint.setAlpha(0);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(layerModel.getSolidColor());
  }
}

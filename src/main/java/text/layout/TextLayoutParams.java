/*
 * Holds the paint, text direction, break strategy and hyphenation frequency that govern text
 * measurement, and compares them by value so that two sets of parameters can be checked for
 * equivalence. One constructor copies these values out of a platform PrecomputedText.Params. The
 * other takes them directly and, on API 29 and up, first passes them through a params builder.
 * equals and hashCode compare the paint's measuring attributes instead of paint identity, and pick
 * the locale source by API level.
 */
package text.layout;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

import util.ApiLevelHelpers;

public final class TextLayoutParams {
    public final TextPaint paint;
    public final TextDirectionHeuristic direction;
    public final int breakStrategy;
    public final int hyphenationFrequency;
  
    /**
     * PrecomputedText.Params exists only from API 28, so this constructor can only be reached
     * there.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
      this.paint = params.getTextPaint();
      this.direction = params.getTextDirection();
      this.breakStrategy = params.getBreakStrategy();
      this.hyphenationFrequency = params.getHyphenationFrequency();
    }
  
    public TextLayoutParams(
        TextPaint paint,
        TextDirectionHeuristic direction,
        int breakStrategy,
        int hyphenationFrequency) {
        // The chained setters apply the same four values to a builder. What ParamsBuilders.build
        // returns is not kept, and the fields below are set from the arguments on every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            ApiLevelHelpers.prepareTextParamsBuilder();
            ParamsBuilders.build(ApiLevelHelpers.newTextParamsBuilder(paint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(direction));
        }
        this.paint = paint;
        this.direction = direction;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }
  
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (!(o instanceof TextLayoutParams)) {
        return false;
      }
      TextLayoutParams other = (TextLayoutParams) o;
      // Below API 23 these two fields are skipped, so two params that differ only in break
      // strategy or hyphenation compare equal there.
      if (Build.VERSION.SDK_INT >= 23
          && (breakStrategy != other.breakStrategy
              || hyphenationFrequency != other.hyphenationFrequency)) {
        return false;
      }
      // Compares each paint attribute that affects measurement one by one, not the paint object.
      // Font feature settings go through TextUtils.equals, so two null settings match.
      if (paint.getTextSize() != other.paint.getTextSize()
          || paint.getTextScaleX() != other.paint.getTextScaleX()
          || paint.getTextSkewX() != other.paint.getTextSkewX()
          || paint.getLetterSpacing() != other.paint.getLetterSpacing()
          || !TextUtils.equals(paint.getFontFeatureSettings(), other.paint.getFontFeatureSettings())
          || paint.getFlags() != other.paint.getFlags()
          || paint.isElegantTextHeight() != other.paint.isElegantTextHeight()) {
        return false;
      }
      // From API 24 the paint carries a locale list, compared through LocaleLists. Below that,
      // only the single locale is compared.
      if (Build.VERSION.SDK_INT >= 24) {
        if (!LocaleLists.equal(other.paint.getTextLocales(), paint.getTextLocales())) {
          return false;
        }
      } else if (!paint.getTextLocale().equals(other.paint.getTextLocale())) {
        return false;
      }
      // A null typeface matches only another null typeface.
      if (paint.getTypeface() == null) {
        if (other.paint.getTypeface() != null) {
          return false;
        }
      } else if (!paint.getTypeface().equals(other.paint.getTypeface())) {
        return false;
      }
      // Direction heuristics are compared by reference.
      return direction == other.direction;
    }
  
    @Override
    public int hashCode() {
      // Hashes the attributes that equals compares, except font feature settings, with the same
      // API 24 split between locale list and single locale.
      if (Build.VERSION.SDK_INT >= 24) {
        return Objects.hash(
            paint.getTextSize(),
            paint.getTextScaleX(),
            paint.getTextSkewX(),
            paint.getLetterSpacing(),
            paint.getFlags(),
            paint.getTextLocales(),
            paint.getTypeface(),
            paint.isElegantTextHeight(),
            direction,
            breakStrategy,
            hyphenationFrequency);
      } else {
        return Objects.hash(
            paint.getTextSize(),
            paint.getTextScaleX(),
            paint.getTextSkewX(),
            paint.getLetterSpacing(),
            paint.getFlags(),
            paint.getTextLocale(),
            paint.getTypeface(),
            paint.isElegantTextHeight(),
            direction,
            breakStrategy,
            hyphenationFrequency);
      }
    }
  
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("{");
      builder.append("textSize=" + paint.getTextSize());
      builder.append(", textScaleX=" + paint.getTextScaleX());
      builder.append(", textSkewX=" + paint.getTextSkewX());
      builder.append(", letterSpacing=" + paint.getLetterSpacing());
      builder.append(", elegantTextHeight=" + paint.isElegantTextHeight());
      if (Build.VERSION.SDK_INT >= 24) {
        builder.append(", textLocale=" + paint.getTextLocales());
      } else {
        builder.append(", textLocale=" + paint.getTextLocale());
      }
      builder.append(", typeface=" + paint.getTypeface());
      // Variation settings are printed from API 26 but are not compared by equals.
      if (Build.VERSION.SDK_INT >= 26) {
        builder.append(", variationSettings=" + paint.getFontVariationSettings());
      }
      builder.append(", textDir=" + direction);
      builder.append(", breakStrategy=" + breakStrategy);
      builder.append(", hyphenationFrequency=" + hyphenationFrequency);
      builder.append("}");
      return builder.toString();
    }
  }

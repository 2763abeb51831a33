package com.ralnelin.weconreader.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reads and writes DownloadFontService's single intent extra, the commodity id.
 */
public final class DownloadFontServiceAutoBundle {

  public static DownloadFontServiceAutoBundle.Builder createIntentBuilder(int readFontCommodityId) {
    return new DownloadFontServiceAutoBundle.Builder(readFontCommodityId);
  }

  /**
   * Binds the values from the intent's extras to {@link DownloadFontService}'s fields
   * @param target Target service
   * @param source Source intent
   */
  public static void bind(DownloadFontService target, Intent source) {
    // Without extras readFontCommodityId keeps its previous value, which then picks the cache
    // entry to download.
    if (source.getExtras() != null) {
      bind(target, source.getExtras());
    }
  }

  /**
   * Binds the values from a {@link Bundle} to {@link DownloadFontService}'s fields
   * @param target Target service
   * @param source Source bundle, typically, pass in the value of {@link android.content.Intent#getExtras()}
   */
  public static void bind(DownloadFontService target, Bundle source) {
    // The key must be present even though a missing int would otherwise read as zero.
    if (!source.containsKey("readFontCommodityId")) {
      throw new IllegalStateException("readFontCommodityId is required, but not found in the bundle.");
    }
    target.readFontCommodityId = source.getInt("readFontCommodityId");
  }

  /**
   * pack the bundle with {@link DownloadFontService}'s fields
   * @param source source object
   * @param recipient the bundle to fill data
   */
  public static void pack(DownloadFontService source, Bundle recipient) {
    recipient.putInt("readFontCommodityId", source.readFontCommodityId);
  }

  public static final class Builder {
    final Bundle extras = new Bundle();

    /**
     * The id is the only value carried; the rest of the font data is looked up in readFontCache.
     */
    public Builder(int readFontCommodityId) {
      extras.putInt("readFontCommodityId", readFontCommodityId);
    }

    public Intent toIntent(Context context) {
      Intent intent = new Intent(context, DownloadFontService.class);
      intent.putExtras(extras);
      return intent;
    }

    public Intent putExtrasInto(Intent intent) {
      intent.putExtras(extras);
      return intent;
    }
  }
}

/*
 * Immutable bundle of player settings: extension mode, meter, load control, an optional data
 * source factory, a media source builder, optional DRM session managers and an optional cache. The
 * constructor is package-private, so outside this package instances come from Builder.build.
 * newBuilder copies a config back into a Builder, so a variant can be made without touching the
 * original. equals and hashCode cover every field, so configs built from equal parts act as equal
 * map keys.
 */
package im.ene.toro.exoplayer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.cache.Cache;

import im.ene.toro.ToroUtil;

import java.util.Arrays;

public final class Config {
  final int extensionMode;
  @NonNull final BaseMeter meter;
  @NonNull final LoadControl loadControl;
  @Nullable final DataSource.Factory dataSourceFactory;
  @NonNull final MediaSourceBuilder mediaSourceBuilder;
  /**
   * Compared and hashed by array contents through Arrays.equals and Arrays.hashCode, not by
   * identity.
   */
  @Nullable final DrmSessionManager[] drmSessionManagers;
  @Nullable final Cache cache;

  Config(int extensionMode, @NonNull BaseMeter meter, @NonNull LoadControl loadControl,
      @Nullable DataSource.Factory dataSourceFactory,
      @NonNull MediaSourceBuilder mediaSourceBuilder,
      @Nullable DrmSessionManager[] drmSessionManagers, @Nullable Cache cache) {
    this.extensionMode = extensionMode;
    this.meter = meter;
    this.loadControl = loadControl;
    this.dataSourceFactory = dataSourceFactory;
    this.mediaSourceBuilder = mediaSourceBuilder;
    this.drmSessionManagers = drmSessionManagers;
    this.cache = cache;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Config config = (Config) o;

    // Fields are checked in turn and the first mismatch returns false. The non-null fields are
    // dereferenced directly, while cache and dataSourceFactory are compared in a null-aware way.
    if (extensionMode != config.extensionMode) return false;
    if (!meter.equals(config.meter)) return false;
    if (!loadControl.equals(config.loadControl)) return false;
    if (!mediaSourceBuilder.equals(config.mediaSourceBuilder)) return false;
    if (!Arrays.equals(drmSessionManagers, config.drmSessionManagers)) return false;
    if (cache != null ? !cache.equals(config.cache) : config.cache != null) return false;
    return dataSourceFactory != null ? dataSourceFactory.equals(config.dataSourceFactory)
        : config.dataSourceFactory == null;
  }

  @Override public int hashCode() {
    // A 31-multiplier fold over the same fields equals compares, with null optionals adding 0, so
    // equal configs give equal hashes.
    int result = extensionMode;
    result = 31 * result + meter.hashCode();
    result = 31 * result + loadControl.hashCode();
    result = 31 * result + mediaSourceBuilder.hashCode();
    result = 31 * result + Arrays.hashCode(drmSessionManagers);
    result = 31 * result + (cache != null ? cache.hashCode() : 0);
    result = 31 * result + (dataSourceFactory != null ? dataSourceFactory.hashCode() : 0);
    return result;
  }

  public Builder newBuilder() {
    Builder builder = new Builder().setCache(cache)
        .setDrmSessionManagers(drmSessionManagers)
        .setExtensionMode(extensionMode)
        .setLoadControl(loadControl)
        .setMediaSourceBuilder(mediaSourceBuilder)
        .setMeter(meter);
    // The factory is set only when present because setDataSourceFactory passes its argument
    // through checkNotNull. The Builder's own default is already null.
    if (dataSourceFactory != null) builder.setDataSourceFactory(dataSourceFactory);
    return builder;
  }

  /**
   * Mutable collector of the same fields with defaults set, so build() on a fresh Builder gives a
   * full Config. Each setter returns this for chaining.
   */
  public static final class Builder {
    private int extensionMode = 0;
    /**
     * One DefaultBandwidthMeter fills both constructor arguments of the default BaseMeter, and
     * each Builder creates its own.
     */
    private final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private BaseMeter meter = new BaseMeter<>(bandwidthMeter, bandwidthMeter);
    private LoadControl loadControl = new DefaultLoadControl();
    private DataSource.Factory dataSourceFactory = null;
    private MediaSourceBuilder mediaSourceBuilder = MediaSourceBuilder.DEFAULT;
    private DrmSessionManager[] drmSessionManagers = null;
    private Cache cache = null;

    public Builder setExtensionMode(int extensionMode) {
      this.extensionMode = extensionMode;
      return this;
    }

    /**
     * Passes the value through ToroUtil.checkNotNull with a message before storing it, because
     * Config dereferences meter in equals and hashCode without a null check.
     */
    public Builder setMeter(@NonNull BaseMeter meter) {
      this.meter = ToroUtil.checkNotNull(meter, "Need non-null BaseMeter");
      return this;
    }

    public Builder setLoadControl(@NonNull LoadControl loadControl) {
      this.loadControl = ToroUtil.checkNotNull(loadControl, "Need non-null LoadControl");
      return this;
    }

    public Builder setDataSourceFactory(@NonNull DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = ToroUtil.checkNotNull(dataSourceFactory);
      return this;
    }

    public Builder setMediaSourceBuilder(@NonNull MediaSourceBuilder mediaSourceBuilder) {
      this.mediaSourceBuilder =
          ToroUtil.checkNotNull(mediaSourceBuilder, "Need non-null MediaSourceBuilder");
      return this;
    }

    /**
     * Null is allowed and stored. The array is kept by reference, so later changes to its elements
     * also appear in any Config built from it.
     */
    public Builder setDrmSessionManagers(@Nullable DrmSessionManager[] drmSessionManagers) {
      this.drmSessionManagers = drmSessionManagers;
      return this;
    }

    public Builder setCache(@Nullable Cache cache) {
      this.cache = cache;
      return this;
    }

    /**
     * Each call makes a new Config from the current values, so one Builder can be changed and
     * reused for further configs.
     */
    public Config build() {
      return new Config(extensionMode, meter, loadControl, dataSourceFactory, mediaSourceBuilder,
          drmSessionManagers, cache);
    }
  }
}

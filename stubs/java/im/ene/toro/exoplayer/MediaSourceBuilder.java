// Stand-in for toro's MediaSourceBuilder (library not available): builds the progressive source ExoPlayerViewHelper plays.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MediaSourceBuilder {

    public static final MediaSourceBuilder DEFAULT = new MediaSourceBuilder();

    public MediaSource buildMediaSource(Context context, Uri uri) {
        // Always a progressive source here, whereas toro's DEFAULT builder picks DASH, HLS or
        // SmoothStreaming by URI type.
        return new ExtractorMediaSource(uri, new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "Toro"), new DefaultBandwidthMeter()), new DefaultExtractorsFactory(), null, null);
    }
}

// Stand-in for toro's Container (library not available): a RecyclerView that plays the first attached ToroPlayer that wants to play, one at a time, from the main looper.
package im.ene.toro.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

    private ToroPlayer current;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            ToroPlayer next = null;
            for (int i = 0; i < getChildCount(); i++) {
                ViewHolder holder = getChildViewHolder(getChildAt(i));
                if (holder instanceof ToroPlayer && ((ToroPlayer) holder).wantsToPlay()
                        && (next == null || ((ToroPlayer) holder).getPlayerOrder() < next.getPlayerOrder())) {
                    next = (ToroPlayer) holder;
                }
            }
            if (next != current) {
                releaseCurrent();
                if (next != null) {
                    current = next;
                    // Always a fresh PlaybackInfo, so playback restarts; toro's Container hands
                    // back the info it saved for that player, so playback resumes.
                    next.initialize(Container.this, new PlaybackInfo());
                    if (!next.isPlaying()) {
                        next.play();
                    }
                }
            }
        }
    };

    public Container(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        releaseCurrent();
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scheduleUpdate();
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        scheduleUpdate();
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        if (current != null && getChildViewHolder(child) == current) {
            releaseCurrent();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            scheduleUpdate();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getScrollState() == SCROLL_STATE_IDLE) {
            scheduleUpdate();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            scheduleUpdate();
        } else {
            releaseCurrent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(update);
        releaseCurrent();
        super.onDetachedFromWindow();
    }

    private void scheduleUpdate() {
        removeCallbacks(update);
        post(update);
    }

    private void releaseCurrent() {
        if (current != null) {
            ToroPlayer player = current;
            current = null;
            player.pause();
            player.release();
        }
    }
}

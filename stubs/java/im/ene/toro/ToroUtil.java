// Stand-in for toro's ToroUtil (library not available): visible share of a player view and null checks.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View playerView = player.getPlayerView();
        Rect visible = new Rect();
        int area = playerView.getWidth() * playerView.getHeight();
        if (parent == null || area <= 0 || !playerView.isShown() || !playerView.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return visible.width() * visible.height() / (float) area;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}

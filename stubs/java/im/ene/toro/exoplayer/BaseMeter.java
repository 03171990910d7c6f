// Stand-in for toro's BaseMeter (library not available): a bandwidth meter and transfer listener pair, equal when both parts are.
package im.ene.toro.exoplayer;

public final class BaseMeter<T, S> {

    final T bandwidthMeter;
    final S transferListener;

    public BaseMeter(T bandwidthMeter, S transferListener) {
        this.bandwidthMeter = bandwidthMeter;
        this.transferListener = transferListener;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseMeter)) {
            return false;
        }
        BaseMeter<?, ?> other = (BaseMeter<?, ?>) o;
        return bandwidthMeter.equals(other.bandwidthMeter) && transferListener.equals(other.transferListener);
    }

    @Override
    public int hashCode() {
        return 31 * bandwidthMeter.hashCode() + transferListener.hashCode();
    }
}

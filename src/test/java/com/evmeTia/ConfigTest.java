/*
 * Checks the value semantics of the player Config: configs built from equal parts are equal and
 * have equal hash codes, and a copy made through newBuilder stays equal, even with a data source
 * factory set. A different extension mode or a different load control instance breaks equality.
 * parts reuses one meter and one load control in every build, so these checks depend on the same
 * objects being in both configs. A second test checks that the builder refuses a null meter.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import im.ene.toro.exoplayer.BaseMeter;
import im.ene.toro.exoplayer.Config;

import org.junit.Test;

/** The player Config built by its Builder. */
public class ConfigTest {

    private static final DefaultBandwidthMeter METER = new DefaultBandwidthMeter();
    private static final LoadControl LOAD = new DefaultLoadControl();

    /**
     * Every call reuses METER and LOAD, so builds differ only in the extension mode unless a test
     * replaces a part afterwards.
     */
    private static Config.Builder parts(int mode) {
        return new Config.Builder().setExtensionMode(mode).setMeter(new BaseMeter<>(METER, METER)).setLoadControl(LOAD);
    }

    @Test
    public void equalPartsGiveEqualConfigs() {
        Config config = parts(1).build();
        assertNotNull(config);
        assertEquals(config, parts(1).build());
        assertEquals(config.hashCode(), parts(1).build().hashCode());
        assertEquals(config, config.newBuilder().build());
        // The same factory object is carried into the copy, so the round trip through newBuilder
        // still compares equal.
        Config withFactory = parts(1).setDataSourceFactory(new DataSource.Factory() { }).build();
        assertEquals(withFactory, withFactory.newBuilder().build());
        assertNotEquals(config, parts(2).build());
        // A new DefaultLoadControl, built the same way as LOAD, still makes the two configs
        // unequal, although every other part matches.
        assertNotEquals(config, parts(1).setLoadControl(new DefaultLoadControl()).build());
    }

    @Test
    public void nullMeterIsRefused() {
        try {
            // setMeter itself refuses null, before build is called, with exactly this message.
            new Config.Builder().setMeter(null);
            fail("a null meter was taken");
        } catch (NullPointerException e) {
            assertEquals("Need non-null BaseMeter", e.getMessage());
        }
    }
}

// Stand-in for Fabric's Kit (library not available): the type of the kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}

// Stand-in for the MoPub SDK's activity lifecycle listener; the adapters here hand none over.
package com.mopub.common;

public interface LifecycleListener {
}

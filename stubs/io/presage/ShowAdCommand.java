// Stand-in for the Ogury SDK's way of putting a loaded ad on screen.
package io.presage;

import io.presage.common.AdConfig;

public interface ShowAdCommand {
    void show(AdConfig adConfig);
}

// Stand-in for the Ogury SDK's reward listener that passes a reward on to the opt-in video callback.
package io.presage.interstitial.optinvideo;

import io.presage.Function1;
import io.presage.Unit;
import io.presage.common.network.models.RewardItem;

public final class OptinCallback implements Function1<RewardItem, Unit> {
    private final PresageOptinVideoCallback callback;

    public OptinCallback(PresageOptinVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke(RewardItem rewardItem) {
        callback.onAdRewarded(rewardItem);
        return Unit.INSTANCE;
    }
}

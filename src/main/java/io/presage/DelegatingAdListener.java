/*
 * Forwards each AdListener callback to an optional delegate and does nothing when none is set.
 * onAdReady also invokes an optional completion callback after the delegate.
 */
package io.presage;

public final class DelegatingAdListener implements AdListener {
	private AdListener delegate;
	/** Called when the ad is ready */
	private Function0<Unit> completionCallback;

	public final void setDelegate(AdListener delegate) {
		this.delegate = delegate;
	}

	public final void setCompletionCallback(Function0<Unit> completionCallback) {
		this.completionCallback = completionCallback;
	}

	@Override
	public final void onNoAds() {
		if(this.delegate != null) {
			this.delegate.onNoAds();
		}
	}

	@Override
	public final void onAdReady() {
		if(this.delegate != null) {
			this.delegate.onAdReady();
		}
		if(this.completionCallback != null) {
			this.completionCallback.invoke();
		}
	}

	@Override
	public final void onInvalidAd() {
		if(this.delegate != null) {
			this.delegate.onInvalidAd();
		}
	}

	@Override
	public final void onImpression() {
		if(this.delegate != null) {
			this.delegate.onImpression();
		}
	}

	@Override
	public final void onAdClosed() {
		if(this.delegate != null) {
			this.delegate.onAdClosed();
		}
	}

	@Override
	public final void onError(int reason) {
		if(this.delegate != null) {
			this.delegate.onError(reason);
		}
	}

	@Override
	public final void onRewardGranted() {
		if(this.delegate != null) {
			this.delegate.onRewardGranted();
		}
	}

	@Override
	public final void onAdsAvailable() {
		if(this.delegate != null) {
			this.delegate.onAdsAvailable();
		}
	}
}

/*
 * Runs one ad placement from a load request through SDK initialization, profig retrieval, ad
 * loading and display, and reports each outcome to an optional AdListener as either a callback or
 * an integer error code. show() checks eligibility and then does one of three things: it waits on
 * an SDK init already in progress, starts one, or goes straight to syncProfig. A valid profig
 * starts a load, whose ads are checked in prepareAds and handed to adLoader; adLoader's onLoaded
 * sets adReady. showAds subscribes each held ad to MRAID events and passes the ads to the caller's
 * ShowCallback. The ads list, adReady and listener are shared by these steps and by the
 * AdsObserver callbacks.
 */
package io.presage;

import android.content.Context;

import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.PresageSdkInitCallback;
import io.presage.common.network.models.RewardItem;

import java.util.ArrayList;
import java.util.List;

public final class AdController implements AdsObserver {

	public static final Companion Companion = new Companion();
	private final Context context;
	private final AdConfig adConfig;
	private final AdRepository repository;
	private final DefaultSerializer profigStore;
	private final EventBus eventBus;
	private final MraidBridge mraidBridge;
	private final AdLoader adLoader;
	private final ProfigLoader loader;
	private final AdEligibility adEligibility;
	private final SdkSettings sdkSettings;
	private final ProfigSource profigSource;
	/**
	 * Set true only by the loader's onLoaded callback, and cleared by onAdRemoved and by every
	 * showAds that passes eligibility.
	 */
	private boolean adReady;
	private String placement;
	private AdListener listener;
	/**
	 * Replaced in prepareAds and shrunk by the dismiss and remove callbacks; showAds and
	 * releaseAds iterate whatever it holds at that moment.
	 */
	private List<AdItem> ads;
	private Function1<? super RewardItem, Unit> rewardCallback;
	/**
	 * Once set by destroy(), nothing resets it, so every later load result is dropped in
	 * handleAds.
	 */
	private boolean destroyed;
	private LoadCallback loadCallback;
	private PresageSdk sdk;
	/**
	 * Starts true and becomes false after the first showAds that passes eligibility; no shown code
	 * sets it back.
	 */
	private boolean showable;
	private boolean rewardPending;

	@Override
	public final void onAdDismissed(AdItem item) {
		if(this.listener != null) {
			this.listener.onError(4);
		}
		this.ads.remove(item);
	}

	@Override
	public final void onAdRemoved(AdItem adItem) {
		this.adReady = false;
		this.ads.remove(adItem);
	}

	/**
	 * The stored context and AdEligibility get the application context, while AdLoader,
	 * ProfigLoader and SdkSettings receive the context exactly as passed.
	 */
	public AdController(final Context context, final AdConfig adConfig, final ProfigSource profigSource) {
		this(
			context.getApplicationContext(),
			adConfig,
			AdRepository.INSTANCE,
			DefaultSerializer.INSTANCE,
			EventBus.INSTANCE,
			MraidBridge.INSTANCE,
			AdLoader.Companion.create(context),
			new ProfigLoader(context),
			new AdEligibility(context.getApplicationContext(), new Clock(), new MemoryCache(), profigSource),
			SdkSettings.Companion.create(context), profigSource
		);
	}


	private AdController(final Context context, final AdConfig adConfig, final AdRepository repository, final DefaultSerializer profigStore, final EventBus eventBus, final MraidBridge mraidBridge, final AdLoader adLoader, final ProfigLoader loader, final AdEligibility adEligibility, final SdkSettings sdkSettings, final ProfigSource profigSource) {
		super();
		this.context = context;
		this.adConfig = adConfig;
		this.repository = repository;
		this.profigStore = profigStore;
		this.eventBus = eventBus;
		this.mraidBridge = mraidBridge;
		this.adLoader = adLoader;
		this.loader = loader;
		this.adEligibility = adEligibility;
		this.sdkSettings = sdkSettings;
		this.profigSource = profigSource;
		// Forwarded unchanged to the loader in handleProfig, so an empty placement is sent if
		// setPlacement was never called.
		this.placement = "";
		this.ads = new ArrayList<AdItem>();
		this.sdk = PresageSdk.INSTANCE;
		this.showable = true;
		this.rewardPending = true; // Reward is pending at the start
	}

	/**
	 * The order matters: eligibility is checked first, then a failed init gives error 6, then an
	 * init already running is awaited, then a needed init is started, and only otherwise does the
	 * profig step run directly.
	 */
	public final void show() {
		if(this.adEligibility.isBlocked(this.listener)) {
			return;
		}

		if(PresageSdk.hasInitFailed()) {
			if(this.listener != null) {
				this.listener.onError(6);
			}
			return;
		}

		// Registering a callback rather than calling init again lets the running initialization
		// trigger syncProfig when it completes.
		if(PresageSdk.isInitStarted()) {
			this.registerSdkCallback();
			return;
		}

		if(AdEligibility.needsInit()) {
			this.initSdk();
			return;
		}
		this.syncProfig();
	}

	private void initSdk() {
		final String sdkKey = this.sdkSettings.getSdkKey();
		// An empty SDK key gives error 5 and no init is attempted.
		if(sdkKey.length() == 0) {
			if(this.listener != null) {
				this.listener.onError(5);
			}
			return;
		}
		PresageSdk.init(this.context, sdkKey);
		this.registerSdkCallback();
	}

	private void registerSdkCallback() {
		// The callback maps the SDK state to an outcome: not initialized gives error 5, failed
		// gives error 6, and initialized continues to syncProfig.
		this.sdk.addSdkInitCallback(new PresageSdkInitCallback() {

				@Override
				public final void onSdkNotInitialized() {
					AdListener listener = AdController.this.getListener();
					if(listener != null) {
						listener.onError(5);
					}
				}

				@Override
				public final void onSdkInitialized() {
					AdController.this.syncProfig();
				}

				@Override
				public final void onSdkInitFailed() {
					AdListener listener = AdController.this.getListener();
					if(listener != null) {
						listener.onError(6);
					}
				}
			});
	}

	private void syncProfig() {
		// If the request itself fails the result is error 3; on success handleProfig still has to
		// deal with a null profig.
		ProfigRequest.Companion.request((Function0<ProfigResponse>) this::loadProfig)
			.onFailure((Function1<Object, Unit>) error -> {
				if(this.listener != null) {
					this.listener.onError(3);
				}
				return Unit.INSTANCE;
			})
			.onSuccess((Function1<ProfigResponse, Unit>) profig -> {
				this.handleProfig(profig);
				return Unit.INSTANCE;
			});
	}

	private ProfigResponse loadProfig() {
		// If nothing is stored, the store is cleared and read once more, so the result can still
		// be null.
		ProfigResponse profig = DefaultSerializer.readProfig(this.context);

		if(profig == null) {
			DefaultSerializer.clearProfig(this.context);
			profig = DefaultSerializer.readProfig(this.context);
		}

		return profig;
	}

	private void handleProfig(final ProfigResponse profig) {
		if(profig == null) {
			if(this.listener != null) {
				this.listener.onError(3);
			}
			return;
		}

		// Only a non-null, valid profig posts the LOAD event and starts loading; an invalid one
		// gives error 2.
		if(!profig.isValid()) {
			if(this.listener != null) {
				this.listener.onError(2);
			}
			return;
		}

		EventBus.post((Event) new NamedEvent("LOAD"));
		// A failed load reports error 0, the same code as an adLoader attach failure.
		this.loader.load(this.profigSource, this.adConfig, this.placement, this.loadCallback)
			.onFailure((Function1<Object, Unit>) error -> {
				if(this.listener != null) {
					this.listener.onError(0);
				}
				return Unit.INSTANCE;
			})
			.onSuccess((Function1<AdsResponse, Unit>) response -> {
				this.handleAds(response);
				return Unit.INSTANCE;
			});
	}

	private void handleAds(final AdsResponse response) {
		// Ignore results that arrive after destroy()
		if(this.destroyed) {
			return;
		}

		// onAdsAvailable fires before prepareAds, so the listener hears it even when prepareAds
		// then rejects the batch with onInvalidAd.
		if(!response.getAds().isEmpty()) {
			if(this.listener != null) {
				this.listener.onAdsAvailable();
			}
			this.prepareAds(Lists.copyOf(response.getAds()));
		} else if(this.listener != null) {
			this.listener.onNoAds();
		}
	}

	private void prepareAds(final List<AdItem> ads) {
		// Check that every ad has a non-empty placement
		for(AdItem ad : ads) {
			// The first ad with an empty placement aborts the whole batch: ads keeps its previous
			// contents and nothing is attached.
			if(ad.getPlacement().length() != 0) {
				continue;
			}
			// Invalid ad
			if(this.listener != null) {
				this.listener.onInvalidAd();
			}
			return;
		}

		this.ads = Lists.copyOf(ads);

		// On failure this reports error 0, a removed item is dropped from ads, and on load adReady
		// is set before onAdReady so that isReady() already returns true inside that callback.
		this.adLoader.attach(this, ads, new AdsCallback() {
				@Override
				public final void onFailed() {
					if(AdController.this.listener != null) {
						AdController.this.listener.onError(0);
					}
				}

				@Override
				public final void onItemRemoved(AdItem item) {
					AdController.this.ads.remove(item);
				}

				@Override
				public final void onLoaded() {
					AdController.this.adReady = true;
					if(AdController.this.listener != null) {
						AdController.this.listener.onAdReady();
					}
				}
			});
	}

	public final void showAds(final ShowCallback showCallback) {
		// The repository is reset before the eligibility check, so it happens even when the show
		// is refused.
		AdRepository.resetState();
		if(!this.adEligibility.canShow(this.listener, this.adReady, this.ads)) {
			return;
		}
		this.showable = false;
		EventBus.post((Event) new NamedEvent("SHOW"));
		this.adReady = false;
		for(AdItem item : this.ads) {
			// Each event id subscribed here is unsubscribed by releaseAds during destroy().
			MraidBridge.subscribe(item.getEventId(), (Function1<MraidEvent, Unit>) event -> {
				this.handleMraidEvent(event);
				return Unit.INSTANCE;
			});
		}
		showCallback.onShow(this.context, Lists.copyOf(this.ads));
	}

	private void handleMraidEvent(final MraidEvent event) {
		// Type strings are checked before the instanceof tests, so an event typed "impression" or
		// "adClosed" is handled only as that, even if it is a RewardEvent or CompletedEvent.
		if(Preconditions.areEqual(event.getType(), "impression")) {
			if(this.listener != null) {
				this.listener.onImpression();
			}
		} else if(Preconditions.areEqual(event.getType(), "adClosed")) {
			if(this.listener != null) {
				this.listener.onAdClosed();
			}
		} else if(event instanceof RewardEvent) {
			// This is not gated by rewardPending, so every RewardEvent reaches the callback.
			if(this.rewardCallback != null) {
				this.rewardCallback.invoke(((RewardEvent) event).getReward());
			}
		} else if(event instanceof CompletedEvent && this.rewardPending) {
			this.grantReward();
		}
	}

	private void grantReward() {
		this.rewardPending = false;
		if(this.listener != null) {
			this.listener.onRewardGranted();
		}
	}

	public final void destroy() {
		// destroyed is set first so that a load finishing afterwards is ignored; the listener and
		// reward callback are then nulled so no later event reaches them.
		this.destroyed = true;
		this.releaseAds();
		this.adLoader.detach(this);
		this.listener = null;
		this.rewardCallback = null;
	}

	private void releaseAds() {
		for(final AdItem item : this.ads) {
			MraidBridge.unsubscribe(item.getEventId());
		}
	}

	public final boolean isReady() {
		return this.adReady;
	}

	public final boolean isShowable() {
		return this.showable;
	}

	public final void setPlacement(final String placement) {
		this.placement = placement;
	}

	public final void setListener(final AdListener listener) {
		this.listener = listener;
	}

	public final AdListener getListener() {
		return this.listener;
	}

	public final void setRewardCallback(final Function1<? super RewardItem, Unit> rewardCallback) {
		this.rewardCallback = rewardCallback;
	}

	public final void setLoadCallback(final LoadCallback callback) {
		this.loadCallback = callback;
	}

	public static final class Companion {

		private Companion() {
			super();
		}
	}
}

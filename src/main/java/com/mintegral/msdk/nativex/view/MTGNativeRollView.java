/*
 * Wraps a single RollingBCView child in a LinearLayout and passes data, the flip listener, width
 * and touch events on to it, but only while DexBridge reports the com.mintegral.msdk SDK as
 * enabled. The constructors create the child and size it from k.f(context). setData,
 * setFilpListening and setFrameWidth return early when the SDK is off, and measuring collapses to
 * zero size. Each forwarded call is preceded by a Logger.d trace line and wrapped in a
 * StartTimeStats startMeasure/stopMeasure pair. The child exists only if the enabled check passed
 * at construction.
 */
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mintegral.msdk.base.utils.k;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.NativeListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public class MTGNativeRollView extends LinearLayout {
	private Context context;
	private RollingBCView rollingView;
	/**
	 * Holds the last non-null listener given to setFilpListening; a null argument leaves it
	 * unchanged.
	 */
	private NativeListener.FilpListener filpListener;
	public MTGNativeRollView(Context context) {
		// Delegates to the two-argument constructor, so the child view is already set up before
		// the trace lines below run.
		this(context, null);
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;)V");
		DexBridge.startMeasureIfSDKEnabled("com.mintegral.msdk|Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;)V");
	}



	public MTGNativeRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		// the rolling child view is only created while the SDK is enabled
		if (DexBridge.startMeasureIfSDKEnabled("com.mintegral.msdk|Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
			this.context = context;
			rollingView = new RollingBCView(context);
			if (rollingView != null) {
				addView(rollingView);
			}
			float w = k.f(context);
			// Child width is 90 percent of k.f(context), truncated by the int cast: 1080.0 gives
			// 972, and 1000.5 gives 900 because 900.45 is cut down.
			rollingView.setLayoutParams(new LayoutParams((int) (w * 0.9), LayoutParams.WRAP_CONTENT));
			// Turned off so the child can draw past this layout's bounds instead of being cut off
			// at its edges.
			this.setClipChildren(false);
		}
		StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	/**
	 * Like the two-argument constructor, this one creates the rolling child while the SDK is
	 * enabled, so setData, touch handling and the setters have a rollingView to pass on to.
	 */
	public MTGNativeRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		if (DexBridge.startMeasureIfSDKEnabled("com.mintegral.msdk|Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
			this.context = context;
			rollingView = new RollingBCView(context);
			addView(rollingView);
			rollingView.setLayoutParams(new LayoutParams((int) (k.f(context) * 0.9), LayoutParams.WRAP_CONTENT));
			this.setClipChildren(false);
		}
		StartTimeStats.getInstance().stopMeasure("Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the SDK is disabled the view reports a 0 by 0 size, so it takes no room in its
		// parent whatever specs are passed in.
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			setMeasuredDimension(0, 0);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
		// When the SDK is disabled the base handler still runs, but its result is dropped and
		// false is returned. The view does not consume the event, so later events of the gesture
		// are not delivered here.
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")){
			super.onTouchEvent(ev);
			return false;
		} else {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.mintegral.msdk",
					"Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
			// The event goes to the child unchanged, in this view's coordinates, and the child's
			// result becomes this view's. A child that consumes ACTION_DOWN therefore keeps
			// receiving the gesture through here.
			boolean handled = rollingView.dispatchTouchEvent(ev);
			instance.stopMeasure("Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
			return handled;
		}

	}

	public void setData(List<Frame>data,Context context,String unit_id,ViewFactory factory){
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setData(Ljava/util/List;Landroid/content/Context;Ljava/lang/String;Lcom/mintegral/msdk/nativex/view/MTGNativeRollView$a;)V");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")){
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk",
				"Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setData(Ljava/util/List;Landroid/content/Context;Ljava/lang/String;Lcom/mintegral/msdk/nativex/view/MTGNativeRollView$a;)V");
		// All four arguments are passed through as given; the child receives the context
		// parameter, not the stored field.
		rollingView.setData(data,context,unit_id,factory);
		instance.stopMeasure("Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setData(Ljava/util/List;Landroid/content/Context;Ljava/lang/String;Lcom/mintegral/msdk/nativex/view/MTGNativeRollView$a;)V");

	}
	public void setFilpListening(NativeListener.FilpListener listening){
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setFilpListening(Lcom/mintegral/msdk/out/NativeListener$FilpListener;)V");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")){
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk",
				"Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setFilpListening(Lcom/mintegral/msdk/out/NativeListener$FilpListener;)V");
		// A null listener is ignored, so neither the stored field nor the child's listener can be
		// cleared through this method.
		if (listening != null){
			this.filpListener = listening;
			rollingView.setFilpListening(listening);
		}
		instance.stopMeasure("Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setFilpListening(Lcom/mintegral/msdk/out/NativeListener$FilpListener;)V");
	}

	public void setFrameWidth(int frameWidth) {
		Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setFrameWidth(I)V");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")){
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk",
				"Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setFrameWidth(I)V");
		// LayoutParams resolves to LinearLayout.LayoutParams here. It replaces the constructor's
		// 90 percent width with the exact pixel width given, and the height stays wrap_content.
		LayoutParams lp = new LayoutParams(frameWidth, LayoutParams.WRAP_CONTENT);
		rollingView.setLayoutParams(lp);
		instance.stopMeasure("Lcom/mintegral/msdk/nativex/view/MTGNativeRollView;->setFrameWidth(I)V");

	}



	/**
	 * Handed through setData to the rolling child unchanged; an implementation builds the item
	 * view for one Frame at a given position.
	 */
	public interface ViewFactory {
		/**
		 * 
		 * return a new view from View Factory
		 * 
		 */
		View createItemView(Frame frame, int position);
	}
}

// Stand-in for cocos2d for Android's CCDirector (the engine is not available here). It ticks on
// the main looper at the animation interval, swaps scenes at the next tick as the engine does, and
// hands touches to the running scene's layers. It loads no GL and draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector _sharedDirector = new CCDirector();

	public static CCDirector sharedDirector() {
		return _sharedDirector;
	}

	private Activity activity;
	private CGSize winSize = CGSize.make(0, 0);
	private long intervalMillis = 16;
	private Handler handler;
	private boolean animating;
	private long lastTick;
	private CCScene runningScene;
	private CCScene nextScene;

	private final Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	/** A new view (a new activity) starts from no scene. */
	public void attachInView(View view) {
		stopAnimation();
		activity = (Activity) view.getContext();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		winSize = CGSize.make(dm.widthPixels, dm.heightPixels);
		handler = new Handler(Looper.getMainLooper());
		runningScene = null;
		nextScene = null;
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(double interval) {
		intervalMillis = Math.max(1, Math.round(interval * 1000));
	}

	public void runWithScene(CCScene scene) {
		nextScene = scene;
		startAnimation();
	}

	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void onPause() {
		stopAnimation();
	}

	public void onResume() {
		startAnimation();
	}

	public void end() {
		stopAnimation();
		if (runningScene != null) {
			runningScene.onExit();
		}
		runningScene = null;
		nextScene = null;
	}

	/** Screen pixels (origin top-left) to the engine's origin at the bottom-left. */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.make(p.x, winSize.height - p.y);
	}

	private void startAnimation() {
		if (!animating && handler != null) {
			animating = true;
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(tickRunnable, intervalMillis);
		}
	}

	private void stopAnimation() {
		animating = false;
		if (handler != null) {
			handler.removeCallbacks(tickRunnable);
		}
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTick) / 1000f;
		lastTick = now;
		if (nextScene != null) {
			if (runningScene != null) {
				runningScene.onExit();
			}
			runningScene = nextScene;
			nextScene = null;
			runningScene.onEnter();
		}
		if (runningScene != null) {
			((CCNode) runningScene).tick(dt);
		}
		if (animating) {
			handler.postDelayed(tickRunnable, intervalMillis);
		}
	}

	/**
	 * Gives the touch to the running scene's touch-enabled layers, topmost first, until one of
	 * them takes it (a menu takes a touch on one of its items).
	 */
	public void dispatchTouch(MotionEvent event) {
		if (runningScene == null) {
			return;
		}
		List<CCLayer> layers = new ArrayList<CCLayer>();
		collectLayers(runningScene, layers);
		for (int i = layers.size() - 1; i >= 0; i--) {
			CCLayer layer = layers.get(i);
			boolean taken;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				taken = layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				taken = layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
				taken = layer.ccTouchesEnded(event);
				break;
			default:
				taken = layer.ccTouchesCancelled(event);
			}
			if (taken) {
				return;
			}
		}
	}

	private static void collectLayers(CCNode node, List<CCLayer> out) {
		if (node instanceof CCLayer && node.isRunning && ((CCLayer) node).isTouchEnabled()) {
			out.add((CCLayer) node);
		}
		for (CCNode child : node.getChildren()) {
			collectLayers(child, out);
		}
	}
}

// Stand-in for cocos2d for Android's CCAnimation (the engine is not available here): a list of
// image paths and the delay between them.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final List<String> frames = new ArrayList<String>();
	private final float delay;

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(delay);
	}

	protected CCAnimation(float delay) {
		this.delay = delay;
	}

	public void addFrame(String path) {
		CCSprite.imageSize(path);
		frames.add(path);
	}

	public List<String> frames() {
		return frames;
	}

	public float delay() {
		return delay;
	}
}

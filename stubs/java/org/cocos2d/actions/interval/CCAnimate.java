// Stand-in for cocos2d for Android's CCAnimate (the engine is not available here): switches its
// sprite's image through the animation's frames, one each delay.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class CCAnimate extends CCFiniteTimeAction {
	private final CCAnimation animation;

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	protected CCAnimate(CCAnimation animation) {
		super(animation.frames().size() * animation.delay());
		this.animation = animation;
	}

	@Override
	protected void update(float t) {
		int n = animation.frames().size();
		((CCSprite) target).setImage(animation.frames().get(Math.min(n - 1, (int) (t * n))));
	}
}

// Stand-in for cocos2d for Android's CCRepeatForever (the engine is not available here).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction other;

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	protected CCRepeatForever(CCFiniteTimeAction action) {
		other = action;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		other.start(node);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone()) {
			// Drops the overshoot on restart; cocos2d steps the restarted action by it.
			other.start(target);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}

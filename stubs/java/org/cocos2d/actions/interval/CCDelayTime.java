// Stand-in for cocos2d for Android's CCDelayTime (the engine is not available here).
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}

	/** The same as action(); the game calls both. */
	public static CCDelayTime action_2(float duration) {
		return action(duration);
	}

	protected CCDelayTime(float duration) {
		super(duration);
	}
}

// Stand-in for cocos2d for Android's CCCallFuncN (the engine is not available here): calls its
// target's public method by name with the node that runs it.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCFiniteTimeAction {
	private final Object callTarget;
	private final Method selector;

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	protected CCCallFuncN(Object target, String selector) {
		super(0);
		callTarget = target;
		this.selector = CCNode.selector(target, selector, Object.class);
	}

	@Override
	protected void update(float t) {
		CCNode.invoke(callTarget, selector, target);
	}
}

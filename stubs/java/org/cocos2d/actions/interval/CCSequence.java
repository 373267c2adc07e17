// Stand-in for cocos2d for Android's CCSequence (the engine is not available here): runs its
// actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private boolean started;

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(0);
		this.actions = actions;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		current = 0;
		started = false;
	}

	@Override
	public void step(float dt) {
		while (current < actions.length) {
			if (!started) {
				actions[current].start(target);
				started = true;
			}
			actions[current].step(dt);
			// Later actions get 0, so overshoot is lost; cocos2d's sequence splits its total time.
			dt = 0;
			if (!actions[current].isDone()) {
				return;
			}
			current++;
			started = false;
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}
}

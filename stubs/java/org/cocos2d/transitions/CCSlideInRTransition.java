// Stand-in for cocos2d for Android's CCSlideInRTransition (the engine is not available here):
// nothing is drawn, so the transition is the scene itself.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCSlideInRTransition {
	public static CCScene transition(float duration, CCScene scene) {
		return scene;
	}
}

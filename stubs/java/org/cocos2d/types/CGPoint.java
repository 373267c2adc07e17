// Stand-in for cocos2d for Android's CGPoint (the engine is not available here): only the members the game calls.
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public static CGPoint make(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static CGPoint ccp(float x, float y) {
		return make(x, y);
	}

	public static CGPoint applyAffineTransform(CGPoint p, CGAffineTransform t) {
		return make(t.a * p.x + t.c * p.y + t.tx, t.b * p.x + t.d * p.y + t.ty);
	}
}

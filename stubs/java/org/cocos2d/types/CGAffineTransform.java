// Stand-in for cocos2d for Android's CGAffineTransform (the engine is not available here).
// x' = a*x + c*y + tx, y' = b*x + d*y + ty.
package org.cocos2d.types;

public class CGAffineTransform {
	public float a = 1, b, c, d = 1, tx, ty;

	/** This transform applied after t. */
	public CGAffineTransform multiply(CGAffineTransform t) {
		CGAffineTransform r = new CGAffineTransform();
		r.a = a * t.a + c * t.b;
		r.b = b * t.a + d * t.b;
		r.c = a * t.c + c * t.d;
		r.d = b * t.c + d * t.d;
		r.tx = a * t.tx + c * t.ty + tx;
		r.ty = b * t.tx + d * t.ty + ty;
		return r;
	}

	public CGAffineTransform invert() {
		float det = a * d - b * c;
		CGAffineTransform r = new CGAffineTransform();
		r.a = d / det;
		r.b = -b / det;
		r.c = -c / det;
		r.d = a / det;
		r.tx = (c * ty - d * tx) / det;
		r.ty = (b * tx - a * ty) / det;
		return r;
	}
}

/*
 * Maps a fixed 640x960 design layout onto the actual cocos2d window. setDefinition derives one
 * uniform scale from the window width, plus centering margins. The pos, getPos and baseLoc helpers
 * convert between design and window coordinates for placement and hit testing. All values are
 * static and shared, so setDefinition must run after the director is attached and before the
 * helpers are used. Touch tests for sprites and rectangles and a small random helper sit
 * alongside.
 */
package com.galridex.knockandrun;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Util {
	//画面サイズ取得
	public static int ScreenWidth = (int) CCDirector.sharedDirector().winSize().width;
	public static int ScreenHeight = (int) CCDirector.sharedDirector().winSize().height;
	public static float g_nMargin_x = 0;
	public static float g_nMargin_y = 0;
	public static float g_fBaseImageWidth = 640;
	public static float g_fBaseImageHeight = 960;
	public static float g_fBaseImageHeight2 = 1136;
	public static float scaleX = 1;
	public static float scaleY = 1;
	public static float scaleX_reverse = 1;
	public static float scaleY_reverse = 1;
	
	public static void setDefinition() {
		CGSize viewSize = CCDirector.sharedDirector().winSize();
		
		// Example: a 720x1280 window gives margins of 40 and 160 and scaleX 1.125.
		g_nMargin_x = (viewSize.width - g_fBaseImageWidth) / 2.0f;
		g_nMargin_y = (viewSize.height - g_fBaseImageHeight) / 2.0f;
		
		scaleX = viewSize.width / g_fBaseImageWidth;
		scaleX_reverse = g_fBaseImageWidth / viewSize.width;
		// Y reuses the X scale so images keep their aspect ratio; any height difference is left to
		// the margins.
		scaleY = scaleX;
		scaleY_reverse = scaleX_reverse;
	}
	
	//CCNodeによってスケール値が異なるため、個別セットする
	public static void setScaleNode(CCNode node) {
		if (node != null) {
			CGSize viewSize = CCDirector.sharedDirector().winSize();
			// The scale is recomputed only when the window width differs from the design width;
			// otherwise the stored value is applied as is.
			if (g_fBaseImageWidth != viewSize.width) {
				scaleX = viewSize.width / g_fBaseImageWidth;
				scaleY = scaleX;
			}
			
			node.setScaleX(scaleX);
			node.setScaleY(scaleY);
		}
	}
	
	public static void setBottomAlignNode(CCNode node) {
		CGSize viewSize = CCDirector.sharedDirector().winSize();
		// Example: scaleY 1.125 on a 1280-high window gives (1080 - 1280) / 2 = -100.
		node.setPosition(0, (g_fBaseImageHeight*scaleY - viewSize.height)/2);
	}
	
	//アスペクト比によってずれるマージンを加える
	public static CGPoint pos(float x, float y) {
		// Example: with margins 40 and 160, pos(100, 100) returns (140, 260).
		return CGPoint.make(g_nMargin_x+x, g_nMargin_y+y);
	}
	public static CGPoint pos(CGPoint pt) {
		return CGPoint.make(g_nMargin_x+pt.x, g_nMargin_y+pt.y);
	}
	public static CGPoint getPos(CCNode node) {
		return CGPoint.make(node.getPosition().x-g_nMargin_x, node.getPosition().y-g_nMargin_y);
	}
	public static CGPoint baseLoc(CGPoint pt) {
		// Converts window units back to design units; at scale 1.125, a touch at x 562.5 maps to
		// 500.
		return CGPoint.make(pt.x*scaleX_reverse, pt.y*scaleY_reverse);
	}
	
    public static Boolean onTouchSprite(CCSprite sp, CGPoint pt) {
    	// Moves the touch into the sprite's local space, which accounts for its position, scale,
    	// rotation and anchor, then tests it against the unscaled content box.
    	CGPoint nodeClickPos = CGPoint.applyAffineTransform(pt, sp.worldToNodeTransform());
    	CGRect spriteBb = CGRect.make(0f, 0f, sp.getContentSize().width, sp.getContentSize().height);
    	if(CGRect.containsPoint(spriteBb, nodeClickPos)) {
    		return true;
    	} else {
    		return false;
    	}
	}

	public static Boolean onTouchRect(CGRect rect, CGPoint pt) {
    	// The rectangle is in design units, so the touch is converted with baseLoc before the
    	// test.
    	if(CGRect.containsPoint(rect, Util.baseLoc(pt))) {
    		return true;
    	} else {
    		return false;
    	}
	}

	public static CGPoint touchSpriteOffset(CCSprite sp, CGPoint pt) {
		// Offset between the touch in design units and the sprite position with the margins
		// removed, used later by the move helpers to keep the grab point under the finger.
		return CGPoint.make(baseLoc(pt).x-getPos(sp).x, baseLoc(pt).y-getPos(sp).y);
	}

	public static CGPoint moveSprite(CGPoint touch, CGPoint offset) {
		return pos(CGPoint.make(baseLoc(touch).x-offset.x, baseLoc(touch).y-offset.y));
	}
	public static CGPoint moveSpriteHorizontal(CGPoint touch, CGPoint offset, float y) {
		return pos(CGPoint.make(baseLoc(touch).x-offset.x, y));
	}
	public static CGPoint moveSpriteVertical(CGPoint touch, CGPoint offset, float x) {
		return pos(CGPoint.make(x, baseLoc(touch).y-offset.y));
	}

	//ランダム生成
	public static int getRand(int n){
		if(n <= 1){
			return 0;
		}
		// Math.random()*100000 gives an int from 0 to 99999, and the modulo folds it into 0 to
		// n-1.
		return (int)(Math.random()*100000)%n;
	}
}

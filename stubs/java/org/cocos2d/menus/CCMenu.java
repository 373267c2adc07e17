// Stand-in for cocos2d for Android's CCMenu (the engine is not available here): a touch-enabled
// layer that picks the visible item under the finger on touch down and activates it when the
// finger comes up over it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItemImage selectedItem;

	public static CCMenu menu(CCMenuItemImage... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItemImage item : items) {
			menu.addChild(item);
		}
		return menu;
	}

	protected CCMenu() {
		setIsTouchEnabled(true);
		setPosition(getContentSize().width / 2, getContentSize().height / 2);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		for (CCNode n = this; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		selectedItem = itemForTouch(event);
		if (selectedItem == null) {
			return false;
		}
		selectedItem.selected();
		return true;
	}

	/**
	 * Moves are not tracked, because ccTouchesMoved is not overridden. Only the item under the
	 * finger on touch up counts; cocos2d's menu reselects on each move.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItemImage item = selectedItem;
		if (item == null) {
			return false;
		}
		selectedItem = null;
		item.unselected();
		if (itemForTouch(event) == item) {
			item.activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (selectedItem != null) {
			selectedItem.unselected();
			selectedItem = null;
		}
		return false;
	}

	private CCMenuItemImage itemForTouch(MotionEvent event) {
		CGPoint local = convertToNodeSpace(
				CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			CCMenuItemImage item = (CCMenuItemImage) getChildren().get(i);
			if (item.getVisible() && CGRect.containsPoint(item.rect(), local)) {
				return item;
			}
		}
		return null;
	}
}

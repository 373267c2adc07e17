// Stand-in for cocos2d for Android's CCMenuItemImage (the engine is not available here): a button
// with a normal and a selected image that calls its target's method by name when tapped.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

public class CCMenuItemImage extends CCNode {
	private final String normalImage, selectedImage;
	private final Object target;
	private final Method selector;
	private boolean isSelected;

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}

	protected CCMenuItemImage(String normal, String selected, Object target, String selector) {
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCSprite.imageSize(normal));
		CCSprite.imageSize(selected);
		normalImage = normal;
		selectedImage = selected;
		this.target = target;
		this.selector = selector(target, selector, Object.class);
	}

	/** The image shown now: the selected one while the finger is on the item. */
	public String getImage() {
		return isSelected ? selectedImage : normalImage;
	}

	/** The item's box in its menu's space. */
	public CGRect rect() {
		return CGRect.make(position.x - contentSize.width * anchorPoint.x * scaleX,
				position.y - contentSize.height * anchorPoint.y * scaleY,
				contentSize.width * scaleX, contentSize.height * scaleY);
	}

	public void selected() {
		isSelected = true;
	}

	public void unselected() {
		isSelected = false;
	}

	public void activate() {
		invoke(target, selector, this);
	}
}

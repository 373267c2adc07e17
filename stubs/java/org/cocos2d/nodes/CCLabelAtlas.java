// Stand-in for cocos2d for Android's CCLabelAtlas (the engine is not available here): it opens
// its char map from the assets and keeps its text; nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
	private final int itemWidth, itemHeight;
	private String text;

	public static CCLabelAtlas label(String text, String charmap, int width, int height, char firstChar) {
		CCSprite.imageSize(charmap);
		return new CCLabelAtlas(text, width, height);
	}

	protected CCLabelAtlas(String text, int width, int height) {
		itemWidth = width;
		itemHeight = height;
		setString(text);
	}

	public void setString(String s) {
		text = s;
		setContentSize(CGSize.make(itemWidth * s.length(), itemHeight));
	}

	public String getString() {
		return text;
	}
}

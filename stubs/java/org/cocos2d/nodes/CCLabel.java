// Stand-in for cocos2d for Android's CCLabel (the engine is not available here): it keeps its text
// and colour; no font is loaded and nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	private String text;
	private ccColor3B color = ccColor3B.ccWHITE;

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		CCLabel label = new CCLabel();
		label.setAnchorPoint(0.5f, 0.5f);
		label.setString(text);
		return label;
	}

	public void setString(String s) {
		text = s;
	}

	public String getString() {
		return text;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	public ccColor3B getColor() {
		return color;
	}
}

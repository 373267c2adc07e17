// Stand-in for cocos2d for Android's CCSprite (the engine is not available here): it opens its
// image from the app's assets for its size and keeps which image it shows; nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private String image;

	public static CCSprite sprite(String path) {
		return new CCSprite(path);
	}

	protected CCSprite(String path) {
		setAnchorPoint(0.5f, 0.5f);
		setImage(path);
	}

	/** The asset path of the image shown now. */
	public String getImage() {
		return image;
	}

	public void setImage(String path) {
		setContentSize(imageSize(path));
		image = path;
	}

	/** Fails, as the engine does, when the asset is missing. */
	public static CGSize imageSize(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot load image " + path, e);
		}
		return CGSize.make(opts.outWidth, opts.outHeight);
	}
}

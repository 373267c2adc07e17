// Stand-in for cocos2d for Android's CCNode (the engine is not available here). It keeps the
// scene tree, the engine's transform maths, schedules and actions; it draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGAffineTransform;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position = CGPoint.make(0, 0);
	protected CGPoint anchorPoint = CGPoint.make(0, 0);
	/** false for layers, scenes and menus: their position is their bottom-left corner. */
	protected boolean isRelativeAnchorPoint = true;
	protected CGSize contentSize = CGSize.make(0, 0);
	protected float scaleX = 1, scaleY = 1;
	protected boolean visible = true;
	protected boolean isRunning = false;
	protected CCNode parent;
	private int zOrder;
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private final List<Method> schedules = new ArrayList<Method>();

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z) {
			i++;
		}
		child.zOrder = z;
		child.parent = this;
		children.add(i, child);
		if (isRunning) {
			child.onEnter();
		}
	}

	/** In draw order: lowest z first, then the order added. */
	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.make(x, y);
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setContentSize(CGSize size) {
		contentSize = size;
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	/** Starts at once; it advances while the node is running. */
	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	/** Calls the public method selector(float) with the seconds passed, each tick, while running. */
	public void schedule(String selector) {
		schedules.add(selector(this, selector, float.class));
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onEnter();
		}
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onExit();
		}
	}

	void tick(float dt) {
		if (!isRunning) {
			return;
		}
		for (Method m : new ArrayList<Method>(schedules)) {
			invoke(this, m, dt);
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			action.step(dt);
			if (action.isDone()) {
				actions.remove(action);
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.tick(dt);
		}
	}

	/** The target's public method name(param), as the engine's selectors name it. */
	public static Method selector(Object target, String name, Class<?> param) {
		try {
			return target.getClass().getMethod(name, param);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	/** Calls a game method by reflection, as the engine's selectors do. */
	public static void invoke(Object target, Method m, Object arg) {
		try {
			m.invoke(target, arg);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}

	public CGAffineTransform nodeToParentTransform() {
		float ax = anchorPoint.x * contentSize.width;
		float ay = anchorPoint.y * contentSize.height;
		CGAffineTransform t = new CGAffineTransform();
		t.a = scaleX;
		t.d = scaleY;
		t.tx = position.x - scaleX * ax + (isRelativeAnchorPoint ? 0 : ax);
		t.ty = position.y - scaleY * ay + (isRelativeAnchorPoint ? 0 : ay);
		return t;
	}

	public CGAffineTransform nodeToWorldTransform() {
		CGAffineTransform t = nodeToParentTransform();
		for (CCNode p = parent; p != null; p = p.parent) {
			t = p.nodeToParentTransform().multiply(t);
		}
		return t;
	}

	public CGAffineTransform worldToNodeTransform() {
		return nodeToWorldTransform().invert();
	}

	public CGPoint convertToNodeSpace(CGPoint world) {
		return CGPoint.applyAffineTransform(world, worldToNodeTransform());
	}
}

/*
 * A replacement for the unlock-ring widget library (com.nordavo.glowpadview): a handle in the
 * centre and targets around it; dragging the handle from the centre onto a target triggers it.
 */
package com.nordavo.glowpadview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GlowPadView extends View {
	/**
	 * Told of the drag. handle is 1 (the centre handle) in onGrabbed, onReleased and
	 * onGrabbedStateChange while grabbed, and 0 (no handle) in onGrabbedStateChange after the release.
	 */
	public interface OnTriggerListener {
		public void onGrabbed(View v, int handle);

		public void onReleased(View v, int handle);

		public void onTrigger(View v, int target);

		public void onGrabbedStateChange(View v, int handle);

		public void onFinishFinalAnimation();
	}

	private static final long PING_DURATION = 1000;
	private static final int[] STATE_NORMAL = { android.R.attr.state_enabled };
	private static final int[] STATE_ACTIVE = { android.R.attr.state_enabled, android.R.attr.state_active };
	private static final int[] STATE_PRESSED = { android.R.attr.state_enabled, android.R.attr.state_pressed };

	private OnTriggerListener onTriggerListener;
	private int[] targetIds;
	private Drawable[] targets;
	private Drawable handle;
	private float innerRadius;
	private float outerRadius;
	private float snapMargin;
	private float density;
	private boolean showTargetsOnIdle = false;
	private boolean grabbed = false;
	// 手柄相对中心的位置
	private float handleX, handleY;
	private int activeTarget = -1;
	private long pingStart = 0;
	private Paint pingPaint;

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		density = res.getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlowPadView);
		handle = a.getDrawable(R.styleable.GlowPadView_handleDrawable);
		innerRadius = a.getDimension(R.styleable.GlowPadView_innerRadius, 32 * density);
		outerRadius = a.getDimension(R.styleable.GlowPadView_outerRadius, 120 * density);
		snapMargin = a.getDimension(R.styleable.GlowPadView_snapMargin, 20 * density);
		int arrayId = a.getResourceId(R.styleable.GlowPadView_targetDrawables, 0);
		a.recycle();

		// 目标图标来自 targetDrawables 数组
		TypedArray array = res.obtainTypedArray(arrayId);
		targetIds = new int[array.length()];
		targets = new Drawable[array.length()];
		for (int i = 0; i < targets.length; i++) {
			targetIds[i] = array.getResourceId(i, 0);
			targets[i] = res.getDrawable(targetIds[i]);
			targets[i].setState(STATE_NORMAL);
		}
		array.recycle();
		handle.setState(STATE_NORMAL);
		pingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pingPaint.setStyle(Paint.Style.STROKE);
		pingPaint.setStrokeWidth(2 * density);
		pingPaint.setColor(0xFFFFFFFF);
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		onTriggerListener = listener;
	}

	/** Shows the targets while nobody holds the handle, too. */
	public void setShowTargetsOnIdle(boolean show) {
		showTargetsOnIdle = show;
		invalidate();
	}

	/** A ring that grows from the centre to the targets and fades, as a hint to drag. */
	public void ping() {
		pingStart = SystemClock.uptimeMillis();
		invalidate();
	}

	/** The drawable resource id of target index. */
	public int getResourceIdForTarget(int index) {
		return targetIds[index];
	}

	// 第 i 个目标在中心右边起逆时针均匀分布
	private float targetX(int i) {
		return (float) (Math.cos(2 * Math.PI * i / targets.length) * outerRadius);
	}

	private float targetY(int i) {
		return (float) (-Math.sin(2 * Math.PI * i / targets.length) * outerRadius);
	}

	private int size(Drawable d, boolean height) {
		int s = height ? d.getIntrinsicHeight() : d.getIntrinsicWidth();
		return s > 0 ? s : (int) (48 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int targetSize = size(handle, false);
		for (Drawable d : targets) {
			targetSize = Math.max(targetSize, Math.max(size(d, false), size(d, true)));
		}
		int diameter = (int) (2 * outerRadius) + targetSize;
		setMeasuredDimension(resolveSize(diameter + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	private float centerX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	private float centerY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	private void drawAt(Canvas canvas, Drawable d, float x, float y) {
		int w = size(d, false);
		int h = size(d, true);
		d.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
		d.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = centerX();
		float cy = centerY();
		if (pingStart != 0) {
			float f = (SystemClock.uptimeMillis() - pingStart) / (float) PING_DURATION;
			if (f < 1f) {
				pingPaint.setAlpha((int) (255 * (1f - f)));
				canvas.drawCircle(cx, cy, innerRadius + (outerRadius - innerRadius) * f, pingPaint);
				invalidate();
			} else {
				pingStart = 0;
			}
		}
		if (grabbed || showTargetsOnIdle) {
			for (int i = 0; i < targets.length; i++) {
				drawAt(canvas, targets[i], cx + targetX(i), cy + targetY(i));
			}
		}
		drawAt(canvas, handle, cx + handleX, cy + handleY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - centerX();
		float y = event.getY() - centerY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只有按在中心手柄上才开始拖动
			if (Math.hypot(x, y) > Math.max(innerRadius, size(handle, false) / 2f)) {
				return false;
			}
			grabbed = true;
			handle.setState(STATE_PRESSED);
			moveHandle(x, y);
			onTriggerListener.onGrabbed(this, 1);
			onTriggerListener.onGrabbedStateChange(this, 1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (grabbed) {
				moveHandle(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (grabbed) {
				moveHandle(x, y);
				release(activeTarget);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (grabbed) {
				release(-1);
			}
			break;
		}
		return true;
	}

	// 手柄跟着手指 (不超出外圈), 手柄落在某个目标上时它就是当前目标
	private void moveHandle(float x, float y) {
		float d = (float) Math.hypot(x, y);
		float scale = d > outerRadius ? outerRadius / d : 1f;
		handleX = x * scale;
		handleY = y * scale;
		int target = -1;
		for (int i = 0; i < targets.length; i++) {
			float reach = Math.max(size(targets[i], false), size(targets[i], true)) / 2f + snapMargin;
			if (Math.hypot(handleX - targetX(i), handleY - targetY(i)) <= reach) {
				target = i;
			}
		}
		setActiveTarget(target);
		invalidate();
	}

	private void setActiveTarget(int target) {
		activeTarget = target;
		for (int i = 0; i < targets.length; i++) {
			targets[i].setState(i == target ? STATE_ACTIVE : STATE_NORMAL);
		}
	}

	private void release(int target) {
		grabbed = false;
		handleX = 0;
		handleY = 0;
		setActiveTarget(-1);
		handle.setState(STATE_NORMAL);
		invalidate();
		onTriggerListener.onReleased(this, 1);
		if (target >= 0) {
			onTriggerListener.onTrigger(this, target);
		}
		onTriggerListener.onGrabbedStateChange(this, 0);
		onTriggerListener.onFinishFinalAnimation();
	}
}

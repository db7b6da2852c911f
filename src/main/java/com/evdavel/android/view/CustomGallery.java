/*
 * Shows an adapter's items one at a time in a horizontally swiping carousel that wraps from the
 * last item to the first. Three slot containers are stacked in the frame and placed only by their
 * scroll offsets relative to the current slot. Each move refills the slot that falls off one side
 * with the item on the other side. Touches go through a GestureDetector whose callbacks drag the
 * offsets, and on release or fling moveItems picks the new index and starts SlideAnimation to ease
 * the slots into place. An optional background thread posts to a main-thread Handler to advance
 * items on a timer and to re-enable clicks.
 */
package com.evdavel.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class CustomGallery extends FrameLayout {
	public interface OnItemChangedListener {
		void onItemChanged(int index);
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	OnItemChangedListener itemChangedListener;
	OnItemClickListener itemClickListener;

	/**
	 * Starts as thirty density-independent units and is converted to pixels in the constructor.
	 * Horizontal movement at or under it counts as a tap; movement beyond it counts as a fling or
	 * drag direction.
	 */
	private int touchSlop = 30;
	private int width = 0;
	private int maxIndex = 0;
	private int direction = 0;
	/**
	 * Set to -1 when the finger last moved left past touchSlop and to 1 when it moved right.
	 */
	public int scrollDirection = 1;
	/**
	 * Volatile because the auto-scroll thread reads it to skip ticks while a finger is down.
	 */
	public volatile boolean touching = false;
	private boolean scrolling = false;
	private float ratio = 0.5f;
	/**
	 * Added to width in computeOffset, so neighbouring slots rest this many pixels beyond the
	 * edge.
	 */
	private int slotCount = 5;
	private long startTime = 0L;
	private float startScroll = 0;
	private int duration = 500;
	private int currentIndex = 0;
	private int currentSlot = 0;
	private float downX = 0.0f;
	private float downY = 0.0f;
	public boolean autoMove = false;
	public boolean showIndicator = true;
	/**
	 * Seconds between automatic advances; the auto thread ticks once a second and fires when
	 * autoTicks is a multiple of this.
	 */
	int autoDistanceTime=5;
	int autoTicks=0;
	
	private Adapter adapter;
	private Slot[] slots;
	private SlideAnimation animation;
	private Interpolator interpolator;
	private GestureDetector gestureDetector;
	private Context context;
	/**
	 * The auto loop exits once this no longer points at it, so starting a new thread retires the
	 * old one.
	 */
	public volatile Thread autoThread;
	private boolean resumeAutoScroll = false;
	public void setAutoMove(boolean isAut){
		this.autoMove=isAut;
	
	}
	public void setAutoDistanceTime(int s){
		this.autoDistanceTime=s;
	}
	/**
	 * The context must be an Activity, since it is cast to read the display metrics.
	 */
	public CustomGallery(final Context ctx, final AttributeSet properties) {
		super(ctx, properties);
		context = ctx;

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// For example, a scaledDensity of 2.0 makes the slop 60 px.
		touchSlop = (int) (metrics.scaledDensity * touchSlop);

		slots = new Slot[3];
		slots[0] = new Slot(0, this);
		slots[1] = new Slot(1, this);
		slots[2] = new Slot(2, this);

		gestureDetector = new GestureDetector(new GestureListener());
		animation = new SlideAnimation();
		interpolator = AnimationUtils.loadInterpolator(ctx,
				android.R.anim.decelerate_interpolator);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		width = r - l;

		// Offsets depend on width, so the slots are repositioned whenever the bounds change.
		if (changed) {
			slots[0].setOffset(0, 0, currentSlot);
			slots[1].setOffset(0, 0, currentSlot);
			slots[2].setOffset(0, 0, currentSlot);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent motion) {
		// The detector runs first so that onDown, onScroll and onFling update state before the
		// release is handled here. A fling's moveItems clears touching and scrolling, which keeps
		// the check below from moving a second time.
		boolean result = gestureDetector.onTouchEvent(motion);

		if (motion.getAction() == MotionEvent.ACTION_DOWN) {
			downX = motion.getX();
			downY = motion.getY();
		} else if (motion.getAction() == MotionEvent.ACTION_UP) {
			// A release within touchSlop of the press is a click. clickPending blocks further
			// clicks until the helper thread posts 1001 about a second later.
			if (Math.abs(motion.getX() - downX) <= touchSlop
					&& itemClickListener != null&&!clickPending) {
				itemClickListener.onItemClick(currentIndex);
				clickPending=true;
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							 
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(1001);
					}}).start();
			}

			// onDown sets touching, so most releases end here. checkBounds picks a direction from
			// the drag distance, and moveItems either advances or animates back to the current
			// slot.
			if (touching || scrolling) {
				checkBounds();
				moveItems();
			}
			touching = false;
			// Restarts the auto-scroll countdown after each touch.
			autoTicks=0;
		}

		return result;
	}

	public void setAdapter(final Adapter a) {
		adapter = a;

		if (adapter == null) {
			maxIndex = 0;
		} else {
			// Empty and null adapters both give maxIndex 0. With one item, all three slots hold
			// index 0.
			maxIndex = (adapter.getCount() == 0) ? 0 : adapter.getCount() - 1;
		}

		currentSlot = currentIndex = 0;
		// Slot 1 follows slot 0 in the ring and slot 2 precedes it, matching nextSlot and
		// prevSlot.
		slots[0].setItem(currentIndex);
		slots[1].setItem(nextIndex(currentIndex));
		slots[2].setItem(prevIndex(currentIndex));

		slots[0].setOffset(0, 0, currentSlot);
		slots[1].setOffset(0, 0, currentSlot);
		slots[2].setOffset(0, 0, currentSlot);
		
		
	}
	public void startAutoScroll() {
		autoThread = null;
		autoRunning=true;
	    autoThread = new Thread(new Runnable() {
	        public void run() {
	        	// Exits when stopAutoScroll clears autoRunning or a later startAutoScroll replaces
	        	// autoThread. Either change takes effect after the current one-second sleep.
	        	while(autoRunning && autoThread == Thread.currentThread()){
	        		try {
	        			Thread.sleep(1000);
	        			autoTicks++;
	        			// With autoDistanceTime 5, a message goes out on ticks 5, 10, 15 and so
	        			// on, skipped while a finger is down.
	        			if(autoTicks%autoDistanceTime==0&&!touching)
	        				handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	        	}
	        }
	    });

	    
	    autoThread.start();
	}

	public void stopAutoScroll() {
		autoRunning=false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeAutoScroll) {
			resumeAutoScroll = false;
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// autoRunning starts true, so autoThread is checked too. Only a gallery whose auto-scroll
		// was actually started restarts on reattach.
		resumeAutoScroll = autoRunning && autoThread != null;
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	public volatile boolean autoRunning=true;
	// 1001 re-enables item clicks; any other message advances the gallery
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		// The Handler is built with the view, so these messages run on the thread that created it.
		// This lets the worker threads trigger scrolls and clear clickPending there.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1001){			
				clickPending=false;
				}
			else
			if(!touching){

				// Auto-scroll goes through scrollPrev, which steps to the next index.
				scrollPrev();
			}
		}
	};
	boolean clickPending=false;
	/**
	 * Wraps 0 to maxIndex; for example, with 4 items prevIndex(0) is 3.
	 */
	private int prevIndex(int i) {
		i = i - 1;
		if (i < 0)
			i = maxIndex;
		return i;
	}

	private int nextIndex(int i) {
		i = i + 1;
		if (i > maxIndex)
			i = 0;
		return i;
	}

	private int prevSlot(int i) {
		return i == 0 ? 2 : i - 1;
	}

	private int nextSlot(int i) {
		return i == 2 ? 0 : i + 1;
	}

	/**
	 * Returns the scroll that places slot when toSlot is shown. The slot before toSlot gets width
	 * plus slotCount and is drawn off the left edge, since a positive scrollTo moves content left.
	 * The slot after gets the negative value, and toSlot gets 0. With width 1000 that is 1005,
	 * -1005 and 0.
	 */
	public int computeOffset(int slot, int toSlot) {
		int offset = width + slotCount;

		if (slot == prevSlot(toSlot)) {
			return offset;
		} else if (slot == nextSlot(toSlot)) {
			return -1 * offset;
		}

		return 0;
	}

	public void scrollNext() {
		direction = 1;
		moveItems();
	}

	public void scrollPrev() {
		direction = -1;
		moveItems();
	}

	/**
	 * Does nothing unless an item-changed listener is set. A direction of 1 moves to the previous
	 * index and -1 to the next; 0 keeps the index and only animates the slots back to rest.
	 */
	private void moveItems() {
		try {
			if (itemChangedListener != null) {
				int toSlot = currentSlot;
				int nextSlot = 0;
				int nextIndex = 0;
				touching = false;
				scrolling = false;

				if (direction > 0) {
					// For example, from slot 0 showing index 2 of 5: toSlot becomes 2,
					// currentIndex becomes 1, and slot 1, now before slot 2, is loaded with index
					// 0.
					toSlot = prevSlot(currentSlot);
					currentIndex = prevIndex(currentIndex);
					nextSlot = nextSlot(currentSlot);
					nextIndex = prevIndex(currentIndex);
				}

				if (direction < 0) {
					toSlot = nextSlot(currentSlot);
					currentIndex = nextIndex(currentIndex);
					nextSlot = prevSlot(currentSlot);
					nextIndex = nextIndex(currentIndex);
				}

				itemChangedListener.onItemChanged(currentIndex);

				if (toSlot != currentSlot) {
					currentSlot = toSlot;
					slots[nextSlot].setItem(nextIndex);
				}

				// The animation starts from wherever the new slot currently sits, so a drag
				// continues without a jump.
				slots[currentSlot].focus();
				animation.startSlide(currentSlot);
				startAnimation(animation);
				direction = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Leaves direction untouched unless the current slot was dragged at least width minus width
	 * times ratio. With width 1000 and ratio 0.5, an offset of 500 or more (finger moved left)
	 * goes to the next index, and -500 or less goes to the previous one.
	 */
	void checkBounds() {
		int slideLimit = width - (int) (width * ratio);
		int offset = slots[currentSlot].getOffset();

		if (offset <= -1 * slideLimit) {
			direction = 1;
		}
		if (offset >= slideLimit) {
			direction = -1;
		}
	}

	public void setOnItemChanged(final OnItemChangedListener listener) {
		itemChangedListener = listener;
	}

	public void setOnItemClick(final OnItemClickListener listener) {
		itemClickListener = listener;
	}

	private class Slot {
		private LinearLayout container;
		private View view;
		private int slotIndex;

		Slot(final int index, final FrameLayout fl) {
			slotIndex = index;
			container = new LinearLayout(context);
			container.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			fl.addView(container);
		}

		/**
		 * The old view is detached first and passed to getView for reuse. The adapter is asked
		 * only when index is within both maxIndex and its count.
		 */
		public void setItem(int index) {
			if (view != null) {
				container.removeView(view);
			}

			if (adapter != null && index >= 0 && index <= maxIndex && index < adapter.getCount()) {
				view = adapter.getView(index, view, container);
			}
			
			if (view != null) {
				container.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		/**
		 * Sets the scroll to the slot's resting place for currentSlot plus the shared drag offset
		 * x, so all three slots move together.
		 */
		public void setOffset(int x, int y, int currentSlot) {
				container.scrollTo(computeOffset(slotIndex, currentSlot) + x, y);
		}

		public int getOffset() {
			return container.getScrollX();
		}
		public void focus() {
			container.requestFocus();
		}
	}
	private class SlideAnimation extends Animation {
		private boolean animating = false;
		private int targetIndex = 0;
		private int startOffset = 0;
		private int endOffset = 0;
		private int delta = 0;

		/**
		 * If the target changes mid-animation in the same direction, the slots first jump to the
		 * old end so the new slide starts from a settled layout. The slide then runs from the
		 * target slot's current scroll to its resting offset of 0.
		 */
		public void startSlide(final int toIndex) {
			if (targetIndex != toIndex) {
				if (animating) {
					boolean forward = toIndex == prevSlot(this.targetIndex);
					boolean animForward = delta < 0;
					if (forward == animForward) {
						slots[0].setOffset(endOffset, 0, targetIndex);
						slots[1].setOffset(endOffset, 0, targetIndex);
						slots[2].setOffset(endOffset, 0, targetIndex);
					}
				}
				this.targetIndex = toIndex;
			}
			this.startOffset = slots[targetIndex].getOffset();
			this.endOffset = computeOffset(this.targetIndex, this.targetIndex);
			this.delta = this.endOffset - this.startOffset;
			this.setDuration(duration);
			this.setInterpolator(interpolator);
			animating = true;
		}

		@Override
		protected void applyTransformation(final float t, final Transformation xform) {
			float b = t > 1f ? 1f : t;
			// For example, startOffset 1005 and delta -1005 at b 0.5 give 503, moving every slot
			// about halfway home.
			int offset = ((int) (delta * b)) + this.startOffset;
			for (int i = 0; i < 3; i++) {
				if (delta != 0) {
					slots[i].setOffset(offset, 0, targetIndex);
				}
			}
		}

		@Override
		public boolean getTransformation(final long currentTime, final Transformation outTransformation) {
			boolean keepGoing = true;
			// When the animation ends, the slots snap to the exact end. If a touch starts first,
			// the animation stops early and leaves the slots where the finger takes over.
			if (!super.getTransformation(currentTime, outTransformation)) {
				slots[0].setOffset(endOffset, 0, targetIndex);
				slots[1].setOffset(endOffset, 0, targetIndex);
				slots[2].setOffset(endOffset, 0, targetIndex);
				keepGoing = false;
				animating = false;
			} else if (touching || scrolling) {
				keepGoing = false;
			}

			return keepGoing;
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(final MotionEvent e) {
			touching = true;
			direction = 0;
			return true;
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
			// A leftward fling past touchSlop goes to the next index through scrollPrev, and a
			// rightward one goes to the previous index through scrollNext.
			if (e1.getX() - e2.getX() > touchSlop) {
				scrollDirection = -1;
				scrollPrev();
			}
			if (e2.getX() - e1.getX() > touchSlop) {
				scrollDirection = 1;
				scrollNext();
			}

			return false;
		}

		@Override
		public void onLongPress(final MotionEvent e) {
			// Animates the slots back to the current item and notifies the listener with the
			// unchanged index.
			direction = 0;
			moveItems();
		}

		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float dX, final float dY) {
			if (e2.getAction() == MotionEvent.ACTION_MOVE) {
				if (e1.getX() - e2.getX() > touchSlop) {
					scrollDirection = -1;
				}
				if (e2.getX() - e1.getX() > touchSlop) {
					scrollDirection = 1;
				}

				if (!scrolling) {
					touching = true;
					scrolling = true;
					direction = 0;
					startTime = System.currentTimeMillis();
					startScroll = slots[currentSlot].getOffset();
				}

				// The drag may not outrun one width per duration. With width 1000 and 500 ms, the
				// offset can differ from startScroll by at most 200 px 0.1 s into the drag.
				float t = (System.currentTimeMillis() - CustomGallery.this.startTime) / 1000.0f;
				float dur = duration / 1000.0f;
				float dist = (float) width / dur;
				float deltaMax = dist * t;

				float delta = e1.getX() - e2.getX();
				if (delta < -1 * deltaMax) {
					delta = -1 * deltaMax;
				}
				if (delta > deltaMax) {
					delta = deltaMax;
				}
				// The offset is then clamped to one width either way, so a neighbour never passes
				// its resting place.
				int offset = Math.round(startScroll + delta);
				if (offset >= width) {
					offset = width;
				}

				if (offset <= -1 * width) {
					offset = -1 * width;
				}

				slots[0].setOffset(offset, 0, currentSlot);
				slots[1].setOffset(offset, 0, currentSlot);
				slots[2].setOffset(offset, 0, currentSlot);
			}
			return false;
		}

		@Override
		public void onShowPress(final MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(final MotionEvent e) {
			// Clears any direction so a tap leaves the current item in place.
			direction = 0;
			return false;
		}
	}

}

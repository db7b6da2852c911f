/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): a stack of the adapter's card
 * views (position 0 in front); bringCardToFront animates the stack to a new order through the
 * transformers, then reports the adapter position of the new front card.
 */
package com.libray.infinitecards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;

import com.libray.infinitecards.transformer.DefaultCommonTransformer;
import com.libray.infinitecards.transformer.DefaultTransformerToBack;
import com.libray.infinitecards.transformer.DefaultTransformerToFront;
import com.libray.infinitecards.transformer.DefaultZIndexTransformerCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InfiniteCardView extends ViewGroup {

    /** 选中的卡片移到最前，前面的卡片依次后移 */
    public static final int ANIM_TYPE_FRONT = 0;
    /** 最前的卡片移到最后，其余卡片依次前移 */
    public static final int ANIM_TYPE_FRONT_TO_LAST = 2;

    public interface CardAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        /** 动画结束后最前卡片在 adapter 中的位置 */
        void onCardChanged(int position);
    }

    private BaseAdapter adapter;
    /** 按叠放位置排列，0 为最前 */
    private final List<CardItem> cards = new ArrayList<CardItem>();
    private CardAnimationListener animationListener;
    private int animType = ANIM_TYPE_FRONT;
    private Interpolator interpolator = new LinearInterpolator();
    private AnimationTransformer transformerToFront = new DefaultTransformerToFront();
    private AnimationTransformer transformerToBack = new DefaultTransformerToBack();
    private final AnimationTransformer transformerCommon = new DefaultCommonTransformer();
    private ZIndexTransformer zIndexTransformerToBack = new DefaultZIndexTransformerCommon();
    private final ZIndexTransformer zIndexTransformerCommon = new DefaultZIndexTransformerCommon();
    private boolean animating = false;

    public InfiniteCardView(Context context) {
        this(context, null);
    }

    /**
     * Attributes reach only ViewGroup here; InfiniteCards reads its own layout attributes, such as
     * animType, animDuration and cardRatio, which this stub ignores, so the animation type can be
     * set only through setAnimType.
     */
    public InfiniteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Builds each card once from getView and registers no data set observer, so a later
     * notifyDataSetChanged changes nothing, unlike InfiniteCards, which refreshes its cards; call
     * setAdapter again to rebuild the stack.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        cards.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, this);
            cards.add(new CardItem(view, 1f + 0.01f * i, i));
            addView(view);
        }
        requestLayout();
    }

    public void setCardAnimationListener(CardAnimationListener listener) {
        this.animationListener = listener;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setAnimInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setTransformerToFront(AnimationTransformer transformer) {
        this.transformerToFront = transformer;
    }

    public void setTransformerToBack(AnimationTransformer transformer) {
        this.transformerToBack = transformer;
    }

    public void setZIndexTransformerToBack(ZIndexTransformer transformer) {
        this.zIndexTransformerToBack = transformer;
    }

    /**
     * 把叠放位置 index 的卡片移到最前（ANIM_TYPE_FRONT_TO_LAST 时位置 index 之前的卡片移到最后）
     */
    public void bringCardToFront(int index) {
        if (animating || adapter == null || index <= 0 || index >= cards.size()) {
            return;
        }
        final int count = cards.size();
        final int[] from = new int[count];
        final int[] to = new int[count];
        for (int i = 0; i < count; i++) {
            from[i] = i;
            if (animType == ANIM_TYPE_FRONT_TO_LAST) {
                to[i] = (i - index + count) % count;
            } else {
                to[i] = i == index ? 0 : (i < index ? i + 1 : i);
            }
        }
        final List<CardItem> moving = new ArrayList<CardItem>(cards);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The duration is fixed at 500 ms in this stub, while InfiniteCards lets it be set through
        // its animDuration attribute or setAnimDuration.
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                for (int i = 0; i < count; i++) {
                    transform(moving.get(i), fraction, from[i], to[i], i == index);
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                CardItem[] ordered = new CardItem[count];
                for (int i = 0; i < count; i++) {
                    ordered[to[i]] = moving.get(i);
                }
                cards.clear();
                Collections.addAll(cards, ordered);
                layoutCards();
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                    animationListener.onCardChanged(cards.get(0).adapterIndex);
                }
            }
        });
        animator.start();
    }

    private void transform(CardItem card, float fraction, int from, int to, boolean selected) {
        AnimationTransformer transformer;
        ZIndexTransformer zIndexTransformer = zIndexTransformerCommon;
        if (selected) {
            transformer = transformerToFront;
        } else if (animType == ANIM_TYPE_FRONT_TO_LAST && to > from) {
            transformer = transformerToBack;
            zIndexTransformer = zIndexTransformerToBack;
        } else {
            transformer = transformerCommon;
        }
        int width = card.view.getMeasuredWidth();
        int height = card.view.getMeasuredHeight();
        float interpolated = interpolator.getInterpolation(fraction);
        transformer.transformAnimation(card.view, fraction, width, height, from, to);
        transformer.transformInterpolatedAnimation(card.view, interpolated, width, height, from, to);
        zIndexTransformer.transformAnimation(card, fraction, width, height, from, to);
        zIndexTransformer.transformInterpolatedAnimation(card, interpolated, width, height, from, to);
    }

    /** 各卡片停在自己的叠放位置 */
    private void layoutCards() {
        for (int i = 0; i < cards.size(); i++) {
            CardItem card = cards.get(i);
            card.zIndex = 1f + 0.01f * i;
            transformerCommon.transformInterpolatedAnimation(card.view, 1f, card.view.getMeasuredWidth(),
                    card.view.getMeasuredHeight(), i, i);
        }
        invalidate();
    }

    /** 绘制顺序：zIndex 大的先画，最前的卡片最后画 */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        List<CardItem> order = new ArrayList<CardItem>(cards);
        Collections.sort(order, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem a, CardItem b) {
                return Float.compare(b.zIndex, a.zIndex);
            }
        });
        if (order.size() != childCount) {
            return drawingPosition;
        }
        return indexOfChild(order.get(drawingPosition).view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        layoutCards();
    }
}

/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): the stacked look; a card at
 * position p is scaled to 0.8 - 0.1p and lifted so that the cards behind show above the front one.
 */
package com.libray.infinitecards.transformer;

import android.view.View;

import com.libray.infinitecards.AnimationTransformer;

public class DefaultCommonTransformer implements AnimationTransformer {

    @Override
    public void transformAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
    }

    @Override
    public void transformInterpolatedAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
        int delta = fromPosition - toPosition;
        float scale = 0.8f - 0.1f * fromPosition + 0.1f * fraction * delta;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationY((0.8f - scale) * -cardHeight * 0.5f - (fromPosition * 0.02f - delta * 0.02f * fraction) * cardWidth);
    }
}

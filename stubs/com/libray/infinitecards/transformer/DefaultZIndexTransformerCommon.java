/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): the drawing depth follows the
 * stack position (1 + 0.01 × position), so the card nearer the front is drawn on top.
 */
package com.libray.infinitecards.transformer;

import com.libray.infinitecards.CardItem;
import com.libray.infinitecards.ZIndexTransformer;

public class DefaultZIndexTransformerCommon implements ZIndexTransformer {

    @Override
    public void transformAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
        card.zIndex = 1f + 0.01f * (fromPosition + (toPosition - fromPosition) * fraction);
    }

    @Override
    public void transformInterpolatedAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition) {
    }
}

/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): sets a card's drawing depth
 * while it changes stack position.
 */
package com.libray.infinitecards;

public interface ZIndexTransformer {
    void transformAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);

    void transformInterpolatedAnimation(CardItem card, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);
}

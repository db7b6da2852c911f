/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): moves a card view while it
 * changes stack position; the first call gets the raw fraction, the second the interpolated one.
 */
package com.libray.infinitecards;

import android.view.View;

public interface AnimationTransformer {
    void transformAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);

    void transformInterpolatedAnimation(View view, float fraction, int cardWidth, int cardHeight, int fromPosition, int toPosition);
}

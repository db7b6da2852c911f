/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): the card going to the back moves
 * along the stacked look of DefaultCommonTransformer.
 */
package com.libray.infinitecards.transformer;

public class DefaultTransformerToBack extends DefaultCommonTransformer {
}

/*
 * Stand-in for the InfiniteCards library (com.libray.infinitecards): the card coming to the front moves
 * along the stacked look of DefaultCommonTransformer.
 */
package com.libray.infinitecards.transformer;

public class DefaultTransformerToFront extends DefaultCommonTransformer {
}

/*
 * Declares an image view editor whose edit leaves the target unchanged.
 */
package com.solleza.mathetraining.view.learning

import com.solleza.framework.view.builders.ImageViewBuilder

class RewardIcon:ImageViewBuilder.Editor
{
    override fun edit(target: ImageViewBuilder)
    {
    }
}

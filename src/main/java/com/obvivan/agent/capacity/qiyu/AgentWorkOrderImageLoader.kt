/*
 * Implements UnicornImageLoader with no behavior: loadImage never calls its listener, and
 * loadImageSync always returns null, so no image is ever delivered.
 */
package com.obvivan.agent.capacity.qiyu

import android.graphics.Bitmap

import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

class AgentWorkOrderImageLoader: UnicornImageLoader {

    override fun loadImage(name: String?, width: Int, height: Int, listener: ImageLoaderListener?) {

    }

    override fun loadImageSync(name: String?, width: Int, height: Int): Bitmap? {
        return null
    }
}

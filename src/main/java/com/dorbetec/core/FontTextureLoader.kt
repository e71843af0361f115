package com.dorbetec.core

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES30
import android.opengl.GLUtils

/**
 * Loads a bitmap font from the assets: the atlas image into a GL texture and the glyph table from
 * its text .fnt description (lines such as `common lineHeight=32 base=26 scaleW=256 scaleH=256`
 * and `char id=65 x=10 y=20 width=18 height=22 xoffset=0 yoffset=4 xadvance=19`).
 * Must be created on the GL thread.
 */
class FontTextureLoader(context: Context, bitmapAssetName: String, fntAssetName: String) {

    var textureId: Int = 0
        private set
    var lineHeight: Int = 0
        private set
    var base: Int = 0
        private set
    var atlasWidth: Int = 0
        private set
    var atlasHeight: Int = 0
        private set

    private val glyphs = HashMap<Int, Glyph>()

    init {
        context.assets.open(fntAssetName).bufferedReader().useLines { lines ->
            lines.forEach { parseLine(it) }
        }
        val bitmap = context.assets.open(bitmapAssetName).use { BitmapFactory.decodeStream(it) }
        if (bitmap != null) {
            // The .fnt sizes win; the image size is used when the description has none.
            if (atlasWidth == 0) atlasWidth = bitmap.width
            if (atlasHeight == 0) atlasHeight = bitmap.height
            val textures = IntArray(1)
            GLES30.glGenTextures(1, textures, 0)
            textureId = textures[0]
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR)
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE)
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE)
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
            bitmap.recycle()
        }
    }

    /**
     * Returns null for a character the font does not hold.
     */
    fun getGlyph(c: Char): Glyph? = glyphs[c.code]

    fun release() {
        if (textureId != 0) {
            GLES30.glDeleteTextures(1, intArrayOf(textureId), 0)
            textureId = 0
        }
    }

    private fun parseLine(line: String) {
        val tag = line.substringBefore(' ')
        val values = line.substringAfter(' ', "")
            .split(' ')
            .filter { it.contains('=') }
            .associate { it.substringBefore('=') to it.substringAfter('=').trim('"') }

        fun int(key: String) = values[key]?.toIntOrNull() ?: 0

        when (tag) {
            "common" -> {
                lineHeight = int("lineHeight")
                base = int("base")
                atlasWidth = int("scaleW")
                atlasHeight = int("scaleH")
            }

            "char" -> {
                val glyph = Glyph(
                    id = int("id"),
                    x = int("x"),
                    y = int("y"),
                    width = int("width"),
                    height = int("height"),
                    xOffset = int("xoffset"),
                    yOffset = int("yoffset"),
                    xAdvance = int("xadvance"),
                )
                glyphs[glyph.id] = glyph
            }
        }
    }
}

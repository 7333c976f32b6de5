/*
 * Plain data holder for texture metadata and an int target, filled by a nested builder.
 */
package com.tencent.monet.render;

/**
 * Texture info.
 */
public class TextureInfo {
    public String label;
    public String language;
    public String name;
    public String path;
    public String mime;
    public int target;

    /**
     * Texture info builder.
     */
    public static class TextureInfoBuilder {
        public String label;
        public String language;
        public String name;
        public String path;
        public String mime;
        public int target;

        /**
         * Each call returns a new TextureInfo with the builder's current values; unset strings
         * copy as null and an unset target as 0, and the builder can be reused afterwards.
         */
        public final TextureInfo build() {
            TextureInfo textureInfo = new TextureInfo();
            textureInfo.name = this.name;
            textureInfo.target = this.target;
            textureInfo.mime = this.mime;
            textureInfo.path = this.path;
            textureInfo.label = this.label;
            textureInfo.language = this.language;
            return textureInfo;
        }
    }
}

/*
 * Names each photo filter and holds its shader body. getFragmentShader wraps the body in a shared
 * header that samples the pixel into color, so every body only has to map color to gl_FragColor.
 */
package com.meltavex.filter.gpuimage;

/**
 * The photo filters of the effect screen, each a fragment shader over the photo's texture
 * (sampler "inputImageTexture", coordinate "textureCoordinate").
 */
public enum FilterType {
    NORMAL("gl_FragColor = color;"),
    GRAYSCALE("float l = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
            + "gl_FragColor = vec4(vec3(l), color.a);"),
    /**
     * The weights of each output channel sum past 1 (white gives 1.351 red), so the result is
     * clamped to 0..1.
     */
    SEPIA("gl_FragColor = vec4(clamp(vec3(\n"
            + "  dot(color.rgb, vec3(0.393, 0.769, 0.189)),\n"
            + "  dot(color.rgb, vec3(0.349, 0.686, 0.168)),\n"
            + "  dot(color.rgb, vec3(0.272, 0.534, 0.131))), 0.0, 1.0), color.a);"),
    INVERT("gl_FragColor = vec4(1.0 - color.rgb, color.a);"),
    WARM("gl_FragColor = vec4(clamp(color.rgb * vec3(1.1, 1.0, 0.85), 0.0, 1.0), color.a);"),
    COOL("gl_FragColor = vec4(clamp(color.rgb * vec3(0.85, 1.0, 1.15), 0.0, 1.0), color.a);"),
    /**
     * Stretches each channel away from mid-gray by 1.4: 0.25 becomes 0.15 and 0.75 becomes 0.85.
     */
    CONTRAST("gl_FragColor = vec4(clamp((color.rgb - 0.5) * 1.4 + 0.5, 0.0, 1.0), color.a);");

    private final String body;

    FilterType(String body) {
        this.body = body;
    }

    /** The complete fragment shader of this filter. */
    public String getFragmentShader() {
        return "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + body + "\n}\n";
    }
}

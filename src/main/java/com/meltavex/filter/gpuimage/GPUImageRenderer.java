/*
 * Renders a bitmap through the program of the chosen FilterType on a GLSurfaceView's GL thread.
 * Setters called from other threads only store the new filter or bitmap and raise a flag under the
 * object's lock. onDrawFrame holds the same lock, rebuilds the program or texture when a flag is
 * set, and then draws the photo as a quad sized by fittedCube. onSurfaceCreated raises both flags
 * because a new GL context holds none of the old objects.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one photo through a FilterType shader, fitted into the GL surface.
 */
public class GPUImageRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "gl_Position = position;\n"
            + "textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";
    /**
     * Texture coordinates for the quad's corners in triangle strip order: bottom-left,
     * bottom-right, top-left, top-right. The bottom corners take t = 1 because GLUtils uploads the
     * bitmap's top row first.
     */
    private static final float[] TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private FilterType filter = FilterType.NORMAL;
    private Bitmap bitmap;
    private boolean bitmapChanged;
    private boolean filterChanged = true;
    private int program;
    /**
     * -1 means no texture has been made in the current context.
     */
    private int texture = -1;
    private int surfaceWidth;
    private int surfaceHeight;
    private final FloatBuffer textureBuffer = buffer(TEXTURE);

    public synchronized void setFilter(FilterType filter) {
        this.filter = filter == null ? FilterType.NORMAL : filter;
        filterChanged = true;
    }

    public synchronized FilterType getFilter() {
        return filter;
    }

    public synchronized void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapChanged = true;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        filterChanged = true;
        bitmapChanged = true;
        // The old texture id belongs to the lost context, so it is forgotten rather than deleted.
        texture = -1;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (filterChanged) {
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
            // When linking fails, program stays 0 and nothing is drawn until another setFilter.
            program = link(VERTEX_SHADER, filter.getFragmentShader());
            filterChanged = false;
        }
        // A null or recycled bitmap leaves bitmapChanged set, so the upload happens on a later
        // frame once a usable bitmap is given.
        if (bitmapChanged && bitmap != null && !bitmap.isRecycled()) {
            if (texture != -1) {
                GLES20.glDeleteTextures(1, new int[] {texture}, 0);
            }
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmapChanged = false;
        }
        // Drawing waits until a program, a texture, a bitmap and a sized surface all exist;
        // surfaceWidth is 0 before the first onSurfaceChanged.
        if (program == 0 || texture == -1 || bitmap == null || surfaceWidth == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        // The quad is rebuilt each frame so it follows the current surface size and bitmap shape.
        FloatBuffer cube = buffer(fittedCube());
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
    }

    /** The quad of the photo, fitted into the surface with its aspect kept. */
    private float[] fittedCube() {
        // Scales the photo by the smaller of the two fits, then converts to clip space, where the
        // full surface spans -1..1. For a 1000x500 surface and a 400x400 bitmap: ratio = min(2.5,
        // 1.25) = 1.25, w = 0.5 and h = 1.0, so the photo fills the height and half the width.
        float ratio = Math.min((float) surfaceWidth / bitmap.getWidth(), (float) surfaceHeight / bitmap.getHeight());
        float w = bitmap.getWidth() * ratio / surfaceWidth;
        float h = bitmap.getHeight() * ratio / surfaceHeight;
        return new float[] {-w, -h, w, -h, -w, h, w, h};
    }

    private static int link(String vertex, String fragment) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders may be deleted once linked; GL frees them only when the program they are
        // attached to is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads vertex data from native memory, so the buffer is direct, four bytes per float
        // and in the device's byte order. Setting position 0 makes GL read from the first value.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}

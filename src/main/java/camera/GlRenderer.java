/*
 * Renders camera frames with OpenGL ES 2.0. setFrame stores the latest YUV420P buffer and requests
 * a render. onDrawFrame uploads the Y, U and V planes as three luminance textures and draws a
 * full-screen quad, whose fragment shader converts them to RGB. Both methods lock the renderer, so
 * a frame and its size are read together.
 */
package camera;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's YUV420P frames on a GLSurfaceView: three luminance textures, converted to
 * RGB in the fragment shader.
 */
public class GlRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX = "attribute vec4 pos; attribute vec2 tex; varying vec2 uv;"
            + "void main() { gl_Position = pos; uv = tex; }";
    /**
     * Chroma is stored around 0.5, so 0.5 is subtracted before the usual YUV to RGB coefficients.
     */
    private static final String FRAGMENT = "precision mediump float; varying vec2 uv;"
            + "uniform sampler2D ty; uniform sampler2D tu; uniform sampler2D tv;"
            + "void main() { float y = texture2D(ty, uv).r; float u = texture2D(tu, uv).r - 0.5;"
            + "float v = texture2D(tv, uv).r - 0.5;"
            + "gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
    /**
     * Four vertices of x, y, u, v: the quad spans clip space -1..1, and v runs from 1 at the
     * bottom to 0 at the top, since row 0 of the frame is the top of the image.
     */
    private static final float[] SQUARE = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    private final GLSurfaceView view;
    private final FloatBuffer square;
    private final int[] textures = new int[3];
    private int program;
    /**
     * Y plane followed by the U and V planes; null until the first setFrame, and the caller's
     * array is kept without a copy.
     */
    private byte[] frame;
    private int width, height;

    public GlRenderer(GLSurfaceView view) {
        this.view = view;
        view.setEGLContextClientVersion(2);
        // A direct buffer in native byte order, as glVertexAttribPointer needs; the 16 floats take
        // 64 bytes.
        square = ByteBuffer.allocateDirect(SQUARE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        square.put(SQUARE).position(0);
    }

    /**
     * Keeps the newest frame and asks the view to draw it.
     */
    public synchronized void setFrame(byte[] yuv, int width, int height) {
        this.frame = yuv;
        this.width = width;
        this.height = height;
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs again whenever the GL context is recreated, rebuilding the program and textures.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Before the first frame only the cleared screen shows.
        if (frame == null) {
            return;
        }
        GLES20.glUseProgram(program);
        // Plane offsets, e.g. 640x480: Y has 307200 bytes at 0, U is 320x240 at 307200, V is
        // 320x240 at 384000.
        int ySize = width * height;
        plane(0, "ty", 0, width, height);
        plane(1, "tu", ySize, width / 2, height / 2);
        plane(2, "tv", ySize + ySize / 4, width / 2, height / 2);
        int pos = GLES20.glGetAttribLocation(program, "pos");
        int tex = GLES20.glGetAttribLocation(program, "tex");
        square.position(0);
        // A stride of 16 bytes is one vertex of four floats; position 0 reads each x, y and
        // position 2 reads each u, v.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, square);
        square.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, square);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Binds a texture unit, uploads w*h bytes from the given offset of the frame as a luminance
     * texture, and points the named sampler at that unit.
     */
    private void plane(int unit, String name, int offset, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Alignment 1 lets rows of any width upload without padding, such as a chroma plane 175
        // bytes wide.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // slice gives a buffer whose index 0 is that plane's first byte.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame, offset, w * h).slice());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}

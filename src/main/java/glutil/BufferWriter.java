/*
 * Wraps OpenGL ES 2.0 calls that build shader programs and create, upload and delete textures, and
 * fills caller-supplied float arrays with per-vertex data for quads. Shader work runs
 * compileShader then createProgram, which returns 0 on failure after deleting the objects it made.
 * Texture loading runs loadTexture or loadTextureOptions into loadTextureFiltered, then loadBitmap
 * to decode and uploadBitmap to upload, which uses createTexture and generateMipmapIfNeeded. All
 * GL calls need a current GL context on the calling thread.
 */
package glutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import util.ByteCodec;
import util.FileUtils;
import util.IoUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * OpenGL ES 着色器、纹理及顶点数据的辅助工具
 */
public abstract class BufferWriter {

    public static void checkGlError(String op) {
        // glGetError returns one pending error and clears that flag; nothing here throws, so
        // callers carry on after an error.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            StringBuilder sb = new StringBuilder();
            sb.append(op).append(": glError 0x").append(Integer.toHexString(error));
        }
    }

    /** 当所有指定的元素都不为零时返回 true。 */
    public static boolean allNonZero(int... values) {
        // An empty argument list has no zero, so the result is true.
        for (int v : values) {
            if (v == 0) return false;
        }
        return true;
    }

    /**
     * 编译并链接顶点与片段着色器，返回 program id；失败返回 0。
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragShader = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        // If the fragment shader fails, the already compiled vertex shader is deleted before
        // returning 0.
        if (fragShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int programId = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        GLES20.glAttachShader(programId, vertexShader);
        checkGlError("glAttachShader vertexShader");
        GLES20.glAttachShader(programId, fragShader);
        checkGlError("glAttachShader fragShader");
        GLES20.glLinkProgram(programId);
        checkGlError("glLinkProgram");

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A link status of 0 means failure, and the shaders and the program are all deleted before
        // returning 0.
        if (linkStatus[0] <= 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragShader);
            GLES20.glDeleteProgram(programId);
            return 0;
        }
        // The program stays usable after this: GL only marks attached shaders for deletion and
        // frees them once they are detached.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragShader);
        return programId;
    }

    public static int compileShader(String source, int type) {
        int[] status = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        checkGlError("glShaderSource:" + type);
        GLES20.glCompileShader(shader);
        checkGlError("glCompileShader:" + type);

        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        checkGlError("glGetShaderiv:" + type);
        // On a failed compile the shader object is deleted and 0 is returned, the same failure
        // value createProgram checks.
        if (status[0] <= 0) {
            StringBuilder log = new StringBuilder();
            log.append("shader compile error :").append(GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * 生成并绑定一个纹理（GL_TEXTURE_EXTERNAL_OES 或 GL_TEXTURE_2D），设置过滤与环绕方式，返回纹理 id。
     */
    public static int createTexture(int textureTarget, int filtering, int wrapMode) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        int id = ids[0];
        GLES20.glBindTexture(textureTarget, id);
        // Any textureTarget other than the external-OES one takes the GL_TEXTURE_2D branch. The
        // filtering value is used for both the min and mag filters.
        if (textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, filtering);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, filtering);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, wrapMode);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, wrapMode);
        } else {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filtering);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filtering);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapMode);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapMode);
        }
        return id;
    }

    public static void deleteTextures(int... textureIds) {
        // For a null or empty argument nothing is deleted and no GL call is made.
        if (textureIds == null || textureIds.length == 0) {
            return;
        }
        // Zero ids are dropped before the GL call, so {3, 0, 5} becomes {3, 5}.
        if (!allNonZero(textureIds)) {
            List<Integer> filtered = new ArrayList<>();
            for (int id : textureIds) {
                if (id != 0) {
                    filtered.add(id);
                }
            }
            int[] ids = new int[filtered.size()];
            for (int i = 0; i < filtered.size(); i++) {
                ids[i] = filtered.get(i);
            }
            textureIds = ids;
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    }

    public static void putColor(float[] buffer, int color) {
        putColorAt(buffer, color, 0);
    }

    public static void putColorAt(float[] buffer, int color, int offset) {
        // Each channel is scaled from 0..255 to 0..1 and written in RGBA order, so 0x80FF0000
        // gives 1, 0, 0, about 0.502.
        buffer[offset] = (float) Color.red(color) / 255;
        buffer[offset + 1] = (float) Color.green(color) / 255;
        buffer[offset + 2] = (float) Color.blue(color) / 255;
        buffer[offset + 3] = (float) Color.alpha(color) / 255;
    }

    /**
     * 为矩形的四个顶点填充同一种 RGBA 颜色，共 16 个浮点数。
     */
    public static void fillColorQuad(int color, float[] buffer, int idx) {
        // Writes the same normalized RGBA values four times, once per quad vertex, so idx through
        // idx + 15 must fit in the buffer.
        float r = (float) Color.red(color) / 255;
        float g = (float) Color.green(color) / 255;
        float b = (float) Color.blue(color) / 255;
        float a = (float) Color.alpha(color) / 255;
        buffer[idx] = r;
        buffer[idx + 1] = g;
        buffer[idx + 2] = b;
        buffer[idx + 3] = a;
        buffer[idx + 4] = r;
        buffer[idx + 5] = g;
        buffer[idx + 6] = b;
        buffer[idx + 7] = a;
        buffer[idx + 8] = r;
        buffer[idx + 9] = g;
        buffer[idx + 10] = b;
        buffer[idx + 11] = a;
        buffer[idx + 12] = r;
        buffer[idx + 13] = g;
        buffer[idx + 14] = b;
        buffer[idx + 15] = a;
    }

    /**
     * 把像素矩形的边界（各向外扩 0.5 像素）换算为 [-1, 1] 范围的顶点坐标，共 4 个顶点 8 个浮点数。
     */
    public static void fillVertices(int l, int r, int t, int b, int fbWidth, int fbHeight, float[] vertices, int idx) {
        // Writes x/y pairs in the order left-bottom, right-bottom, left-top, right-top. For
        // fbWidth 101 (fw 100), l = 0 maps to -1 + (-0.5 / 100) * 2 = -1.01 and r = 100 maps to
        // 1.01.
        float fw = fbWidth - 1;
        float fh = fbHeight - 1;
        vertices[idx++] = -1f + (l - 0.5f) / fw * 2;
        vertices[idx++] = -1f + (b + 0.5f) / fh * 2;
        vertices[idx++] = -1f + (r + 0.5f) / fw * 2;
        vertices[idx++] = -1f + (b + 0.5f) / fh * 2;
        vertices[idx++] = -1f + (l - 0.5f) / fw * 2;
        vertices[idx++] = -1f + (t - 0.5f) / fh * 2;
        vertices[idx++] = -1f + (r + 0.5f) / fw * 2;
        vertices[idx++] = -1f + (t - 0.5f) / fh * 2;
    }

    /**
     * Same layout as fillColorQuad, but the channel values are passed in as floats and are not
     * rescaled.
     */
    public static void fillColor(float r, float g, float b, float a, float[] colors, int idx) {
        colors[idx++] = r;
        colors[idx++] = g;
        colors[idx++] = b;
        colors[idx++] = a;
        colors[idx++] = r;
        colors[idx++] = g;
        colors[idx++] = b;
        colors[idx++] = a;
        colors[idx++] = r;
        colors[idx++] = g;
        colors[idx++] = b;
        colors[idx++] = a;
        colors[idx++] = r;
        colors[idx++] = g;
        colors[idx++] = b;
        colors[idx++] = a;
    }

    /**
     * 金字塔 minFilter（NEAREST_MIPMAP_*、LINEAR_MIPMAP_*）必须在纹理上传后调用 {@code glGenerateMipmap(GL_TEXTURE_2D)}，
     * Nearest/Linear 等则不需要。
     */
    public static void generateMipmapIfNeeded(int minFilter) {
        // glGenerateMipmap acts on whatever GL_TEXTURE_2D is bound, so the texture must be bound
        // and its image uploaded before this call.
        switch (minFilter) {
            case GLES20.GL_NEAREST_MIPMAP_NEAREST:
            case GLES20.GL_NEAREST_MIPMAP_LINEAR:
            case GLES20.GL_LINEAR_MIPMAP_NEAREST:
            case GLES20.GL_LINEAR_MIPMAP_LINEAR:
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                break;
            default:
                break;
        }
    }

    public static void fillTexCoords(int l, int r, int t, int b, int fbWidth, int fbHeight, float[] texCoords, int idx) {
        // Uses the same half-pixel widening as fillVertices but skips the mapping to [-1, 1]. For
        // fw 100, l = 0 gives -0.005 and r = 100 gives 1.005.
        float fw = fbWidth - 1;
        float fh = fbHeight - 1;
        texCoords[idx++] = (l - 0.5f) / fw;
        texCoords[idx++] = (b + 0.5f) / fh;
        texCoords[idx++] = (r + 0.5f) / fw;
        texCoords[idx++] = (b + 0.5f) / fh;
        texCoords[idx++] = (l - 0.5f) / fw;
        texCoords[idx++] = (t - 0.5f) / fh;
        texCoords[idx++] = (r + 0.5f) / fw;
        texCoords[idx] = (t - 0.5f) / fh;
    }

    /**
     * 以线性过滤、边缘截取方式加载纹理，上传后回收 Bitmap。
     *
     * @return 纹理 id，失败返回 0
     */
    public static int loadTexture(Object input) {
        // The bitmap is always recycled here; use loadTextureOptions to keep it.
        return loadTextureFiltered(input, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, true);
    }


    /**
     * 解码图片但不上传纹理；失败返回 null。
     */
    public static Bitmap loadBitmap(Object input) {
        InputStream is = null;
        Bitmap bitmap;
        // Any Throwable from opening or decoding gives null, and the stream is closed on both
        // paths.
        try {
            is = IoUtil.openInputStream(input);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Throwable e) {
            bitmap = null;
        }
        IoUtil.closeQuietly(is);
        return bitmap;
    }

    public static String readString(Object input){
        return readString(input,false);
    }

    public static String readString(Object input,boolean decode){
        byte[] bytes = FileUtils.readBytes(input);
        // With decode false the bytes are read as UTF-8; otherwise ByteCodec.decodeWithLocalKey
        // produces the string.
        return decode ? ByteCodec.decodeWithLocalKey(bytes) : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 把 Bitmap 上传到纹理，可选在上传后回收。
     *
     * @param existingTexture 0 表示新建，否则对已有纹理做 texSubImage2D 更新
     */
    public static int uploadBitmap(Bitmap bitmap, int existingTexture, int minFilter, int wrapMode, boolean recycleAfterUpload) {
        // A null bitmap gives 0 and no texture is created or bound.
        if (bitmap == null) {
            return 0;
        }
        int textureId;
        // Mipmaps are only generated for a new texture. The update path keeps the existing
        // storage, so the bitmap must fit inside it.
        if (existingTexture == 0) {
            textureId = createTexture(GLES20.GL_TEXTURE_2D, minFilter, wrapMode);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            generateMipmapIfNeeded(minFilter);
        } else {
            textureId = existingTexture;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // 从 (0, 0) 起覆盖已有纹理的内容
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        // Recycling is safe only because GL has already copied the pixels; callers must not touch
        // the bitmap afterward.
        if (recycleAfterUpload) {
            bitmap.recycle();
        }
        return textureId;
    }

    public static int loadTextureFiltered(Object input, int minFilter, int wrapMode, boolean recycleAfterUpload) {
        // A failed decode gives 0, the same value used for an upload failure.
        Bitmap bitmap = loadBitmap(input);
        if (bitmap == null) {
            return 0;
        }
        return uploadBitmap(bitmap, 0, minFilter, wrapMode, recycleAfterUpload);
    }

    public static int loadTextureOptions(Object input, boolean recycleAfterUpload) {
        return loadTextureFiltered(input, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, recycleAfterUpload);
    }

}

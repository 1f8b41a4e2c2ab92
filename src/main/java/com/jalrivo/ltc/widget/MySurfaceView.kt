/*
 * Draws two OBJ meshes with OpenGL ES 2. setmPath and setModulePath store a path on the UI thread
 * and ask for a frame. On the GL thread, the renderer parses a file only when its path differs
 * from the one it last loaded. Both meshes are placed by the body's bounding box, or by the part's
 * box when no body is loaded. They are scaled to about 1.6 units, turned about the vertical axis
 * by the drag angle, and shaded by how directly each normal faces the camera. Frames are drawn
 * only on request, so every change to a path or to the angle has to call requestRender.
 */
package com.jalrivo.ltc.widget

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.util.Log
import android.view.MotionEvent
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Shows the body model (setmPath) and the chosen body part (setModulePath), both OBJ files, with
 * OpenGL ES 2. The part is drawn in the accent colour over the grey body. Dragging sideways turns
 * the model.
 */
class MySurfaceView(context: Context) : GLSurfaceView(context) {

    private val renderer = ModelRenderer()
    private var previousX = 0f

    init {
        // setEGLContextClientVersion must come before setRenderer, and the render mode can only be
        // set after setRenderer has started the GL thread.
        setEGLContextClientVersion(2)
        setRenderer(renderer)
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    /**
     * The base body model; null shows none. The file is read on the GL thread.
     */
    fun setmPath(path: String?) {
        // The GL thread picks this up in the next onDrawFrame, which compares it with the path
        // already loaded.
        renderer.basePath = path
        requestRender()
    }

    /**
     * The selected part's model; null shows none.
     */
    fun setModulePath(path: String?) {
        renderer.modulePath = path
        requestRender()
    }

    /**
     * Returning true for every event, ACTION_DOWN included, keeps the following ACTION_MOVE events
     * coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> previousX = event.x
            MotionEvent.ACTION_MOVE -> {
                // Each pixel of sideways drag turns the model 0.5°, so a 200 px swipe to the right
                // adds 100°. previousX is reset on every move, so only the new movement counts.
                renderer.angle += (event.x - previousX) * DEGREES_PER_PIXEL
                previousX = event.x
                requestRender()
            }
        }
        return true
    }

    /**
     * A parsed model in native buffers, with the middle and size of its bounding box.
     */
    private class Mesh(model: ObjModel) {
        /**
         * The number of vertices handed to glDrawArrays: positions holds three floats per vertex.
         */
        val count = model.vertexCount
        val positions: FloatBuffer = toBuffer(model.positions)
        val normals: FloatBuffer = toBuffer(model.normals)
        val center = FloatArray(3)
        var extent = 0f

        init {
            // min and max start at opposite extremes, so the first vertex sets both. Because
            // positions are packed x, y, z, i % 3 picks the axis.
            val min = floatArrayOf(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE)
            val max = floatArrayOf(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE)
            for (i in model.positions.indices) {
                val axis = i % 3
                min[axis] = Math.min(min[axis], model.positions[i])
                max[axis] = Math.max(max[axis], model.positions[i])
            }
            // For x in -0.3..0.3, y in 0..1.8 and z in -0.2..0.2, the centre is (0, 0.9, 0) and
            // the extent is 1.8. With no positions, the centre comes out 0 and the extent stays 0,
            // because max - min is -infinity.
            for (axis in 0..2) {
                center[axis] = (min[axis] + max[axis]) / 2
                extent = Math.max(extent, max[axis] - min[axis])
            }
        }

        private fun toBuffer(data: FloatArray): FloatBuffer {
            // Each float takes 4 bytes. Native byte order lets GL read the floats as the device
            // stores them.
            val buffer = ByteBuffer.allocateDirect(data.size * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer()
            // put leaves the position at the end, and glVertexAttribPointer reads from the current
            // position, so it is rewound to 0.
            buffer.put(data).position(0)
            return buffer
        }
    }

    private class ModelRenderer : Renderer {
        /**
         * These three fields are written by the view on the UI thread and read on the GL thread.
         * Every other field is used only on the GL thread.
         */
        @Volatile
        var basePath: String? = null
        @Volatile
        var modulePath: String? = null
        @Volatile
        var angle = 0f

        /**
         * These hold the paths of the meshes now in base and module. Each frame compares them with
         * the requested paths to decide whether to reload.
         */
        private var loadedBase: String? = null
        private var loadedModule: String? = null
        private var base: Mesh? = null
        private var module: Mesh? = null

        private var program = 0
        /**
         * These matrices are reused every frame: temp holds view · model, and mvp holds projection
         * · temp.
         */
        private val projection = FloatArray(16)
        private val view = FloatArray(16)
        private val model = FloatArray(16)
        private val mvp = FloatArray(16)
        private val temp = FloatArray(16)

        /**
         * This runs again whenever a new EGL context is made, so the program is rebuilt here. The
         * meshes live in client-side buffers and need no rebuilding.
         */
        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            GLES20.glClearColor(1f, 1f, 1f, 1f)
            GLES20.glEnable(GLES20.GL_DEPTH_TEST)
            // The part is drawn after the body. Where its triangles lie at exactly the body's
            // depth, LEQUAL lets the part pass the depth test and show its colour.
            GLES20.glDepthFunc(GLES20.GL_LEQUAL)
            program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
            GLES20.glLinkProgram(program)
            // The camera sits 2.5 units out on +z, looks at the origin, and has y as up.
            Matrix.setLookAtM(view, 0, 0f, 0f, 2.5f, 0f, 0f, 0f, 0f, 1f, 0f)
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            GLES20.glViewport(0, 0, width, height)
            // Math.max(height, 1) keeps the aspect ratio finite for a zero-height surface. With a
            // 45° field of view, the view 2.5 units away is 2·2.5·tan 22.5° ≈ 2.07 units tall, so
            // a model scaled to 1.6 units fits.
            Matrix.perspectiveM(projection, 0, 45f, width.toFloat() / Math.max(height, 1), 0.1f, 100f)
        }

        override fun onDrawFrame(gl: GL10?) {
            // The path is read once into a local, so the comparison and the load see the same
            // value. loadedBase is updated even when load returns null, so an unreadable file is
            // tried once per path rather than on every frame.
            val basePath = basePath
            if (basePath != loadedBase) {
                base = load(basePath)
                loadedBase = basePath
            }
            val modulePath = modulePath
            if (modulePath != loadedModule) {
                module = load(modulePath)
                loadedModule = modulePath
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            // Both models share the body's frame, so the part sits where it belongs on the body.
            val frame = base ?: module ?: return
            // An extent of 180 gives a scale of about 0.0089, bringing the longest side to 1.6. An
            // extent of 0, from an empty mesh or a single point, uses a scale of 1 instead of
            // dividing by zero.
            val scale = if (frame.extent > 0f) 1.6f / frame.extent else 1f
            // Each call post-multiplies. A vertex is therefore first moved so the box centre sits
            // at the origin, then scaled, then rotated about y.
            Matrix.setRotateM(model, 0, angle, 0f, 1f, 0f)
            Matrix.scaleM(model, 0, scale, scale, scale)
            Matrix.translateM(model, 0, -frame.center[0], -frame.center[1], -frame.center[2])
            Matrix.multiplyMM(temp, 0, view, 0, model, 0)
            Matrix.multiplyMM(mvp, 0, projection, 0, temp, 0)

            GLES20.glUseProgram(program)
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, mvp, 0)
            // The vertex shader turns normals by uModel. Its uniform scale is removed again by
            // normalize.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uModel"), 1, false, model, 0)
            base?.let { draw(it, BASE_COLOR) }
            module?.let { draw(it, MODULE_COLOR) }
        }

        private fun draw(mesh: Mesh, color: FloatArray) {
            val position = GLES20.glGetAttribLocation(program, "aPosition")
            val normal = GLES20.glGetAttribLocation(program, "aNormal")
            GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColor"), 1, color, 0)
            GLES20.glEnableVertexAttribArray(position)
            // The FloatBuffers are passed directly as client-side arrays. A stride of 0 means
            // tightly packed x, y, z.
            GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, mesh.positions)
            GLES20.glEnableVertexAttribArray(normal)
            GLES20.glVertexAttribPointer(normal, 3, GLES20.GL_FLOAT, false, 0, mesh.normals)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.count)
            GLES20.glDisableVertexAttribArray(position)
            GLES20.glDisableVertexAttribArray(normal)
        }

        // A file that can't be read (missing, or cut short by a failed download) shows nothing.
        private fun load(path: String?): Mesh? {
            // A null path means no model, and no file is read.
            if (path == null) return null
            return try {
                Mesh(ObjModel.parse(File(path)))
            } catch (e: Exception) {
                Log.e(TAG, "Cannot read $path", e)
                null
            }
        }

        private fun shader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            return shader
        }
    }

    companion object {
        private const val TAG = "MySurfaceView"
        /**
         * This is the turn in degrees for each pixel of horizontal drag.
         */
        private const val DEGREES_PER_PIXEL = 0.5f
        private val BASE_COLOR = floatArrayOf(0.78f, 0.8f, 0.83f, 1f)
        private val MODULE_COLOR = floatArrayOf(0.18f, 0.49f, 0.96f, 1f)

        /**
         * vLight = 0.35 + 0.65·|n.z|. A normal facing the camera gives full colour, and an edge-on
         * one gives 35%. abs lights normals pointing away from the camera the same as those facing
         * it.
         */
        private const val VERTEX_SHADER = """
            uniform mat4 uMVP;
            uniform mat4 uModel;
            attribute vec4 aPosition;
            attribute vec3 aNormal;
            varying float vLight;
            void main() {
                vec3 n = normalize((uModel * vec4(aNormal, 0.0)).xyz);
                vLight = 0.35 + 0.65 * abs(n.z);
                gl_Position = uMVP * aPosition;
            }
        """

        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform vec4 uColor;
            varying float vLight;
            void main() {
                gl_FragColor = vec4(uColor.rgb * vLight, uColor.a);
            }
        """
    }
}

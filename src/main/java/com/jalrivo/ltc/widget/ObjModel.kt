package com.jalrivo.ltc.widget

import java.io.File

/**
 * A mesh read from a Wavefront OBJ file, flattened to triangles: three floats of position and
 * three of normal per vertex, ready for glDrawArrays(GL_TRIANGLES).
 */
class ObjModel(val positions: FloatArray, val normals: FloatArray) {

    val vertexCount: Int
        get() = positions.size / 3

    companion object {

        /**
         * Reads "v" and "vn" lines and "f" lines whose corners are v, v/vt, v//vn or v/vt/vn
         * (1-based, or negative to count back from the last one read). A face with more than
         * three corners is split into a fan of triangles. A corner without a normal takes its
         * face's normal. Other lines (vt, comments, groups, materials) are skipped.
         */
        @JvmStatic
        fun parse(file: File): ObjModel {
            val vertices = FloatList()
            val vertexNormals = FloatList()
            val positions = FloatList()
            val normals = FloatList()
            file.forEachLine { raw ->
                val parts = raw.trim().split(Regex("\\s+"))
                when (parts[0]) {
                    "v" -> for (i in 1..3) vertices.add(parts[i].toFloat())
                    "vn" -> for (i in 1..3) vertexNormals.add(parts[i].toFloat())
                    "f" -> {
                        val corners = parts.drop(1).map { corner ->
                            val ids = corner.split("/")
                            val v = index(ids[0], vertices.size / 3)
                            val n = if (ids.size > 2 && ids[2].isNotEmpty()) {
                                index(ids[2], vertexNormals.size / 3)
                            } else -1
                            intArrayOf(v, n)
                        }
                        for (i in 1 until corners.size - 1) {
                            val tri = arrayOf(corners[0], corners[i], corners[i + 1])
                            val faceNormal = faceNormal(vertices, tri[0][0], tri[1][0], tri[2][0])
                            for (c in tri) {
                                for (k in 0..2) positions.add(vertices[c[0] * 3 + k])
                                for (k in 0..2) {
                                    normals.add(if (c[1] >= 0) vertexNormals[c[1] * 3 + k] else faceNormal[k])
                                }
                            }
                        }
                    }
                }
            }
            return ObjModel(positions.toArray(), normals.toArray())
        }

        // OBJ counts from 1; a negative index counts back from the last element read so far.
        private fun index(text: String, count: Int): Int {
            val i = text.toInt()
            return if (i < 0) count + i else i - 1
        }

        private fun faceNormal(v: FloatList, a: Int, b: Int, c: Int): FloatArray {
            val ux = v[b * 3] - v[a * 3]
            val uy = v[b * 3 + 1] - v[a * 3 + 1]
            val uz = v[b * 3 + 2] - v[a * 3 + 2]
            val wx = v[c * 3] - v[a * 3]
            val wy = v[c * 3 + 1] - v[a * 3 + 1]
            val wz = v[c * 3 + 2] - v[a * 3 + 2]
            val nx = uy * wz - uz * wy
            val ny = uz * wx - ux * wz
            val nz = ux * wy - uy * wx
            val len = Math.sqrt((nx * nx + ny * ny + nz * nz).toDouble()).toFloat()
            return if (len == 0f) floatArrayOf(0f, 0f, 1f) else floatArrayOf(nx / len, ny / len, nz / len)
        }
    }

    /**
     * A growing float array, so large meshes are not boxed one float at a time.
     */
    private class FloatList {
        private var data = FloatArray(1024)
        var size = 0
            private set

        operator fun get(i: Int): Float {
            if (i >= size) throw IndexOutOfBoundsException("$i of $size")
            return data[i]
        }

        fun add(f: Float) {
            if (size == data.size) data = data.copyOf(size * 2)
            data[size++] = f
        }

        fun toArray(): FloatArray = data.copyOf(size)
    }
}

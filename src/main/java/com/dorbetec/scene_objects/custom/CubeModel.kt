/*
 * Turns a 2D outline into a triangulated prism drawn with GL_TRIANGLES. createVertexBuffer
 * converts the outline to field coordinates and builds a bottom ring at z 0 and a top ring at the
 * scaled height. It triangulates these rings and stores the floats in cubeVertex, a direct buffer
 * and the vertex count reported by getVerticesCount. isSameVertices recomputes the hash stored by
 * the last build, so a caller can tell whether a rebuild is needed.
 */
package com.dorbetec.scene_objects.custom

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.Vertex
import com.dorbetec.util.triangulateCube
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.Pair

class CubeModel(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager) {

	val cubeVertex = mutableListOf<Float>()
	private var vertextBufferHash: Int = 0

	private var verticesCount = 0

	fun createVertexBuffer(
		newVertices2D: List<Pair<Double, Double>>,
		cubeHeight: Double,
		fieldCenter: Pair<Double, Double>,
		color: Color,
		fieldScaleFactor: Float
	): FloatBuffer {
		this.color = floatArrayOf(
				color.red,
				color.green,
				color.blue,
				color.alpha
			)

		// The height uses the same factor as the outline, so a cubeHeight of 2.0 at scale 0.5 puts
		// the top ring at z 1.0.
		val heightScaleFactor = fieldScaleFactor

		val fieldCordConvertor =
			FieldCoordinatesConverter(fieldCenter.first, fieldCenter.second, fieldScaleFactor.toDouble())

		val convertedVertex = fieldCordConvertor.convertAll(newVertices2D)

		val triangles2DConverted = convertedVertex

		val floatsFor2DTriangles = mutableListOf<Vertex>()

		// Bottom outline at zero height
		for (i in triangles2DConverted.chunked(2)) {
			floatsFor2DTriangles.add(
				Vertex(
					i[0].toFloat(), i[1].toFloat(), 0.0f
				)
			)
		}

		// Top outline raised by the scaled cube height
		for (i in triangles2DConverted.chunked(2)) {
			floatsFor2DTriangles.add(
				Vertex(
					i[0].toFloat(), i[1].toFloat(), (cubeHeight * heightScaleFactor).toFloat()
				)
			)
		}
		// Bottom vertices come first and top vertices follow in the same order, and that is the
		// layout handed to triangulateCube.
		val old = triangulateCube(floatsFor2DTriangles).flatten()

		val pointsHash = newVertices2D.hashCode()
		// The hash covers only the outline points and the scale factor. A change of height, centre
		// or colour alone therefore still compares equal in isSameVertices.
		vertextBufferHash =
			pointsHash.plus(fieldScaleFactor.hashCode())

		// cubeVertex is cleared and refilled with these vertices, and the buffer and count below
		// are built from all of its contents.
		cubeVertex.clear()
		old.map { val list = listOf(it.x, it.y, it.z); cubeVertex.addAll(list) }

		// Each float takes four bytes, in a direct buffer with native byte order, which is how the
		// GL vertex pointer calls read it.
		val byteBuffer = ByteBuffer.allocateDirect(cubeVertex.size * 4)
		byteBuffer.order(ByteOrder.nativeOrder())

		val vertexBuffer = byteBuffer.asFloatBuffer()
		vertexBuffer.put(cubeVertex.toFloatArray())
		vertexBuffer.position(0)
		this.vertexBuffer = vertexBuffer

		// There are three floats per vertex, so 36 floats give 12 vertices.
		verticesCount = cubeVertex.size / 3


		return vertexBuffer
	}

	override fun getVerticesCount(): Int {
		return verticesCount
	}

	fun isSameVertices(newVertices: List<Pair<Double, Double>>, fieldScaleFactor: Float): Boolean {
		val pointsHash = newVertices.hashCode()
		val newHash =
			pointsHash.plus(fieldScaleFactor.hashCode())

		return newHash == vertextBufferHash
	}

	override fun getDrawMode(): Int {
		return GLES30.GL_TRIANGLES
	}



}

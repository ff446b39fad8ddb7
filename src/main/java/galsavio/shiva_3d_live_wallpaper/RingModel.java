/*
 * Reads an OBJ mesh asset into per-corner position, normal and texture coordinate arrays, puts
 * them into four GL buffer objects, and draws them as triangles with one bitmap texture. The
 * constructor only parses. uploadBuffers needs a live GL context and has to run before draw,
 * because draw binds the buffer ids and the texture that it creates. All state belongs to the
 * instance, so each model keeps its own buffers.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import static javax.microedition.khronos.opengles.GL11.*;

/**
 * Loads ring.obj into per-corner vertex arrays and draws it from buffer objects with the ring
 * texture. TrailModel reuses it for trail.obj.
 */
class RingModel {
	/**
	 * The texture is loaded in uploadBuffers, not in the constructor, because creating it needs
	 * GL.
	 */
	private final int textureResource;
	private FloatBuffer vertices;
	private FloatBuffer normals;
	private FloatBuffer texCoords;
	private CharBuffer indices;
	private Texture texture;
	// vertex, normal, texture coordinate and index buffer ids, in that order
	private final int[] bufferIds = new int[4];
	/**
	 * Set only by uploadBuffers, so it is 0 before the upload.
	 */
	private int indexCount;

	public RingModel(Context context) {
		this(context, "ring.obj", R.drawable.ring);
	}

	RingModel(Context context, String assetName, int textureResource) {
		this.textureResource = textureResource;
		loadObjFile(context, assetName);
		Log.e("Model", "LOADED");
	}

	/**
	 * Needs a live GL context and does nothing when gl is null. Sizes are in bytes: 4 per float
	 * and 2 per index.
	 */
	public void uploadBuffers(GL10 gl) {
		if (gl != null) {
			GL11 gl11 = (GL11) gl;
			texture = new Texture(gl, "null");
			texture.loadBitmap(textureResource);
			// One call names all four buffers in the order given on bufferIds.
			gl11.glGenBuffers(4, bufferIds, 0);
			gl11.glBindBuffer(GL_ARRAY_BUFFER, bufferIds[0]);
			// For example, the ring's 48 corners give 144 floats, which is 576 bytes.
			gl11.glBufferData(GL_ARRAY_BUFFER, vertices.capacity() * 4, vertices, GL_STATIC_DRAW);
			gl11.glBindBuffer(GL_ARRAY_BUFFER, bufferIds[1]);
			gl11.glBufferData(GL_ARRAY_BUFFER, normals.capacity() * 4, normals, GL_STATIC_DRAW);
			gl11.glBindBuffer(GL_ARRAY_BUFFER, bufferIds[2]);
			gl11.glBufferData(GL_ARRAY_BUFFER, texCoords.capacity() * 4, texCoords, GL_STATIC_DRAW);
			// Unbinding keeps later client-side pointer calls from being read as offsets into this
			// buffer.
			gl11.glBindBuffer(GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, bufferIds[3]);
			gl11.glBufferData(GL_ELEMENT_ARRAY_BUFFER, indices.capacity() * 2, indices, GL_STATIC_DRAW);
			gl11.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
			indexCount = indices.capacity();
		}
	}

	/**
	 * Reads v, vt, vn and f records; every face corner gives all three v/t/n indices, and each
	 * polygon is fanned into triangles.
	 */
	private void loadObjFile(Context context, String assetName) {
		ArrayList<Float> vertexData = new ArrayList<Float>();
		ArrayList<Float> texCoordData = new ArrayList<Float>();
		ArrayList<Float> normalData = new ArrayList<Float>();
		// Three shorts for each triangle corner, the vertex, texture and normal index in turn, so
		// a corner never needs its own object.
		ArrayList<Short> corners = new ArrayList<Short>();
		try {
			// A missing asset or a read error is caught below, and the buffers are still built
			// from whatever was read, which may be nothing.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)), 1024);
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields have to be separated by single spaces, since each extra space adds an
				// empty token.
				String[] parts = line.split(" ");
				if (parts[0].equalsIgnoreCase("v")) {
					addFloats(vertexData, parts, 3);
				} else if (parts[0].equalsIgnoreCase("vt")) {
					addFloats(texCoordData, parts, 2);
				} else if (parts[0].equalsIgnoreCase("vn")) {
					addFloats(normalData, parts, 3);
				} else if (parts[0].equalsIgnoreCase("f")) {
					Vector<Short> v = new Vector<Short>();
					Vector<Short> t = new Vector<Short>();
					Vector<Short> n = new Vector<Short>();
					for (int i = 1; i < parts.length; i++) {
						String[] corner = parts[i].split("/");
						// OBJ indices start at 1, so 1 becomes 0. A value above 32767 throws
						// NumberFormatException, which the catch below does not handle.
						v.add((short) (Short.valueOf(corner[0]) - 1));
						t.add((short) (Short.valueOf(corner[1]) - 1));
						n.add((short) (Short.valueOf(corner[2]) - 1));
					}
					// All three lists are fanned the same way, so entry i of each still names the
					// same corner. A quad gives 6 entries.
					v = FanTriangulator.triangulateFanFirst(v);
					t = FanTriangulator.triangulateFanSecond(t);
					n = FanTriangulator.triangulateFanThird(n);
					for (int i = 0; i < v.size(); i++) {
						corners.add(v.get(i));
						corners.add(t.get(i));
						corners.add(n.get(i));
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Every corner is its own vertex, so the ring's 8 quads give 48.
		int count = corners.size() / 3;
		vertices = floatBuffer(count * 3);
		texCoords = floatBuffer(count * 2);
		normals = floatBuffer(count * 3);
		// Indices are 0, 1, 2 and so on, since the vertices are already in draw order, and 16-bit
		// chars match GL_UNSIGNED_SHORT.
		indices = CharBuffer.allocate(count);
		for (int i = 0; i < count; i++) {
			int v = corners.get(i * 3), t = corners.get(i * 3 + 1), n = corners.get(i * 3 + 2);
			for (int k = 0; k < 3; k++) {
				// v * 3 + k picks x, y or z, so vertex index 2 reads floats 6, 7 and 8.
				vertices.put(vertexData.get(v * 3 + k));
				normals.put(normalData.get(n * 3 + k));
			}
			texCoords.put(texCoordData.get(t * 2));
			texCoords.put(texCoordData.get(t * 2 + 1));
			indices.put((char) i);
		}
		vertices.position(0);
		texCoords.position(0);
		normals.position(0);
		indices.position(0);
	}

	private static void addFloats(ArrayList<Float> list, String[] parts, int count) {
		// Field 0 is the record tag and is skipped. A line with too few fields throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 1; i <= count; i++) {
			list.add(Float.parseFloat(parts[i]));
		}
	}

	private static FloatBuffer floatBuffer(int floats) {
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Needs uploadBuffers to have run on this GL context.
	 */
	public void draw(GL10 gl, boolean simple) {
		GL11 gl11 = (GL11) gl;
		// The push and pop hand the caller's matrix back unchanged.
		gl11.glPushMatrix();
		gl11.glEnable(GL_TEXTURE_2D);
		gl11.glEnableClientState(GL_VERTEX_ARRAY);
		gl11.glEnableClientState(GL_NORMAL_ARRAY);
		gl11.glEnableClientState(GL_TEXTURE_COORD_ARRAY);
		texture.bind();
		// Each buffer is bound before its pointer call, because offset 0 is read from it.
		gl11.glBindBuffer(GL_ARRAY_BUFFER, bufferIds[2]);
		gl11.glTexCoordPointer(2, GL_FLOAT, 0, 0);
		gl11.glBindBuffer(GL_ARRAY_BUFFER, bufferIds[0]);
		gl11.glVertexPointer(3, GL_FLOAT, 0, 0);
		gl11.glBindBuffer(GL_ARRAY_BUFFER, bufferIds[1]);
		gl11.glNormalPointer(GL_FLOAT, 0, 0);
		gl11.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, bufferIds[3]);
		gl11.glDrawElements(GL_TRIANGLES, indexCount, GL_UNSIGNED_SHORT, 0);
		// Client arrays are switched off so that later draws do not pick up these pointers.
		gl11.glDisableClientState(GL_VERTEX_ARRAY);
		gl11.glDisableClientState(GL_NORMAL_ARRAY);
		gl11.glDisableClientState(GL_TEXTURE_COORD_ARRAY);
		gl11.glPopMatrix();
	}
}

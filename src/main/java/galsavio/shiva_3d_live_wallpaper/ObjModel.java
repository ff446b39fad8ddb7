/*
 * Parses a Wavefront OBJ mesh from the asset bg.obj, unrolls it into one position, texture
 * coordinate and normal per triangle corner, uploads those arrays to GL buffer objects and draws
 * them with a texture. The constructor runs the parse and must come first, since it fills the
 * static buffers; uploadBuffers then needs a live GL11 context to create the buffers and texture;
 * draw uses the stored gl, buffer ids and texture. The buffers, ids, texture and gl are static and
 * shared by all instances, but indexCount belongs to each instance, so draw renders nothing on an
 * instance whose uploadBuffers was never called.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

class ObjModel implements Serializable {

	/**
	 * Number of indices passed to glDrawElements; stays 0 until uploadBuffers succeeds on this
	 * instance.
	 */
	private int indexCount;
	private static FloatBuffer vertices;
	private static FloatBuffer normals;
	private static FloatBuffer texCoords;
	private static CharBuffer indices;
	private static Context context;
	private static Texture texture;
	public static boolean ready = false;
	private static int vertexBufferId;
	private static int normalBufferId;
	private static int texCoordBufferId;
	private static int indexBufferId;
	/**
	 * Set by uploadBuffers and used by draw and loadTexture, so both depend on uploadBuffers
	 * having run first.
	 */
	public static GL11 gl;
	public static float scale = .5f;
	/**
	 * Scratch fields that loadObj fills for each triangle corner before building a Face.
	 */
	short vertexIndex;
	short texIndex;
	short normalIndex;

	public ObjModel(Context ctx) { 
		context = ctx;
		loadObj();
		Log.e("Model", "LOADED");
	}

	public static void setFrame(int i) {

	}

	/**
	 * Runs loadTexture with the static gl, which must already hold a context set by uploadBuffers.
	 */
	public static final Runnable loadRunnable = new Runnable(){
		@Override
		public void run() {
			
			loadTexture();    
		}
	};
	public static void loadTexture()
	{
		setFrame(1);
		// Each call builds a new Texture and replaces the previous one, generating a fresh GL
		// texture name each time.
		texture= new Texture(gl,"null");
		texture.loadBitmap(R.drawable.bg_2);
	}
	public void uploadBuffers(final GL10 glx) {

		// With a null GL nothing is created and indexCount stays 0.
		if (glx != null) {

			gl = (GL11) glx;
			loadTexture();

			int[] tmp = new int[1];
			// The same one-slot array receives each generated buffer id in turn.
			gl.glGenBuffers(1, tmp, 0);
			vertexBufferId = tmp[0];
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
			// Sizes are in bytes: 4 per float, so 300 corners give 900 position floats and 3600
			// bytes; each buffer must already be rewound to position 0 by loadObj.
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.capacity() * 4,
					vertices, GL11.GL_STATIC_DRAW);

			gl.glGenBuffers(1, tmp, 0);
			normalBufferId = tmp[0];
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, normalBufferId);
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, normals.capacity() * 4,
					normals, GL11.GL_STATIC_DRAW);

			gl.glGenBuffers(1, tmp, 0);
			texCoordBufferId = tmp[0];
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, texCoords.capacity() * 4,
					texCoords, GL11.GL_STATIC_DRAW);
			// Unbinding leaves no array buffer attached once uploads finish.
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

			gl.glGenBuffers(1, tmp, 0);
			indexBufferId = tmp[0];
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
			// Index data is 2 bytes per char, matching the GL_UNSIGNED_SHORT type draw uses.
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER,
					indices.capacity() * 2, indices, GL11.GL_STATIC_DRAW);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

			indexCount = indices.capacity();

		}
	}

	private void loadObj() {
		try {
			AssetManager assetManager = context.getAssets();
			ArrayList<Float> vertexList = new ArrayList<Float>();
			ArrayList<Float> texCoordsList = new ArrayList<Float>();
			ArrayList<Float> normalsList = new ArrayList<Float>();
			ArrayList<Face> faceList = new ArrayList<Face>();
			// Lines are split on single spaces; a parse failure from a malformed number is not
			// caught here, because only IOException and FileNotFoundException are handled.
			BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open("bg.obj")), 1024);
			String line = null;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(" ");
				// OBJ face tokens are v/vt/vn with 1-based indices, so 1 is subtracted; "f 1/1/1
				// 2/2/2 3/3/3 4/4/4" gives vertex indices 0,1,2,3. A token without all three parts
				// throws ArrayIndexOutOfBoundsException.
				if (parts[0].equalsIgnoreCase("f")) {

					Vector<Short> vertexIndices = new Vector<Short>();
					Vector<Short> texIndices = new Vector<Short>();
					Vector<Short> normalIndices = new Vector<Short>();

					for (int i = 1; i < parts.length; ++i) {
						vertexIndices.add(Short.valueOf((short) (Short
								.valueOf(parts[i].split("/")[0]) - 1)));

						texIndices.add(Short.valueOf((short) (Short
								.valueOf(parts[i].split("/")[1]) - 1)));

						normalIndices.add(Short.valueOf((short) (Short
								.valueOf(parts[i].split("/")[2]) - 1)));
					}
					// The three index lists are read back in step from triangleListA, B and C by
					// position, so they must come out the same length.
					FanTriangulator.triangulateFanFirst(vertexIndices);
					FanTriangulator.triangulateFanSecond(texIndices);
					FanTriangulator.triangulateFanThird(normalIndices);
					for (int i = 0; i < FanTriangulator.triangleListA.size(); i++) {

						this.vertexIndex = FanTriangulator.triangleListA.get(i)
								.shortValue();

						this.texIndex = FanTriangulator.triangleListB.get(i)
								.shortValue();

						this.normalIndex = FanTriangulator.triangleListC.get(i)
								.shortValue();

						faceList.add(new Face(vertexIndex, texIndex,
								normalIndex));
					}
				}
				// Only the first three position values, two texture values and three normal values
				// are read; any extra components on the line are ignored.
				if (parts[0].equalsIgnoreCase("v")) {
					for (int i = 1; i < 4; i++) {
						vertexList.add(Float.parseFloat(parts[i]));
					}
				}

				if (parts[0].equalsIgnoreCase("vn")) {
					for (int i = 1; i < 4; i++) {
						normalsList.add(Float.parseFloat(parts[i]));
					}
				}

				if (parts[0].equalsIgnoreCase("vt")) {
					for (int i = 1; i < 3; i++) {
						texCoordsList.add(Float.parseFloat(parts[i]));
					}
				}

			}
			reader.close();

			// Every corner gets its own copy of its attributes: 3 floats for position and normal
			// and 2 for texture, at 4 bytes each.
			ByteBuffer byteBuff = ByteBuffer.allocateDirect(faceList.size() * 4 * 3);
			byteBuff.order(ByteOrder.nativeOrder());
			vertices = byteBuff.asFloatBuffer();
			byteBuff = ByteBuffer.allocateDirect(faceList.size() * 4 * 2);
			byteBuff.order(ByteOrder.nativeOrder());
			texCoords = byteBuff.asFloatBuffer();
			byteBuff = ByteBuffer.allocateDirect(faceList.size() * 4 * 3);
			byteBuff.order(ByteOrder.nativeOrder());
			normals = byteBuff.asFloatBuffer();

			for (int i = 0; i < faceList.size(); ++i) {
					// Lookups run after the whole file is read, so faces may refer to v, vt and vn
					// lines anywhere in the file; a corner with vertexIndex 2 reads vertexList
					// entries 6, 7 and 8.
					vertices.put(vertexList.get((faceList.get(i).vertexIndex * 3)));
					vertices.put(vertexList.get((faceList.get(i).vertexIndex * 3) + 1));
					vertices.put(vertexList.get((faceList.get(i).vertexIndex * 3) + 2));
					texCoords.put(texCoordsList.get((faceList.get(i).texIndex * 2)));
					texCoords.put(texCoordsList.get((faceList.get(i).texIndex * 2) + 1));
					normals.put(normalsList.get((faceList.get(i).normalIndex * 3)));
					normals.put(normalsList.get((faceList.get(i).normalIndex * 3) + 1));
					normals.put(normalsList.get((faceList.get(i).normalIndex * 3) + 2));
			}

			// Because attributes are already unrolled per corner, the indices are simply 0 to n-1;
			// char is unsigned 16-bit, so values stay distinct only up to 65536 corners.
			indices = CharBuffer.allocate(faceList.size());
			for (int i = 0; i < faceList.size(); ++i) {
				indices.put((char) i);
			}

			// Rewinding lets glBufferData read each buffer from its start.
			vertices.position(0);
			texCoords.position(0);
			normals.position(0);
			indices.position(0);
		} catch (FileNotFoundException e) {
			// On a read error the static buffers are not set, which is null on a first load.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The glx argument is not used; all calls go through the static gl set by uploadBuffers.
	 */
	public void draw(GL10 glx) {
		/*------------------------------------------------Obj Model Code-------------------------------------------------------*/
		gl.glPushMatrix();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		// The texture is bound before drawing so the GL_TEXTURE_2D enabled above samples it.
		texture.bind();
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, normalBufferId);
		gl.glNormalPointer(GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		// With an element buffer bound, the last argument is a byte offset into it rather than a
		// client-side pointer.
		gl.glDrawElements(GL11.GL_TRIANGLES, indexCount,
				GL10.GL_UNSIGNED_SHORT, 0);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		gl.glPopMatrix();
		/*----------------------------------------------- Model Code End-------------------------------------------------------*/
	}
	
	/**
	 * One triangle corner as zero-based indices into the position, texture coordinate and normal
	 * lists.
	 */
	private class Face {
		public short vertexIndex;
		public short texIndex;
		public short normalIndex;

		public Face(short vIndex, short vtIndex, short vnIndex) {
			this.vertexIndex = vIndex;
			this.texIndex = vtIndex;
			this.normalIndex = vnIndex;
		}
	}
}

/*
 * Loads the ome.obj mesh from assets and draws it with a repeating texture chosen by colour, using
 * OpenGL ES 1.1 vertex buffers. The constructor parses the file and expands it into static direct
 * buffers. uploadBuffers needs a current GL context; it moves those buffers to the GPU and then
 * loads the texture, and draw binds everything each frame. loadTextures can run on its own to
 * switch colours without touching the mesh.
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

import static javax.microedition.khronos.opengles.GL11.*;

class OmeModel implements Serializable {
	private static Context appContext;
	private static FloatBuffer vertexBuffer;
	private static FloatBuffer normalBuffer;
	private static FloatBuffer texCoordBuffer;
	private static CharBuffer indexBuffer;
	private static RepeatTexture texture;
	private static int vertexBufferId;
	private static int normalBufferId;
	private static int indexBufferId;
	public static GL11 glInterface;
	private static int texCoordBufferId;
	private int indexCount;
	public static float scale=0.5f;
	public static boolean enabled=false;

	short vertexIndex;
	short texIndex;
	short normalIndex;
	/**
	 * Reloads only the texture for the current colorIndex; unlike most fields here, it belongs to
	 * each instance.
	 */
	public final Runnable reloadTask = new Runnable() {
	    public void run() {
	        loadTextures();
	    }
	};
	int[] textureIds;

	public OmeModel(Context context) {
		appContext = context;
		loadObjFile();
		Log.e("Model","LOADED");
	}

	/**
	 * colorIndex is one-based: 1 to 4 pick blue, green, red and yellow in that order, and any
	 * other value falls outside the array. Each call replaces the static texture with a new
	 * RepeatTexture.
	 */
	public void loadTextures() {

		textureIds = new int[] {R.drawable.ome_blue,R.drawable.ome_green,R.drawable.ome_red,R.drawable.ome_yellow};

		texture=new RepeatTexture(glInterface,"null");
		texture.loadResource(textureIds[GLExample.colorIndex-1]);
	}

	/**
	 * Textures load last, once glInterface is stored, because RepeatTexture is built on it. For
	 * 300 corners the uploads are 3600 bytes of positions and 600 bytes of indices.
	 */
	public void uploadBuffers(GL10 gl) {
		if (gl != null) {
      
			this.glInterface = (GL11) gl;
			int[] tmpInt = new int[1];
			glInterface.glGenBuffers(1, tmpInt, 0);
			// gen obj buffer
			vertexBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, vertexBufferId);
			glInterface.glBufferData(GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer,
					GL_STATIC_DRAW);
			// gen Normal Buffer
			glInterface.glGenBuffers(1, tmpInt, 0);
			normalBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, normalBufferId);
			glInterface.glBufferData(GL_ARRAY_BUFFER, normalBuffer.capacity() * 4, normalBuffer,
					GL_STATIC_DRAW);
			// gen textCoords Buffer
			glInterface.glGenBuffers(1, tmpInt, 0);
			texCoordBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, texCoordBufferId);
			glInterface.glBufferData(GL_ARRAY_BUFFER, texCoordBuffer.capacity() * 4,
					texCoordBuffer, GL_STATIC_DRAW);
			// unBind Obj Buffer
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, 0);
			// gen indexBuffer
			glInterface.glGenBuffers(1, tmpInt, 0);
			indexBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
			glInterface.glBufferData(GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2,
					indexBuffer, GL_STATIC_DRAW);
			glInterface.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
			indexCount = indexBuffer.capacity();
			loadTextures();
		}
	}

	private class ObjFace {

		public short vertexIndex;
		public short texIndex;
		public short normalIndex;

		public ObjFace(short vertexIndex, short texIndex, short normalIndex) {
			this.vertexIndex = vertexIndex;
			this.texIndex = texIndex;
			this.normalIndex = normalIndex;
		}
	}

	/**
	 * v, vt and vn lines fill flat float lists. f lines with v/t/n tokens are fan-triangulated,
	 * and each corner is expanded into its own position, texcoord and normal. Only I/O errors are
	 * caught and printed; a token missing a part, or an index outside the short range, raises an
	 * unchecked exception to the caller.
	 */
	public void loadObjFile() {
		AssetManager am;
		try {
			am = appContext.getAssets();

			ArrayList<Float> vertexData = new ArrayList<Float>();
			ArrayList<Float> texCoorData = new ArrayList<Float>();
			ArrayList<Float> normalData = new ArrayList<Float>();
			ArrayList<ObjFace> faceData = new ArrayList<ObjFace>();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
					am.open("ome.obj")), 1024);

			String strLine;

			while ((strLine = bufferedReader.readLine()) != null) {
				String[] parts = strLine.split(" ");

				

				if (parts[0].equalsIgnoreCase("f")) {

					Vector<Short> vertexIndices = new Vector<Short>();
					Vector<Short> texIndices = new Vector<Short>();
					Vector<Short> normalIndices = new Vector<Short>();

					for (int i = 1; i < parts.length; i++) {

						// Converts OBJ's one-based indices to zero-based: 7/3/7 becomes 6, 2 and
						// 6.
						vertexIndices.add((short) (Short.valueOf(parts[i].split("/")[0]) - 1));
						texIndices.add((short) (Short.valueOf(parts[i].split("/")[1]) - 1));
						normalIndices.add((short) (Short.valueOf(parts[i].split("/")[2]) - 1));
					}

					FanTriangulator.triangulateFanFirst(vertexIndices);
					FanTriangulator.triangulateFanSecond(texIndices);
					FanTriangulator.triangulateFanThird(normalIndices);

					// All three FanTriangulator lists are read at the same i, so together they
					// describe one corner.
					for (int i = 0; i < FanTriangulator.triangleListA.size(); i++) {
						vertexIndex = FanTriangulator.triangleListA.get(i);
						texIndex = FanTriangulator.triangleListB.get(i);
						normalIndex = FanTriangulator.triangleListC.get(i);

						faceData.add(new ObjFace(vertexIndex, texIndex, normalIndex));
					}
				}

				if (parts[0].equalsIgnoreCase("v")) {
					for (int i = 1; i < 4; i++) {
						vertexData.add(Float.parseFloat(parts[i]));
					}
				}
				if (parts[0].equalsIgnoreCase("vn")) {
					for (int i = 1; i < 4; i++) {
						normalData.add(Float.parseFloat(parts[i]));
					}
				}
				if (parts[0].equalsIgnoreCase("vt")) {
					for (int i = 1; i < 3; i++) {
						texCoorData.add(Float.parseFloat(parts[i]));
					}
				}
			}
			bufferedReader.close();

			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(faceData.size() * 4 * 3);
			byteBuffer.order(ByteOrder.nativeOrder());

			vertexBuffer = byteBuffer.asFloatBuffer();

			byteBuffer = ByteBuffer.allocateDirect(faceData.size() * 4 * 2);
			byteBuffer.order(ByteOrder.nativeOrder());
			texCoordBuffer = byteBuffer.asFloatBuffer();

			byteBuffer = ByteBuffer.allocateDirect(faceData.size() * 4 * 3);
			byteBuffer.order(ByteOrder.nativeOrder());
			normalBuffer = byteBuffer.asFloatBuffer();

			for (int i = 0; i < faceData.size(); i++) {
				// Index k starts at float 3k in the position and normal lists and at float 2k in
				// the texcoord list; normal index 2 reads floats 6 to 8.
				vertexBuffer.put(vertexData.get(faceData.get(i).vertexIndex * 3));
				vertexBuffer.put(vertexData.get(faceData.get(i).vertexIndex * 3 + 1));
				vertexBuffer.put(vertexData.get(faceData.get(i).vertexIndex * 3 + 2));

				texCoordBuffer.put(texCoorData.get(faceData.get(i).texIndex * 2));
				texCoordBuffer.put(texCoorData.get(faceData.get(i).texIndex * 2 + 1));

				normalBuffer.put(normalData.get(faceData.get(i).normalIndex * 3));
				normalBuffer.put(normalData.get(faceData.get(i).normalIndex * 3 + 1));
				normalBuffer.put(normalData.get(faceData.get(i).normalIndex * 3 + 2));
		
			}
			// Corners are already in draw order, so index i is just i; the char cast wraps past
			// 65535 corners.
			indexBuffer = CharBuffer.allocate(faceData.size());

			for (int i = 0; i < faceData.size(); i++) {
				indexBuffer.put((char) i);
			}
			// The puts moved each position to the end; rewinding lets the upload read from the
			// start.
			vertexBuffer.position(0);
			texCoordBuffer.position(0);
			normalBuffer.position(0);
			indexBuffer.position(0);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A white colour matters under the default GL_MODULATE mode, where the colour multiplies the
	 * texels. Pointer calls take byte offsets into the bound buffers, and push and pop restore the
	 * caller's matrix.
	 */
	public void draw(GL10 gl) {
		glInterface.glPushMatrix();
		glInterface.glColor4f(1f, 1f, 1f, 1.0f);
		glInterface.glEnable(GL_TEXTURE_2D);
		
		glInterface.glEnableClientState(GL_VERTEX_ARRAY);
		glInterface.glEnableClientState(GL_NORMAL_ARRAY);
		glInterface.glEnableClientState(GL_TEXTURE_COORD_ARRAY);
		texture.bind();
		glInterface.glBindBuffer(GL_ARRAY_BUFFER, texCoordBufferId);
		glInterface.glTexCoordPointer(2, GL_FLOAT, 0, 0);
		glInterface.glBindBuffer(GL_ARRAY_BUFFER, vertexBufferId);
		glInterface.glVertexPointer(3, GL_FLOAT, 0, 0);
		glInterface.glBindBuffer(GL_ARRAY_BUFFER, normalBufferId);
		glInterface.glNormalPointer(GL_FLOAT, 0, 0);
		glInterface.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		glInterface.glDrawElements(GL_TRIANGLES, indexCount, GL_UNSIGNED_SHORT, 0);

		glInterface.glDisableClientState(GL_VERTEX_ARRAY);
		glInterface.glDisableClientState(GL_NORMAL_ARRAY);
		glInterface.glDisableClientState(GL_TEXTURE_COORD_ARRAY);
		
		glInterface.glPopMatrix();
	}
}

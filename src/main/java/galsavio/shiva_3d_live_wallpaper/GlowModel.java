/*
 * Loads a textured mesh from the glow_2.obj asset and draws it through OpenGL ES 1.1 vertex buffer
 * objects. The constructor parses the file into direct float buffers and a sequential index
 * buffer. uploadBuffers needs a current GL context; it copies those buffers to the GPU and creates
 * the ClampTexture, and draw binds them each frame. Almost all state is static, so buffers, buffer
 * ids, texture and GL interface are shared by every instance, and the latest constructor or upload
 * call overwrites them.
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

class GlowModel implements Serializable {
	private static String label;
	private static Context appContext;
	private static FloatBuffer vertices;
	private static FloatBuffer normals;
	private static FloatBuffer texCoords;
	private static CharBuffer indices;
	private static ClampTexture glowTexture;
	private static int vertexBufferId;
	private static int normalBufferId;
	private static int indexBufferId;
	public static GL11 glInterface;
	private static int texCoordBufferId;
	private int indexCount;
	private static int variant=0;
	public static float scale=0.5f;
	private static int frameCount=0;
	private float pulse=0f;
	private float pulseTarget=0f;
	public static boolean enabled=false;
	/**
	 * Rebuilds only the texture, not the mesh buffers; it uses glInterface, so it needs
	 * uploadBuffers to have stored a GL11 first.
	 */
	public static final Runnable reloadTask = new Runnable() {
	    public void run() {
	        loadGlowTexture();
	    }
	};
	
	short vertexIndex;
	short texIndex;
	short normalIndex;

	public GlowModel(Context context) {
		appContext = context;
		loadObjFile();
		Log.e("Model","LOADED");
	}
	
	public static void loadGlowTexture() {
		variant=3;
		setVariant(1);
		glowTexture=new ClampTexture(glInterface,"null");
		glowTexture.loadResource(R.drawable.ray_4);
	
	}

	/**
	 * Call this with the GL context current, after the constructor has filled the CPU buffers.
	 * Each buffer gets an id, is bound, and is copied with GL_STATIC_DRAW. Its byte size is
	 * capacity times element size: 4 for floats and 2 for the 16-bit indices. A null gl creates
	 * nothing, and draw depends on the ids and texture set here.
	 */
	public void uploadBuffers(GL10 gl) {
		if (gl != null) {
			this.glInterface = (GL11) gl;
			loadGlowTexture();
			int[] tmpInt = new int[1];
			// gen obj buffer
			glInterface.glGenBuffers(1, tmpInt, 0);
			vertexBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, vertexBufferId);
			glInterface.glBufferData(GL_ARRAY_BUFFER, vertices.capacity() * 4, vertices,
					GL_STATIC_DRAW);
			// gen Normal Buffer
			glInterface.glGenBuffers(1, tmpInt, 0);
			normalBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, normalBufferId);
			glInterface.glBufferData(GL_ARRAY_BUFFER, normals.capacity() * 4, normals,
					GL_STATIC_DRAW);
			// gen textCoords Buffer
			glInterface.glGenBuffers(1, tmpInt, 0);
			texCoordBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, texCoordBufferId);
			glInterface.glBufferData(GL_ARRAY_BUFFER, texCoords.capacity() * 4, texCoords,
					GL_STATIC_DRAW);
			// unBind Obj Buffer
			glInterface.glBindBuffer(GL_ARRAY_BUFFER, 0);
			// gen indexBuffer
			glInterface.glGenBuffers(1, tmpInt, 0);
			indexBufferId = tmpInt[0];
			glInterface.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
			glInterface.glBufferData(GL_ELEMENT_ARRAY_BUFFER, indices.capacity() * 2, indices,
					GL_STATIC_DRAW);
			glInterface.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
			// There is one index per expanded corner, so the draw count equals the capacity; 100
			// triangles give 300 indices.
			indexCount = indices.capacity();
		}
	}

	private class GlowFace {

		public short vertexIndex;
		public short texIndex;
		public short normalIndex;

		public GlowFace(short vertexIndex, short texIndex, short normalIndex) {
			this.vertexIndex = vertexIndex;
			this.texIndex = texIndex;
			this.normalIndex = normalIndex;
		}
	}

	/**
	 * Reads v, vt and vn lines into flat float lists and f lines made of v/t/n tokens, then
	 * expands them so that every face corner gets its own position, texcoord and normal in face
	 * order. Tokens must be separated by single spaces and must carry all three parts, or an
	 * unchecked exception escapes the IOException handlers, which only print.
	 */
	private void loadObjFile() {
		AssetManager am;
		try {
			am = appContext.getAssets();

			ArrayList<Float> vertexData = new ArrayList<Float>();
			ArrayList<Float> texCoorData = new ArrayList<Float>();
			ArrayList<Float> normalData = new ArrayList<Float>();
			ArrayList<GlowFace> faceData = new ArrayList<GlowFace>();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(am.open("glow_2.obj")),1024);

			String strLine;

			while ((strLine = bufferedReader.readLine()) != null) {
				String[] parts = strLine.split(" ");

				if (parts[0].equalsIgnoreCase("f")) {
					
					Vector<Short> vertexIndices = new Vector<Short>();
					Vector<Short> texIndices = new Vector<Short>();
					Vector<Short> normalIndices = new Vector<Short>();
										
					for(int i=1;i<parts.length;i++){
						
						// OBJ indices start at 1, so 1 is subtracted: the token 5/2/5 becomes
						// vertex 4, texcoord 1, normal 4. Each value must fit in a short.
						vertexIndices.add((short) (Short.valueOf(parts[i].split("/")[0])-1));
						texIndices.add((short) (Short.valueOf(parts[i].split("/")[1])-1));
						normalIndices.add((short) (Short.valueOf(parts[i].split("/")[2])-1));						
					}
					
					// These calls fill FanTriangulator's static lists A, B and C, and the loop
					// below reads all three at the same position i, so they must stay in step.
					FanTriangulator.triangulateFanFirst(vertexIndices);
					FanTriangulator.triangulateFanSecond(texIndices);
					FanTriangulator.triangulateFanThird(normalIndices);
									
					for (int i = 0; i < FanTriangulator.triangleListA.size(); i++) {
						vertexIndex = FanTriangulator.triangleListA.get(i);
						texIndex = FanTriangulator.triangleListB.get(i);
						normalIndex = FanTriangulator.triangleListC.get(i);
						
						faceData.add(new GlowFace(vertexIndex, texIndex, normalIndex));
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

			// Sizes are in bytes: corners × 4 bytes per float × component count, so 300 corners
			// take 3600 bytes for positions and 2400 for texcoords.
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(faceData.size() * 4 * 3);
			byteBuffer.order(ByteOrder.nativeOrder());
			vertices = byteBuffer.asFloatBuffer();
			
			byteBuffer = ByteBuffer.allocateDirect(faceData.size() * 4 * 2);
			byteBuffer.order(ByteOrder.nativeOrder());
			texCoords = byteBuffer.asFloatBuffer();
			
			byteBuffer = ByteBuffer.allocateDirect(faceData.size() * 4 * 3);
			byteBuffer.order(ByteOrder.nativeOrder());
			normals = byteBuffer.asFloatBuffer();


			for (int i = 0; i < faceData.size(); i++) {
				// Vertex k starts at float 3k of the flat list, so vertex index 4 reads floats 12,
				// 13 and 14.
				vertices.put(vertexData.get(faceData.get(i).vertexIndex * 3));
				vertices.put(vertexData.get(faceData.get(i).vertexIndex * 3 + 1));
				vertices.put(vertexData.get(faceData.get(i).vertexIndex * 3 + 2));

				texCoords.put(texCoorData.get(faceData.get(i).texIndex * 2));
				texCoords.put(texCoorData.get(faceData.get(i).texIndex * 2 + 1));

				normals.put(normalData.get(faceData.get(i).normalIndex * 3));
				normals.put(normalData.get(faceData.get(i).normalIndex * 3 + 1));
				normals.put(normalData.get(faceData.get(i).normalIndex * 3 + 2));
			}
			// The data is already expanded per corner, so the indices are just 0, 1, 2 and so on;
			// the char cast wraps past 65535 corners.
			indices = CharBuffer.allocate(faceData.size());

			for (int i = 0; i < faceData.size(); i++) {
				indices.put((char) i);
			}
			// The puts left each position at the end, and the upload reads from the current
			// position, so each buffer is rewound.
			vertices.position(0);
			texCoords.position(0);
			normals.position(0);
			indices.position(0);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs uploadBuffers to have run first. While a buffer is bound, the last pointer argument is
	 * a byte offset, so 0 means the start of that buffer. Push and pop leave the caller's matrix
	 * unchanged.
	 */
	public void draw(GL10 gl, boolean simple) {
	
		glInterface.glPushMatrix();
		
		glInterface.glEnable(GL_TEXTURE_2D);
		
		glInterface.glEnableClientState(GL_VERTEX_ARRAY);		
		glInterface.glEnableClientState(GL_NORMAL_ARRAY);
		glInterface.glEnableClientState(GL_TEXTURE_COORD_ARRAY);
		
		glowTexture.bind();
		glInterface.glBindBuffer(GL_ARRAY_BUFFER, texCoordBufferId);
		glInterface.glTexCoordPointer(2, GL_FLOAT, 0, 0);
		glInterface.glBindBuffer(GL_ARRAY_BUFFER, vertexBufferId);
		glInterface.glVertexPointer(3, GL_FLOAT, 0, 0);
		glInterface.glBindBuffer(GL_ARRAY_BUFFER, normalBufferId);
		glInterface.glNormalPointer(GL_FLOAT, 0, 0);
		glInterface.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		glInterface.glDrawElements(GL_TRIANGLES, indexCount, GL_UNSIGNED_SHORT,0);
		
		glInterface.glDisableClientState(GL_VERTEX_ARRAY);		
		glInterface.glDisableClientState(GL_NORMAL_ARRAY);
		glInterface.glDisableClientState(GL_TEXTURE_COORD_ARRAY);
		
		glInterface.glPopMatrix();
	}	
		

	public static void setVariant(int i) {
		variant = i;
		switch (1) {
			case 0:label="0";break;
			default:break;
		}
	}
}

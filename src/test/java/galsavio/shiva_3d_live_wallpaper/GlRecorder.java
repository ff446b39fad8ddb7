package galsavio.shiva_3d_live_wallpaper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/** A GL11 stand-in that records each call and hands out fresh buffer and texture names. */
class GlRecorder {
	final List<Object[]> calls = new ArrayList<>();
	private int nextName = 1;

	final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
			(proxy, method, args) -> {
				Object[] call = new Object[(args == null ? 0 : args.length) + 1];
				call[0] = method.getName();
				if (args != null) {
					System.arraycopy(args, 0, call, 1, args.length);
				}
				calls.add(call);
				if (method.getName().equals("glGenBuffers") || method.getName().equals("glGenTextures")) {
					int[] names = (int[]) args[1];
					for (int i = 0; i < (int) args[0]; i++) {
						names[(int) args[2] + i] = nextName++;
					}
				}
				Class<?> type = method.getReturnType();
				return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
			});

	/** The argument at position index of every recorded call of the named method. */
	List<Object> args(String name, int index) {
		List<Object> found = new ArrayList<>();
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				found.add(call[index + 1]);
			}
		}
		return found;
	}
}

// Host stand-in (test class path only) for the GPU: Robolectric has no GL surface. One dynamic
// proxy is both libGDX's GL20 and Android's GL10. It hands out ids, reports shaders compiled and
// programs linked, and draws nothing.
package com.selraren.falldownmystery.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlStub implements InvocationHandler {
	private final AtomicInteger ids = new AtomicInteger(1);
	public final GL20 gl20;
	public final javax.microedition.khronos.opengles.GL10 gl10;

	public GlStub() {
		Object p = Proxy.newProxyInstance(GlStub.class.getClassLoader(),
				new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, this);
		gl20 = (GL20) p;
		gl10 = (javax.microedition.khronos.opengles.GL10) p;
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] a) {
		String n = m.getName();
		if (m.getDeclaringClass() == Object.class) {
			if (n.equals("equals")) return proxy == a[0];
			if (n.equals("hashCode")) return System.identityHashCode(proxy);
			return "GlStub";
		}
		switch (n) {
			case "glGetShaderiv":
			case "glGetProgramiv": {
				int pname = (Integer) a[1];
				// Every pname except the two active counts answers 1, so compile and link always
				// read as succeeded, where real GL reports the driver's result.
				boolean count = pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES;
				((IntBuffer) a[2]).put(0, count ? 0 : 1);
				return null;
			}
			case "glGetIntegerv":
				((IntBuffer) a[1]).put(0, (Integer) a[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
				return null;
			case "glGetString":
				return (Integer) a[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stub" : "";
			case "glCheckFramebufferStatus":
				// Always complete, where real GL checks the attachments.
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			case "glGenTextures":
			case "glGenBuffers":
			case "glGenFramebuffers":
			case "glGenRenderbuffers":
				if (a.length == 2 && a[1] instanceof IntBuffer) {
					IntBuffer b = (IntBuffer) a[1];
					for (int i = 0; i < (Integer) a[0]; i++) b.put(b.position() + i, ids.getAndIncrement());
				}
				return null;
			default:
				break;
		}
		Class<?> r = m.getReturnType();
		if (r == int.class)
			return (n.startsWith("glGen") || n.startsWith("glCreate") || n.endsWith("Location")) ? ids.getAndIncrement() : 0;
		if (r == boolean.class) return n.startsWith("glIs");
		if (r == String.class) return "";
		if (r == float.class) return 0f;
		if (r == long.class) return 0L;
		return null;
	}
}

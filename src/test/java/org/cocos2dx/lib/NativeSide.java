package org.cocos2dx.lib;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls into Java as the game's native code does through JNI: constructors and methods by name
 * and argument count, private ones too. A Class target calls a static method.
 */
public final class NativeSide {
	private NativeSide() {
	}

	public static Object create(Class<?> c, Object... args) {
		for (Constructor<?> k : c.getDeclaredConstructors()) {
			if (k.getParameterCount() == args.length) {
				k.setAccessible(true);
				try {
					return k.newInstance(args);
				} catch (ReflectiveOperationException e) {
					throw failure(e);
				}
			}
		}
		throw new AssertionError("no constructor of " + c + " with " + args.length + " arguments");
	}

	public static Object call(Object target, String name, Object... args) {
		boolean isStatic = target instanceof Class;
		for (Class<?> c = isStatic ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					try {
						return m.invoke(isStatic ? null : target, args);
					} catch (ReflectiveOperationException e) {
						throw failure(e);
					}
				}
			}
		}
		throw new AssertionError("no method " + name + " with " + args.length + " arguments");
	}

	/** What the called code threw, as it threw it. */
	private static RuntimeException failure(ReflectiveOperationException e) {
		Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
		if (cause instanceof RuntimeException) {
			throw (RuntimeException) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		throw new AssertionError(cause);
	}
}

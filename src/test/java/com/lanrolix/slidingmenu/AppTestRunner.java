package com.lanrolix.slidingmenu;

import java.io.File;
import java.lang.reflect.Method;

import android.os.SystemClock;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import backend.BackendServer;

/**
 * Runs a test on the host, Robolectric, with what a phone and its network give the app: the app's
 * data folder (Application copies city.db there), the backend stand-in, reached only through the
 * JVM's http proxy settings, which point the code's fixed server address at this machine, and a clock
 * that shows this machine's time.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		new File("/data/data/com.lanrolix.slidingmenu").mkdirs();
		if (!"127.0.0.1".equals(System.getProperty("http.proxyHost"))) {
			throw new InitializationError("http.proxyHost must be 127.0.0.1 so that no request leaves this machine");
		}
		BackendServer.start();
	}

	/** The phone's clock starts at this machine's time before the app starts (Robolectric's own starts in 1970). */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		sandbox.bootstrappedClass(SystemClock.class).getMethod("setCurrentTimeMillis", long.class)
				.invoke(null, System.currentTimeMillis());
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/** Tests reach the running backend (e.g. BackendServer.smsCode), not a second copy in the sandbox. */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("backend.").build();
	}
}

package com.lanrolix.slidingmenu;

import java.io.File;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.BackendServer;

/**
 * Runs a test on the host, Robolectric, with what a phone and its network give the app: the app's
 * data folder (Application copies city.db there) and the backend stand-in, reached only through the
 * JVM's http proxy settings, which point the code's fixed server address at this machine.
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

	/** Tests reach the running backend (e.g. BackendServer.smsCode), not a second copy in the sandbox. */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("backend.").build();
	}
}

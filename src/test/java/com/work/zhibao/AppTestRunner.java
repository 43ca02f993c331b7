/*
 * Test runner for all app tests. It starts the stub servers whenever a runner is built for a test
 * class. It also tells Robolectric's sandbox class loader to leave certain packages to the parent
 * loader: HttpClient 4, commons-logging, org.json and the stubs. The app and the stub servers then
 * use the same classes, and the partial HttpClient copies inside android-all are not used.
 */
package com.work.zhibao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.StubServer;

/**
 * Starts the stubs/ servers once per run, and keeps HttpClient 4 (android-all holds older partial
 * copies), org.json and the stubs out of the sandbox, so the app and the servers share them.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StubServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Each prefix ends with a dot so that only those packages and their subpackages are
		// excluded from instrumentation.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("org.apache.commons.logging.")
				.doNotAcquirePackage("org.json.")
				.doNotAcquirePackage("stubs.")
				.build();
	}
}
